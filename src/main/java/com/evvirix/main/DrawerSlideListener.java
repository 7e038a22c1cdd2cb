package com.evvirix.main;

import android.view.View;

class DrawerSlideListener
        implements android.support.v4.widget.f {

    final MainActivity activity; 

   DrawerSlideListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void a(int i) {
    }

    public void a(View view) {
    }

    /**
     * Content scrolls by menuWidth times slideOffset, e.g. 600 x 0.5 gives 300 px. The other
     * callbacks do nothing.
     */
    public void a(View view, float slideOffset) {
        activity.slideDistance = activity.menuWidth * slideOffset;
        activity.contentLayout.setScrollX((int) (1.0F * activity.slideDistance));
    }

    public void b(View view) {
    }
}
