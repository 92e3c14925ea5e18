package com.cyvirel.zzyzj.core;

/**
 * Common part of every reply: the result code ("0000" ok, "20006" token expired) and its message.
 */
public class BaseResponse {
    private String resultCode;
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        return "BaseResponse(resultCode=" + resultCode + ", resultMessage=" + resultMessage + ")";
    }
}
