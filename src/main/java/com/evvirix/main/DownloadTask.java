package com.evvirix.main;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches a URL into a file on a background thread and hands the file's path to a DownloadCallback
 * on the main thread. The file name is the text after the URL's last slash, and a file that
 * already exists under that name is returned at once without any network access. The raw AsyncTask
 * hooks doInBackground and onPostExecute cast their arguments and forward to the typed methods.
 */
final class DownloadTask extends AsyncTask
{

    InputStream input;
    OutputStream output;
    String fileName;
    final String url;
    final String savePath;
    final DownloadCallback callback;

    DownloadTask(String downloadUrl, String directory, DownloadCallback downloadcallback)
    {
        super();
        url = downloadUrl;
        savePath = directory;
        callback = downloadcallback;
    }

    protected String downloadInBackground(Void params[])
    {
        // Only slashes split the URL, so for a URL ending in /photos/a.jpg?x=1 the file becomes
        // savePath/a.jpg?x=1, query string included.
        String parts[] = url.split("/");
        fileName = parts[parts.length - 1];
        File file = new File((new StringBuilder(String.valueOf(savePath))).append(File.separator).append(fileName).toString());
        if(file.exists())
            return file.getPath();
        try
        {
            input = (new URL(url)).openStream();
            if(input == null)
                return null;
            output = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            do
            {
                int i = input.read(buffer);
                if(i == -1)
                    break;
                output.write(buffer, 0, i);
            } while(true);
           Log.e("OK??","----------");
            if(input != null)
                input.close();
            if(output != null)
                output.close();
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            // A FileNotFoundException yields null, so onSuccess is not called.
            filenotfoundexception.printStackTrace();
            return null;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            // A partial file is not kept, so the next try fetches it again.
            file.delete();
            return null;
        }
        // Only a completed download reaches onSuccess.
        return file.getPath();
    }

    protected void onDownloadFinished(String path)
    {
        super.onPostExecute(path);
        if(path != null)
            callback.onSuccess(path);
    }

    protected Object doInBackground(Object params[])
    {
        // execute is given a Void array, so this cast holds; the parameters are never read.
        return downloadInBackground((Void[])params);
    }

    protected void onPostExecute(Object obj)
    {
        onDownloadFinished((String)obj);
    }
}
