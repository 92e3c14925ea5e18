// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina;

public class TinaException {
    private final int code;
    private final String errorMsg;

    public TinaException(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
