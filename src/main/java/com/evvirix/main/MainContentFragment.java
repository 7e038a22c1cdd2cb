/*
 * Hosts the app's web pages in a WebView and wires native features around it. onCreateView reads
 * preferences and builds the start URL: either a signed link from loadSettings, or a share URL
 * with bid, timestamp and device id appended. It then loads that URL through a Sonic session when
 * one is created, and directly otherwise. Helper objects built with this fragment (the "appcloud"
 * JS bridge, web clients, listeners, handlers and receivers) get this instance and so reach its
 * package-visible fields. checkRequestedPermission expects requestedPermission to be set and ends
 * in startVoiceInput or startLocation, either at once or after onRequestPermissionsResult.
 * Receivers registered on the first onResume are released in onDestroy.
 */
package com.evvirix.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.zz.wzw.appcloud.R;
import com.zz.wzw.appcloud.sonic.SonicSessionClientImpl;
import com.zz.wzw.appcloud.sonic.SonicRuntimeImpl;
import com.zz.wzw.appcloud.zxing.activity.ResultActivity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// Main WebView content fragment
@SuppressLint({ "NewApi", "ResourceAsColor", "HandlerLeak" })
public class MainContentFragment extends BackHandledFragment {

    // Main layout views
    LinearLayout titleBarArea;
    TextView titleText;
    private RelativeLayout titleBar;
    private ImageView sideButton;
    PullToRefreshLayout refreshLayout;
    // Pages load into this view. onCreateView gives it the JS bridge, both clients and the scroll
    // and long-press listeners, and onDestroy frees its memory and destroys it.
    ScrollWebView webView;
    ProgressBar progressBar;
    // Bottom tab bar views
    private LinearLayout bottomBar;
    private LinearLayout bottomTab1;
    private LinearLayout bottomTab2;
    private LinearLayout bottomTab3;
    private LinearLayout bottomTab4;
    private LinearLayout bottomTab5;
    ImageView tabIcon1;
    TextView tabLabel1;
    ImageView tabIcon2;
    TextView tabLabel2;
    ImageView tabIcon3;
    TextView tabLabel3;
    ImageView tabIcon4;
    TextView tabLabel4;
    ImageView tabIcon5;
    TextView tabLabel5;

    // Dialog showing a scan result
    AlertDialog resultDialog;

    // File upload callback reference
    ValueCallback filePathCallback;
    // Pending file-chooser callbacks: filePathCallback for Android 5.0 and later,
    // fileCallbackLegacy below that. onActivityResult hands one result to the matching callback
    // and then nulls it, so each callback is answered at most once.
    private ValueCallback fileCallbackLegacy;
    // Request code matched in onActivityResult on Android 5.0 and later. It equals the permission
    // request code 100, but permission answers arrive through onRequestPermissionsResult, so the
    // two never meet in the same method.
    public int fileChooserRequest = 100;
    // Code 2 is also a scan-result code in onActivityResult. Below Android 5.0, a result with code
    // 2 therefore runs both the scan branch and the legacy file branch.
    private int fileChooserRequestLegacy = 2;

    // Application preferences
    SharedPreferences prefs;
    // One editor is kept for the fragment's lifetime; loadSettings writes "shareUrl" through it
    // with apply, which saves asynchronously.
    SharedPreferences.Editor prefsEditor;

    // Configuration values loaded from preferences
    String appUrl = "";
    String signedLinkEnabled = "";  // "true"/"false"
    // The address actually loaded. loadSettings copies appUrl into it, and onCreateView may add
    // bid, timestamp and uuid query parameters before it becomes the Sonic session id.
    String shareUrl = "";
    // Page bundled in the app's assets, addressed with the file URL scheme.
    String errorPageUrl = "file:///android_asset/wrong.html";

    // Cached state
    String wxAppId = "";
    // True only when the WX API reports both that the app is installed and that its API is
    // supported; set once in onCreateView from registerWxApi.
    Boolean wxInstalled = false;
    // Location
    public LocationClient locationClient = null;
    // Built at construction with this fragment so location results can reach its fields;
    // startLocation registers it with each new client it creates.
    public BDLocationListener locationListener = new LocationReceiver(this);
    // Runtime permission currently requested
    String requestedPermission = "";
    // Barcode scan result
    String scanResultText = "";

    // Device ID
    String deviceId = "";

    // Resources / strings
    Resources resources;
    private View rootView;
    Context context;
    Handler uiHandler = new SaveImageHandler(this);

    String latitude = "";

    // Built at construction with a reference to this fragment, like the other helper objects, so
    // messages posted to it can act on the views and fields declared here.
    public Handler messageHandler = new WebViewMessageHandler(this);

