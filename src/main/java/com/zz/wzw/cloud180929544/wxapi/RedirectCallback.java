/*
 * Handles the reply to AuthResultThread's post. Only the exact body "success" goes on; any other
 * reply leaves the activity open. It then appends openid and the redirect sign to the activity's
 * redirectUrl, broadcasts the URL within this app as a "wxlogin" action and finishes the activity.
 */
package com.zz.wzw.cloud180929544.wxapi;

import android.content.Intent;

import com.evvirix.main.ResultCallback;

class RedirectCallback extends ResultCallback {
        final AuthResultThread parent;

        RedirectCallback(AuthResultThread parent) {
            this.parent = parent;
        }

        @Override
        public void onSuccess(String response) {
            if (response.equals("success")) {
                // A URL that already has a query gets "&", otherwise "?" starts one. For example
                // "page?x=1" becomes "page?x=1&openid=O&sign=S", and "page" becomes
                // "page?openid=O&sign=S".
                if (this.parent.activity.redirectUrl.contains("?")) {
                    AuthResultThread thread = this.parent;
                    thread.activity.redirectUrl += "&openid=" + this.parent.activity.openId + "&sign=" + this.parent.redirectSign;
                } else {
                    AuthResultThread thread = this.parent;
                    thread.activity.redirectUrl += "?openid=" + this.parent.activity.openId + "&sign=" + this.parent.redirectSign;
                }
                Intent oIntent = new Intent();
                oIntent.setAction("wxlogin");
                oIntent.setPackage(parent.activity.getPackageName());
                oIntent.putExtra("redirectUrl",
                        this.parent.activity.redirectUrl);
                parent.activity.sendBroadcast(oIntent);
                parent.activity.finish();
            }
        }
    }
