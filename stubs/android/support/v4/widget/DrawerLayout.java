/*
 * Stand-in for the support-library DrawerLayout (obfuscated members h = openDrawer, b = closeDrawers):
 * a small FrameLayout whose child 0 is the content and child 1 the drawer, hidden (GONE, yet still
 * measured) until h(View) shows it; b() hides it again. Opening and closing happen at once, without dragging.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private f listener;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keep measuring the hidden drawer, so callers can read its width before it opens.
        setMeasureAllChildren(true);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (indexOfChild(child) == 1) {
            child.setVisibility(GONE);
        }
    }

    public void setDrawerListener(f listener) {
        this.listener = listener;
    }

    /** openDrawer(View): shows the drawer; the listener hears slide 1 and opened. */
    public void h(View drawerView) {
        drawerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.a(drawerView, 1f);
            listener.a(drawerView);
        }
    }

    /** closeDrawers(): hides every open drawer; the listener hears slide 0 and closed. */
    public void b() {
        for (int index = 1; index < getChildCount(); index++) {
            View drawerView = getChildAt(index);
            if (drawerView.getVisibility() == VISIBLE) {
                drawerView.setVisibility(GONE);
                if (listener != null) {
                    listener.a(drawerView, 0f);
                    listener.b(drawerView);
                }
            }
        }
    }
}
