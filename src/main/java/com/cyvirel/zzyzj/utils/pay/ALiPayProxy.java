/*
 * Holds the context and order details for an Alipay payment and handles payment and authorization
 * results posted as messages. A shared static Handler tells the two kinds of result apart by
 * msg.what and wraps the map in msg.obj in a PayResult or an AuthResult. The static payV2
 * currently only logs the payment data it is given.
 */
package com.cyvirel.zzyzj.utils.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cyvirel.zzyzj.model.AuthResult;
import com.cyvirel.zzyzj.model.PayResult;

import java.util.Map;

public class ALiPayProxy {

    public static final String RSA2_PRIVATE = "RSA2";
    /**
     * Message codes: what = 1 marks a payment result and what = 2 marks an authorization result.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private String payInfo;
    private int fromType = 1;
    private String orderId;
    private Context context;

    public ALiPayProxy(Context context, String orderId, int fromType) {
        this.context = context;
        this.orderId = orderId;
        this.fromType = fromType;
    }


    public static void payV2(final String alPayData, Context context) {
        Log.e("payinfo", "alPayDatafffsw22=" + alPayData);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * that thread must have one.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be a Map<String, String>, or the cast fails.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Per the comment below, a result status of "9000" means the payment
                    // succeeded.
                    String resultStatus = payResult.getResultStatus();
                    Log.e("msp", "SDK_PAY_FLAG=" + payResult.toString());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Authorization succeeds only when the status is "9000" and the result code is
                    // "200".
                    String resultStatus = authResult.getResultStatus();
                    Log.e("msp", "SDK_AUTH_FLAG=" + authResult.toString());
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils
                            .equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                // Messages with any other what value are ignored.
                default:
                    break;
            }
        }
    };


}
