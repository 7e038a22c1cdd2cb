/*
 * Posts the profile result to the redirect URL off the main thread, as a JSON object with openid,
 * result and sign. It also holds redirectSign for RedirectCallback, which reads it and the
 * activity through this thread once the reply arrives.
 */
package com.zz.wzw.cloud180929544.wxapi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AuthResultThread extends Thread {
        final WXEntryActivity activity;

        final String result;
        final String sign;
        final String redirectSign;

        AuthResultThread(WXEntryActivity activity,
                         String result,
                         String sign,
                         String redirectSign) {
            this.activity = activity;
            this.result = result;
            this.sign = sign;
            this.redirectSign = redirectSign;
        }

        public void run() {
            Map<String, String> params = new HashMap();
            params.put("openid", activity.openId);
            params.put("result", result);
            params.put("sign", sign);
            JSONObject json = new JSONObject(params);
            // json + "" turns the object into its JSON text.
            activity.util.postJson(activity.redirectUrl, json + "", new RedirectCallback(this));
        }
    }
