/*
 * Delivers a response body to callback.onSuccess when HttpHelper's main-looper handler runs it, so
 * success handling takes place on the UI thread.
 */
package com.evvirix.main;

class SuccessRunnable implements Runnable {

    final HttpHelper owner; 
    final ResultCallback callback;
    final String message;

   SuccessRunnable(HttpHelper httphelper, ResultCallback resultcallback, String msg) {
        owner = httphelper;
        callback = resultcallback;
        message = msg;
    }

    public void run() {
        callback.onSuccess(message);
    }
}
