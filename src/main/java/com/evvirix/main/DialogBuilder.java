/*
 * Builds a Dialog from dialog_normal_layout in two phases. The setters only record the title id,
 * message, content, custom view, and button text ids with their listeners; create() inflates the
 * layout and applies them. Message and content views are hidden when null, a custom view is added
 * to the content frame, and each button is hidden when its listener is null. The positive button
 * calls its listener with BUTTON_POSITIVE. The negative button goes through ButtonDismissListener,
 * which receives the builder itself, and negativeListener and dialog are left package-visible.
 */
package com.evvirix.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

/**
 * 自定义对话框（dialog_normal_layout）
 */
public class DialogBuilder {
    private Context context;
    private int titleId;
    private String message;
    private String content;
    private View customView;
    private int positiveTextId;
    private int negativeTextId;
    private DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Each create() call makes a new Dialog and overwrites this field. The positive click handler
     * reads the field at click time, so it always passes the most recently created dialog.
     */
    Dialog dialog;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int title) {
        this.titleId = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomView(View view) {
        this.customView = view;
    }

    public void setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        this.positiveTextId = text;
        this.positiveListener = listener;
    }

    public void setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        this.negativeTextId = text;
        this.negativeListener = listener;
    }

    public Dialog create() {
        dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
        dialog.setContentView(layout);
        ((TextView) layout.findViewById(R.id.title)).setText(titleId);
        TextView messageView = (TextView) layout.findViewById(R.id.message);
        TextView versionView = (TextView) layout.findViewById(R.id.versionName);
        TextView positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
        TextView negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (content != null) {
            versionView.setText(content);
        } else {
            versionView.setVisibility(View.GONE);
        }
        if (customView != null) {
            ((FrameLayout) layout.findViewById(R.id.content)).addView(customView);
        }
        // 没有监听器的按钮不显示
        if (positiveListener != null) {
            // A text id is applied only together with a listener; a text id with a null listener
            // still leaves the button hidden.
            positiveButton.setText(positiveTextId);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (negativeListener != null) {
            negativeButton.setText(negativeTextId);
            negativeButton.setOnClickListener(new ButtonDismissListener(this));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        return dialog;
    }
}
