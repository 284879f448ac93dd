/*
 * Settings screen whose init subscribes click streams on the bound views. The streams handle
 * logout, showing and clearing the Glide image cache, opening password change, and opening
 * GameActivity for the agreement and privacy pages. GameActivity receives a URL and a title as
 * intent extras.
 */
package com.master.familytree.my.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.master.familytree.GameActivity;
import com.master.familytree.R;
import com.master.familytree.base.FamilyApplication;
import com.master.familytree.base.activity.BaseFamilyTitleActivity;
import com.master.familytree.http.HttpPath;
import com.master.familytree.utils.GlideCacheUtil;
import com.master.toolslibrary.rxtools.RxToast;
import com.master.toolslibrary.utils.RxUtil;

public class MySettingActivity extends BaseFamilyTitleActivity {
    @BindView(R.id.setting_update_password)
    RelativeLayout settingUpdatePassword;
    @BindView(R.id.clearCache)
    RelativeLayout clearCache;
    @BindView(R.id.setting_exit)
    Button settingExit;
    @BindView(R.id.cacheSize)
    TextView cacheSize;
    @BindView(R.id.toAgreement)
    TextView toAgreement;
    @BindView(R.id.toPrivacy)
    TextView toPrivacy;

    @Override
    protected void initTitle() {
        setTitleLeftBack();
        setTitleMiddleBold("设置");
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
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // Logout is handled by the application class's static outLoging.
        RxUtil.click(settingExit).subscribe(o -> FamilyApplication.outLoging());
        // The size is read once when the screen opens and again only after a clear.
        cacheSize.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        RxUtil.click(clearCache).subscribe(o -> {
            // The cache is cleared first, then the size is read again so the label shows the
            // emptied cache.
            GlideCacheUtil.getInstance().clearImageAllCache(this);
            RxToast.success("清除成功");
            cacheSize.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        });
        RxUtil.click(settingUpdatePassword).subscribe(o -> startActivity(new Intent(this, ChangePasswordActivity.class)));
        // The url extra is BASEHOST with the page file name appended, and title is the header text
        // passed along with it.
        RxUtil.click(toAgreement).subscribe(o -> startActivity(new Intent(this, GameActivity.class)
                .putExtra("url", HttpPath.BASEHOST + "service_agreement.html").putExtra("title", "《用户协议》")));
        // Same extras as the agreement link, with the privacy page file name and title.
        RxUtil.click(toPrivacy).subscribe(o -> startActivity(new Intent(this, GameActivity.class)
                .putExtra("url",HttpPath.BASEHOST + "privacy.html").putExtra("title", "《隐私政策》")));
    }

}
