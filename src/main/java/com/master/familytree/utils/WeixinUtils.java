/*
 * Static helpers for WeChat sharing: the registered app ID, a transaction string for each request,
 * and PNG bytes for a thumbnail. The private constructor keeps the class from being instantiated.
 */
package com.master.familytree.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 功能描述：微信分享用的工具：应用的 AppID、请求的 transaction 和缩略图字节
 */
public class WeixinUtils {

    /**
     * 在微信开放平台登记的 AppID（正式的不在代码里，没有装微信时 SDK 不会发出请求）
     */
    public static final String AppID = "wx0000000000000000";

    private WeixinUtils() {
    }

    /**
     * 一次请求的唯一标识：类型加时间
     */
    public static String buildTransaction(String type) {
        // A null type gives just the current millisecond time; otherwise the time is appended to
        // the type. Two calls with the same type in the same millisecond return equal strings.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 图片转成 PNG 字节，needRecycle 时转完回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled only
        // after compress has written its bytes into the stream.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
