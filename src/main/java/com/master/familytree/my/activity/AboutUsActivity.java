/*
 * Shows the installed version name and starts an update check when the check row is tapped. The
 * version text comes from the package manager. The row's click is passed to
 * AppVersionManger.version with this activity.
 */
package com.master.familytree.my.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.AppVersionManger;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.toolslibrary.utils.RxUtil;

/**
 * 功能描述：关于我们：当前版本号，检查更新
 */
public class AboutUsActivity extends BaseFamilyTitleActivity {

    @BindView(R.id.about_version)
    TextView aboutVersion;
    @BindView(R.id.about_check_version)
    RelativeLayout aboutCheckVersion;

    private AppVersionManger appVersionManger = new AppVersionManger();

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("关于我们");
    }

    @Override
    protected void onClickTitleLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickTitleRight() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        aboutVersion.setText("当前版本 " + versionName());
        RxUtil.click(aboutCheckVersion).subscribe(o -> appVersionManger.version(this));
    }

    /**
     * Reads this app's own package info. A null version name and a missing package both give an
     * empty string, so the label shows only its prefix.
     */
    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
