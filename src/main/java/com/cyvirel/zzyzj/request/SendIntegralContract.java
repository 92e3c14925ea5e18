/*
 * Transfers integral points to another user. The amount, the receiver's phone and an SMS code with
 * its messageNo are posted together, and the reply carries only the BaseResponse fields. integral
 * and messageNo are primitive ints, so each holds 0 until its setter is called.
 */
package com.cyvirel.zzyzj.request;

import com.tpa.client.tina.annotation.Post;
import com.cyvirel.zzyzj.core.BaseRequest;
import com.cyvirel.zzyzj.core.BaseResponse;

public interface SendIntegralContract {

    @Post("/order/sendIntegral")
    class Request extends BaseRequest {
        private int integral;
        private String userPhone;//接收人手机号
        private int messageNo;
        private String verifyCode;

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getMessageNo() {
            return messageNo;
        }

        public void setMessageNo(int messageNo) {
            this.messageNo = messageNo;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }

    class Response extends BaseResponse {
    }
}
