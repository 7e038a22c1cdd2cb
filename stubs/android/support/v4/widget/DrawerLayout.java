/*
 * Stand-in for the support-library DrawerLayout: a small FrameLayout whose child 0 is the content and
 * child 1 the drawer, hidden (GONE, yet still measured) until openDrawer(View) shows it; closeDrawers()
 * hides it again. Opening and closing happen at once, without dragging.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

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

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Shows the drawer; the listener hears slide 1 and opened. */
    public void openDrawer(View drawerView) {
        drawerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onDrawerSlide(drawerView, 1f);
            listener.onDrawerOpened(drawerView);
        }
    }

    /** Hides every open drawer; the listener hears slide 0 and closed. */
    public void closeDrawers() {
        for (int index = 1; index < getChildCount(); index++) {
            View drawerView = getChildAt(index);
            if (drawerView.getVisibility() == VISIBLE) {
                drawerView.setVisibility(GONE);
                if (listener != null) {
                    listener.onDrawerSlide(drawerView, 0f);
                    listener.onDrawerClosed(drawerView);
                }
            }
        }
    }

    public interface DrawerListener {
        /** slideOffset 0 (closed) to 1 (open). */
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
