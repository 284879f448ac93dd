/*
 * Holds the picker mode constants passed through MediaHelp and classifies a mime type string by
 * its prefix; a null string counts as neither image nor video.
 */
package com.master.familytree.media;

/**
 * 功能描述：选择媒体的类型（全部、图片、视频）和按 mimeType 判断文件类型
 */
public class MimeType {

    /** 图片和视频 */
    public static final int ALL = 0;
    /** 只选图片 */
    public static final int IMAGE = 1;
    /** 只选视频 */
    public static final int VIDEO = 2;

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
