package com.evvirix.main;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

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

    /**
     * Both branches pass their text to the owner, which posts it to the main thread, so the
     * callback never runs on this thread.
     */
    public void onResponse(Call call, Response response)
        throws IOException
    {
        String body = null;
        if(response.isSuccessful())
        {

        	ResponseBody responseBody=response.body();

            body =responseBody.string();
            owner.notifySuccess(callback, body);
        } else
        {
            String msg = response.message();
            owner.notifyFailure(callback, msg);
        }
    }

    /**
     * getMessage() may be null, so onFailure can receive null.
     */
    public void onFailure(Call call, IOException ioexception)
    {
        String msg = ioexception.getMessage();
        owner.notifyFailure(callback, msg);
    }
}
