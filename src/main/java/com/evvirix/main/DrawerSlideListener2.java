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
        clickListener.fragment.scaleFactor = clickListener.fragment.progressValue * slideOffset;
        // 设置SplashView偏移量
        Myapplication.splashView.setScrollX((int) ((1) * clickListener.fragment.scaleFactor));
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
