/*
 * Base activity that runs a fixed setup sequence on creation: content view, ButterKnife binding,
 * immersive status bar, the beforeInit hook, then the subclass's init. It also wraps
 * EasyPermissions so that requests made through requestPermissions end in onPermissionsGranted or
 * onPermissionsDenied, which subclasses override. A set of pending request codes keeps results of
 * other requests from being passed on.
 */
package com.master.familytree.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.toolslibrary.base.activity.BaseActivity;
import com.master.toolslibrary.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 沉浸式状态栏界面基类：加载布局、绑定控件、设置状态栏后调用 init()
 */
public abstract class BaseFamilyBarActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;
    /** 通过 requestPermissions(int, String...) 申请、还没有结果的请求码 */
    private final Set<Integer> pendingPermissionRequests = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override setContentView (the title base class wraps the layout there),
        // and binding comes after it so ButterKnife sees every view.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        immersionBar(mImmersionBar);
        // beforeInit is package-private, so only base classes in this package, such as the title
        // activity, can hook in ahead of init.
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

    /**
     * Subclasses can override this to change the styling; init() comes last because ImmersionBar
     * applies the settings made before it.
     */
    protected void immersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarColor(R.color.colorPrimary);
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    protected int getStatusBarHeightUserTitle() {
        return StringUtils.getStatusBarHeightUserTitle(this);
    }

    /**
     * 申请运行时权限：已有权限时直接回调 onPermissionsGranted；否则弹出系统申请框，
     * 用户选择后回调 onPermissionsGranted / onPermissionsDenied
     */
    protected void requestPermissions(int requestCode, String... perms) {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Only codes that will show a dialog are recorded; when every permission is already
            // held no system result will arrive for this code.
            pendingPermissionRequests.add(requestCode);
        }
        // Called even when all permissions are held, so the granted callback fires in both cases.
        EasyPermissions.requestPermissions(this, "需要获取相关权限", requestCode, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 只转交本类申请的权限结果，界面自己用 EasyPermissions 申请的由界面自己处理
        if (pendingPermissionRequests.remove(requestCode)) {
            // The check above already removed the code, so a repeated result for the same code is
            // not passed on a second time.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Empty defaults; subclasses override only the outcome they need and check requestCode.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded in case binding never happened before the activity is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
