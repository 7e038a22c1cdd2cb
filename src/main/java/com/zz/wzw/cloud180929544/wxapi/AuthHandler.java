/*
 * Receives the login steps the worker threads report and continues them on the handler's own
 * thread. Message 0 holds the token pair, which is stored on the activity before the profile fetch
 * starts. Message 1 holds the profile JSON and chooses between redirecting at once and posting it
 * first.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AuthHandler extends Handler {
    final WXEntryActivity activity;

    AuthHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bundle bundle = (Bundle) msg.obj;
                this.activity.accessToken = bundle.getString("access_token");
                this.activity.openId = bundle.getString("openid");
                this.activity.fetchUserInfo(this.activity.openId, this.activity.accessToken);
                break;
            case 1:
                Bundle resultBundle = (Bundle) msg.obj;
                String result = resultBundle.getString("result");
                // An absent auth_type reads as "", which is not "0", so posting the result first
                // is the default branch.
                String auth_type = this.activity.prefs.getString("auth_type", "");
                this.activity.redirectUrl = this.activity.prefs.getString("redirectUrl", "");
                Log.e("wxauth_type", auth_type);
                if (auth_type.equals("0"))
                    this.activity.redirectBack();
                else {
                    this.activity.submitAuthResult(result);
                }
        }
    }
}
