package com.evvirix.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler tied to a CleanActivity that ignores every message it receives.
 */
class CleanHandler extends Handler {
    final CleanActivity activity;

    CleanHandler(CleanActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
    }
}
