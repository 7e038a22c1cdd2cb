/*
 * Click handler that moves the fragment's web view back one page when it has history and otherwise
 * does nothing.
 */
package com.evvirix.main;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {

    final MainContentFragment fragment;

    WebBackClickListener(MainContentFragment mainContentFragment) {
        fragment = mainContentFragment;
    }

    public void onClick(View view) {
        if (fragment.webView.canGoBack())
            fragment.webView.goBack();
    }
}
