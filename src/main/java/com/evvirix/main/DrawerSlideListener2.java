package com.evvirix.main;

import android.view.View;

/**
 * 左侧抽屉滑动监听器
 */
class DrawerSlideListener2 implements android.support.v4.widget.f {
    final OpenDrawerClickListener clickListener;

    DrawerSlideListener2(OpenDrawerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(View drawerView) {

    }

    @Override
    public void a(View drawerView, float slideOffset) {
        clickListener.fragment.scaleFactor = clickListener.fragment.progressValue * slideOffset;
        // 设置SplashView偏移量
        Myapplication.splashView.setScrollX((int) ((1) * clickListener.fragment.scaleFactor));
    }

    @Override
    public void b(View drawerView) {

    }
}
