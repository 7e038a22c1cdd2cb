/*
 * Parses the configuration JSON returned for AloneActivity, saves its settings through the
 * activity's preference editor and then starts loading the start picture. A response is processed
 * only when it has "errorCode" equal to "0" and an unexpired "info" object. Any other code shows
 * its "msg" as a toast, and an expired one calls handleExpired. On success it also sets the
 * process-wide pull-down flag and side-menu list in Myapplication, chooses between two
 * start-picture tasks by comparing modify times, and finally calls onConfigLoaded. Any missing key
 * or wrong type throws JSONException, which aborts the remaining steps and is only printed.
 */
package com.evvirix.main;

import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置后的处理
 *
 */
class ConfigResponseHandler extends ResultCallback {
    /**
     * All results are written into this activity's fields, editor and prefs, and its callbacks
     * decide what happens next.
     */
    final AloneActivity activity;

    ConfigResponseHandler(AloneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(String result) {
        try {
            // A body that is not a JSON object throws here and the response is ignored apart from
            // the printed trace.
            JSONObject jsonObject = new JSONObject(result);
            // A response without "errorCode" is dropped with no message to the user.
            if (jsonObject.has("errorCode")) {
                String errorCode = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("msg");
                if (errorCode.equals("0")) {
                    // expires_time is a decimal string of seconds; Integer.valueOf throws
                    // NumberFormatException, which this method does not catch, if it is not an
                    // int-sized number.
                    String expiresTime = jsonObject.getJSONObject("info").getString("expires_time");
                    // Milliseconds divided by 1000 give seconds, the same unit as expires_time.
                    int currentTime = (int) (System.currentTimeMillis() / 1000L);

                    // Only a strictly earlier expiry counts, e.g. expires 1000 with now 1001 is
                    // expired, while expires 1001 with now 1001 is not.
                    if (Integer.valueOf(expiresTime) < currentTime) {
                        this.activity.handleExpired();
                    } else {
                        // Kept on the activity so that it can be passed to whichever start-picture
                        // task runs below.
                        this.activity.startPicUrl = jsonObject.getJSONObject("info").getString("app_start_pic");
                        // Compared later with the stored "imageName" to decide whether the picture
                        // has changed.
                        String startPicModifyTime = jsonObject.getJSONObject("info").getString("startPicModifyTime");

                        // api_no and app_version are what VersionCheckThread later reads to decide
                        // whether to offer an update.
                        String apiNo = jsonObject.getJSONObject("info").getString("api_no");
                        String version = jsonObject.getJSONObject("info").getString("app_version");

                        String titleDisplay = jsonObject.getJSONObject("info").getString("title_display");
                        String statusbarDisplay = jsonObject.getJSONObject("info").getString("statusbar_display");
                        String appSideDisplay = jsonObject.getJSONObject("info").getString("app_side_display");

                        String appBottomDisplay = jsonObject.getJSONObject("info").getString("app_bottom_display");
                        String appBottomType = jsonObject.getJSONObject("info").getString("app_bottom_type");
                        String appLogoPic = jsonObject.getJSONObject("info").getString("app_logo_pic");
                        String appDownload = jsonObject.getJSONObject("info").getString("app_download");
                        String pullrefreshFlag = jsonObject.getJSONObject("info").getString("pullrefresh_flag");

                        // Every getString in this block throws if its key is absent, so one
                        // missing field skips saving all of the settings.
                        String secretkey = jsonObject.getJSONObject("info").getString("secret_key");
                        String wxpayNotifyUrl = jsonObject.getJSONObject("info").getJSONObject("profile").getString("wxpay_notify_url");
                        String wxpayReturnUrl = jsonObject.getJSONObject("info").getJSONObject("profile").getString("wxpay_return_url");
                        String wxloginPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("wxlogin_permission");
                        String wxpayPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("wxpay_permission");
                        String gpsPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("gps_permission");
                        String voicePermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("voice_permission");
                        String sharePermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("share_permission");
                        String umengCountPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("umeng_count_permission");
                        String alipayPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("alipay_permission");
                        String alipayRsaPrivate = jsonObject.getJSONObject("info").getJSONObject("profile").getString("alipay_rsa_private");
                        String alipayNotifyUrl = jsonObject.getJSONObject("info").getJSONObject("profile").getString("alipay_notify_url");
                        String alipayReturnUrl = jsonObject.getJSONObject("info").getJSONObject("profile").getString("alipay_return_url");
                        String alipayPartnerid = jsonObject.getJSONObject("info").getJSONObject("profile").getString("alipay_partnerid");
                        String alipaySellerid = jsonObject.getJSONObject("info").getJSONObject("profile").getString("alipay_sellerid");
                        String qqloginPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("qqlogin_permission");
                        String yscanPermission = jsonObject.getJSONObject("info").getJSONObject("profile").getString("yscan_permission");
                        // put calls only stage values in the editor; nothing is written until
                        // apply() further down.
                        String app_url = jsonObject.getJSONObject("info").getString("app_url");
                        activity.editor.putString("app_url", app_url);

                        // A missing urlList throws here, before any setting is applied.
                        JSONArray urlList = jsonObject.getJSONObject("info").getJSONArray("urlList");
                        int count = urlList.length();
                        // "torf" starts as "false" and becomes "true" only when the host part of
                        // app_url equals some entry's "web_url" exactly, so a web_url that
                        // includes a scheme or path never matches.
                        activity.editor.putString("torf", "false");
                        try {
                            URL Url = new URL(app_url);
                            String domain = Url.getHost();

                            for (int i = 0; i < count; i++) {
                                if (domain.equals(urlList.getJSONObject(i).getString("web_url"))) {
                                    activity.editor.putString("torf", "true");
                                }
                            }
                        } catch (MalformedURLException e) {
                            // A malformed app_url leaves "torf" at "false" and processing carries
                            // on.
                            e.printStackTrace();
                        }
                        activity.editor.putString("api_no", apiNo);
                        activity.editor.putString("app_version", version);
                        activity.editor.putString("title_display", titleDisplay);
                        activity.editor.putString("statusbar_display", statusbarDisplay);
                        activity.editor.putString("app_side_display", appSideDisplay);

                        activity.editor.putString("app_bottom_display", appBottomDisplay);
                        // Some preference keys differ from the JSON names: app_bottom_type is
                        // saved as app_bottom_icon, umeng_count_permission as umeng_permission,
                        // and pullrefresh_flag as canPullDown. Readers must use the preference
                        // key.
                        activity.editor.putString("app_bottom_icon", appBottomType);
                        activity.editor.putString("app_logo_pic", appLogoPic);
                        activity.editor.putString("app_download", appDownload);
                        activity.editor.putString("secret_key", secretkey);

                        activity.editor.putString("wxpay_notify_url", wxpayNotifyUrl);
                        activity.editor.putString("wxpay_return_url", wxpayReturnUrl);
                        activity.editor.putString("wxlogin_permission", wxloginPermission);
                        activity.editor.putString("wxpay_permission", wxpayPermission);
                        activity.editor.putString("gps_permission", gpsPermission);

                        activity.editor.putString("voice_permission", voicePermission);
                        activity.editor.putString("share_permission", sharePermission);
                        activity.editor.putString("umeng_permission", umengCountPermission);
                        activity.editor.putString("alipay_permission", alipayPermission);
                        activity.editor.putString("alipay_rsa_private", alipayRsaPrivate);

                        activity.editor.putString("alipay_notify_url", alipayNotifyUrl);
                        activity.editor.putString("alipay_return_url", alipayReturnUrl);
                        activity.editor.putString("alipay_partnerid", alipayPartnerid);
                        activity.editor.putString("alipay_sellerid", alipaySellerid);
                        activity.editor.putString("qqlogin_permission", qqloginPermission);

                        activity.editor.putString("canPullDown", pullrefreshFlag);

                        activity.editor.putString("yscan_permission", yscanPermission);
                        // apply makes the values visible at once to readers of the same
                        // preferences object and writes them to disk asynchronously.
                        activity.editor.apply();

                        // Only the exact string "1" enables pull-down; any other value disables
                        // it.
                        if (pullrefreshFlag.equals("1")) {
                            Myapplication.pullDownEnabled = true;
                        } else {
                            Myapplication.pullDownEnabled = false;
                        }

                        // The side menu is rebuilt only when app_side_display is "1"; otherwise
                        // Myapplication.menuItems keeps whatever it held before.
                        if (appSideDisplay.equals("1")) {
                            Myapplication.menuItems = new ArrayList<MenuItem>();
                            // The list is replaced before parsing, so a failure partway leaves
                            // only the entries parsed so far, and the exception is swallowed.
                            try {
                                JSONArray appSideMenus = jsonObject.getJSONObject("info").getJSONArray("app_side_menu");
                                int menuCount = appSideMenus.length();

                                for (int i = 0; i < menuCount; i++) {
                                    MenuItem menuItem = new MenuItem();
                                    menuItem.iconUrl = appSideMenus.getJSONObject(i).getString("menu_icon");
                                    menuItem.name = appSideMenus.getJSONObject(i).getString("menu_name");
                                    menuItem.selectedIcon = appSideMenus.getJSONObject(i).getString("select_menu");
                                    menuItem.url = appSideMenus.getJSONObject(i).getString("menu_url");
                                    Myapplication.menuItems.add(menuItem);
                                }
                            } catch (Exception e) {

                            }
                        }

                        // "imageName" holds the last startPicModifyTime seen, or "0" before the
                        // first one.
                        String startPicName = this.activity.prefs.getString("imageName", "0");

                        // A changed modify time is saved before the download starts. Both tasks
                        // call loadStartPic with the same URL and differ only in the message they
                        // post afterwards: 2 after a download, 3 after the cached load.
                        if (!startPicName.equals(startPicModifyTime)) {
                            this.activity.editor.putString("imageName", startPicModifyTime);
                            this.activity.editor.apply();
                            new StartPicDownloadTask(this.activity).execute(new String[]{this.activity.startPicUrl});
                        } else {
                            new StartPicCacheTask(this.activity).execute(new String[]{this.activity.startPicUrl});
                        }
                        // Called right after the task is started, without waiting for the picture
                        // to load.
                        this.activity.onConfigLoaded();
                        return;
                    }
                } else {
                    // For a non-zero errorCode, the server's own msg text is what the user sees.
                    Toast.makeText(this.activity, msg, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
