/*
 * Base response handler for the Tencent login SDK. An error, a cancellation, a null response or an
 * empty JSON object shows a toast and finishes the login activity. Any other response is cast to
 * JSONObject and passed to onUserInfo, which subclasses override to continue the flow.
 */
package com.evvirix.main;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqBaseListener implements IUiListener {
    final QQloginActivity activity;

    QqBaseListener(QQloginActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty hook here; QqUserInfoListener overrides it.
     */
    protected void onUserInfo(JSONObject response) {
    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            Toast.makeText(activity, "返回为空，登录失败！",
                    Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        } else {
            // A response that is not a JSONObject makes this cast throw ClassCastException.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                Toast.makeText(activity, "返回为空，登录失败！",
                        Toast.LENGTH_LONG).show();
                activity.finish();
                return;
            } else {
                onUserInfo((JSONObject) response);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity, "授权出错！", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "授权取消！", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
