/*
 * Deletes orders in one call: Request posts a list of order ids as strings, and the reply has only
 * the BaseResponse fields. orderIds stays null until setOrderIds is called.
 */
package com.cyvirel.zzyzj.request;

import java.util.List;

import com.tpa.client.tina.annotation.Post;
import com.cyvirel.zzyzj.core.BaseRequest;
import com.cyvirel.zzyzj.core.BaseResponse;

public interface DelOrderContract {

    @Post("/order/del")
    class Request extends BaseRequest {
        private List<String> orderIds;

        public List<String> getOrderIds() {
            return orderIds;
        }

        public void setOrderIds(List<String> orderIds) {
            this.orderIds = orderIds;
        }
    }

    class Response extends BaseResponse {
    }
}
