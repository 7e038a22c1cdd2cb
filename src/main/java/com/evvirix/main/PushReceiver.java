/*
 * Handles push broadcasts. An opened notification saves its extra under typelogin and starts the
 * splash activity in a new task with that extra as typeJson. A received message whose JSON extra
 * has an orderid key is rebroadcast as jiguangorder carrying that id.
 */
package com.evvirix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：打开通知 → 启动页（带 typeJson，跳过后进入消息页）；订单消息 → 广播 jiguangorder
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            context.getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE).edit().putString("typelogin", extra).apply();
            Intent start = new Intent(context, AloneActivity.class);
            start.putExtra("typeJson", extra);
            // A receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                if (json.has("orderid")) {
                    context.sendBroadcast(new Intent("jiguangorder").putExtra("orderid", json.getString("orderid")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
