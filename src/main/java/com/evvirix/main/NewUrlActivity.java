/*
 * Hosts one web page in a full-screen ScrollWebView. onCreate reads the target URL from the
 * launching intent and stored preferences, and may append stored query values. It then either
 * hands the page to a Sonic session or loads it directly. The page reaches native features through
 * a JavaScript object named appcloud. Dictation, location, image picking and code scanning share
 * this activity's fields, such as requestedPermission, scanCodeResultText and recognizedResults.
 * The five broadcast receivers are registered once on the first resume and unregistered in
 * onDestroy.
 */
package com.evvirix.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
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
import com.zz.wzw.appcloud.base.BaseActivity;
import com.zz.wzw.appcloud.sonic.SonicRuntimeImpl;
import com.zz.wzw.appcloud.sonic.SonicSessionClientImpl;
import com.zz.wzw.appcloud.zxing.activity.ResultActivity;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ResourceAsColor", "HandlerLeak"}) 
public class NewUrlActivity extends BaseActivity {
	SonicSession sonicSession;
	ScrollWebView webView;
	ProgressBar progressBar;
	SharedPreferences prefs;
	Editor prefsEditor;
	// Pending file-chooser callbacks: filePathCallback serves devices below Lollipop, and
	// filePathCallbackLollipop, which expects a Uri array, serves Lollipop and up. Each is
	// answered once in onActivityResult and then cleared.
	private ValueCallback filePathCallback;
	ValueCallback filePathCallbackLollipop;
	// Request codes compared in onActivityResult. Below Lollipop, code 2 also matches case 2 of
	// the switch there, so such a result passes through both the scan branch and the file branch.
	private int fileChooserRequestCodeLegacy = 2;
	public int fileChooserRequestCode = 100; // 该数值可随意定值
	// newUrl comes from the "newurl" extra and is the page loaded in onCreate and checked on back
	// presses. signedLinkEnabled holds the stored "torf" preference as a string, defaulting to
	// "false".
	String shareUrl = ""
			, signedLinkEnabled = "", newUrl = ""
			, wrongPageUrl = "file:///android_asset/wrong.html"
			, assetPageUrl = "file:///android_asset/hfx";
	Context context;
	PullToRefreshLayout refreshLayout;
	private RelativeLayout titleBar;
	TextView titleText;
	// Static, so the API object made by initWeChat is shared by every instance of this activity
	// and outlives any one of them.
	static IWXAPI wxApi;
	// Passed to FlowerCollector in onResume and onPause to bracket page-start and page-end events.
	private static String pageName = "WZW";
	// 语音识别
	private SpeechRecognizer speechRecognizer;
	RecognizerDialog recognizerDialog;
	private String titleDisplay = "";
	String wxAppId = "";
	Boolean wxInstalled = false;
	// Replaced on each startLocation call and stopped both there and in onDestroy.
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new LocationCallback(this);
	LinearLayout titleBarArea;
	AlertDialog messageDialog;
	String latitude = "", longitude = "", address = "", callbackName = "", voiceResult = "";
	// Read by checkRequestedPermission and onRequestPermissionsResult.
	// "android.permission.RECORD_AUDIO" leads to dictation, and any other granted value leads to
	// location.
	String requestedPermission = "";
	// Registered in onResume under the actions qrResult, qqlogin, wxlogin, success and
	// alipaySuccess, and unregistered together in onDestroy.
	private BroadcastReceiver scanCodeReceiver  = new ScanResultReceiver2(this);
	private BroadcastReceiver tencentLoginReceiver  = new QqRedirectReceiver2(this);
	private BroadcastReceiver wechatLoginReceiver  = new RedirectReceiver(this);
	private BroadcastReceiver weChatPayReceiver  =new WxPayReturnReceiver2(this);
	private BroadcastReceiver aliPayReceiver =new AlipayReturnReceiver2(this);
	//语音识别事件
	private InitListener initListener = new SpeechInitListener(this);
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1 and 2 both read the "result" extra. A null intent or null extras throws
		// NullPointerException, which is swallowed, so a cancelled scan changes nothing.
		switch (requestCode) {
		case 1:
			try {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				// A result containing "http" is forwarded in the same intent to ResultActivity.
				// Any other result, such as the plain text "ABC123", is shown in a dialog.
				if (scanResult.contains("http")) {
					data.putExtras(bundle);
					data.setClass(context, ResultActivity.class);
					startActivity(data);
				} else {
					showMessageDialog("扫描结果", scanResult);
				}
				
			} catch (NullPointerException e) {}
			break;
		case 2:
			try {
				Bundle bundle = data.getExtras();
				// The text is kept in scanCodeResultText before SendScanResultTask, built with
				// this activity, runs on BackgroundExecutor.
				scanCodeResultText = bundle.getString("result");
				BackgroundExecutor.execute(new SendScanResultTask(this));
			} catch (NullPointerException e) {}
			break;
		}
		// Runs after the switch, whatever the request code. A cancelled pick or missing data still
		// answers the callback with null, which completes the page's pending file request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (requestCode == fileChooserRequestCode && null != filePathCallbackLollipop) {
		    	Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
	            // A single picked Uri becomes a one-element array. No pick is passed on as null.
	            filePathCallbackLollipop.onReceiveValue(result == null ? null : new Uri[]{result});
				filePathCallbackLollipop = null;
			}
		} else {
			if (requestCode == fileChooserRequestCodeLegacy  && null != filePathCallback) {
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
				filePathCallback.onReceiveValue(result);
				filePathCallback = null;
			}
		}
		return;
	}
	
	/**
	 * 打开系统文件选择
	 * @param code
	 */
	void openImageChooser(int code) {
		// Opens the system chooser for openable image content. The code chooses which branch of
		// onActivityResult answers: 100 goes to the Lollipop callback and 2 to the legacy one.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "test"), code);
	}
	String scanCodeResultText = "";
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// speechRecognizer is assigned near the end of onCreate, so these calls need onCreate to
		// have finished.
		speechRecognizer.cancel();
		speechRecognizer.destroy();
		if (locationClient != null) {
			locationClient.stop();
		}
		webView.freeMemory();
		// onResume registers all five receivers together, so either all are registered or none
		// are. If none are, the first call throws and the "Receiver not registered" case below
		// swallows it.
		try {
			  context.unregisterReceiver(scanCodeReceiver);
			  context.unregisterReceiver(tencentLoginReceiver);
			  context.unregisterReceiver(wechatLoginReceiver);
			  context.unregisterReceiver(weChatPayReceiver);
			  context.unregisterReceiver(aliPayReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {
				// Ignore this exception. This is exactly what is desired 
			} else {
				// unexpected, re-throw
				throw e;
			}
		}

		// The Sonic session is released before the WebView it was bound to is destroyed.
		if (sonicSession != null) {
			sonicSession.destroy();
			sonicSession = null;
		}
		if (this.webView != null) {
			this.webView.destroy();
		}
		
	}
	
	// Registers wxAppId with the WeChat SDK. Returns true only when the WeChat app is installed
	// and supports the SDK's API. onCreate stores the result in wxInstalled.
	private boolean initWeChat() {
		wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
		wxApi.registerApp(wxAppId);
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}
	
	Handler uiHandler = new JsMessageHandler(this);

	public Handler messageHandler = new ImageSaveHandler(this);
	String useLocation = "";
	
	/**
	 * 开始百度定位
	 */
	void startLocation() {
		// Stops any earlier client before replacing it, so only one client reports to
		// locationListener at a time.
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// High-accuracy mode with bd09ll coordinates. A scan span of 0 asks for a single fix
		// rather than periodic updates, and the fix includes address, description and nearby POIs.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		locationClient.setLocOption(option);
		locationClient.start();
	}
	
	/**
	 * 检查requestedPermission权限，已授权则开始语音识别或定位
	 */
	void checkRequestedPermission() {
		// If the permission was denied before, so that a rationale is due, a dialog offers
		// OpenIntentClickListener or CloseActivityClickListener. If it was never asked, it is
		// requested with code 100, which onRequestPermissionsResult answers. If it is already
		// granted, the matching feature starts at once.
		if (checkSelfPermission(requestedPermission) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(requestedPermission)) {
				new AlertDialog.Builder(context)
						.setMessage("\u8be5\u5e94\u7528\u5df2\u62d2\u7edd\u8bbf\u95ee\u624b\u673a\u7684\u6743\u9650\uff0c\u4e0d\u5f00\u542f\u5c06\u65e0\u6cd5\u6b63\u5e38\u5de5\u4f5c\uff0c\u73b0\u5728\u53bb\u5f00\u542f")
						.setPositiveButton("确定", new OpenIntentClickListener(this))
						.setNegativeButton("取消", new CloseActivityClickListener(this))
						.create().show();
			} else {
				requestPermissions(new String[]{requestedPermission}, 100);
			}
		} else if (requestedPermission.equals("android.permission.RECORD_AUDIO")) {
			startRecognition();
		} else {
			startLocation();
		}
	}
	
	// Confirm runs OpenWeChatMarketListener. Cancel only dismisses the dialog, because its
	// listener is null.
	void showWeChatInstallDialog() {
		new AlertDialog.Builder(context)
				.setMessage("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff0c\u73b0\u5728\u53bb\u4e0b\u8f7d\uff1f")
				.setPositiveButton("确定", new OpenWeChatMarketListener(this))
				.setNegativeButton("取消", null)
				.create().show();
	}
	
	// Builds an intent for this app's system details page. From Gingerbread up it uses
	// ACTION_APPLICATION_DETAILS_SETTINGS with a package URI; at Froyo and below it names the
	// settings component directly. Every SDK level falls into one of the two branches, and
	// NEW_TASK lets the intent start outside an activity task.
	final Intent createAppSettingsIntent() { 
        Intent intent = new Intent(); 
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { 
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); 
            intent.setData(Uri.fromParts("package", context.getPackageName(), null)); 
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { 
            intent.setAction(Intent.ACTION_VIEW); 
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails"); 
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName()); 
        } 
        return intent; 
   }
	
	String deviceId = "";
	
	// newUrl is null when the launching intent lacks "newurl", and onCreate calls equals on it
	// straight after. The extra is therefore required.
	private void loadParam() {
		shareUrl = prefs.getString("shareUrl", "");
		newUrl = getIntent().getStringExtra("newurl");
		signedLinkEnabled = prefs.getString("torf", "false");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because every later step, including the preference lookup, uses it.
		context = this;
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// Hardware acceleration is requested from Honeycomb up. Parsing the legacy SDK string
			// is wrapped so that a failure only skips the flag.
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				this.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {
		}

		
		// The same preferences name, Myapplication.appSuffix, is opened by QQloginActivity.
		prefs = context.getSharedPreferences(Myapplication.appSuffix, MODE_PRIVATE);
		prefsEditor = prefs.edit();
		//加载一些页面传递过来的参数
		loadParam();
		// Initializing Sonic-Java SDK
		if (!SonicEngine.isGetInstanceAllowed()) {
			// Init SonicEngine.
			SonicEngine.createInstance(new SonicRuntimeImpl(context),
					new SonicConfig.Builder()
							.build());
		}
		SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
		sessionConfigBuilder.setSupportLocalServer(true);
		// getDeviceId needs the phone-state permission. The id is appended as uuid below.
		deviceId = ((TelephonyManager) context.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		// Only URLs ending in /phone/index.php get the stored values, and only when both are
		// non-empty. For example, ".../phone/index.php" with bid 7 and timestamp 123 becomes
		// ".../phone/index.php?bid=7&timestamp=123&uuid=" followed by deviceId.
		if (!newUrl.equals("") && newUrl.endsWith("/phone/index.php")) {
			String bid = prefs.getString("bid", "");
			String timestamp = prefs.getString("timestamp", "");
			if (!bid.equals("") && !timestamp.equals(""))
				newUrl = newUrl + "?bid=" + bid + "&timestamp=" + timestamp + "&uuid="+ deviceId;
		}
		// Init SonicSession
		this.sonicSession = SonicEngine.getInstance().createSession(newUrl,
				sessionConfigBuilder.build());
		// Stays null when createSession returns null, and the WebView then loads newUrl itself
		// further down.
		SonicSessionClientImpl sonicClient = null;
		if (null != sonicSession) {
			sonicClient = new SonicSessionClientImpl();
			sonicSession.bindClient(sonicClient);
		}
		
		// Must come before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.activity_newurl);
		
		titleDisplay = prefs.getString("title_display", "0");
		// 透明色background	
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
			webView = (ScrollWebView) this.findViewById(R.id.webView2);
			refreshLayout = (PullToRefreshLayout) findViewById(R.id.mainRefresh);
			titleBar = (RelativeLayout) findViewById(R.id.titleLay);
			titleText = (TextView) findViewById(R.id.mainTitle);
			titleBarArea = (LinearLayout) findViewById(R.id.mainBack);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		WebSettings webSettings = webView.getSettings();
		// 启用JavaScript
			webSettings.setJavaScriptEnabled(true);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			// Page scripts reach JsBridge2 through the global object appcloud.
			webView.addJavascriptInterface(new JsBridge2(this), "appcloud");
			webSettings.setDatabaseEnabled(true);
		webSettings.setSaveFormData(false);
			webSettings.setAllowContentAccess(true);
		// 缩放
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true); // 关键点
		webSettings.setSavePassword(false);
		webSettings.setLoadWithOverviewMode(true);
		// Pages can recognise this app by the ";fromAndroid" suffix added to the default user
		// agent.
		String ua = webSettings.getUserAgentString() + ";fromAndroid";
			webSettings.setUserAgentString(ua);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(RenderPriority.HIGH);

		webSettings.setDomStorageEnabled(true);
		// The app cache is capped at 1024 * 1024 * 8 = 8388608 bytes (8 MB) and kept in the cache
		// directory; databases go to the files directory. Both directories are created if missing.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = context.getCacheDir().getAbsolutePath();
		String dataBasePath = context.getFilesDir().getAbsolutePath();
		File appCacheFile = new File(appCachePath);
		if (!appCacheFile.exists()) {
			appCacheFile.mkdirs();
		}
		File dataBaseFile = new File(dataBasePath);
		if (!dataBaseFile.exists()) {
			dataBaseFile.mkdirs();
		}
		webSettings.setAppCachePath(appCachePath);
		webSettings.setDatabasePath(dataBasePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
			webView.setWebViewClient(new ActivityWebViewClient(this));		
			webView.setWebChromeClient(new ActivityChromeClient(this));
		 
			// With a Sonic client, binding the WebView and calling clientReady hands loading to
			// the session. Otherwise the plain URL is loaded.
			if (sonicClient != null) {
				sonicClient.bindWebView(webView);
				sonicClient.clientReady();
			} else {
				webView.loadUrl(newUrl);
			}

			// wxAppId must be read before initWeChat, which registers it.
			wxAppId = getString(R.string.WX_APP_ID);
			wxInstalled = initWeChat();
			refreshLayout.setOnRefreshListener(new PullToRefreshActions(this));
		
		// Depends on titleDisplay, read earlier, and on the title views found above.
		updateTitleVisible();
		//语音识别初始化
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
		// Both use initListener. recognizerDialog receives dialogListener later, in
		// startRecognition.
		recognizerDialog = new RecognizerDialog(context, initListener);
		
		// ScrollWebView calls its listener on every scroll change without a null check, so this
		// must be set before the page can scroll.
		webView.setOnScrollChangeListener(new CanPullDownListener(this));
		webView.setOnLongClickListener(new ImageLongClickListener2(this));
	}
	
	// Only the stored value "1" shows the title bar and wires its back area. Any other value,
	// including the default "0", hides it.
	private void updateTitleVisible() {
		if (titleDisplay.equals("1")) {
			titleBar.setVisibility(View.VISIBLE);
			// 标题点击事件
			titleBarArea.setOnClickListener(new BackButtonListener(this));		
		} else {
			titleBar.setVisibility(View.GONE);
		}
	}
	
	protected void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示带标题的提示对话框
	 */
	public void showMessageDialog(String title, String message) {
		// The dialog is shown before its window content is replaced, because AlertDialog builds
		// its own layout on show and would overwrite an earlier setContentView. Only the custom
		// button can close the dialog, since it is not cancelable.
		messageDialog = new AlertDialog.Builder(context).create();
		messageDialog.setCancelable(false);
		messageDialog.show();
		Window window = messageDialog.getWindow();
		window.setContentView(R.layout.adialog);
		TextView titleView = (TextView) window.findViewById(R.id.dialog_title);
		TextView messageView = (TextView) window.findViewById(R.id.dialog_message);
		TextView confirmView = (TextView) window.findViewById(R.id.dialog_button);
		titleView.setText(title);
		messageView.setText(message);
		confirmView.setOnClickListener(new DismissDialogListener(this));
	}

	/**
	 * 启动语音识别
	 */
	public void startRecognition() {
		// Clears previous results, resets the parameters and attaches dialogListener, then runs
		// RecognizeTask on BackgroundExecutor.
		FlowerCollector.onEvent(context, "iat_recognize");
		recognizedResults.clear();
		setParam();
		recognizerDialog.setListener(dialogListener);
		BackgroundExecutor.execute(new RecognizeTask(this));
	}
	
	// A LinkedHashMap keyed by the sn field, so iteration follows the order in which segments
	// arrived. A repeated sn replaces the earlier text in place.
	HashMap<String, String> recognizedResults = new LinkedHashMap<String, String>(); 
	/**
	 * 1.听写参数设置
	 */
	public void setParam(){
		// 清空参数
		speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		// 设置返回结果格式
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 汉语
		speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		
		// Silence limits in milliseconds: 2000 before speech starts and 3000 after it ends, after
		// which the session stops.
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "2000");
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "3000");
		// 设置标点符号
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
		// 设置音频保存路径和格式
		speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
		speechRecognizer.setParameter(SpeechConstant.SPEECH_TIMEOUT, "-1");
		speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH,Environment.getExternalStorageDirectory()+"/msc/iat.wav");
	}
	
	/**
	 * 结果显示对话框的监听器
	 */
	private RecognizerDialogListener dialogListener = new SpeechDialogListener(this);
	
	// JsonParser extracts the text, and sn is read separately. If the result is not JSON, sn stays
	// null and the text is stored under the null key, which LinkedHashMap allows.
	void saveRecognizedResult(RecognizerResult results) {
		String text = JsonParser.parseResult(results.getResultString());		
		String sn=null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recognizedResults.put(sn, text);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a payment page, where newUrl contains "/paymoney/?love", back always closes the
		// activity. Elsewhere it walks WebView history first. newUrl is the launch URL, so
		// navigating inside the WebView does not change which rule applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("nowurl", newUrl);
			if (newUrl.contains("/paymoney/?love")) {
				finish();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Ends the page span before pausing, the reverse of the order in onResume, so each page
		// span sits inside a resume/pause span.
		FlowerCollector.onPageEnd(pageName);
		FlowerCollector.onPause(context);
		super.onPause();
	}
	
	boolean receiversRegistered = false;

	@Override
	public void onResume() {
		super.onResume();
		if (!receiversRegistered) { // once: they stay until onDestroy, so returns from pay and sign-in screens reach them
			receiversRegistered = true;
			IntentFilter scanFilter = new IntentFilter();
			scanFilter.addAction("qrResult");
			context.registerReceiver(scanCodeReceiver, scanFilter);
			IntentFilter wechatLoginFilter = new IntentFilter();
			wechatLoginFilter.addAction("wxlogin");
			context.registerReceiver(wechatLoginReceiver, wechatLoginFilter);
			IntentFilter tencentLoginFilter = new IntentFilter();
			tencentLoginFilter.addAction("qqlogin");
			context.registerReceiver(tencentLoginReceiver, tencentLoginFilter);
			IntentFilter weChatPayFilter = new IntentFilter();
			weChatPayFilter.addAction("success");
			context.registerReceiver(weChatPayReceiver, weChatPayFilter);
			IntentFilter aliPayFilter = new IntentFilter();
			aliPayFilter.addAction("alipaySuccess");
			context.registerReceiver(aliPayReceiver, aliPayFilter);
		}
		FlowerCollector.onResume(context);
		FlowerCollector.onPageStart(pageName);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 100 from checkRequestedPermission is handled. The grant counts only if the
		// first permission equals the current requestedPermission; otherwise the settings dialog
		// is shown.
		if (requestCode == 100) {
			if (permissions.length > 0 && grantResults.length > 0
					&& permissions[0].equals(requestedPermission) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (requestedPermission.equals("android.permission.RECORD_AUDIO")) {
					startRecognition();
				} else {
					startLocation();
				}
			} else {
				new AlertDialog.Builder(context)
						.setMessage("该应用需要赋予访问手机的权限，不开启将无法正常工作！")
						.setPositiveButton("确定", new OpenIntentClickListener(this))
						.setNegativeButton("取消", new CloseActivityClickListener(this))
						.create().show();
			}
		}
	}
	
	@Override
	public boolean supportsBackNavigation() {
		return true;
	}

	@Override
	public boolean supportsTitleBar() {
		return true;
	}

}
