/*
 * Loads images from URLs into ImageViews, backed by a soft-reference memory cache. display checks
 * getCachedBitmap first and, on a miss, starts an ImageLoadTask that calls decodeSampledBitmap off
 * the main thread and stores the result with putCache. The map and the softRef and cachedBitmap
 * fields are static, so all instances share one cache keyed by URL.
 */
package com.evvirix.main;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * @描述： 异步图片加载类.
 */
@SuppressLint("NewApi")
public class ImageLoader { // Create Cache.
    /**
     * Maps each URL to a SoftReference of its Bitmap; the collector may clear a referent, which
     * then reads as a cache miss.
     */
    private static Map cache = new HashMap();
    private static SoftReference softRef;
    private static Bitmap cachedBitmap;
    Bitmap currentBitmap = null;

    public ImageLoader() { // Get memory class of this device, exceeding this
        // amount will throw an
        // OutOfMemory exception.
        final int memClass = (int) Runtime.getRuntime().maxMemory();

        // Use 1/3th of the available memory for this memory cache.
        final int cacheSize = memClass / 3;

        @SuppressWarnings("unused")
        BitmapLruCache bt = new BitmapLruCache(this, cacheSize);
    }

    // 下载图片并按目标高度采样解码
    public static Bitmap decodeSampledBitmap(String url, int targetHeight) {
        Bitmap bitmap = null;
        ByteArrayOutputStream output = null;
        byte[] buffer = new byte[1024];
        if (url != null) {
            try {
                // The whole response is buffered in memory because the bytes are decoded twice
                // below, once for bounds and once for pixels.
                InputStream in = new URL(url).openStream();
                BufferedInputStream bis = new BufferedInputStream(in, 4096);
                output = new ByteArrayOutputStream();

                int count;
                while ((count = bis.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.close();
                bis.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (output != null) {
                byte[] imageData = output.toByteArray();
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decoding only fills outWidth and outHeight and
                // allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                options.inJustDecodeBounds = false;
                // The ratio is truncated and only 1 to 3 are kept: a height of 20 with
                // targetHeight 8 gives 2, while 800 gives 100, which is reset to 1 and decodes at
                // full size. The decoder rounds inSampleSize down to a power of two, so 3 acts as
                // 2.
                int sampleSize = (int) ((float) options.outHeight / targetHeight);
                if (sampleSize <= 0) {
                    sampleSize = 1;

                } else if (sampleSize > 3) {
                    sampleSize = 1;
                }
                options.inSampleSize = sampleSize;
                try {
                    bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
                } catch (OutOfMemoryError e) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                        bitmap = null;
                    }
                }
            }
        }
        // Null when url is null, when the download fails before the buffer exists, or when the
        // bytes do not decode.
        return bitmap;
    }

    // 从软引用缓存中取图片
    public Bitmap getCachedBitmap(String cacheurl) {
        softRef = (SoftReference) cache.get(cacheurl);
        if (softRef == null) {
            return null;
        }
        cachedBitmap = null;
        try {
            cachedBitmap = (Bitmap) softRef.get();
        } catch (OutOfMemoryError e) {
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
                System.gc();
                cache.clear();
                cachedBitmap = null;
            }
        }
        return cachedBitmap;
    }

    /**
     * 图片显示
     */
    public void display(ImageView imageView, String urlOnline) {
        // A cache hit is shown at once on the calling thread; a miss loads asynchronously and is
        // applied only if the view's tag equals urlOnline, so the view must already hold a
        // non-null tag.
        Bitmap bitmap = getCachedBitmap(urlOnline);
        if (bitmap == null) {
            new ImageLoadTask(this, imageView, urlOnline).execute(new String[]{urlOnline});
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    // 图片缓存
    public void putCache(String cacheurl, Bitmap bitmap) {
        softRef = new SoftReference<Bitmap>(bitmap);
        try {
            cache.put(cacheurl, softRef);
        } catch (OutOfMemoryError e) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                cache.clear();
                System.gc();
            }
        }
    }
}
