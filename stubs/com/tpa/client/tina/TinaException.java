// Stand-in for the Tina HTTP library API (com.tpa.client.tina), written from this app's callers.
package com.tpa.client.tina;

public class TinaException {
    private final String errorMsg;

    public TinaException(int code, String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
