/*
 * Used by postForm, forwards the OkHttp result to HttpHelper on OkHttp's worker thread: a 2xx body
 * goes to notifySuccess, while a non-2xx status message or a transport exception message goes to
 * notifyFailure, and both reach the callback on the main thread.
 */
package com.evvirix.main;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class SignedResponseCallback
        implements Callback {

    final HttpHelper owner;
    final ResultCallback callback;

    SignedResponseCallback(HttpHelper httphelper, ResultCallback resultcallback) {
        super();
        owner = httphelper;
        callback = resultcallback;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            owner.notifySuccess(callback, response.body().string());
        } else {
            owner.notifyFailure(callback, response.message());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        String msg = e.getMessage();
        owner.notifyFailure(callback, msg);
    }
}
