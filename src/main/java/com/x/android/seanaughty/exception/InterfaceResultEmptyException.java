/*
 * Unchecked marker exception the observers throw when a response, or its data, is null.
 */
package com.x.android.seanaughty.exception;

public class InterfaceResultEmptyException extends IllegalStateException {
}
