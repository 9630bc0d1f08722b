/*
 * Unchecked exception carrying the server's non-zero result code, which is also embedded in its
 * message.
 */
package com.x.android.seanaughty.exception;

public class InterfaceSessionException extends IllegalStateException {
    private int mCode;

    public InterfaceSessionException(int code) {
        super("session exception code:" + code);
        this.mCode = code;
    }

	public int getmCode() {
		return mCode;
	}
}
