/*
 * Dialog button handler that finishes the fragment's host activity; getActivity() must still be
 * attached when the button is pressed.
 */
package com.evvirix.main;

import android.content.DialogInterface;

/**
 * 点击后关闭宿主Activity的点击监听器
 */
class ExitClickListener2 implements DialogInterface.OnClickListener {
    final MainContentFragment fragment;

    ExitClickListener2(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
