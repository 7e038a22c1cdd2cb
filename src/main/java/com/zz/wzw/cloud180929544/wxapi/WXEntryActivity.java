/*
 * Receives the SDK's login response and runs the login to its end, then broadcasts a "wxlogin"
 * intent carrying the redirect URL within this app. A successful response's code goes to
 * TokenFetchThread. AuthHandler gets the token pair, starts UserInfoThread, and on its result
 * calls either redirectBack or submitAuthResult; the latter finishes through AuthResultThread and
 * RedirectCallback. The fields below are the state these classes share: prefs, secretKey and
 * redirectUrl feed the signs and the URL, and the handler fills in openId and accessToken. Any
 * other response shows a toast and finishes.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evvirix.main.HttpHelper;
import com.evvirix.main.Md5Util;
import com.evvirix.main.Myapplication;
import com.zz.wzw.cloud180929544.R;

@SuppressLint("NewApi")
public class WXEntryActivity extends WechatHandlerActivity implements
        IWXAPIEventHandler {
    private IWXAPI api;
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    String appId = "", appSecret = "";
    String accessToken = "";
    String openId = "";
    private String secretKey = "";
    String redirectUrl = "";
    HttpHelper util = new HttpHelper();
    /**
     * The handler is built along with the activity, on its creating thread, so messages from the
     * worker threads are handled there.
     */
    Handler handler = new AuthHandler(this);

    final void fetchUserInfo(String openId, String accessToken) {
        UserInfoThread thread = new UserInfoThread(this, accessToken, openId);
        thread.start();
    }

    private void fetchAccessToken(String code) {
        TokenFetchThread tokenFetchThread = new TokenFetchThread(this, code);
        tokenFetchThread.start();
    }

    protected void redirectBack() {
        // sign is the MD5 of openId followed by secretKey; for example, openId "O" and key "K"
        // hash the string "OK".
        String sign = Md5Util.md5(new StringBuilder(openId).append(secretKey)
                .toString());
        // redirectUrl is appended to in place, so it must first be reloaded from prefs, as
        // AuthHandler does before calling here.
        if (redirectUrl.contains("?")) {
            redirectUrl += "&openid=" + openId + "&sign=" + sign;
        } else {
            redirectUrl += "?openid=" + openId + "&sign=" + sign;
        }
        Intent oIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("redirectUrl", redirectUrl);
        oIntent.setAction("wxlogin");
        oIntent.setPackage(getPackageName());
        oIntent.putExtras(bundle);
        sendBroadcast(oIntent);
        finish();
    }

    protected void submitAuthResult(String result) {
        // Two signs are made. sign covers openId, result and secretKey in that order and goes in
        // the posted body. redirectSign covers openId and secretKey only, like redirectBack's
        // sign, and RedirectCallback appends it to the URL.
        String sign = Md5Util.md5(new StringBuilder(openId).append(result)
                .append(secretKey).toString());
        String redirectSign = Md5Util.md5(new StringBuilder(openId).append(
                secretKey).toString());
        AuthResultThread authResultThread = new AuthResultThread(this, result,
                sign, redirectSign);
        authResultThread.start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs and secretKey are loaded before handleIntent, so they are in place before any
        // response can start the flow.
        prefs = getSharedPreferences(Myapplication.appSuffix, 0);
        prefsEditor = prefs.edit();
        secretKey = prefs.getString("secret_key", "");
        appId = getString(R.string.WX_APP_ID);
        appSecret = getString(R.string.AppSecret);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                final SendAuth.Resp nResp = (SendAuth.Resp) resp;
                final String code = nResp.code;
                fetchAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXEntryActivity.this, "发送取消", Toast.LENGTH_LONG)
                        .show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(WXEntryActivity.this, "发送被拒绝",
                        Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                Toast.makeText(WXEntryActivity.this, "发送返回", Toast.LENGTH_LONG)
                        .show();
                finish();
                break;
        }
    }
}
