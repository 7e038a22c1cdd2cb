/*
 * Pull-to-refresh callback for the fragment's PullToRefreshLayout: a pull reloads
 * fragment.shareUrl in the WebView, and the load-more gesture does nothing.
 */
package com.evvirix.main;

/**
 * 下拉刷新回调接口的实现
 */
class PullRefreshListener implements PullToRefreshListener {
    final MainContentFragment fragment;

    PullRefreshListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    // 当执行下拉刷新时触发
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        fragment.webView.loadUrl(fragment.shareUrl);
    }

    // 当加载更多时触发
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
