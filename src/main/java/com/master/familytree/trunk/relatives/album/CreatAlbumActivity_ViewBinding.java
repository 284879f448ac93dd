/*
 * Binds the create-album form's four views to CreatAlbumActivity fields by id from a root view,
 * failing at once if any is missing or has another type. unbind sets them back to null and can run
 * only once.
 */
package com.master.familytree.trunk.relatives.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

/**
 * 创建相册
 */
public class CreatAlbumActivity_ViewBinding implements Unbinder {
    private CreatAlbumActivity target;

    @UiThread
    public CreatAlbumActivity_ViewBinding(CreatAlbumActivity target) {
        // Uses the decor view as the search root, which covers the activity's full layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreatAlbumActivity_ViewBinding(CreatAlbumActivity target, View source) {
        this.target = target;

        target.albumName = Utils.findRequiredViewAsType(source, R.id.albumName, "field 'albumName'", EditText.class);
        // treeName is a TextView, not an EditText, because the family is chosen from a picker
        // rather than typed.
        target.treeName = Utils.findRequiredViewAsType(source, R.id.treeName, "field 'treeName'", TextView.class);
        target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", EditText.class);
        target.postCreat = Utils.findRequiredViewAsType(source, R.id.postCreat, "field 'postCreat'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreatAlbumActivity target = this.target;
        // Guards against a second release. The target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumName = null;
        target.treeName = null;
        target.describe = null;
        target.postCreat = null;
    }
}
