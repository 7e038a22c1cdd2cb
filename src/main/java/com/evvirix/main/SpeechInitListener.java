/*
 * Init callback for the speech engine, usable from the fragment or from a NewUrlActivity; the
 * constructor sets only one of the two fields.
 */
package com.evvirix.main;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final MainContentFragment fragment;
    final NewUrlActivity activity;

    SpeechInitListener(MainContentFragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    SpeechInitListener(NewUrlActivity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        // Zero means success and shows nothing; any other code shows an init-failure toast on
        // whichever owner is set.
        if (code != 0) {
            if (fragment != null) {
                fragment.showToast("初始化失败");
            } else {
                activity.showToast("初始化失败");
            }
        }
    }
}
