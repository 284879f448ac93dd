/*
 * Binds the album photo list screen's views to fields of AlbumPhotoListActivity and clears them
 * again. The constructors look up each view by id inside a root view and cast it to the field's
 * type, so a missing id or a wrong type fails at bind time instead of later. unbind releases every
 * field and the stored target, and it can be called only once.
 */
package com.master.familytree.trunk.relatives.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.master.familytree.R;
import com.master.familytree.widget.PullRecycleView;
import com.master.toolslibrary.widgit.numberprogressbar.NumberProgressBar;

/**
 * 相册图片
 */
public class AlbumPhotoListActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private AlbumPhotoListActivity target;

    @UiThread
    public AlbumPhotoListActivity_ViewBinding(AlbumPhotoListActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumPhotoListActivity_ViewBinding(AlbumPhotoListActivity target, View source) {
        this.target = target;

        // Some fields are found under ids that differ from their names: the list uses
        // swipe_target, the progress bar uses numberbar1 and titleTv uses title.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", PullRecycleView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", RelativeLayout.class);
        target.postView = Utils.findRequiredViewAsType(source, R.id.postView, "field 'postView'", RelativeLayout.class);
        target.imageUpProgressBar = Utils.findRequiredViewAsType(source, R.id.numberbar1, "field 'imageUpProgressBar'", NumberProgressBar.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", ImageView.class);
        target.shareWechat = Utils.findRequiredViewAsType(source, R.id.shareWechat, "field 'shareWechat'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPhotoListActivity target = this.target;
        // A second call throws instead of quietly doing nothing, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that the guard above treats the binding as
        // released.
        this.target = null;

        target.recyclerView = null;
        target.swipeToLoadLayout = null;
        target.titleView = null;
        target.postView = null;
        target.imageUpProgressBar = null;
        target.titleTv = null;
        target.backView = null;
        target.shareWechat = null;
    }
}
