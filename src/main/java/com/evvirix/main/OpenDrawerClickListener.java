/*
 * Opens the side menu drawer, measures the menu to learn its width, and installs a
 * DrawerSlideListener2 that scales its scrolling by that width.
 */
package com.evvirix.main;

import android.view.View;

/**
 * 点击打开侧边抽屉的点击监听器
 */
class OpenDrawerClickListener implements View.OnClickListener {
    final MainContentFragment fragment;

    OpenDrawerClickListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Myapplication.drawerLayout.openDrawer(Myapplication.menuView);
        // The view must be measured before getMeasuredWidth can return a width; each click
        // replaces the drawer listener with a new one.
        fragment.measureView(Myapplication.menuView);
        fragment.menuWidth = Myapplication.menuView.getMeasuredWidth();
        Myapplication.drawerLayout.setDrawerListener(new DrawerSlideListener2(this));
    }
}
