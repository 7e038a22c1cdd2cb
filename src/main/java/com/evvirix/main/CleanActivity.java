/*
 * Shows the total cache size reported by CacheUtils and clears all cache when the button is
 * pressed. After clearing it reads the size again and confirms with a toast. The back button
 * finishes the activity.
 */
package com.evvirix.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.wzw.appcloud.R;

/**
 * 清理缓存页：显示缓存大小，点击清理
 */
public class CleanActivity extends Activity {
    Handler handler = new CleanHandler(this);
    TextView cacheSizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean);
        ((TextView) findViewById(R.id.mainTitle)).setText("清理缓存");
        findViewById(R.id.mainBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cacheSizeText = (TextView) findViewById(R.id.dialog_message);
        cacheSizeText.setText(CacheUtils.getTotalCacheSize(this));
        findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.clearAllCache(CleanActivity.this);
                // The size is re-read rather than set to a fixed value, so the text shows whatever
                // CacheUtils still counts after clearing.
                cacheSizeText.setText(CacheUtils.getTotalCacheSize(CleanActivity.this));
                Toast.makeText(CleanActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
