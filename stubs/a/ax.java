/*
 * Stand-in for the obfuscated OkHttp 3 class a.ax (okhttp3.ResponseBody): hands on to okhttp3 3.12.13.
 */
package a;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class ax {
    final ResponseBody body;

    ax(ResponseBody body) {
        this.body = body;
    }

    /** string(): reads the whole body as text and closes it. */
    public String e() throws IOException {
        return body.string();
    }
}
