/*
 * Bridges an OkHttp call made by postJson to HttpHelper's notifications, running on OkHttp's own
 * thread. A 2xx response passes its body text to notifySuccess; any other status passes its status
 * message to notifyFailure, and a transport error passes the exception message, which may be null,
 * to notifyFailure.
 */
package com.evvirix.main;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback
    implements Callback
{

    final HttpHelper owner;
    final ResultCallback callback;

    ResponseCallback(HttpHelper httphelper, ResultCallback resultcallback)
    {
        super();
        owner = httphelper;
        callback = resultcallback;
    }

    public void onResponse(Call call, Response response)
        throws IOException
    {
        if (response.isSuccessful())
        {
            owner.notifySuccess(callback, response.body().string());
        } else
        {
            owner.notifyFailure(callback, response.message());
        }
    }

    public void onFailure(Call call, IOException ioexception)
    {
        String msg = ioexception.getMessage();
        owner.notifyFailure(callback, msg);
    }
}
