/*
 * Carries a failure message to the main thread: HttpHelper posts it to its main-looper handler,
 * and run passes the message to callback.onFailure.
 */
package com.evvirix.main;

class FailureRunnable implements Runnable {

    final HttpHelper owner;
    final ResultCallback callback;
    final String message;

   FailureRunnable(HttpHelper httphelper, ResultCallback resultcallback, String msg) {
        owner = httphelper;
        callback = resultcallback;
        message = msg;
    }

    public void run() {
        callback.onFailure(message);
    }
}
