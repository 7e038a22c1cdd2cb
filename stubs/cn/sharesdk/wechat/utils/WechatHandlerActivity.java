// Stand-in for ShareSDK's WeChat handler activity: a plain Activity base for WXEntryActivity.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
