/*
 * Keeps the main content in step with the side drawer: as the drawer slides, the content view is
 * scrolled sideways by the same share of the menu width.
 */
package com.evvirix.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 左侧抽屉滑动监听器
 */
class DrawerSlideListener2 implements DrawerLayout.DrawerListener {
    final OpenDrawerClickListener clickListener;

    DrawerSlideListener2(OpenDrawerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // slideOffset runs from 0 when closed to 1 when open; with menuWidth 600 and offset 0.5
        // the distance is 300, and the int cast drops any fraction.
        clickListener.fragment.slideDistance = clickListener.fragment.menuWidth * slideOffset;
        // 设置SplashView偏移量
        Myapplication.contentView.setScrollX((int) clickListener.fragment.slideDistance);
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
