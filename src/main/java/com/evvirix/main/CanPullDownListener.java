/*
 * Maintains the shared static flag Myapplication.pullDownEnabled from WebView scroll events. The
 * flag is false whenever a scroll starts or ends. While scrolling it is true only when the
 * canPullDown preference holds something other than "0", and a missing value counts as "0".
 */
package com.evvirix.main;

class CanPullDownListener implements WebScrollListener {
    final NewUrlActivity activity;
    
    CanPullDownListener(NewUrlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStart(int l, int t, int oldl, int oldt) {
        Myapplication.pullDownEnabled = false;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (activity.prefs.getString("canPullDown", "0").equals("0")) {
            Myapplication.pullDownEnabled = false;
        } else {
            Myapplication.pullDownEnabled = true;
        }
    }
    
    @Override
    public void onScrollEnd(int l, int t, int oldl, int oldt) {
        Myapplication.pullDownEnabled = false;
    }
}
