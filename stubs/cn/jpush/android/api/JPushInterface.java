// Stand-in for the JPush SDK: push service init and alias binding (no push server here).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context context;
    private static String alias;

    public static void init(Context ctx) {
        context = ctx;
    }

    /** Binds (or, with "", clears) the alias and answers on the main looper with code 0. */
    public static void setAlias(Context ctx, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, newAlias, null);
                }
            }
        });
    }

    /** The alias last set (for tests). */
    public static String getAlias() {
        return alias;
    }

    /** The context given to init (for tests). */
    public static Context getContext() {
        return context;
    }
}
