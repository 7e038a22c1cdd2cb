/*
 * Moves the main content along with the drawer: on each slide event the offset, from 0 when closed
 * to 1 when open, times menuWidth becomes the content's horizontal scroll, so 0.5 with a 600 px
 * menu scrolls 300 px.
 */
package com.evvirix.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerSlideListener
        implements DrawerLayout.DrawerListener {

    final MainActivity activity; 

   DrawerSlideListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void onDrawerStateChanged(int newState) {
    }

    public void onDrawerOpened(View view) {
    }

    public void onDrawerSlide(View view, float slideOffset) {
        activity.slideDistance = activity.menuWidth * slideOffset;
        activity.contentLayout.setScrollX((int) activity.slideDistance);
    }

    public void onDrawerClosed(View view) {
    }
}
