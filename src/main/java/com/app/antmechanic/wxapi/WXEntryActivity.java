// WeChat pay entry: the WeChat app is the billing host and is not on this machine.
package com.app.antmechanic.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.yn.framework.data.JSON;
import com.yn.framework.remind.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat payments and receives their results. pay builds the request from an order's
 * fields, and the WeChat SDK later opens this activity, whose onResp passes the outcome to
 * BACK_CALL and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Must be set before pay is called, since it hears both the not-installed case and the final
     * result.
     */
    public static WXBackCall BACK_CALL;
    /**
     * Static because WeChat later starts a separate instance of this activity, which needs the app
     * id saved by pay.
     */
    private static String sAppId;

    // json: the pay order of api/member/pay.
    public static void pay(Activity activity, JSON json) {
        sAppId = json.getString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, sAppId);
        if (!api.isWXAppInstalled()) {
            // When WeChat is missing, the callback hears it with the original order and no request
            // is sent.
            BACK_CALL.backCall("未安装微信", "pay", json);
            ToastUtil.showNormalMessage("未安装微信");
            return;
        }
        api.registerApp(sAppId);
        PayReq req = new PayReq();
        req.appId = sAppId;
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        // sendReq returns before payment ends. The outcome comes later through onResp.
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, sAppId).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the SDK's error code goes to the callback, wrapped as {"errCode": …}, together with
        // its error text.
        BACK_CALL.backCall(resp.errStr, "pay", new JSON().put("errCode", resp.errCode));
        finish();
    }
}
