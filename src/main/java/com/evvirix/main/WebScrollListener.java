/*
 * Callback contract for scroll start, change and end, each with new and old offsets.
 */
package com.evvirix.main;

public interface WebScrollListener {
    void onScrollStart(int l, int t, int oldl, int oldt);

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onScrollEnd(int l, int t, int oldl, int oldt);
}
