package com.evvirix.main;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultListenerB implements TagAliasCallback{
	final JsBridge owner;
	TagAliasResultListenerB(JsBridge it)
	{
		owner = it;
	}
	@Override
	public void gotResult(int code, String alias, Set tags) {
	}
}
