/*
 * Stand-in for the obfuscated OkHttp 3 class a.av (okhttp3.Request.Builder): hands on to okhttp3 3.12.13.
 */
package a;

import okhttp3.Request;

public class av {
    final Request.Builder builder = new Request.Builder();

    public av() {
    }

    /** url(String). */
    public av a(String url) {
        builder.url(url);
        return this;
    }

    /** post(RequestBody). */
    public av a(aw body) {
        builder.post(body.body);
        return this;
    }

    /** header(String, String). */
    public av b(String name, String value) {
        builder.header(name, value);
        return this;
    }

    /** build(). */
    public at a() {
        return new at(builder.build());
    }
}
