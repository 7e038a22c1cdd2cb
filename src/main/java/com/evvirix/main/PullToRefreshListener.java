/*
 * Callbacks for refresh and load-more gestures, each given the pull-to-refresh layout involved.
 */
package com.evvirix.main;

public interface PullToRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
