/*
 * Methods that page JavaScript in NewUrlActivity can call. Most are gated by a
 * "<feature>_permission" preference that must equal "1" (default "0"), and otherwise they show the
 * same not-enabled message. Some start activities directly, and some store callbackName so the
 * activity can return a result later. goBackUrl, getUuid and goTop hand their work to the
 * activity's uiHandler as codes 7, 6 and 5, because WebView calls these methods on a background
 * thread rather than the UI thread.
 */
package com.evvirix.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zz.wzw.appcloud.alipay.AlipayActivity;
import com.zz.wzw.appcloud.zxing.activity.CaptureActivity;
import com.zz.wzw.cloud180929544.wxapi.simcpux.PActivity;

class JsBridge2 {
    final NewUrlActivity activity;

    JsBridge2(NewUrlActivity activity) {
        this.activity = activity;
    }

    // H5调起支付宝支付
    @JavascriptInterface
    public void PullAlipay(String goodsName, String orderId, String price) {
        // The order id, goods name, price and stored alipay_notify_url (empty if unset) go as
        // extras to AlipayActivity. The price uses the key "Price" with a capital P.
        if (activity.prefs.getString("alipay_permission", "0").equals("1")) {
            String notify_url = activity.prefs.getString("alipay_notify_url", "");

            Intent i = new Intent();
            i.putExtra("orderId", orderId);
            i.putExtra("goodsName", goodsName);
            i.putExtra("Price", price);
            i.putExtra("notify_url", notify_url);
            i.setClass(activity.context, AlipayActivity.class);
            activity.startActivity(i);
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起微信支付
    @JavascriptInterface
    public void SetWxPay(String goodsName, String orderId, String price) {
        // The flag is checked before wxInstalled, so without WeChat the install dialog appears
        // instead of PActivity.
        if (activity.prefs.getString("wxpay_permission", "0").equals("1")) {
            if (!activity.wxInstalled) {
                activity.showWeChatInstallDialog();
            } else {
                String notify_url = activity.prefs.getString("wxpay_notify_url", "");
                Intent i = new Intent();
                i.putExtra("orderId", orderId);
                i.putExtra("goodsName", goodsName);
                i.putExtra("Price", price);
                i.putExtra("notify_url", notify_url);
                i.setClass(activity.context, PActivity.class);
                activity.startActivity(i);
            }
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起原生QQ登录页面
    @JavascriptInterface
    public void qqLogin(String redirectUrl) {
        if (activity.prefs.getString("qqlogin_permission", "0").equals("1")) {
            Intent mainIntent = new Intent();
            mainIntent.putExtra("qq_redirectUrl", redirectUrl);
            mainIntent.setClass(activity.context, QQloginActivity.class);
            activity.startActivity(mainIntent);
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起微信登录
    @JavascriptInterface
    public void wxLogin(String authType, String redirectUrl) {
        if (activity.prefs.getString("wxlogin_permission", "0").equals("1")) {
            // The auth type and redirect URL are saved before the install check, so they are
            // written even when no request is sent.
            activity.prefsEditor.putString("auth_type", authType);
            activity.prefsEditor.putString("redirectUrl", redirectUrl);
            activity.prefsEditor.apply();
            if (activity.wxInstalled) {
                // Every call creates and registers a new API object in the static
                // NewUrlActivity.wxApi and requests the snsapi_userinfo scope with a fixed state
                // string.
                NewUrlActivity.wxApi = WXAPIFactory.createWXAPI(activity.context, activity.wxAppId, true);
                NewUrlActivity.wxApi.registerApp(activity.wxAppId);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                NewUrlActivity.wxApi.sendReq(req);
            } else {
                activity.showWeChatInstallDialog();
            }
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起扫一扫
    @JavascriptInterface
    public void scan(String funcName) {
        if (activity.prefs.getString("yscan_permission", "0").equals("1")) {
            // callbackName is one shared slot on the activity, so a later scan, voice or GPS call
            // overwrites it before an earlier result comes back.
            activity.callbackName = funcName;
            Intent intent = new Intent();
            intent.putExtra("scanType", "s");
            intent.setClass(activity.context, CaptureActivity.class);
            // Request code 2 with scanType "s" is kept distinct from vScan, which uses code 1 with
            // "vs".
            activity.startActivityForResult(intent, 2);
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起扫码
    @JavascriptInterface
    public void vScan() {
        // Unlike the gated features, vScan checks no flag and sets no callbackName.
        Intent intent = new Intent();
        intent.putExtra("scanType", "vs");
        intent.setClass(activity.context, CaptureActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    // H5调起分享功能
    @JavascriptInterface
    public void appShare(String title, String description, String url, String icon) {
        if (activity.prefs.getString("share_permission", "0").equals("1")) {
            ShareHelper.share(activity.context, title, url, description, icon);
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起语音识别
    @JavascriptInterface
    public void voiceRec(String funcName) {
        if (activity.prefs.getString("voice_permission", "0").equals("1")) {
            activity.callbackName = funcName;
            // On Android 6.0 and later, requestedPermission is set before checkRequestedPermission
            // runs; older versions start recognition directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestedPermission = Manifest.permission.RECORD_AUDIO;
                activity.checkRequestedPermission();
            } else {
                activity.startRecognition();
            }
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起定位
    @JavascriptInterface
    public void getGps(String funcName) {
        if (activity.prefs.getString("gps_permission", "0").equals("1")) {
            activity.callbackName = funcName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only coarse location is requested here.
                activity.requestedPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
                activity.checkRequestedPermission();
            } else {
                activity.startLocation();
            }
        } else {
            activity.showMessageDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起后退键 - 可以后退的时候从前一个页面后退
    @JavascriptInterface
    public void goBackUrl() {
        activity.uiHandler.sendEmptyMessage(7);
    }

    // H5调起退出登录功能
    @JavascriptInterface
    public void clearSession() {
        // Logout removes bid and timestamp, then clears the push alias by setting it to an empty
        // string.
        activity.prefsEditor.remove("bid");
        activity.prefsEditor.remove("timestamp");
        activity.prefsEditor.apply();
        JPushInterface.setAlias(activity.context, "", new ClearAliasResultListener(null));
    }

    // H5调起清除缓存功能
    @JavascriptInterface
    public void clearCache() {
        Intent intent = new Intent();
        intent.setClass(activity.context, CleanActivity.class);
        activity.startActivity(intent);
    }

    // H5调起设置极光推送别名
    @JavascriptInterface
    public void registerJiguang(String uid) {
        // Sets the push alias without checking any feature flag.
        JPushInterface.setAlias(activity.context, uid, new TagAliasResultListener(null));
    }

    // H5调起获取设备ID并将结果返回给H5
    @JavascriptInterface
    public void getUuid(String funcName) {
        activity.callbackName = funcName;
        activity.uiHandler.sendEmptyMessage(6);
    }

    // H5调起使用第三方浏览器打开网页
    @JavascriptInterface
    public void openByBrowser() {
        // activity.newUrl is read when the method runs and opened by whichever app handles
        // ACTION_VIEW.
        Uri uri = Uri.parse(activity.newUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }

    // H5调起回到首页并清空访问历史
    @JavascriptInterface
    public void goTop() {
        activity.uiHandler.sendEmptyMessage(5);
    }
}
