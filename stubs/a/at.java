/*
 * Stand-in for the obfuscated OkHttp 3 class a.at (okhttp3.Request): hands on to okhttp3 3.12.13.
 */
package a;

import okhttp3.Request;

public final class at {
    final Request request;

    at(Request request) {
        this.request = request;
    }
}
