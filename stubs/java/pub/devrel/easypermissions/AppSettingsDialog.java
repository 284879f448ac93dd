/*
 * Stand-in for EasyPermissions' AppSettingsDialog (not served for the old support library).
 * An AlertDialog with the given title and rationale whose 去设置 button opens this app's page in
 * the system settings, so a permanently denied permission can be granted there.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    private static final int SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Activity activity, String title, String rationale) {
        this.activity = activity;
        this.title = title;
        this.rationale = rationale;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton("去设置", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)),
                        SETTINGS_REQ_CODE))
                .setNegativeButton("取消", null)
                .show();
    }

    public static class Builder {

        private final Activity activity;
        private String title;
        private String rationale;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, title, rationale);
        }
    }
}
