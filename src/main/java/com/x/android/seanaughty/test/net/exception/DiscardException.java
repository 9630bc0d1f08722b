/*
 * NetException subtype built either with no message or with a detail message.
 */
package com.x.android.seanaughty.test.net.exception;

public class DiscardException extends NetException {
    public DiscardException() {
    }

    public DiscardException(String detailMessage) {
        super(detailMessage);
    }
}