    String hfxPageUrl = "file:///android_asset/hfx";
    // Bottom bar enabled flag ("1" or "0")
    String bottomBarEnabled = "";
    // Read from "app_bottom_icon" in onCreateView. "1" shows all five tab icons in setupBottomBar,
    // and any other value, including the default "0", hides them.
    private String bottomIconsEnabled = "";
    String voiceResult = "";

    // Speech recognition results keyed by their "sn" value
    HashMap<String,String> speechResults = new LinkedHashMap<String,String>();

    String longitude = "";
    String address = "";
    String callbackName = "";

    // Title Flag
    private String titleDisplayFlag = "";

    // Page name reported to FlowerCollector
    private static String pageName = "MainPage";

    // Prefixes used to match a page to a bottom tab
    String[] tabUrls;
    float slideDistance;

    int menuWidth;

    // Holds the parameters applied by configureSpeech; onDestroy cancels and destroys it.
    private SpeechRecognizer speechRecognizer;
    // Created in onCreateView with the same initListener as the recognizer; startVoiceInput
    // attaches recognizerListener to it before every session.
    RecognizerDialog recognizerDialog;

    // Static, so every instance of this fragment shares it; each registerWxApi call replaces it
    // with a newly created API object.
    static IWXAPI wxApi;

    // Kept so onDestroy can destroy it. It is null when createSession returned null, and then the
    // page is loaded directly.
    SonicSession sonicSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Preferences must be open before loadSettings and the display-flag reads below, which all
        // go through prefs.
        prefs = getActivity().getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The device id is read before loadSettings because the signed link contains it, and the
        // share URL below appends it as uuid.
        deviceId = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        JPushInterface.init(getActivity());

