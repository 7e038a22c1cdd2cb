/*
 * A WebView that reports each scroll change to its one WebScrollListener, sorted by position:
 * bottom, top or in between.
 */
package com.evvirix.main;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView
{
	public WebScrollListener scrollListener;

	public ScrollWebView(Context context)
	{
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollWebView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Content height in pixels is getContentHeight() times the scale. The bottom counts as
		// reached when this is within 1 px of the visible height plus the scroll offset. The
		// listener is called without a null check, so it must be set before scrolling.
		float contentH = getContentHeight() * getScale();
		float webH = getHeight() + getScrollY();
		if (Math.abs(contentH - webH) < 1)
		{
			// 滚动到了最底部
			scrollListener.onScrollEnd(l, t, oldl, oldt);
		} else if (getScrollY() == 0)
		{
			// 滚动到了最顶端
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		} else { // 中间状态（非顶端，非末端）
			{
				scrollListener.onScrollStart(l, t, oldl, oldt);
			}
		}
	}

	public void setOnScrollChangeListener(
			WebScrollListener scrollChangeListener)
	{
		scrollListener = scrollChangeListener;
	}

}
