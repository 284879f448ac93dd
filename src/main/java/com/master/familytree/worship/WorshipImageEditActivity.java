/*
 * Supplies the editor base class with the image path passed in the intent extra "path".
 */
package com.master.familytree.worship;

import me.kareluo.imaging.IMGEditActivity;

/**
 * 功能描述：编辑祭拜场景/墓碑的图片（旋转、裁剪）：打开 path 的图片，完成后把编辑好的图片写到 IMAGE_SAVE_PATH 并返回
 */
public class WorshipImageEditActivity extends IMGEditActivity {

    @Override
    protected String getImagePath() {
        return getIntent().getStringExtra("path");
    }
}
