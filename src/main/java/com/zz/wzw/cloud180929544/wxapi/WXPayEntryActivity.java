/*
 * Shows the pay_result layout while the SDK delivers a payment response, then reports the outcome.
 * Success is broadcast within this app as a "success" action, and other outcomes show a toast.
 * Each handled outcome finishes the activity; a response of any type other than 5 is ignored and
 * leaves it open.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zz.wzw.cloud180929544.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        // Unlike WXEntryActivity, the app id comes from WXpay_APPID, and onNewIntent passes the
        // new intent to the same api without finishing.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.WXpay_APPID));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                Intent oIntent = new Intent();
                oIntent.setAction("success");
                oIntent.setPackage(getPackageName());
                sendBroadcast(oIntent);
                finish();
            } else if (resp.errCode == -2) {
                Toast.makeText(WXPayEntryActivity.this, "取消支付！", Toast.LENGTH_LONG)
                        .show();
                finish();
            } else {
                Toast.makeText(WXPayEntryActivity.this, "支付失败！", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }

    }
}
