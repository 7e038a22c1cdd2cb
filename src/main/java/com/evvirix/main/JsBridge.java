/*
 * Exposes native features to the web page as JavaScript methods. Most methods first check a
 * per-feature preference and go ahead only when it equals "1"; otherwise they show a not-enabled
 * dialog, and a missing preference counts as "0". Features that report back store the page's
 * function name in fragment.callbackName, and WebViewMessageHandler later calls that function with
 * the result. Methods that change WebView navigation post a runnable through BackgroundExecutor,
 * and that runnable sends a message code to the fragment's messageHandler.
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

class JsBridge {
    final MainContentFragment fragment;

    JsBridge(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    // H5调起支付宝支付
    @JavascriptInterface
    public void PullAlipay(String goodsName, String orderId, String price) {
        // The order fields and the stored notify URL go to AlipayActivity as extras; an unset
        // notify URL is sent as an empty string.
        if (fragment.prefs.getString("alipay_permission", "0").equals("1")) {
            String notify_url = fragment.prefs.getString("alipay_notify_url", "");

            Intent i = new Intent();
            i.putExtra("orderId", orderId);
            i.putExtra("goodsName", goodsName);
            i.putExtra("Price", price);
            i.putExtra("notify_url", notify_url);
            i.setClass(fragment.context, AlipayActivity.class);
            fragment.startActivity(i);
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起微信支付
    @JavascriptInterface
    public void SetWxPay(String goodsName, String orderId, String price) {
        if (fragment.prefs.getString("wxpay_permission", "0").equals("1")) {
            // With the feature on but WeChat absent, the install prompt shows instead of the
            // payment screen.
            if (!fragment.wxInstalled) {
                fragment.showWeChatInstallDialog();
            } else {
                String notify_url = fragment.prefs.getString("wxpay_notify_url", "");
                Intent i = new Intent();
                i.putExtra("orderId", orderId);
                i.putExtra("goodsName", goodsName);
                i.putExtra("Price", price);
                i.putExtra("notify_url", notify_url);
                i.setClass(fragment.context, PActivity.class);
                fragment.startActivity(i);
            }
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起原生QQ登录页面
    @JavascriptInterface
    public void qqLogin(String redirectUrl) {
        if (fragment.prefs.getString("qqlogin_permission", "0").equals("1")) {
            Intent mainIntent = new Intent();
            // qq_redirectUrl is also the extra key that QqRedirectReceiver reads.
            mainIntent.putExtra("qq_redirectUrl", redirectUrl);
            mainIntent.setClass(fragment.context, QQloginActivity.class);
            fragment.startActivity(mainIntent);
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起微信登录
    @JavascriptInterface
    public void wxLogin(String authType, String redirectUrl) {
        if (fragment.prefs.getString("wxlogin_permission", "0").equals("1")) {
            // The auth type and redirect URL are saved before the install check, so they stay
            // stored even when WeChat is missing; AuthRedirectReceiver removes them.
            fragment.prefsEditor.putString("auth_type", authType);
            fragment.prefsEditor.putString("redirectUrl", redirectUrl);
            fragment.prefsEditor.apply();
            if (fragment.wxInstalled) {
                // Every call creates and registers a new API object and keeps it in the static
                // MainContentFragment.wxApi.
                MainContentFragment.wxApi = WXAPIFactory.createWXAPI(fragment.context, fragment.wxAppId, true);
                MainContentFragment.wxApi.registerApp(fragment.wxAppId);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                MainContentFragment.wxApi.sendReq(req);
            } else {
                fragment.showWeChatInstallDialog();
            }
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起扫一扫
    @JavascriptInterface
    public void scan(String funcName) {
        if (fragment.prefs.getString("yscan_permission", "0").equals("1")) {
            // callbackName is a single field, so a result goes to whichever function name was
            // stored last.
            fragment.callbackName = funcName;
            Intent intent = new Intent();
            intent.putExtra("scanType", "s");
            intent.setClass(fragment.context, CaptureActivity.class);
            // Request code 2 here and code 1 in vScan tell the two scan modes apart when their
            // results return.
            fragment.startActivityForResult(intent, 2);
            Myapplication.drawerLayout.closeDrawers();
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起扫码
    @JavascriptInterface
    public void vScan() {
        // Unlike scan, this method checks no preference and stores no callback name.
        Intent intent = new Intent();
        intent.putExtra("scanType", "vs");
        intent.setClass(fragment.context, CaptureActivity.class);
        fragment.startActivityForResult(intent, 1);
        Myapplication.drawerLayout.closeDrawers();
    }

    // H5调起分享功能
    @JavascriptInterface
    public void appShare(String title, String description, String url, String icon) {
        if (fragment.prefs.getString("share_permission", "0").equals("1")) {
            // Mind the argument order: url comes before description in ShareHelper.share.
            ShareHelper.share(fragment.context, title, url, description, icon);
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起语音识别
    @JavascriptInterface
    public void voiceRec(String funcName) {
        if (fragment.prefs.getString("voice_permission", "0").equals("1")) {
            fragment.callbackName = funcName;
            // From Android 6.0 the audio permission is granted at run time, so the fragment checks
            // or requests it first; older versions start voice input directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fragment.requestedPermission = Manifest.permission.RECORD_AUDIO;
                fragment.checkRequestedPermission();
            } else {
                fragment.startVoiceInput();
            }
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起定位
    @JavascriptInterface
    public void getGps(String funcName) {
        if (fragment.prefs.getString("gps_permission", "0").equals("1")) {
            fragment.callbackName = funcName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Location follows the same path, using the coarse location permission.
                fragment.requestedPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
                fragment.checkRequestedPermission();
            } else {
                fragment.startLocation();
            }
        } else {
            fragment.showResultDialog("温馨提示", "您还没有开通此功能，请先开通后再次使用");
        }
    }

    // H5调起后退键 - 可以后退的时候从前一个页面后退
    @JavascriptInterface
    public void goBackUrl() {
        // Back navigation is routed through messageHandler as code 7 rather than done here.
        BackgroundExecutor.execute(new GoBackRunnable(this));
    }

    // H5调起退出登录功能
    @JavascriptInterface
    public void clearSession() {
        // Logging out removes the stored bid and timestamp, then sets the push alias to an empty
        // string with a result listener.
        fragment.prefsEditor.remove("bid");
        fragment.prefsEditor.remove("timestamp");
        fragment.prefsEditor.apply();
        JPushInterface.setAlias(fragment.context, "", new ClearAliasResultListener(this));
    }

    // H5调起清除缓存功能
    @JavascriptInterface
    public void clearCache() {
        Intent intent = new Intent();
        intent.setClass(fragment.context, CleanActivity.class);
        fragment.startActivity(intent);
    }

    // H5调起设置极光推送别名
    @JavascriptInterface
    public void registerJiguang(String uid) {
        // Sets the push alias to the uid supplied by the page.
        JPushInterface.setAlias(fragment.context, uid, new TagAliasResultListener(this));
    }

    // H5调起获取设备ID并将结果返回给H5
    @JavascriptInterface
    public void getUuid(String funcName) {
        // The name is stored before SendDeviceIdRunnable is queued, so it is in place when the
        // reply is sent.
        fragment.callbackName = funcName;
        BackgroundExecutor.execute(new SendDeviceIdRunnable(this));
    }

    // H5调起使用第三方浏览器打开网页
    @JavascriptInterface
    public void openByBrowser() {
        // Opens shareUrl in whichever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(fragment.shareUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        fragment.startActivity(it);
    }

    // H5调起回到首页并清空访问历史
    @JavascriptInterface
    public void goTop() {
        // Queues code 5, which loads the home page and then clears history.
        BackgroundExecutor.execute(new GoTopRunnable(this));
    }
}
