/*
 * Starts the album picker and holds its settings in static fields that the picker screens read.
 * Callers chain init, requestCode and maxSelectable, then call loadingAlbumSelect. They read the
 * result with obtainPathResult. Each launch shares one static selection list.
 */
package com.master.familytree.album.select;

import android.app.Activity;
import android.content.Intent;

import com.master.familytree.album.data.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectHelpr {

    /**
     * Static, so a value set by one launch stays in effect for every later launch until it is
     * changed.
     */
    public static int maxSelectable = 60;
    public static int requestCode = 2000;
    /**
     * Null until loadingAlbumSelect runs. The picker screens read and clear it directly.
     */
    public static List<AlbumFile> checkedFile;

    private Activity activity;

    public static AlbumSelectHelpr init(Activity activity) {
        return new AlbumSelectHelpr(activity);
    }

    public AlbumSelectHelpr(Activity activity) {
        this.activity = activity;
    }


    public AlbumSelectHelpr requestCode(int requestCode) {
        AlbumSelectHelpr.requestCode = requestCode;
        return this;
    }

    public AlbumSelectHelpr maxSelectable(int count) {
        AlbumSelectHelpr.maxSelectable = count;
        return this;
    }

    public void loadingAlbumSelect() {
        // A fresh list per launch, so no selection carries over from an earlier run.
        checkedFile = new ArrayList<>();
        Intent intent = new Intent(activity, AlbumSelectFolderActivity.class);
        // The result comes back to the caller's onActivityResult with this request code.
        // AlbumSelectFolderActivity also uses it as the result code.
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<AlbumFile> obtainPathResult(Intent data) {
        // Expects the "albums" extra set by AlbumSelectFolderActivity. Intent data without extras
        // throws here.
        return data.getExtras().getParcelableArrayList("albums");
    }
}
