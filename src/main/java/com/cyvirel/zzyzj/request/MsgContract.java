/*
 * Asks the server to send a verification code. receiverInfo is the target, and sendType and
 * verifyCodeType are passed as given. The reply returns a messageNo, which the registration,
 * password-reset, binding and point-transfer requests in this package send back along with the
 * code the user typed.
 */
package com.cyvirel.zzyzj.request;

import com.tpa.client.tina.annotation.Post;
import com.cyvirel.zzyzj.core.BaseRequest;
import com.cyvirel.zzyzj.core.BaseResponse;

public interface MsgContract {

    @Post("/common/sendVerifyCode")
    class Request extends BaseRequest {
        private String receiverInfo;//手机号
        /**
         * A primitive int, so it holds 0 until setSendType is called.
         */
        private int sendType;
        private String verifyCodeType;

        public String getReceiverInfo() {
            return receiverInfo;
        }

        public void setReceiverInfo(String receiverInfo) {
            this.receiverInfo = receiverInfo;
        }

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public String getVerifyCodeType() {
            return verifyCodeType;
        }

        public void setVerifyCodeType(String verifyCodeType) {
            this.verifyCodeType = verifyCodeType;
        }
    }

    class Response extends BaseResponse {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    /**
     * Declared beside Response rather than inside it, so its name is MsgContract.DataBean.
     */
    class DataBean {
        private String messageNo;

        public String getMessageNo() {
            return messageNo;
        }

        public void setMessageNo(String messageNo) {
            this.messageNo = messageNo;
        }
    }
}
