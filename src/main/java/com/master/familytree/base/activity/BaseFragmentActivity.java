package com.master.familytree.base.activity;

/**
 * 承载 Fragment 的沉浸式界面基类
 */
public abstract class BaseFragmentActivity extends BaseFamilyBarActivity {
}
