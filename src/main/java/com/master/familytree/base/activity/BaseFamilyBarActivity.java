package com.master.familytree.base.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.toolslibrary.base.activity.BaseActivity;
import com.master.toolslibrary.utils.StringUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 沉浸式状态栏界面基类：加载布局、绑定控件、设置状态栏后调用 init()
 */
public abstract class BaseFamilyBarActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        immersionBar(mImmersionBar);
        beforeInit();
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * init() 之前的准备，标题栏界面在这里设置标题
     */
    void beforeInit() {
    }

    protected void immersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.colorPrimary);
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    protected int getStatusBarHeightUserTitle() {
        return StringUtils.getStatusBarHeightUserTitle(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
