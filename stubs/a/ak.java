/*
 * Stand-in for the obfuscated OkHttp 3 class a.ak (okhttp3.MediaType): hands on to okhttp3 3.12.13.
 */
package a;

import okhttp3.MediaType;

public final class ak {
    final MediaType mediaType;

    ak(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** MediaType.parse: null when the string is no media type. */
    public static ak a(String string) {
        MediaType parsed = MediaType.parse(string);
        return parsed == null ? null : new ak(parsed);
    }
}
