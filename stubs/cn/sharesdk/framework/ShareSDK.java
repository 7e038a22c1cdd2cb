// Stand-in for ShareSDK: SDK init (stores the context).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx;
    }
}
