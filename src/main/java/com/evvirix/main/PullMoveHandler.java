/*
 * Moves the pull-to-refresh layout back one step for each message, as posted by the AutoScroller
 * ticks. Each step recomputes the step size and, while not dragging, pins the header or footer at
 * its refresh or load distance in state 2 or 4. It then moves the nonzero offset toward zero. Once
 * that offset reaches zero, it clears the arrow animation, returns to state 0 unless the state is
 * 2 or 4, and stops the ticks.
 */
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
        // The step grows with distance. With height 1000 and pullDownY 500 the angle is pi/4, so
        // tan is 1 and the step is 8+5*1=13; at zero distance the step is 8.
        this.layout.MOVE_LIMIT = (float) (8 + 5 * Math.tan(Math.PI / 2
                / this.layout.getMeasuredHeight() * (this.layout.pullDownY + Math.abs(this.layout.pullUpY))));
        if (!this.layout.dragging) {
            // 正常状态下
            if (this.layout.state == 2
                    && this.layout.pullDownY <= this.layout.refreshDist) {
                this.layout.pullDownY = this.layout.refreshDist;
                this.layout.autoScroller.cancelTask();
            } else if (this.layout.state == 4 && -this.layout.pullUpY <= this.layout.loadmoreDist) {
                this.layout.pullUpY = -this.layout.loadmoreDist;
                this.layout.autoScroller.cancelTask();
            }
        }
        // Only one side moves per step, and the header goes first.
        if (this.layout.pullDownY > 0)
            this.layout.pullDownY -= this.layout.MOVE_LIMIT;
        else if (this.layout.pullUpY < 0)
            this.layout.pullUpY += this.layout.MOVE_LIMIT;

        // 已完全恢复
        if (this.layout.pullDownY < 0 || this.layout.pullDownY == 0 && this.layout.pullUpY == 0) {
            this.layout.pullDownY = 0;
            this.layout.headerArrow.clearAnimation();
            if (this.layout.state != 2
                    && this.layout.state != 4)
                this.layout.setState(0);
            this.layout.autoScroller.cancelTask();
        }
        if (this.layout.pullUpY > 0) {
            this.layout.pullUpY = 0;
            this.layout.footerArrow.clearAnimation();
            if (this.layout.state != 2
                    && this.layout.state != 4)
                this.layout.setState(0);
            this.layout.autoScroller.cancelTask();
        }
        this.layout.requestLayout();
    }
}
