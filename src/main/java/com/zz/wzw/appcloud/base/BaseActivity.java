/*
 * Base activity whose back-navigation and title-bar hooks both return false by default.
 */
package com.zz.wzw.appcloud.base;

import android.app.Activity;

public class BaseActivity extends Activity {

	public boolean supportsBackNavigation() {
		return false;
	}

	public boolean supportsTitleBar() {
		return false;
	}
}
