/*
 * Stand-in for the obfuscated OkHttp 3 class a.al (okhttp3.OkHttpClient) and its builder:
 * hands on to okhttp3 3.12.13.
 */
package a;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class al {
    final OkHttpClient client;

    public al() {
        this(new OkHttpClient());
    }

    al(OkHttpClient client) {
        this.client = client;
    }

    /** newBuilder(): a builder starting from this client's settings. */
    public Builder x() {
        return new Builder(client.newBuilder());
    }

    /** newCall(Request). */
    public h a(at request) {
        return new h(client.newCall(request.request));
    }

    /** Stand-in for okhttp3.OkHttpClient.Builder. */
    public static final class Builder {
        final OkHttpClient.Builder builder;

        Builder(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** connectTimeout. */
        public Builder a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout. */
        public Builder b(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** readTimeout. */
        public Builder c(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** build(). */
        public al a() {
            return new al(builder.build());
        }
    }
}
