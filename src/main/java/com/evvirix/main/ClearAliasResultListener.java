/*
 * Push alias callback that discards the result; the JsBridge it stores is never read.
 */
package com.evvirix.main;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class ClearAliasResultListener implements TagAliasCallback{
	final JsBridge owner;
	ClearAliasResultListener(JsBridge it)
	{
		owner = it;
	}
	@Override
	public void gotResult(int code, String alias, Set tags) {
	}
}
