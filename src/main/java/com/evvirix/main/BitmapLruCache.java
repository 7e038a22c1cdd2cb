/*
 * An LruCache whose maximum size is i, keeping a reference to the ImageLoader that created it.
 */
package com.evvirix.main;

import android.util.LruCache;

class BitmapLruCache extends LruCache {

    final ImageLoader owner;

    BitmapLruCache(ImageLoader imageLoader, int i) {
        super(i);
        owner = imageLoader;
    }
}
