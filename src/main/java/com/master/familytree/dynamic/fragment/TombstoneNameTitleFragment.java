/*
 * Shows a bottom dialog listing DictBean options in a flow layout and hands the chosen bean to a
 * listener when the done button is tapped. onCreate reads the "tag" and "data" arguments and marks
 * the bean whose value equals the tag as selected. onViewCreated builds the adapter from that
 * list, and item taps only move the adapter's selection. Nothing is reported until done is tapped,
 * so setSelectorListener must be called first, because done calls the listener directly. onResume
 * sizes the window to full width and a fixed height.
 */
package com.master.familytree.dynamic.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.master.familytree.R;
import com.master.familytree.dynamic.adapter.FilamentLineAdapter;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.home.fragment.TimeRepeatDialogFragment;
import com.master.familytree.utils.DisplayUtil;

import java.util.ArrayList;

public class TombstoneNameTitleFragment extends DialogFragment {


    @BindView(R.id.fragment_merge_filament_line_view)
    RecyclerView filamentLineViewGroup;
    private FilamentLineAdapter adapter;
    /**
     * Starts as an empty list, so the adapter still gets a non-null list when no "data" argument
     * is passed.
     */
    private ArrayList<DictBean> beans = new ArrayList<>();

    @BindView(R.id.fragment_tombstone_back_ground_cancel)
    TextView cancel;
    // 完成操作
    @BindView(R.id.fragment_tombstone_back_ground_done)
    TextView done;
    /**
     * Value of the bean to preselect; it stays null when the "tag" argument is missing or empty.
     */
    private String selectorTag;

    private TimeRepeatDialogFragment.OnIdSelectorListener mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // An empty tag counts the same as an absent one.
            if (!TextUtils.isEmpty(getArguments().getString("tag"))) {
                selectorTag = getArguments().getString("tag");
            }
            if (getArguments().getParcelableArrayList("data") != null) {
                // Replaces the empty default with the list taken from the arguments; the selection
                // flags set below are written onto these beans.
                beans = getArguments().getParcelableArrayList("data");

                // With tag "2" and bean values "1", "2" and "3", only the second bean is marked
                // selected and the others are cleared; without a tag, the flags are left as they
                // came in.
                if (!TextUtils.isEmpty(selectorTag)) {
                    for (DictBean bean : beans) {
                        if (TextUtils.equals(selectorTag,bean.getValue())) {
                            bean.setSelector(true);
                        } else {
                            bean.setSelector(false);
                        }
                    }
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be removed here because the dialog's window feature has to be
        // requested before the fragment's view becomes its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent; the dialog's size comes from the window attributes set in
        // onResume.
        View view = inflater.inflate(R.layout.fragment_merge_tombstone_name_title, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the adapter currently reports as selected, then closes the
                // dialog.
                mListener.onSelectorId(adapter.getSelectorBean());
                dismiss();
            }
        });
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        filamentLineViewGroup.setLayoutManager(layoutManager);
        // The 13 dp gap between items is converted to pixels for the current screen density.
        filamentLineViewGroup.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(13)));
        // If the view is recreated while this fragment instance survives, the existing adapter is
        // reused, so the user's selection is kept.
        if (adapter == null) {
            adapter = new FilamentLineAdapter(getContext(), beans);
        }
        filamentLineViewGroup.setAdapter(adapter);

        adapter.setItemListener(new FilamentLineAdapter.OnFilamentLineItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap only moves the highlighted position inside the adapter; the listener hears
                // nothing until done is tapped.
                adapter.setSelectorPostiton(position);
            }
        });
    }

    /**
     * The callback type is declared in TimeRepeatDialogFragment and is reused here.
     */
    public void setSelectorListener(TimeRepeatDialogFragment.OnIdSelectorListener listener) {
        mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is set to the full display width and a fixed height of 327 dp, and its
        // background is made transparent so that only the layout's own background shows.
        Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = DisplayUtil.dip2px(327);
        getDialog().getWindow().setAttributes(params);
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
