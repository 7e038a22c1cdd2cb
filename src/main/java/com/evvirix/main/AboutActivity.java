/*
 * Fills the about screen with a title, a back button that finishes the activity, the app name, the
 * installed version prefixed with "V", and a logo. The logo address is read from the app_logo_pic
 * preference in the file named by Myapplication.appSuffix and is drawn by ImageLoader.
 */
package com.evvirix.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.wzw.appcloud.R;

/**
 * 关于页：图标、应用名称和版本
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ((TextView) findViewById(R.id.abTitle)).setText("关于");
        findViewById(R.id.abBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.aboutname)).setText(R.string.app_name);
        try {
            ((TextView) findViewById(R.id.aboutcode)).setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When the preference is unset, an empty address is tagged and passed to ImageLoader.
        String logoUrl = getSharedPreferences(Myapplication.appSuffix, Context.MODE_PRIVATE).getString("app_logo_pic", "");
        ImageView logo = (ImageView) findViewById(R.id.aboutimg);
        logo.setTag(logoUrl);
        new ImageLoader().display(logo, logoUrl);
    }
}
