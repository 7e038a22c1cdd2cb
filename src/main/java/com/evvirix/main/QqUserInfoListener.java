/*
 * Continues a successful login by saving the returned token first and only then requesting the
 * user's info.
 */
package com.evvirix.main;

import org.json.JSONObject;

class QqUserInfoListener extends QqBaseListener {
    final QQloginActivity activity2;
    
    QqUserInfoListener(QQloginActivity activity) {
        super(activity);
        this.activity2 = activity;
    }
    
    @Override
    protected void onUserInfo(JSONObject response) {
        activity2.saveToken(response);
        activity2.getUserInfo();
    }
}
