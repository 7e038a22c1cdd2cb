package com.evvirix.main;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Downloads and decodes one image on a background thread, caches it under its URL, and shows it in
 * the image view only if that view still carries the same URL as its tag.
 */
class ImageLoadTask extends AsyncTask {

    final ImageLoader owner;
    private ImageView imageView;
    private String tag;

    public ImageLoadTask(ImageLoader imageLoader, ImageView imageview, String url) {
        super();
        owner = imageLoader;
        imageView = imageview;
        tag = url;
    }

    protected Bitmap loadBitmap(String urls[]) {
        String s = urls[0];
        // The result also goes into the loader's currentBitmap field, which every task started by
        // that loader overwrites.
        owner.currentBitmap = ImageLoader.decodeSampledBitmap(s, 8);
        if (owner.currentBitmap != null)
            owner.putCache(s, owner.currentBitmap);
        return owner.currentBitmap;
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (imageView.getTag().equals(tag))
            imageView.setImageBitmap(bitmap);
    }

    protected Object doInBackground(Object params[]) {
        return loadBitmap((String[]) params);
    }

    protected void onPostExecute(Object obj) {
        showBitmap((Bitmap) obj);
    }
}
