/*
 * Stand-in for the obfuscated OkHttp 3 class a.aw (okhttp3.RequestBody): hands on to okhttp3 3.12.13.
 */
package a;

import okhttp3.RequestBody;

public final class aw {
    final RequestBody body;

    aw(RequestBody body) {
        this.body = body;
    }

    /** RequestBody.create(MediaType, String). */
    public static aw a(ak contentType, String content) {
        return new aw(RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }
}
