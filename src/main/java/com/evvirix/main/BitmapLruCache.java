package com.evvirix.main;

/**
 * Passes the size straight to the superclass constructor and keeps the owner.
 */
class BitmapLruCache extends android.support.v4.c.f {

    final ImageLoader owner;

    BitmapLruCache(ImageLoader imageLoader, int i) {
        super(i);
        owner = imageLoader;
    }
}
