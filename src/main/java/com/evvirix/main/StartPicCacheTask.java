/*
 * Used when the start picture's modify time is unchanged. It loads the picture on a background
 * thread into the activity's startPic field, then hands CacheDoneRunnable to BackgroundExecutor,
 * which leads to message 3.
 */
package com.evvirix.main;

import android.os.AsyncTask;

/**
 * 启动页图片未变化时的加载任务
 *
 */
class StartPicCacheTask extends AsyncTask<String, Void, Void> {
    final AloneActivity activity;

    StartPicCacheTask(AloneActivity activity) {
        this.activity = activity;
    }


    @Override
    public Void doInBackground(String[] params) {
        this.activity.startPic = this.activity.loadStartPic(params[0]);
        return null;
    }


    @Override
    public void onPostExecute(final Void v) {
        super.onPostExecute(v);
        BackgroundExecutor.execute(new CacheDoneRunnable(this));
    }
}
