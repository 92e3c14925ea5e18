/*
 * A checked exception carrying a message, a cause or both. HxJsonFilter builds one for crash
 * reports.
 */
package com.cyvirel.zzyzj.core;

public class HxException extends Exception {

    public HxException(String message) {
        super(message);
    }

    public HxException(String message, Throwable cause) {
        super(message, cause);
    }

    public HxException(Throwable cause) {
        super(cause);
    }

}
