package com.evvirix.main;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final MainContentFragment fragment;

    SpeechInitListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int code) {
        if (code != 0) {
            fragment.showToast("初始化失败");
        }
    }
}
