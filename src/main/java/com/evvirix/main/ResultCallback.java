/*
 * Receives request outcomes; only onSuccess must be overridden, because onStart and onFailure do
 * nothing by default.
 */
package com.evvirix.main;

public abstract class ResultCallback {

    public void onStart() {
        // nothing here
    }

    public abstract void onSuccess(String result);

    public void onFailure(String message) {
        // nothing here
    }
}
