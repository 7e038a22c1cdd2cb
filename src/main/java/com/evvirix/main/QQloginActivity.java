/*
 * Signs the user in with the Tencent SDK, then requests their profile. onCreate takes the app id
 * from the qq_scheme string. It starts a login when no valid session exists and otherwise goes
 * straight to getUserInfo. The login result returns through onActivityResult to loginListener.
 * saveToken applies openid, access_token and expires_in to the shared Tencent instance, whose
 * token getUserInfo then uses.
 */
package com.evvirix.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zz.wzw.appcloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QQloginActivity extends Activity {
	Tencent mTencent;
	String openId = "", redirectUrl = "";
	SharedPreferences prefs;
	/* 登录的回调 */
	IUiListener loginListener = new QqUserInfoListener(this);
	
	/**
	 * 获取用户信息
	 */
	final void getUserInfo() {
		QQToken qqToken = mTencent.getQQToken();
		UserInfo info = new UserInfo(QQloginActivity.this, qqToken);
		info.getUserInfo(new UserInfoListener(this));
	}
	
	final void saveToken(JSONObject values) {
		try {
			// A missing key throws JSONException, which is caught. openId may already be set by
			// then, while the token is left unapplied.
			openId = values.getString("openid");
			String accessToken = values.getString("access_token");
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(accessToken, expiresIn);
				mTencent.setOpenId(openId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes are forwarded to the SDK with loginListener; others are
		// ignored.
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
	}
	
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.qqlogin);
		prefs = getSharedPreferences(Myapplication.appSuffix, 0);
		redirectUrl = getIntent().getStringExtra("qq_redirectUrl");
		// Tencent类是SDK的主要实现类，开发者可通过Tencent类访问腾讯开放的OpenAPI。
		// 其中APP_ID是分配给第三方应用的appid，类型为String。
		String idString = getString(R.string.qq_scheme);
		// The id is the text after "tencent": "tencent12345" gives "12345". If "tencent" is
		// absent, indexOf returns -1 and the substring starts at index 6.
		String tencentResult = idString.substring(idString.indexOf("tencent") + 7);
		mTencent = Tencent.createInstance("" + tencentResult, this);
		if (!mTencent.isSessionValid()) {
			mTencent.login(QQloginActivity.this, "all", loginListener);
		} else {
			openId = mTencent.getQQToken().getOpenId();
			getUserInfo();
		}
	}

}
