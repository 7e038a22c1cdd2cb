/*
 * Stand-in for the obfuscated support-library LruCache (android.support.v4.c.f): hands on to android.util.LruCache.
 */
package android.support.v4.c;

import android.util.LruCache;

public class f<K, V> extends LruCache<K, V> {

    public f(int maxSize) {
        super(maxSize);
    }
}
