package com.evvirix.main;

import java.io.IOException;

class ResponseCallback
    implements a.i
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
    public void a(a.h call, a.ay response)
        throws IOException
    {
        String body = null;
        if(response.c())
        {

        	a.ax responseBody=response.g();

            body =responseBody.e();
            owner.notifySuccess(callback, body);
        } else
        {
            String msg = response.d();
            owner.notifyFailure(callback, msg);
        }
    }

    /**
     * getMessage() may be null, so onFailure can receive null.
     */
    public void a(a.h call, IOException ioexception)
    {
        String msg = ioexception.getMessage();
        owner.notifyFailure(callback, msg);
    }
}
