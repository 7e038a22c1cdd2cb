/*
 * Robolectric tests for the side menu in MainActivity's drawer, for the screens its rows open, and
 * for CacheUtils. The class runs its own ConfigServer. mainWithMenu rewrites the shared test
 * config so every URL points at that server, optionally gives each row's icon a distinct URL, puts
 * the settings in place, starts MainActivity, and opens and lays out the drawer. iconRes and
 * iconsArrived read the resource each row's ImageView was created from, where ic_launcher means
 * the placeholder is still showing. click performs a row click and returns the activity intent
 * MainActivity started.
 */
package com.evvirix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;
import com.zz.wzw.appcloud.zxing.activity.CaptureActivity;

import configserver.ConfigServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The side menu (MenuContentFragment in MainActivity's drawer) and the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    /**
     * The page served by this class's ConfigServer; menu rows and the share text are expected to
     * carry it.
     */
    static final String PAGE = "http://127.0.0.1:18775/index.html";
    static ConfigServer server;

    @BeforeClass
    public static void startServer() {
        // The server is bound once per class and released in stopServer.
        server = ConfigServer.start(18775);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** MainActivity behind the expiry check, drawer open, URLs on this class's server; iconQuery gives each icon a URL of its own. */
    static MainActivity mainWithMenu(String iconQuery) throws Exception {
        // A plain text replace over the whole JSON swaps every occurrence of the default test host
        // and port, so all URLs in the reply point at this class's server.
        JSONObject reply = new JSONObject(TestSupport.config().toString().replace("127.0.0.1:18765", "127.0.0.1:18775"));
        JSONArray items = reply.getJSONObject("info").getJSONArray("app_side_menu");
        for (int i = 0; i < items.length(); i++) {
            // With iconQuery "?first", row 0's icon URL gains "?first0" and row 1's gains
            // "?first1"; an empty query leaves the URLs as they are.
            items.getJSONObject(i).put("menu_icon", items.getJSONObject(i).getString("menu_icon") + (iconQuery.isEmpty() ? "" : iconQuery + i));
        }
        TestSupport.settingsInPlace(reply);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer and the menu view are reached through static fields on Myapplication.
        Myapplication.drawerLayout.openDrawer(Myapplication.menuView);
        // Lay the opened drawer out at once, so the rows exist before the icon tasks post their results.
        Myapplication.drawerLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A fixed 480 by 800 frame, matching the measure specs above.
        Myapplication.drawerLayout.layout(0, 0, 480, 800);
        return main;
    }

    static int iconRes(ListView list, int row) {
        // getCreatedFromResId is the resource id the drawable was built from, so a bitmap loaded
        // from the network differs from R.drawable.ic_launcher.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.listImg)).getDrawable()).getCreatedFromResId();
    }

    static boolean iconsArrived(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Any row still on the launcher placeholder means that not all icons have loaded; an
            // empty list counts as arrived.
            if (iconRes(list, i) == R.drawable.ic_launcher) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void drawerListsTheItemsWithIconsAndAnItemOpensItsPage() throws Exception {
        MainActivity main = mainWithMenu("?first");
        ListView list = (ListView) main.findViewById(R.id.menu_list);
        String[] names = {"首页", "扫一扫", "分享", "清理缓存", "关于"};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.listTx)).getText().toString());
            // Right after setup, before the icon tasks finish, every row shows the placeholder.
            assertEquals(R.drawable.ic_launcher, iconRes(list, i));
        }
        TestSupport.waitFor(() -> iconsArrived(list));
        assertTrue(iconsArrived(list));

        // Row 0 is the first entry in names and opens its menu URL in MenuWebActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PAGE, opened.getStringExtra("menuUrl"));
        // Choosing an item also hides the menu view.
        assertEquals(View.GONE, Myapplication.menuView.getVisibility());

        MenuWebActivity page = Robolectric.buildActivity(MenuWebActivity.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.msgWebView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The WebView's calls while the page loads.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        assertTrue(LoadingDialog.dialog.isShowing());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "菜单页");
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertFalse(LoadingDialog.dialog.isShowing());
        assertEquals("菜单页", ((TextView) page.findViewById(R.id.msgTitle)).getText().toString());
        // The back control finishes the page activity.
        page.findViewById(R.id.msgBack).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachKindOfItemOpensItsScreen() throws Exception {
        MainActivity main = mainWithMenu("");
        ListView list = (ListView) main.findViewById(R.id.menu_list);
        // Row 4 opens AboutActivity, which shows the app name and the "V1.0" label.
        Activity about = Robolectric.buildActivity(AboutActivity.class, click(main, list, 4)).setup().get();
        assertEquals(main.getString(R.string.app_name), ((TextView) about.findViewById(R.id.aboutname)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.aboutcode)).getText().toString());
        ImageView logo = (ImageView) about.findViewById(R.id.aboutimg);
        // The logo starts as the launcher resource and is replaced once its image is fetched.
        TestSupport.waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        assertNotEquals(R.drawable.ic_launcher, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // 分享: ShareHelper's sheet while ShareSDK.xml enables Wechat, the plain system sheet when it disables it.
        main.getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE).edit().putString("shareTitle", "店").commit();
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser does.
        Intent sheet = click(main, list, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("店", sheet.getStringExtra(Intent.EXTRA_SUBJECT));
        // With Wechat enabled, the subject is the stored shareTitle and the text is that title
        // directly followed by the page URL.
        assertEquals("店" + PAGE, sheet.getStringExtra(Intent.EXTRA_TEXT));
        // The file is written under the test resources' assets and removed in the finally block,
        // so later tests see the default configuration again.
        File off = new File("target/test-classes/assets/ShareSDK.xml");
        off.getParentFile().mkdirs();
        Files.write(off.toPath(), "<DevInfor><Wechat Enable=\"false\"/></DevInfor>".getBytes(StandardCharsets.UTF_8));
        try {
            sheet = click(main, list, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        } finally {
            off.delete();
        }
        assertNull(sheet.getStringExtra(Intent.EXTRA_SUBJECT));
        // With Wechat disabled, no subject is set and the title and URL are joined by a full-width
        // colon.
        assertEquals("店：" + PAGE, sheet.getStringExtra(Intent.EXTRA_TEXT));

        File junk = new File(main.getCacheDir(), "junk");
        // At least 2048 bytes are in the cache, so the size shown is over 1024 bytes and reported
        // in KB.
        Files.write(junk.toPath(), new byte[2048]);
        Activity clean = Robolectric.buildActivity(CleanActivity.class, click(main, list, 3)).setup().get();
        TextView size = (TextView) clean.findViewById(R.id.dialog_message);
        assertTrue(size.getText().toString().endsWith("KB"));
        clean.findViewById(R.id.dialog_button).performClick();
        assertFalse(junk.exists());
        // After clearing, the size label falls to zero bytes in the one-decimal Byte format.
        assertEquals("0.0Byte", size.getText().toString());

        // 扫一扫: the scanner (its result routing is QrScanTest's), the drawer closed.
        Intent scan = click(main, list, 1);
        // Joining class name and scanType checks both values in one comparison.
        assertEquals(CaptureActivity.class.getName() + " menuvs", scan.getComponent().getClassName() + " " + scan.getStringExtra("scanType"));
        assertEquals(View.GONE, Myapplication.menuView.getVisibility());
    }

    static Intent click(MainActivity main, ListView list, int row) {
        // The row index serves as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void cacheUtilsSizesFormatsAndClears() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "nested/deeper");
        dir.mkdirs();
        Files.write(new File(dir, "a").toPath(), new byte[1000]);
        Files.write(new File(context.getCacheDir(), "b").toPath(), new byte[24]);
        // Sizes are summed through nested folders: 1000 bytes two levels down plus 24 at the top
        // gives 1024.
        assertEquals(1024, CacheUtils.getFolderSize(context.getCacheDir()));
        // A folder that does not exist counts as 0 bytes.
        assertEquals(0, CacheUtils.getFolderSize(new File(dir, "missing")));
        // 1024 bytes is exactly the KB threshold and shows as 1.00KB; the external cache is still
        // empty at this point.
        assertEquals("1.00KB", CacheUtils.getTotalCacheSize(context));

        // Below 1024 the unit is Byte with one decimal; from KB up there are two decimals, for
        // example 1536 / 1024 = 1.5 giving 1.50KB.
        assertEquals("512.0Byte", CacheUtils.formatSize(512));
        assertEquals("1.50KB", CacheUtils.formatSize(1536));
        assertEquals("2.25MB", CacheUtils.formatSize(2.25 * 1024 * 1024));
        assertEquals("3.00GB", CacheUtils.formatSize(3.0 * 1024 * 1024 * 1024));
        assertEquals("1.50TB", CacheUtils.formatSize(1.5 * 1024 * 1024 * 1024 * 1024));

        // External cache counts and is cleared only while mounted.
        File external = new File(context.getExternalCacheDir(), "x");
        Files.write(external.toPath(), new byte[10]);
        // While storage is unmounted, clearAllCache empties the internal cache but leaves the
        // external file in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        CacheUtils.clearAllCache(context);
        assertFalse(new File(dir, "a").exists());
        assertTrue(external.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once remounted, only the 10-byte external file remains, since the internal cache was
        // already cleared.
        assertEquals("10.0Byte", CacheUtils.getTotalCacheSize(context));
        CacheUtils.clearAllCache(context);
        assertFalse(external.exists());
        assertEquals("0.0Byte", CacheUtils.getTotalCacheSize(context));
    }
}
