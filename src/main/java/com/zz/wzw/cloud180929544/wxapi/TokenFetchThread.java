/*
 * Swaps the authorization code for an openid and access token on a worker thread. It passes them
 * to the activity's handler as message 0 in a Bundle. If the fetch fails, the reply has no JSON
 * line, or either key is missing, the error is printed and no message is sent, so the login flow
 * stops here.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.zz.wzw.appcloud.R;

class TokenFetchThread extends Thread {
        final WXEntryActivity activity;
        final String code;

        TokenFetchThread(final WXEntryActivity activity, final String code) {
            this.activity = activity;
            this.code = code;
        }

        @Override
        public void run() {
            // The query carries appid, secret, code and the fixed grant_type. For example, code C
            // gives
            // "/sns/oauth2/access_token?appid=<appId>&secret=<appSecret>&code=C&grant_type=authorization_code".
            String url = activity.getString(R.string.wx_api_url) + "/sns/oauth2/access_token?appid="
                    + activity.appId
                    + "&secret="
                    + activity.appSecret
                    + "&code="
                    + code
                    + "&grant_type=" + "authorization_code";
            try {
                JSONObject json = JsonHttpClient.fetchJson(url);
                if (json != null) {
                    // getString throws JSONException for a missing key, and trim drops surrounding
                    // whitespace from the value.
                    final String openId = json.getString("openid").toString().trim();
                    final String accessToken = json.getString("access_token").toString().trim();
                    Log.e("wxopenid", openId);
                    final Message msg = activity.handler.obtainMessage();
                    msg.what = 0;
                    final Bundle bundle = new Bundle();
                    bundle.putString("openid", openId);
                    bundle.putString("access_token", accessToken);
                    msg.obj = bundle;
                    activity.handler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }
