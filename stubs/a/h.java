/*
 * Stand-in for the obfuscated OkHttp 3 class a.h (okhttp3.Call): hands on to okhttp3 3.12.13.
 */
package a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class h {
    final Call call;

    h(Call call) {
        this.call = call;
    }

    /** enqueue(Callback): the callback runs on OkHttp's dispatcher thread. */
    public void a(final i callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.a(h.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.a(h.this, new ay(response));
            }
        });
    }
}
