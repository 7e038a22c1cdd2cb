/*
 * Only stores a reference to the activity; it has no behaviour.
 */
package com.evvirix.main;

class ActivityHolder {

	final NewUrlActivity activity;

	ActivityHolder(NewUrlActivity activity) {
		this.activity = activity;
	}
}