        SonicSessionConfig.Builder sessionConfigBuilder;
        //Read preferences to get url
        loadSettings();
        // The Sonic engine is a process-wide singleton, so it is created only when no instance
        // exists yet; later fragments reuse the first engine.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getActivity()), new SonicConfig.Builder().build());
        }

        // 创建SonicSession
        sessionConfigBuilder  = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSupportLocalServer(true);

        // Query parameters are added only to a non-empty URL ending in "/phone/index.php", and
        // only when both bid and timestamp are stored. For example, bid "7" and timestamp "123"
        // give ".../phone/index.php?bid=7&timestamp=123&uuid=" followed by the device id.
        if (!shareUrl.equals("") && shareUrl.endsWith("/phone/index.php")) {
            String bid = prefs.getString("bid", "");// 第一个参数是key，第二个是默认值
            String timestamp = prefs.getString("timestamp", "");
            if (!bid.equals("") && !timestamp.equals("")) {
                shareUrl = shareUrl + "?bid=" + bid + "&timestamp=" + timestamp + "&uuid=" + deviceId;
            }
        }

        //第一个参数为该session的唯一id，第二个参数是SonicSessionConfig
        sonicSession = SonicEngine.getInstance().createSession(shareUrl, sessionConfigBuilder.build());
        // The client stays null when no session was created, which selects the direct loadUrl path
        // further down.
        SonicSessionClientImpl sonicSessionClient = null;
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        }

        //Load Main view layout
        rootView = inflater.inflate(R.layout.main_web, container, false);
        // context comes from the inflated view. configureWebView, registerWxApi and the speech
        // objects use it, so it must be set before they run.
        context = rootView.getContext();

        // Retrieve bottom bar setting
        bottomBarEnabled = prefs.getString("app_bottom_display", "0");
        //bottom bar icon
        bottomIconsEnabled = prefs.getString("app_bottom_icon", "0");
        // Retrieve title flag
        titleDisplayFlag = prefs.getString("title_display", "0");
        ((Activity)context).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //add bottom tab bar
        bottomBar = (LinearLayout)rootView.findViewById(R.id.btmLay0);
        // Five fixed tab slots: setupBottomBar decides which of them appear, and highlightTab
        // recolors them.
        bottomTab1 = (LinearLayout)rootView.findViewById(R.id.btmLay1);
        tabIcon1 = (ImageView)rootView.findViewById(R.id.btmImg1);
        tabLabel1 = (TextView)rootView.findViewById(R.id.btmTx1);
        bottomTab2 = (LinearLayout)rootView.findViewById(R.id.btmLay2);
        tabIcon2 = (ImageView)rootView.findViewById(R.id.btmImg2);
        tabLabel2 = (TextView)rootView.findViewById(R.id.btmTx2);
        bottomTab3 = (LinearLayout)rootView.findViewById(R.id.btmLay3);
        tabIcon3 = (ImageView)rootView.findViewById(R.id.btmImg3);
        tabLabel3 = (TextView)rootView.findViewById(R.id.btmTx3);
        bottomTab4 = (LinearLayout)rootView.findViewById(R.id.btmLay4);
        tabIcon4 = (ImageView)rootView.findViewById(R.id.btmImg4);
        tabLabel4 = (TextView)rootView.findViewById(R.id.btmTx4);
        bottomTab5 = (LinearLayout)rootView.findViewById(R.id.btmLay5);
        tabIcon5 = (ImageView)rootView.findViewById(R.id.btmImg5);
        tabLabel5 = (TextView)rootView.findViewById(R.id.btmTx5);
        // Initialize WebView
        webView = (ScrollWebView)rootView.findViewById(R.id.webView1);
        // Setup view for pull down refresh
        refreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.mainRefresh);
        // Optional title bar
        titleBar = (RelativeLayout)rootView.findViewById(R.id.titleLay);
        titleText = (TextView)rootView.findViewById(R.id.mainTitle);
        titleBarArea = (LinearLayout)rootView.findViewById(R.id.mainBack);
        sideButton = (ImageView)rootView.findViewById(R.id.mainDraw);
        // Setup progressbar
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar1);
        // Configure WebView and load app
        configureWebView();
        // Both clients are set before either load path starts, so the first page already goes
        // through them.
        webView.setWebViewClient(new MainContentWebViewClient(this));
        webView.setWebChromeClient(new MainContentChromeClient(this));


        // With a session, the first load is left to the Sonic client once it is bound to this
        // WebView and marked ready; without one, shareUrl is loaded directly.
        if (sonicSessionClient != null) {
            sonicSessionClient.bindWebView(webView);
            sonicSessionClient.clientReady();
        } else { // default mode
            webView.loadUrl(shareUrl);
        }

        // Check if app has updates
        AppUpdater updateChecker = new AppUpdater(context);
        updateChecker.checkUpdate();
        // Setup WeChat
        wxAppId = getString(R.string.WX_APP_ID);
        // wxAppId must be read before registerWxApi, which creates and registers the API with it.
        wxInstalled = registerWxApi();

        // Setup pull-down-refresh listener
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        // Detect title bar visibility
        updateTitleBar();

        // Setup bottom bar
        resources = getResources();
        // tabUrls must be filled before any highlightTab call, because indexOfTab walks this
        // array.
        tabUrls = resources.getStringArray(R.array.bottomUrl);
        setupBottomBar();

        // init speech recognizer (with listener)
        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // init speech recog dialog
        recognizerDialog = new RecognizerDialog(context, initListener);
        // setup on scroll listener for WebView
        webView.setOnScrollChangeListener(new ScrollStateListener(this));
        // setup handler for long press
        webView.setOnLongClickListener(new ImageLongClickListener(this));

        // The side button is hidden only when "app_side_display" is "0", which is also the default
        // when unset. Its click listener is attached in both cases.
        if (prefs.getString("app_side_display", "0").equals("0")) {
            sideButton.setVisibility(View.GONE);
        } else {
            sideButton.setVisibility(View.VISIBLE);
        }

        sideButton.setOnClickListener(new OpenDrawerClickListener(this));
        return rootView;

    }

    // Creates and registers the shared WX API with wxAppId. It returns true only when the app is
    // installed and its API is supported, and onCreateView stores the result in wxInstalled.
    private boolean registerWxApi()
    {
        // Check if WeChat is installed
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        wxApi.registerApp(wxAppId);
        return (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI());
    }

    // Configure title bar
    private void updateTitleBar()
    {
        // Show title bar in case enabled
        if (titleDisplayFlag.equals("1")) {
            // Only "1" shows the title bar and makes its back area clickable; "0", the default, or
            // any other value hides it.
            titleBar.setVisibility(View.VISIBLE);
            titleBarArea.setOnClickListener(new WebBackClickListener(this));
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    // Check the requested permission, then start voice input or location
    final void checkRequestedPermission()
    {
        // requestedPermission must be set before this call. Without the grant,
        // showPermissionDialog follows. With it, RECORD_AUDIO starts voice input and every other
        // permission starts location.
        int hasPermission = context.checkSelfPermission(requestedPermission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        } else {
            // Start voice in case permission has been granted
            if (requestedPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                startVoiceInput();
            } else {
                startLocation();
            }
        }
    }

    // Start location client
    final void startLocation()
    {
        // Any earlier client is stopped before a new one replaces it, so repeated calls leave one
        // client running; onDestroy stops the last one.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(context);
        // Results go to the shared locationListener, which must be registered before start is
        // called.
        locationClient.registerLocationListener(locationListener);     //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        option.setScanSpan(0);
        // Besides coordinates, the request asks for address, location description and nearby point
        // list, with GPS allowed.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();    //启动定位
    }

    // Show audio / location permission dialog for Android 6
    private void showPermissionDialog()
    {
        // shouldShowRequestPermissionRationale is true after an earlier refusal. In that case a
        // dialog whose buttons are handled by ConfirmIntentListener and ExitClickListener is shown
        // instead of the system prompt. Otherwise the system prompt is requested with code 100,
        // which onRequestPermissionsResult checks.
        if (getActivity().shouldShowRequestPermissionRationale(requestedPermission)) {
            new AlertDialog.Builder(context)
                    .setMessage("\u8be5\u5e94\u7528\u5df2\u62d2\u7edd\u8bbf\u95ee\u624b\u673a\u7684\u6743\u9650\uff0c\u4e0d\u5f00\u542f\u5c06\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c\uff0c\u73b0\u5728\u53bb\u5f00\u542f")
                    .setPositiveButton("\u786e\u5b9a", new ConfirmIntentListener(this))
                    .setNegativeButton("\u53d6\u6d88", new ExitClickListener(this))
                    .create()
                    .show();
        } else {
            requestPermissions(new String[]{requestedPermission}, 100);
        }
    }

    // Open system application details screen
    final Intent createAppSettingsIntent()
    {
        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later get the standard app-details action with a "package" URI. API 8 and
        // below name the settings app's details class directly, passing the package name as an
        // extra. The two checks together cover every API level, so the intent always gets an
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
            i.setAction(Intent.ACTION_VIEW);
            i.setClassName("com.android.settings",
                           "com.android.settings.InstalledAppDetails");
            i.putExtra("com.android.settings.ApplicationPkgName",
                       context.getPackageName());
        }
        return i;
    }

    // Sets appUrl and shareUrl from preferences and saves the result under "shareUrl". The link is
    // signed only when "torf" is exactly "true"; the default is "false".
    private void loadSettings()
    {
        // Read preferences
        appUrl = prefs.getString("app_url", "");
        // Read preference for URL type
        signedLinkEnabled = prefs.getString("torf", "false");
        if (signedLinkEnabled.equals("true")) {
            String suid = prefs.getString("userid", "0");
            String stamp = prefs.getString("time", "0000000000");
            String skey = prefs.getString("secret_key", "0");
            // The hash input is time, then userid, then device id, then secret_key, concatenated
            // in that order; the missing-value defaults "0000000000" and "0" take part when keys
            // are absent.
            String rstr = stamp + suid + deviceId + skey;
            String smd5 = Md5Util.md5(rstr);
            // Cuts the URL right after its first "/shop/". For "ab.c/shop/x", indexOf returns 4
            // and 4 + 6 = 10 keeps "ab.c/shop/". If "/shop/" is absent, indexOf gives -1 and only
            // the first five characters remain.
            appUrl = appUrl.substring(0, appUrl.indexOf("/shop/") + 6);
            appUrl = appUrl + deviceId + "/" + suid + "/" + stamp + "/" + smd5 + "/?love";
        }
        shareUrl = appUrl;
        prefsEditor.putString("shareUrl", appUrl);
        prefsEditor.apply();
    }

    // Setup bottom tab bar visibility and labels
    private void setupBottomBar()
    {
        // Only "1" enables the bar. The count of names in R.array.bottomName decides how many
        // slots become visible and labelled; for example, three names show slots 1 to 3. Slots
        // past the count keep their layout visibility, names past the fifth are ignored, and an
        // empty array hides the bar.
        if (bottomBarEnabled.equals("1")) {
            String[] tabTitleList;
            int tabCount;
            // Initialize requested number of tabs
            tabTitleList = resources.getStringArray(R.array.bottomName);
            tabCount = tabTitleList.length;
            if (tabCount == 0) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                // Show or hide icon
                if (bottomIconsEnabled.equals("1")) {
                    tabIcon1.setVisibility(View.VISIBLE);
                    tabIcon2.setVisibility(View.VISIBLE);
                    tabIcon3.setVisibility(View.VISIBLE);
                    tabIcon4.setVisibility(View.VISIBLE);
                    tabIcon5.setVisibility(View.VISIBLE);
                } else {
                    tabIcon1.setVisibility(View.GONE);
                    tabIcon2.setVisibility(View.GONE);
                    tabIcon3.setVisibility(View.GONE);
                    tabIcon4.setVisibility(View.GONE);
                    tabIcon5.setVisibility(View.GONE);
                }
                // Show tabs and set their titles
                for (int i = 0; i < tabCount; i++) {
                    switch(i) {
                        case 0:
                            bottomTab1.setVisibility(View.VISIBLE);
                            tabLabel1.setText(tabTitleList[i]);
                            break;
                        case 1:
                            bottomTab2.setVisibility(View.VISIBLE);
                            tabLabel2.setText(tabTitleList[i]);
                            break;
                        case 2:
                            bottomTab3.setVisibility(View.VISIBLE);
                            tabLabel3.setText(tabTitleList[i]);
                            break;
                        case 3:
                            bottomTab4.setVisibility(View.VISIBLE);
                            tabLabel4.setText(tabTitleList[i]);
                            break;
                        case 4:
                            bottomTab5.setVisibility(View.VISIBLE);
                            tabLabel5.setText(tabTitleList[i]);
                            break;
                        default:
                            break;
                    }
                }
            }
            //设置tab点击事件
            bottomTab1.setOnClickListener(bottomTabClickListener);
            bottomTab2.setOnClickListener(bottomTabClickListener);
            bottomTab3.setOnClickListener(bottomTabClickListener);
            bottomTab4.setOnClickListener(bottomTabClickListener);
            bottomTab5.setOnClickListener(bottomTabClickListener);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    // Configure WebView options and settings
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView()
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // JS bridge exposed to pages as "appcloud"
        webView.addJavascriptInterface(new JsBridge(this), "appcloud");
        // HTML5 API flags
        webSettings.setDatabaseEnabled(true);            // HTML5
        // Geolocation database path
        String cacheDirPath = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // Geolocation permissions granted to pages are stored in the app-private "database"
        // directory obtained above.
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(cacheDirPath);
        webSettings.setSaveFormData(false);
        webSettings.setAllowContentAccess(true);
        // Zoom and scale settings
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(false);
        webSettings.setLoadWithOverviewMode(true);
        // User agent and layout
        String ua = webSettings.getUserAgentString() + ";fromAndroid";
        // The default platform agent is kept and ";fromAndroid" is appended, so servers receive
        // both.
        webSettings.setUserAgentString(ua);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);          // HTML5 local storage
        // Cache configuration
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);   // 8MB cache
        // The app cache goes in the internal cache directory and web databases in the files
        // directory. Both directories are created if missing before their paths are given to
        // WebSettings.
        String appCacheDir = context.getCacheDir().getAbsolutePath();
        String databaseDir = context.getFilesDir().getAbsolutePath();
        // Ensure cache directory exists
        File dir = new File(appCacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Ensure database directory exists
        dir = new File(databaseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Apply remaining cache settings
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setDatabasePath(databaseDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
    }

    // URL of the history entry before the current one, or null
    private String previousUrl()
    {
        // Reads the entry one before the current index from a copy of the history. It returns null
        // when the list is missing or empty, or when no entry exists at that index, as
        // getItemAtIndex gives null there.
        String url = null;
        WebBackForwardList navList = webView.copyBackForwardList();
        if (navList != null) {
            if (navList.getSize() != 0) {
                WebHistoryItem currentItem = navList.getItemAtIndex(navList.getCurrentIndex() - 1);
                if (currentItem != null) {
                    url = currentItem.getUrl();
                }
            }
        }
        return url;
    }

    // Measures a view outside a layout pass. getChildMeasureSpec is called with a zero,
    // unspecified parent spec, so a fixed width in the params becomes an exact width. A view
    // without params is measured as MATCH_PARENT by WRAP_CONTENT.
    void measureView(View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // If height is fixed, use exact height; otherwise leave it unspecified
        int lpHeight = params.height;
        int childHeightSpec;
        // A height of 0, MATCH_PARENT (-1) and WRAP_CONTENT (-2) all take the unspecified branch,
        // letting the view report its own height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Formats a voice result and stores it under its "sn" key.
     * @param results
     */
    void storeSpeechResult(RecognizerResult results) {
        // The text comes from JsonParser, and the key from the raw JSON's "sn" field. optString
        // gives "" when "sn" is absent, and guid stays null only when the string is not valid
        // JSON. In the LinkedHashMap a repeated key replaces the text but keeps its first
        // position, so iteration follows first-arrival order.
        String formattedResult = JsonParser.parseResult(results.getResultString());
        String guid = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            guid = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        speechResults.put(guid, formattedResult);
    }

    //Select image from gallery
    void openImagePicker(int requestCode)
    {
        // Opens a chooser for any app that can return an openable image. The result reaches a file
        // callback in onActivityResult only when requestCode equals fileChooserRequest (5.0 and
        // later) or fileChooserRequestLegacy (below).
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = Intent.createChooser(i, "test");
        startActivityForResult(chooser, requestCode);
    }

    /**
     * Finds the tab whose prefix the given string starts with
     * @param url String to match
     * @return Tab index, or 5 if none matches
     */
    private int indexOfTab(String url)
    {
        // Returns the first prefix match in tabUrls order. With prefixes "a/" and "a/b", the URL
        // "a/b/c" matches index 0. The value 5 means no match, and highlightTab then shows every
        // slot as unselected.
        int idx = 5;
        for (int i = 0; i < tabUrls.length; i++) {
            if (url.startsWith(tabUrls[i])) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    // Goes back in WebView history unless the previous entry's URL contains "/login/" or
    // "/phone/login.php". It returns false in that case, or when there is no history, reporting
    // the press as not handled. A null previous URL skips the login check, so canGoBack alone
    // decides.
    @Override
    public boolean handleBackPressed()
    {
        boolean didHandle = false;
        if (previousUrl() == null || !(previousUrl().contains("/login/") || previousUrl().contains("/phone/login.php"))) {
            if (webView.canGoBack()) {
                webView.goBack();
                didHandle = true;
            }
        }
        return didHandle;
    }

    public void showWeChatInstallDialog()
    {
        new AlertDialog.Builder(context)
                .setMessage("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u73b0\u5728\u53bb\u4e0b\u8f7d\uff1f")
                .setPositiveButton("\u786e\u5b9a", new OpenWeChatMarketListener(this))
                .setNegativeButton("\u53d6\u6d88", new DismissClickListener(this))
                .create()
                .show();
    }

    // Start voice recognition service
    public void startVoiceInput()
    {
        // Results from the previous session are cleared before configuring, so storeSpeechResult
        // collects only this session's segments. The dialog listener is attached before the
        // runnable, built with this fragment, is queued on the background executor.
        FlowerCollector.onEvent(context, "iat_recognize");
        speechResults.clear();
        configureSpeech();
        recognizerDialog.setListener(recognizerListener);
        BackgroundExecutor.execute(new SendShowDialogRunnable(this));
    }

    // Configure speech recognizer
    public void configureSpeech()
    {
        // Reapplied on every startVoiceInput, starting with "params" set to null before the
        // individual keys. It asks the cloud engine for JSON results, which storeSpeechResult
        // parses, in Chinese, and saves the audio as wav at msc/iat.wav in external storage.
        speechRecognizer.setParameter("params", null);
        speechRecognizer.setParameter("engine_type", "cloud");
        speechRecognizer.setParameter("result_type", "json");
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("vad_bos", "2000");
        speechRecognizer.setParameter("vad_eos", "3000");
        speechRecognizer.setParameter("asr_ptt", "0");
        speechRecognizer.setParameter("speech_timeout", "-1");
        speechRecognizer.setParameter("audio_format", "wav");
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Codes 1 and 2 carry a "result" extra from the scanner. When data, its extras or the
        // "result" string is null, a NullPointerException is thrown and caught, so that result is
        // dropped silently.
        switch (requestCode) {
            case 1:
                try {
                    Bundle extras = data.getExtras();
                    String scanResultString = extras.getString("result");
                    // Check if URL; if so open it in ResultActivity
                    if (scanResultString.contains("http")) {
                        data.putExtras(extras);
                        data.setClass(context, ResultActivity.class);
                        startActivity(data);
                    } else {
                        // Show result in alert dialog
                        showResultDialog("扫描结果", scanResultString);
                    }
                } catch (NullPointerException e) {
                    // Case when user clicked cancel scanning
                }
                break;
            case 2:
                try {
                    Bundle scanExtras = data.getExtras();
                    // The text is stored on the fragment because SendScanResultRunnable receives
                    // only this fragment when it runs on the background executor.
                    scanResultText = scanExtras.getString("result");
                    BackgroundExecutor.execute(new SendScanResultRunnable(this));
                } catch (NullPointerException e) {
                    // Case when user clicked cancel scanning
                }
                break;
            default:
                break;
        }
        // This check runs after the switch for every request code. On 5.0 and later, file results
        // use code 100, apart from the scan codes 1 and 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //处理android5.0以上版本的文件选择结果
            if (requestCode == fileChooserRequest) {
                if (filePathCallback != null) {
                    Uri[] results;
                    // A cancelled pick or missing data delivers null, which tells the WebView no
                    // file was chosen. The callback is cleared afterwards so it is never answered
                    // twice.
                    if (data == null || resultCode != Activity.RESULT_OK) {
                        results = null;
                    } else {
                        results = new Uri[]{data.getData()};
                    }
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
            }
        } else {
            //处理android5.0以下版本的文件选择结果
            if (requestCode == fileChooserRequestLegacy) {
                if (fileCallbackLegacy != null) {
                    Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                    fileCallbackLegacy.onReceiveValue(result);
                    fileCallbackLegacy = null;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions, int[] grantResults) {

        // Only code 100 from showPermissionDialog is handled. Success needs the first entry to be
        // requestedPermission and granted, and then it branches as checkRequestedPermission does.
        // Empty arrays, which the platform delivers when a request is interrupted, count as
        // refusal and show the dialog.
        if (requestCode == 100) {
            if (permissions.length > 0 && grantResults.length > 0
                    && permissions[0].equals(requestedPermission) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestedPermission.equals(Manifest.permission.RECORD_AUDIO)) {
                    startVoiceInput();
                } else {
                    startLocation();
                }
            } else {
                new AlertDialog.Builder(context)
                        .setMessage("\u8be5\u5e94\u7528\u9700\u8981\u8d4b\u4e88\u8bbf\u95ee\u624b\u673a\u7684\u6743\u9650\uff0c\u4e0d\u5f00\u542f\u5c06\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c\uff01")
                        .setPositiveButton("\u786e\u5b9a", new ConfirmIntentAltListener(this))
                        .setNegativeButton("\u53d6\u6d88", new ExitClickListener2(this))
                        .create()
                        .show();
            }
        }
    }

    // Each case sets an image and a text color on all five slots. The matched slot gets its "_t"
    // drawable and the selected color, and the others get their "_f" drawable and the normal
    // color. Index 5, the no-match value, gives every slot the "_f" look; higher indices, possible
    // only with more than five prefixes, change nothing.
    public void highlightTab(String url) {
        switch (indexOfTab(url)) {
            case 0:
                tabIcon1.setImageResource(R.drawable.btmimg_a_t);
                tabLabel1.setTextColor(resources.getColor(R.color.btmTextcolor_selected));
                tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                tabLabel2.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                tabLabel3.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                tabLabel4.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                tabLabel5.setTextColor(resources.getColor(R.color.btmTextcolor));
                break;
            case 1:
                tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                tabLabel1.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon2.setImageResource(R.drawable.btmimg_b_t);
                tabLabel2.setTextColor(resources.getColor(R.color.btmTextcolor_selected));
                tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                tabLabel3.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                tabLabel4.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                tabLabel5.setTextColor(resources.getColor(R.color.btmTextcolor));
                break;
            case 2:
                tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                tabLabel1.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                tabLabel2.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon3.setImageResource(R.drawable.btmimg_c_t);
                tabLabel3.setTextColor(resources.getColor(R.color.btmTextcolor_selected));
                tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                tabLabel4.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                tabLabel5.setTextColor(resources.getColor(R.color.btmTextcolor));
                break;
            case 3:
                tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                tabLabel1.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                tabLabel2.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                tabLabel3.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon4.setImageResource(R.drawable.btmimg_d_t);
                tabLabel4.setTextColor(resources.getColor(R.color.btmTextcolor_selected));
                tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                tabLabel5.setTextColor(resources.getColor(R.color.btmTextcolor));
                break;
            case 4:
                tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                tabLabel1.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                tabLabel2.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                tabLabel3.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                tabLabel4.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon5.setImageResource(R.drawable.btmimg_e_t);
                tabLabel5.setTextColor(resources.getColor(R.color.btmTextcolor_selected));
                break;
            case 5:
                tabIcon1.setImageResource(R.drawable.btmimg_a_f);
                tabLabel1.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon2.setImageResource(R.drawable.btmimg_b_f);
                tabLabel2.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon3.setImageResource(R.drawable.btmimg_c_f);
                tabLabel3.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon4.setImageResource(R.drawable.btmimg_d_f);
                tabLabel4.setTextColor(resources.getColor(R.color.btmTextcolor));
                tabIcon5.setImageResource(R.drawable.btmimg_e_f);
                tabLabel5.setTextColor(resources.getColor(R.color.btmTextcolor));
                break;
            default:
                break;
        }
    }

    public void showResultDialog(String title, String message)
    {
        // The dialog must be shown before its window content is replaced with R.layout.adialog,
        // because the three views looked up below come from that layout. It is not cancelable, so
        // back and outside touches are ignored; resultDialog keeps the reference for
        // DismissPopupClickListener, which receives this fragment.
        resultDialog = new AlertDialog.Builder(context).create();
        resultDialog.setCancelable(false);
        resultDialog.show();
        Window window = resultDialog.getWindow();
        window.setContentView(R.layout.adialog);
        TextView titleView1 = (TextView)window.findViewById(R.id.dialog_title);
        TextView msgView1 = (TextView)window.findViewById(R.id.dialog_message);
        TextView closeButton = (TextView)window.findViewById(R.id.dialog_button);
        titleView1.setText(title);
        msgView1.setText(message);
        closeButton.setOnClickListener(new DismissPopupClickListener(this));
    }

    protected void showToast(String text)
    {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
    // Guards onResume so the six receivers are registered once per fragment instance rather than
    // on every resume.
    boolean receiversRegistered = false;

    @Override
    public void onResume()
    {
        super.onResume();
        if (!receiversRegistered) { // once: they stay until onDestroy(), so returns from pay and sign-in screens reach them
            receiversRegistered = true;
            // 注册QR扫描结果广播接收器
            IntentFilter filter = new IntentFilter();
            // Each action gets its own filter and its own receiver field, declared at the end of
            // the class.
            filter.addAction("qrResult");
            context.registerReceiver(qrResultReceiver, filter);
            IntentFilter filterwx = new IntentFilter();
            filterwx.addAction("wxlogin");
            context.registerReceiver(wxLoginReceiver, filterwx);
            IntentFilter filterqq = new IntentFilter();
            filterqq.addAction("qqlogin");
            context.registerReceiver(qqLoginReceiver, filterqq);
            IntentFilter filterLog = new IntentFilter();
            filterLog.addAction("success");
            context.registerReceiver(loginSuccessReceiver, filterLog);
            IntentFilter filterAlipay = new IntentFilter();
            filterAlipay.addAction("alipaySuccess");
            context.registerReceiver(alipayReceiver, filterAlipay);
            IntentFilter filterJgSuc = new IntentFilter();
            filterJgSuc.addAction("jiguangorder");
            context.registerReceiver(jiguangOrderReceiver, filterJgSuc);
        }

        // Page timing starts on every resume and is closed in onPause under the same pageName, so
        // start and end calls stay paired.
        FlowerCollector.onResume(context);
        FlowerCollector.onPageStart(pageName);

    }

    @Override
    public void onPause()
    {
        FlowerCollector.onPageEnd(pageName);
        FlowerCollector.onPause(context);
        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时释放连接
        speechRecognizer.cancel();
        speechRecognizer.destroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        // Prevent memory leaks caused by WebViews
        webView.freeMemory();
        // If onResume never ran, the first unregister throws "Receiver not registered" and the
        // catch swallows it. Any other IllegalArgumentException is rethrown.
        try {
            // Unregister all broadcast receivers
            context.unregisterReceiver(qrResultReceiver);
            context.unregisterReceiver(qqLoginReceiver);
            context.unregisterReceiver(wxLoginReceiver);
            context.unregisterReceiver(loginSuccessReceiver);
            context.unregisterReceiver(alipayReceiver);
            context.unregisterReceiver(jiguangOrderReceiver);
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                // Rethrow unexpected exception
                throw e;
            }
        }
        // The session is destroyed and the field nulled before the WebView itself is destroyed
        // below.
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }

        if (null != webView) {
            webView.destroy();
        }
    }

    // Speech engine init listener
    private InitListener initListener = new SpeechInitListener(this);

    //Voice Recognizer Listener
    private RecognizerDialogListener recognizerListener = new SpeechRecognizerListener(this);

    // Broadcast receivers
    private BroadcastReceiver wxLoginReceiver = new AuthRedirectReceiver(this);

    private BroadcastReceiver qqLoginReceiver = new QqRedirectReceiver(this);

    // Registered in onResume for the "success" action.
    private BroadcastReceiver loginSuccessReceiver = new WxPayReturnReceiver(this);

    // Registered in onResume for the "alipaySuccess" action.
    private BroadcastReceiver alipayReceiver = new AlipayReturnReceiver(this);

    // Registered in onResume for the "jiguangorder" action.
    private BroadcastReceiver jiguangOrderReceiver = new PayResultReceiver(this);

    // Registered in onResume for the "qrResult" action.
    private BroadcastReceiver qrResultReceiver = new ScanResultReceiver(this);

    // Click listener shared by the bottom tabs
    View.OnClickListener bottomTabClickListener = new TabClickListener(this);
}
