/*
 * Stand-in for the obfuscated support-library DrawerLayout.DrawerListener (android.support.v4.widget.f).
 */
package android.support.v4.widget;

import android.view.View;

public interface f {
    /** onDrawerSlide: slideOffset 0 (closed) to 1 (open). */
    void a(View drawerView, float slideOffset);

    /** onDrawerOpened. */
    void a(View drawerView);

    /** onDrawerClosed. */
    void b(View drawerView);

    /** onDrawerStateChanged. */
    void a(int newState);
}
