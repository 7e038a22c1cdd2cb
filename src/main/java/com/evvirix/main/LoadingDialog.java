/*
 * Holds one static loading dialog for the whole app. create must run before show or dismiss, since
 * dialog stays null until then; each create replaces the dialog, so dismiss reaches only the
 * latest one.
 */
package com.evvirix.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

@SuppressLint("InflateParams")
public class LoadingDialog {
    protected static Dialog dialog;
    private static TextView messageView;

    public static void show() {
        dialog.show();
    }

    /**
     * ctx must be an Activity, because it is cast to one below to read the screen metrics.
     */
    public static void create(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.clean_loading, null);
        //加载Dialog的样式
        dialog = new Dialog(ctx, R.style.MyLoading);
        messageView = (TextView) view.findViewById(R.id.diaText);
        // An empty loading_text string hides the message view.
        String msg = ctx.getString(R.string.loading_text);
        if (msg.equals("")) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
        }

        //设置整个layout在Dialog中
        dialog.setContentView(view);
        //设置可取消
        dialog.setCancelable(true);

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window is a square with sides a quarter of the screen width, so a 1080 px wide
        // screen gives 270 by 270.
        lp.width = width / 4; // 宽度
        lp.height = width / 4; // 高度
        dialog.getWindow().setAttributes(lp);
    }

    public static void dismiss() {
        dialog.dismiss();
    }
}
