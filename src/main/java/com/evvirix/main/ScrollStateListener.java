/*
 * Turns pull-to-refresh on or off as the WebView scrolls, using the shared
 * Myapplication.pullDownEnabled flag.
 */
package com.evvirix.main;

/**
 * WebView滑动状态监听
 */
class ScrollStateListener implements WebScrollListener {
    final MainContentFragment fragment;

    ScrollStateListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart(int l, int t, int oldl, int oldt) {
        // Both the start and the end of a scroll turn pulling off.
        Myapplication.pullDownEnabled = false;
    }

    @Override
    public void onScrollEnd(int l, int t, int oldl, int oldt) {
        Myapplication.pullDownEnabled = false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // While the scroll position changes, pulling is allowed unless canPullDown is "0"; a
        // missing setting counts as "0", while "1" or any other value allows it.
        if (!fragment.prefs.getString("canPullDown", "0").equals("0"))
            Myapplication.pullDownEnabled = true;
        else
            Myapplication.pullDownEnabled = false;
    }
}
