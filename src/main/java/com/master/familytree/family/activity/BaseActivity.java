/*
 * Requests the runtime permissions a subclass puts in permissions and reports success through
 * onPermissionSuccess. setPermissions starts the flow, and the system's answer arrives in
 * onRequestPermissionsResult. The first denied permission opens a dialog with its matching tip and
 * a button to the app's settings page.
 */
package com.master.familytree.family.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.master.familytree.R;

/**
 * 功能描述：界面基类：申请 permissions 中的权限，全部允许后回调 onPermissionSuccess；
 * 有权限被拒绝时弹出 refuseTips 中对应的提示，可去设置中开启
 */
public class BaseActivity extends com.master.toolslibrary.base.activity.BaseActivity {

    /**
     * Marks this class's own permission request, so results for other request codes are passed
     * over.
     */
    private static final int REQUEST_PERMISSIONS = 0x2b1;

    /**
     * 需要申请的权限
     */
    protected String[] permissions;
    /**
     * 与 permissions 一一对应的拒绝后提示
     */
    protected String[] refuseTips;

    /**
     * 申请 permissions：都已允许时直接回调 onPermissionSuccess
     */
    protected void setPermissions() {
        // With nothing to ask for, or with every permission already granted, success is reported
        // at once and no system dialog appears.
        if (permissions == null || permissions.length == 0 || allGranted()) {
            onPermissionSuccess();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }

    /**
     * 权限都已允许
     */
    public void onPermissionSuccess() {
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Stops at the first denied entry, so only one tip dialog appears and onPermissionSuccess
        // is not called.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                showRefuseTip(permissions[i]);
                return;
            }
        }
        onPermissionSuccess();
    }

    private void showRefuseTip(String permission) {
        String tip = getString(R.string.rationale_ask_again);
        // The tip falls back to the generic rationale string. It is taken from refuseTips only at
        // an index that exists in both arrays, so a shorter refuseTips leaves the later
        // permissions with the fallback.
        for (int i = 0; refuseTips != null && i < this.permissions.length && i < refuseTips.length; i++) {
            if (this.permissions[i].equals(permission)) {
                tip = refuseTips[i];
            }
        }
        // The positive button opens this app's system details page, where the user can grant the
        // permission by hand.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_settings_dialog)
                .setMessage(tip)
                .setPositiveButton("去设置", (dialog, which) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null))))
                .setNegativeButton("取消", null)
                .show();
    }
}
