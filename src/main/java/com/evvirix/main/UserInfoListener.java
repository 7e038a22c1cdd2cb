/*
 * Finishes the login once user info arrives. It builds a signed redirect URL, broadcasts it with
 * action qqlogin for the WebView activity to load, logs out of the SDK session and closes the
 * login activity. Cancellation and errors only show a toast and close the activity.
 */
package com.evvirix.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class UserInfoListener implements IUiListener {
    final QQloginActivity activity;
    
    UserInfoListener(QQloginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        Toast.makeText(activity, "获取qq用户信息取消", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onComplete(Object response) {
        // 获取用户信息完成
        String secretKey = activity.prefs.getString("secret_key", "");
        String userinfo = response.toString();
        // The signature is the MD5 of openId, the raw userinfo text and the stored secret_key,
        // joined in that order; userinfo is signed before it is encoded.
        String sign = Md5Util.md5(activity.openId + userinfo + secretKey);
        String redirectUrlString;
        // Parameters start with & when the redirect URL already has a query, otherwise with ?;
        // only userinfo is URI-encoded, and openid goes in as it is.
        if (activity.redirectUrl.contains("?")) {
            redirectUrlString = activity.redirectUrl + "&openid=" + activity.openId
                    + "&userinfo=" + Uri.encode(userinfo) + "&sign=" + sign;
        } else {
            redirectUrlString = activity.redirectUrl + "?openid=" + activity.openId
                    + "&userinfo=" + Uri.encode(userinfo) + "&sign=" + sign;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("qq_redirectUrl", redirectUrlString);
        intent.setAction("qqlogin");
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
        activity.mTencent.logout(activity);
        activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity, "获取qq用户信息错误", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
