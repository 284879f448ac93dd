/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), a share service that is not rebuilt
 * here: hands out a Platform by its name (see Platform).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
