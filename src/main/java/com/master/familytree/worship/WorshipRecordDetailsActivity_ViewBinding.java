/*
 * Connects WorshipRecordDetailsActivity's summary text, three photo views with the first photo's
 * caption, and the words-editor views to the views with the matching ids, and clears them all on
 * unbind. Binding needs the layout to be set already, and unbind may run only once.
 */
package com.master.familytree.worship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.master.familytree.R;

public class WorshipRecordDetailsActivity_ViewBinding implements Unbinder {
    private WorshipRecordDetailsActivity target;

    @UiThread
    public WorshipRecordDetailsActivity_ViewBinding(WorshipRecordDetailsActivity target) {
        // Without an explicit source view, lookups search the activity window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WorshipRecordDetailsActivity_ViewBinding(WorshipRecordDetailsActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing from the layout or the view is not
        // of the expected type, so layout ids and field types must stay in step.
        target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
        target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
        target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
        target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
        target.image1TV = Utils.findRequiredViewAsType(source, R.id.image1_tv, "field 'image1TV'", TextView.class);
        target.edit = Utils.findRequiredViewAsType(source, R.id.worship_record_details_edit, "field 'edit'", LinearLayout.class);
        target.inputRL = Utils.findRequiredViewAsType(source, R.id.worship_record_details_input, "field 'inputRL'", RelativeLayout.class);
        target.titleTips = Utils.findRequiredViewAsType(source, R.id.worship_record_details_tips, "field 'titleTips'", TextView.class);
        target.inputDone = Utils.findRequiredViewAsType(source, R.id.worship_record_details_content_done, "field 'inputDone'", TextView.class);
        target.inputText = Utils.findRequiredViewAsType(source, R.id.worship_record_details_content, "field 'inputText'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.worship_record_details_sv, "field 'scrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorshipRecordDetailsActivity target = this.target;
        // Nulling target on the first call makes any later call throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity stops holding its views after unbind.
        target.introduce = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image1TV = null;
        target.edit = null;
        target.inputRL = null;
        target.titleTips = null;
        target.inputDone = null;
        target.inputText = null;
        target.scrollView = null;
    }
}
