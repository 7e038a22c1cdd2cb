package com.evvirix.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Closes the activity's permission dialog and requests phone-state and external-storage write
 * permissions with request code 100, which the activity's result callback must match.
 */
class PermissionClickListener implements View.OnClickListener {
    final AloneActivity activity;

    PermissionClickListener(AloneActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        this.activity.permissionDialog.dismiss();
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }
}
