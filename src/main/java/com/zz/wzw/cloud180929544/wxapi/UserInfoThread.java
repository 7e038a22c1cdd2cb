/*
 * Fetches the user's profile with the access token and openid on a worker thread. It hands the
 * whole reply, serialized back to JSON text, to the activity's handler as message 1 under the key
 * "result". A failed request is printed and ends the thread without a message.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.os.Bundle;
import android.os.Message;

import java.io.IOException;

import org.json.JSONObject;

import com.zz.wzw.appcloud.R;

class UserInfoThread extends Thread {
        final WXEntryActivity activity;
        final String accessToken;
        final String openId;

        /**
         * Takes the token before the openid, the reverse of WXEntryActivity.fetchUserInfo's
         * parameters; that method passes them across in this order.
         */
        UserInfoThread(WXEntryActivity activity,
                       String accessToken,
                       String openId) {
            this.activity = activity;
            this.accessToken = accessToken;
            this.openId = openId;
        }

        public void run() {
            String str = activity.getString(R.string.wx_api_url) + "/sns/userinfo?access_token="
                    + this.accessToken + "&openid=" + this.openId;
            try {
                JSONObject json = JsonHttpClient.fetchJson(str);
                // null means no line of the reply parsed as JSON: no message is sent, as for the token.
                if (json == null)
                    return;
                final String result = json.toString();
                final Message msg = activity.handler.obtainMessage();
                msg.what = 1;
                final Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.obj = bundle;
                activity.handler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
