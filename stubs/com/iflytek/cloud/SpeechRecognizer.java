// Stand-in for the iFlytek speech SDK: the recognizer singleton holding the dictation settings.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {
    private static SpeechRecognizer instance;
    private final Context context;
    private final HashMap<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechRecognizer(context);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports 0, the success code; the real recognizer can report a failure
                    // here.
                    listener.onInit(0);
                }
            });
        }
        return instance;
    }

    /** ("params", null) clears every setting; a null value removes one. */
    public synchronized boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * An empty body, where the real recognizer stops the running session.
     */
    public void cancel() {
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }
}
