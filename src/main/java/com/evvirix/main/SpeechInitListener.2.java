package com.evvirix.main;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {

	final NewUrlActivity activity;

	SpeechInitListener(NewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		if (code != 0) {
			activity.showToast("初始化失败");
		}
	}
}
