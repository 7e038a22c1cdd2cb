/*
 * Stand-in for the obfuscated OkHttp 3 class a.ay (okhttp3.Response): hands on to okhttp3 3.12.13.
 */
package a;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ay {
    final Response response;

    ay(Response response) {
        this.response = response;
    }

    /** isSuccessful(). */
    public boolean c() {
        return response.isSuccessful();
    }

    /** message(). */
    public String d() {
        return response.message();
    }

    /** body(). */
    public ax g() {
        ResponseBody body = response.body();
        return body == null ? null : new ax(body);
    }
}
