/*
 * Bottom dialog with a five-column grid of text colours. onCreate reads the current colour from
 * the "def" argument. onViewCreated builds the adapter, preselects that colour, lets taps move the
 * selection, and wires cancel and done. Done reports the selected colour string to the listener
 * set by setTextCallBackListener, then dismisses.
 */
package com.master.familytree.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.dynamic.adapter.TombstoneTextColorAdapter;

/**
 * 功能描述：碑文字体颜色选择框：完成时把选中的颜色（如 "#CCCC00"）交给界面
 */
public class TombstoneTextColorDialogFragment extends DialogFragment {

    private TombstoneTextColorAdapter adapter;
    private OnTextColorCallBackListener mListener;
    /**
     * Null or empty skips preselection and leaves the adapter's own initial state.
     */
    private String defColor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            defColor = getArguments().getString("def");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_tombstone_text_color, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_tombstone_text_color_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // No request is made: the adapter is built from the context alone, so the grid is filled
        // right here.
        adapter = new TombstoneTextColorAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Preselection is applied only after the adapter is attached to the grid.
        if (!TextUtils.isEmpty(defColor)) {
            adapter.setDefColor(defColor);
        }
        adapter.setOnItemClickListener(new TombstoneTextColorAdapter.OnTombstoneTextColorItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tap only moves the selection; nothing is reported until done.
                adapter.setSelectorColor(pos);
            }
        });
        TextView cancel = view.findViewById(R.id.fragment_tombstone_text_color_cancel);
        TextView done = view.findViewById(R.id.fragment_tombstone_text_color_done);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty selection is not reported, so the listener only ever gets a
                // non-empty colour string. The dialog closes either way.
                if (mListener != null && !TextUtils.isEmpty(adapter.getSelectorColor())) {
                    mListener.selectorTextColor(adapter.getSelectorColor());
                }
                dismiss();
            }
        });
    }

    public void setTextCallBackListener(OnTextColorCallBackListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Runs on every resume, so the transparent, full-width, bottom-aligned window is
            // restored each time the dialog returns.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface OnTextColorCallBackListener {
        void selectorTextColor(String textColor);
    }
}
