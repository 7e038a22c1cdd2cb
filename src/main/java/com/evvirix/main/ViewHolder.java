/*
 * Holds the cached icon and title views of one list row, stored as the row's tag by ListAdapter.
 */
package com.evvirix.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于getView加速的ViewHolder
 *
 */
class ViewHolder {
    public ImageView icon;
    public TextView title;
}
