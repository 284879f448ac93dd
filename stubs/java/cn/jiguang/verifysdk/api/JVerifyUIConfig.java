/*
 * Stand-in for JVerification's JVerifyUIConfig (the one-key login service is not rebuilt):
 * the look of the auth page. The Builder's setters only keep the values; no auth page is shown.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the auth page's look in package fields that only Builder fills, since the constructor is
 * private. Each setter writes its field or fields on the one object the Builder created and
 * returns the Builder for chaining. build() returns that same object, so setters called after
 * build() still change a config already handed out. setAppPrivacyOne, setAppPrivacyColor,
 * setDialogTheme, setLoadingView and enableHintToast each set several fields in one call. Each
 * addCustomView call appends its view, so duplicates are kept.
 */
public class JVerifyUIConfig {

    String authBGImgPath;
    String navReturnImgPath;
    boolean navTransparent;
    String logoImgPath;
    int logoWidth;
    int logoHeight;
    int logoOffsetY;
    boolean logoHidden;
    int numberColor;
    int numberSize;
    int numFieldOffsetY;
    int sloganTextColor;
    int sloganOffsetY;
    String logBtnText;
    int logBtnTextColor;
    String logBtnImgPath;
    int logBtnOffsetY;
    String appPrivacyName;
    String appPrivacyUrl;
    int privacyBaseColor;
    int privacyProtocolColor;
    String checkedImgPath;
    String uncheckedImgPath;
    boolean privacyState;
    int privacyOffsetY;
    int dialogWidth;
    int dialogHeight;
    int dialogOffsetX;
    int dialogOffsetY;
    boolean dialogBottom;
    View loadingView;
    Animation loadingAnimation;
    boolean hintToastEnabled;
    Toast hintToast;
    final List<View> customViews = new ArrayList<>();

    private JVerifyUIConfig() {
    }

    public static class Builder {

        private final JVerifyUIConfig config = new JVerifyUIConfig();

        public Builder setAuthBGImgPath(String path) {
            config.authBGImgPath = path;
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            config.navReturnImgPath = path;
            return this;
        }

        public Builder setNavTransparent(boolean transparent) {
            config.navTransparent = transparent;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            config.logoImgPath = path;
            return this;
        }

        public Builder setLogoWidth(int width) {
            config.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            config.logoHeight = height;
            return this;
        }

        public Builder setLogoOffsetY(int offsetY) {
            config.logoOffsetY = offsetY;
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            config.logoHidden = hidden;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setNumberSize(int size) {
            config.numberSize = size;
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            config.numFieldOffsetY = offsetY;
            return this;
        }

        public Builder setSloganTextColor(int color) {
            config.sloganTextColor = color;
            return this;
        }

        public Builder setSloganOffsetY(int offsetY) {
            config.sloganOffsetY = offsetY;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            config.logBtnTextColor = color;
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            config.logBtnImgPath = path;
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            config.logBtnOffsetY = offsetY;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyName = name;
            config.appPrivacyUrl = url;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) {
            config.privacyBaseColor = baseColor;
            config.privacyProtocolColor = protocolColor;
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            config.checkedImgPath = path;
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            config.uncheckedImgPath = path;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            config.privacyOffsetY = offsetY;
            return this;
        }

        public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean bottom) {
            config.dialogWidth = width;
            config.dialogHeight = height;
            config.dialogOffsetX = offsetX;
            config.dialogOffsetY = offsetY;
            config.dialogBottom = bottom;
            return this;
        }

        public Builder setLoadingView(View view, Animation animation) {
            config.loadingView = view;
            config.loadingAnimation = animation;
            return this;
        }

        public Builder enableHintToast(boolean enabled, Toast toast) {
            config.hintToastEnabled = enabled;
            config.hintToast = toast;
            return this;
        }

        /** a view of the app's on the auth page; finishFlag and callback are not used, no page is shown */
        public Builder addCustomView(View view, boolean finishFlag, View.OnClickListener callback) {
            config.customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
