/*
 * Stand-in for linchaolong ImagePicker's CropImageView (its cropper; the library is not served):
 * only the guideline choice that crop options take.
 */
package com.linchaolong.android.imagepicker.cropper;

/**
 * Here a plain class with only the enum, unlike the library, where CropImageView is the view that
 * shows and crops the picture.
 */
public class CropImageView {

    /** when the crop window's guidelines show */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
