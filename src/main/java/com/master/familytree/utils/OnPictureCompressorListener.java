/*
 * Callback for multi-image compression, called on the main thread by ToolsUtils.compressorImage.
 */
package com.master.familytree.utils;

import java.io.File;
import java.util.List;

/**
 * 功能描述：多张图片压缩的结果回调（在主线程回调）
 */
public interface OnPictureCompressorListener {

    /**
     * @param files 压缩后的图片，顺序与传入的路径一致
     */
    void compressorSuccess(List<File> files);

    void onError(Throwable e);
}
