/*
 * Sets global state at process start. appSuffix, the preferences file name, comes from the
 * getPackageName string resource, and the speech SDK is initialized with the iflytek_appid
 * resource. The other static fields are filled in by activities; for example, MainActivity sets
 * the drawer and view fields.
 */
package com.evvirix.main;

import java.util.List;

import com.iflytek.cloud.SpeechUtility;
import com.zz.wzw.appcloud.R;

import android.app.Application;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 应用入口：保存全局状态
 */
public class Myapplication extends Application {
	/** SharedPreferences 文件名 */
	public static String appSuffix;
	public static DrawerLayout drawerLayout;
	public static View menuView, contentView;
	/** 可下拉 / 可上拉 */
	public static boolean pullDownEnabled, pullUpEnabled;
	/** 侧边菜单项 */
	public static List<MenuItem> menuItems;

	@Override
	public void onCreate() {
		super.onCreate();
		appSuffix = getString(R.string.getPackageName);
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.iflytek_appid));
	}
}
