/*
 * Handles the skip button on the start screen, acting only while canSkip is true. It removes the
 * pending jumpRunnable, then opens MessageActivity with the launching intent's "typeJson" and
 * clears "typelogin" when the start came from a message; otherwise it opens MainActivity.
 */
package com.evvirix.main;

import android.content.Intent;
import android.view.View;

/**
 * 启动页跳过事件
 * 
 *
 */
class SkipClickListener implements View.OnClickListener {
    final AloneActivity activity;

    SkipClickListener(AloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canSkip) {
            activity.handler.removeCallbacks(activity.jumpRunnable);
            Intent intent = new Intent();
            if (activity.fromMessage) {
                Intent intent2 = activity.getIntent();
                activity.typeJson = intent2.getStringExtra("typeJson");
                intent.putExtra("typeJson", activity.typeJson);
                intent.setClass(activity, MessageActivity.class);
                activity.editor.remove("typelogin");
                activity.editor.apply();
            } else {
                intent.setClass(activity, MainActivity.class);
            }
            // Cleared before leaving, so a second tap cannot start another activity.
            activity.canSkip = false;
            activity.startActivity(intent);
            activity.finish();
        }

    }
}
