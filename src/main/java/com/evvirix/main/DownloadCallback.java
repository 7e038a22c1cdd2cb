/*
 * Receives the saved file's path after a download finishes with a usable file.
 */
package com.evvirix.main;

public abstract interface DownloadCallback
{

    public abstract void onSuccess(String path);
}
