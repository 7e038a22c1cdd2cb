/*
 * Refresh reloads the activity's current URL, newUrl; load-more is ignored. The pull state ends
 * when page progress reaches 100.
 */
package com.evvirix.main;

class PullToRefreshActions implements PullToRefreshListener {

	final NewUrlActivity activity;

	PullToRefreshActions(NewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore(PullToRefreshLayout layout) {
	}

	@Override
	public void onRefresh(PullToRefreshLayout layout) {
		activity.webView.loadUrl(activity.newUrl);
	}
}
