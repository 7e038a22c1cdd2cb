/*
 * Result callback for tag and alias calls made by JsBridge; it ignores every code, alias and tag
 * set it receives.
 */
package com.evvirix.main;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultListener implements TagAliasCallback{
	final JsBridge owner;
	TagAliasResultListener(JsBridge it)
	{
		owner = it;
	}
	@Override
	public void gotResult(int code, String alias, Set tags) {
	}
}
