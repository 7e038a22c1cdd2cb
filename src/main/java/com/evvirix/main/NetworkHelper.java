package com.evvirix.main;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Window;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

public class NetworkHelper {


	/**
	 * 判断网络连接是否成功
	 */

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity.getActiveNetworkInfo() != null) {
			return connectivity.getActiveNetworkInfo().isAvailable();
		}
		return false;
	}


	static Context context;
	static AlertDialog dialog;

	/**
	 * Keeps the last context and dialog statically, and opens no second dialog while that one
	 * shows on the same screen. The dialog cannot be cancelled, so the ok view's listener is the
	 * only way out.
	 */
	public static void showNoNetworkDialog(Context contexts) {
		if (dialog != null && dialog.isShowing() && context == contexts) {
			return;
		}
		context = contexts;
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// Set after show(), which replaces the layout AlertDialog installs when shown.
		window.setContentView(R.layout.adialog);
		final TextView message = (TextView) window.findViewById(R.id.dialog_message);
		final TextView okbtn = (TextView) window.findViewById(R.id.dialog_button);
		message.setText("没有可用的网络，现在去设置网络？");
		okbtn.setOnClickListener(new NetworkSettingsClickListener());

	}


}
