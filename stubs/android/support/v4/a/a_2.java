/*
 * Stand-in for the obfuscated support-library permission helpers (ContextCompat.checkSelfPermission,
 * ActivityCompat.shouldShowRequestPermissionRationale), here android.support.v4.a.a_2: hands on to the platform.
 */
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;

public class a_2 {

    /** checkSelfPermission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /** shouldShowRequestPermissionRationale. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
