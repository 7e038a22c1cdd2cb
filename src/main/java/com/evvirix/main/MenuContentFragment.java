/*
 * Side menu fragment that shows Myapplication.menuItems through ListAdapter, with
 * MenuItemClickListener handling taps. It also receives scan results returned with request code 1
 * and routes each one to a screen or a broadcast.
 */
package com.evvirix.main;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zz.wzw.appcloud.R;
import com.zz.wzw.appcloud.zxing.activity.ResultActivity;

/**
 * 侧边菜单
 */
public class MenuContentFragment extends Fragment {
    Context context;
    SharedPreferences prefs;
    String wechatEnable = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_list, container, false);
        context = rootView.getContext();
        prefs = getActivity().getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE);
        ListView menuList = (ListView) rootView.findViewById(R.id.menu_list);
        menuList.setAdapter(new ListAdapter(context, Myapplication.menuItems));
        menuList.setOnItemClickListener(new MenuItemClickListener(this));
        return rootView;
    }

    // 扫一扫结果：网址用ResultActivity打开，其他文字广播qrResult，由网页界面的ScanResultReceiver显示
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with a non-null "result" extra is handled, and resultCode is not
        // examined.
        if (requestCode == 1 && data != null && data.getStringExtra("result") != null) {
            String scanResultString = data.getStringExtra("result");
            // This is a plain substring test, so "see http docs" opens ResultActivity while
            // "abc123" is broadcast. The incoming intent is reused, extras included, and
            // retargeted to ResultActivity.
            if (scanResultString.contains("http")) {
                data.setClass(context, ResultActivity.class);
                startActivity(data);
            } else {
                context.sendBroadcast(new Intent("qrResult").putExtra("result", scanResultString));
            }
        }
    }
}
