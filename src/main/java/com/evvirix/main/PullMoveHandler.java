package com.evvirix.main;

import android.os.Handler;
import android.os.Message;

class PullMoveHandler extends Handler {

    final PullToRefreshLayout layout;

    PullMoveHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        this.layout.slopDistance = (float) (8 + 5 * Math.tan(Math.PI / 2
                / this.layout.getMeasuredHeight() * (this.layout.pullDownDistance + Math.abs(this.layout.pullUpDistance))));
        if (!this.layout.isPulling) {
            // 正常状态下
            if (this.layout.state == 2
                    && this.layout.pullDownDistance <= this.layout.pullDownThreshold) {
                this.layout.pullDownDistance = this.layout.pullDownThreshold;
                this.layout.autoScroller.cancelTask();
            } else if (this.layout.state == 4 && -this.layout.pullUpDistance <= this.layout.pullUpThreshold) {
                this.layout.pullUpDistance = -this.layout.pullUpThreshold;
                this.layout.autoScroller.cancelTask();
            }
        }
        if (this.layout.pullDownDistance > 0)
            this.layout.pullDownDistance -= this.layout.slopDistance;
        else if (this.layout.pullUpDistance < 0)
            this.layout.pullUpDistance += this.layout.slopDistance;

        // 已完全恢复
        if (this.layout.pullDownDistance < 0) {
            this.layout.pullDownDistance = 0;
            this.layout.headerArrow.clearAnimation();
            if (this.layout.state != 2
                    && this.layout.state != 4)
                this.layout.setState(0);
            this.layout.autoScroller.cancelTask();
        }
        if (this.layout.pullUpDistance > 0) {
            this.layout.pullUpDistance = 0;
            this.layout.footerArrow.clearAnimation();
            if (this.layout.state != 2
                    && this.layout.state != 4)
                this.layout.setState(0);
            this.layout.autoScroller.cancelTask();
        }
        this.layout.requestLayout();
    }
}
