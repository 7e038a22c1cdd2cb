/*
 * Stand-in for the obfuscated OkHttp 3 interface a.i (okhttp3.Callback); a.h hands it on to okhttp3 3.12.13.
 */
package a;

import java.io.IOException;

public interface i {
    /** onFailure. */
    void a(h call, IOException e);

    /** onResponse. */
    void a(h call, ay response) throws IOException;
}
