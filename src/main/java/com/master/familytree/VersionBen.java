/*
 * Carries the newest Android release that the server reports: the version, the release notes and
 * the package download address, each kept as a string with a plain getter and setter.
 */
package com.master.familytree;

/**
 * 功能描述：后台发布的最新版本信息
 */
public class VersionBen {

    /** 安卓最新版本号（versionCode） */
    private String android_version;
    /** 更新说明 */
    private String android_message;
    /** 安装包下载地址 */
    private String android_download_url;

    /**
     * The version comes back as text, so comparing it with an installed versionCode means parsing
     * it first.
     */
    public String getAndroid_version() {
        return android_version;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public String getAndroid_message() {
        return android_message;
    }

    public void setAndroid_message(String android_message) {
        this.android_message = android_message;
    }

    public String getAndroid_download_url() {
        return android_download_url;
    }

    public void setAndroid_download_url(String android_download_url) {
        this.android_download_url = android_download_url;
    }
}
