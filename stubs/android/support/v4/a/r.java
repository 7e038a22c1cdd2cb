/*
 * Stand-in for the obfuscated support-library Fragment (android.support.v4.a.r): hands on to
 * android.app.Fragment. Its obfuscated lifecycle methods are the platform's: c(Bundle) = onCreate,
 * i() = onStart, j() = onResume, k() = onPause, n() = onDestroy; overriders call super.x(), which
 * runs the platform's own method.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

public class r extends Fragment {

    public r() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    @Override
    public void onStart() {
        i();
    }

    @Override
    public void onResume() {
        j();
    }

    @Override
    public void onPause() {
        k();
    }

    @Override
    public void onDestroy() {
        n();
    }

    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void i() {
        super.onStart();
    }

    public void j() {
        super.onResume();
    }

    public void k() {
        super.onPause();
    }

    public void n() {
        super.onDestroy();
    }

    /** getActivity(). */
    public final Activity c() {
        return getActivity();
    }

    /** getString(int). */
    public final String a(int resId) {
        return getString(resId);
    }

    /** getResources(). */
    public final Resources d() {
        return getResources();
    }

    /** requestPermissions(String[], int). */
    public final void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** startActivityForResult(Intent, int). */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** startActivity(Intent). */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
