package com.master.toolslibrary.base.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /** 新手引导：需要引导的界面重写 */
    protected void onGuide() {
    }
}
