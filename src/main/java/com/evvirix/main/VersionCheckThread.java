/*
 * Copies the version number, version name and download URL from the preferences named by
 * Myapplication.appSuffix into AppUpdater and starts the traffic speed monitor. It posts message 3
 * only when the stored number is greater than the installed versionCode.
 */
package com.evvirix.main;

import android.content.Context;

class VersionCheckThread extends Thread {
    final AppUpdater updater;

    VersionCheckThread(AppUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void run() {
        this.updater.localVersionCode = updater.getVersionCode(this.updater.context);
        String prefName = Myapplication.appSuffix;
        this.updater.prefs = this.updater.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String apiNo = this.updater.prefs.getString("api_no", "0");
        this.updater.versionName = this.updater.prefs.getString("app_version", "0");
        this.updater.downloadUrl = this.updater.prefs.getString("app_download", "0");
        // A non-numeric "api_no" throws NumberFormatException and ends the thread before the
        // monitor starts; the default "0" never offers an update.
        this.updater.apiNo = Integer.valueOf(apiNo);
        this.updater.speedMonitor = new TrafficSpeedMonitor(this.updater.context, this.updater.handler);
        this.updater.speedMonitor.start();
        // E.g. api_no "12" with installed version 11 posts the prompt, while equal values do not.
        if ((this.updater.apiNo > this.updater.localVersionCode)) {
            this.updater.handler.sendEmptyMessage(3);
        }
    }
}
