/*
 * Hosts a DrawerLayout whose content frame always gets MainContentFragment. The menu slot gets
 * MenuContentFragment only when app_side_display is "1". The drawer, content and menu views are
 * published in Myapplication's static fields, and DrawerSlideListener receives this activity along
 * with the menuWidth read here. Back presses go first to the fragment registered through
 * setSelectedFragment, and the activity finishes when none is registered or that fragment
 * declines.
 */
package com.evvirix.main;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;

import com.zz.wzw.appcloud.R;

/**
 * 主界面：抽屉中放主内容和侧边菜单
 */
public class MainActivity extends Activity implements BackHandledInterface {
    float slideDistance;
    float menuWidth;
    View contentLayout;
    private BackHandledFragment selectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE);
        // 不显示状态栏时全屏
        if (prefs.getString("statusbar_display", "1").equals("0")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);
        Myapplication.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentLayout = findViewById(R.id.content_frame);
        Myapplication.contentView = contentLayout;
        Myapplication.menuView = findViewById(R.id.list_fragment);
        // This is the width declared in the layout params, so MATCH_PARENT or WRAP_CONTENT would
        // yield -1 or -2 rather than pixels.
        menuWidth = Myapplication.menuView.getLayoutParams().width;

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, new MainContentFragment());
        // 侧边菜单项只在开启侧边栏时存在
        if (prefs.getString("app_side_display", "0").equals("1")) {
            transaction.replace(R.id.list_fragment, new MenuContentFragment());
        }
        // Both replacements are in one transaction and are applied together.
        transaction.commit();
        Myapplication.drawerLayout.setDrawerListener(new DrawerSlideListener(this));
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returning true consumes the press and keeps the activity open.
        if (selectedFragment == null || !selectedFragment.handleBackPressed()) {
            finish();
        }
    }
}
