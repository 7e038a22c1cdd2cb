package com.evvirix.main;

import java.io.IOException;

/**
 * Same handling as ResponseCallback; used for postForm requests.
 */
class SignedResponseCallback
        implements a.i {

    final HttpHelper owner;
    final ResultCallback callback;

    SignedResponseCallback(HttpHelper httphelper, ResultCallback resultcallback) {
        super();
        owner = httphelper;
        callback = resultcallback;
    }

    @Override
    public void a(a.h call, a.ay response) throws IOException {
        String body = null;
        if (response.c()) {

            a.ax responseBody = response.g();

            body = responseBody.e();
            owner.notifySuccess(callback, body);
        } else {
            String msg = response.d();
            owner.notifyFailure(callback, msg);
        }
    }

    /**
     * The exception message may be null and is passed on unchanged.
     */
    @Override
    public void a(a.h call, IOException e) {
        String msg = e.getMessage();
        owner.notifyFailure(callback, msg);
    }
}
