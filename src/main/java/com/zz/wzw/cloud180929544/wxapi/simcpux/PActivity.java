/*
 * Builds a WeChat PayReq from the app id, partner id and key string resources and from the prepay
 * id passed as the orderId extra. It signs the request and sends it through the WeChat API only
 * when WeChat is installed; otherwise a toast asks the user to install it. The activity finishes
 * immediately either way.
 */
package com.zz.wzw.cloud180929544.wxapi.simcpux;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.evvirix.main.Md5Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zz.wzw.cloud180929544.R;

import java.util.UUID;

/**
 * 微信支付：按预支付单（extra orderId）组 PayReq 并签名，交给微信；结果由 WXPayEntryActivity 接收
 */
public class PActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        String appId = getString(R.string.WXpay_APPID);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = getString(R.string.partnerId);
        req.prepayId = getIntent().getStringExtra("orderId");
        // A random UUID with its hyphens removed gives a 32-character hex nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is in whole seconds, because the milliseconds are divided by 1000.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // 参数按键名升序拼接，再加商户密钥，MD5 大写
        req.sign = Md5Util.md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + getString(R.string.key)).toUpperCase();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        // The app id is registered with the API before the install check and before sendReq.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_LONG).show();
        } else {
            api.sendReq(req);
        }
        finish();
    }
}
