/*
 * Picks the base URL of the PHP backend (type 1) or the Java backend (any other type) from a mode
 * kept in the "app_http" SharedPreferences, with production mode 3 as the default. A stored local
 * host overrides every mode. setLocalHost saves that host and then re-applies the current mode
 * through setMode. setMode stores the mode and then hands it to HttpPath and HttpPathJava. Both
 * choose methods resolve hosts in the same way.
 */
package com.master.familytree.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.master.familytree.base.FamilyApplication;

/**
 * @describe 选择服务器主机控制器
 */

public class ChooseHttpManger {
    //测试
    public static final String TEST = "http://service-test.example:88";
    public static final String TEST_PHP = "http://service-test.example:88/";

    //开发
    public static final String DEV = "http://192.168.3.55:8081";
    public static final String DEV_PHP = "http://service-test.example:88/family_dev/public/index.php/";

    //生产
    public static final String PRODUCTION = "http://service.example:88";
    public static final String PRODUCTION_PHP = "http://web.example:88/";

    public final static String XML_APP_CONFIG = "app_http";

    private static final String MODE = "mode";
    //本机主机（后端替身），设置后所有主机都指向它
    private static final String LOCAL_HOST = "local_host";
    /**
     * Returned by getShareMode while no mode has been stored yet, so a fresh install uses the
     * production hosts.
     */
    private static int deftMode = 3;//默认 生产环境模式

    /**
     * @param type 1 PHP 其他为Java
     * @describe 根据模式选择主机
     */
    public static String choose(final int type) {
        // A saved local host wins over every mode, so the switch below runs only when none is
        // stored.
        String host = localHost(type);
        if (host != null) {
            return host;
        }
        int mode = getShareMode();
        // Mode 1 is dev, 2 is test and 3 is production; any other stored value falls to the
        // default branch.
        switch (mode) {
            case 1:
                if (type == 1) {
                    host = DEV_PHP;
                } else {
                    host = DEV;
                }
                break;
            case 2:
                if (type == 1) {
                    host = TEST_PHP;
                } else {
                    host = TEST;
                }
                break;
            case 3:
                if (type == 1) {
                    host = PRODUCTION_PHP;
                } else {
                    host = PRODUCTION;
                }
                break;
            default:
                // This branch returns TEST_PHP for both types, so an unknown mode gives the PHP
                // test host even to a Java caller.
                host = TEST_PHP;
        }
        return host;
    }

    public static String choose(final int type, int i) {
        String host = localHost(type);
        if (host != null) {
            return host;
        }
        int mode = getShareMode();
        switch (mode) {
            case 1:
                if (type == 1) {
                    host = DEV_PHP;
                } else {
                    host = DEV;
                }
                break;
            case 2:
                if (type == 1) {
                    host = TEST_PHP;
                } else {
                    host = TEST;
                }
                break;
            case 3:
                if (type == 1) {
                    host = PRODUCTION_PHP;
                } else {
                    host = PRODUCTION;
                }
                break;
            default:
                host = TEST_PHP;
        }
        return host;
    }

    private static String localHost(int type) {
        String host = getSharedPreferences().getString(LOCAL_HOST, null);
        return host == null || type != 1 ? host : host + "/";
    }

    /**
     * @param host 本机主机地址，如 http://127.0.0.1:8080
     * @describe 让所有主机指向本机
     */
    public static void setLocalHost(String host) {
        // commit writes synchronously, so the host is stored before the mode is re-applied;
        // passing null removes the key, and choose then falls back to the mode hosts.
        getSharedPreferences().edit().putString(LOCAL_HOST, host).commit();
        setMode(getShareMode());
    }

    /**
     * @param mode 设置模式
     * @describe 根据模式更新所有主机
     */
    public static void setMode(int mode) {
        // The mode is persisted first and only then pushed to both path holders.
        setShareMode(mode);
        HttpPath.setHost(mode);
        HttpPathJava.setHost(mode);
    }

    /**
     * 取得配置文件
     *
     */
    public static SharedPreferences getSharedPreferences() {
        return FamilyApplication.getContext().getSharedPreferences(XML_APP_CONFIG,
                Context.MODE_PRIVATE);
    }

    /**
     * 取得当前模式
     *
     *
     */
    public static int getShareMode() {
        return getSharedPreferences().getInt(MODE, deftMode);
    }

    /**
     * 更新当前模式
     *
     * @param mode
     */
    public static void setShareMode(int mode) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(MODE, mode);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getShareMode already sees the new mode.
        editor.apply();
    }
}
