/*
 * Callback for single-image compression, called on the main thread by ToolsUtils.compressorImage.
 */
package com.master.familytree.utils;

import java.io.File;

/**
 * 功能描述：单张图片压缩的结果回调（在主线程回调）
 */
public interface OnSinglePictureCompressorListener {

    /**
     * @param file 压缩后的图片
     */
    void compressorSuccess(File file);

    void onError(Throwable e);
}
