/*
 * On any message, sets state 5 and then starts the auto-scroll. Because 5 is neither 2 nor 4,
 * PullMoveHandler returns the layout to state 0 once it has fully retracted.
 */
package com.evvirix.main;

import android.os.Handler;
import android.os.Message;

class ResultHideHandler extends Handler {

    final PullToRefreshLayout layout;

    ResultHideHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        this.layout.setState(5);
        this.layout.startAutoScroll();
    }
}
