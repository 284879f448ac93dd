/*
 * Bottom dialog that loads tombstone backgrounds from the server into a three-column grid and
 * reports the chosen one. onCreate reads the id to preselect from the "def" argument.
 * onViewCreated wires cancel and done and starts the request. The success callback builds the
 * adapter, marks the item whose id matches, and makes taps move the selection. Done passes the
 * adapter's current selection to the listener set by setDoneListener, then dismisses.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.master.familytree.R;
import com.master.familytree.dynamic.adapter.TombstoneBackgroundAdapter;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyCallback;
import com.master.familytree.worship.data.TombstoneBackGroundBean;

import java.util.List;

/**
 * 功能描述：墓碑背景选择框：列出可选背景，完成时把选中的背景（或不选）交给界面
 */
public class TombstoneBackgroundDialogFragment extends DialogFragment {

    private RecyclerView recyclerView;
    /**
     * Stays null until the list arrives, and stays null if the request fails; until then done only
     * dismisses.
     */
    private TombstoneBackgroundAdapter adapter;
    private OnBackgroundSelectorListener mListener;
    /**
     * Matched against each loaded item's id to choose the initial selection.
     */
    private int defId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            defId = getArguments().getInt("def");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal must come before the dialog's content is set, and DialogFragment sets the
        // content from this method's result, so it is done here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's layout params are not applied; onResume sizes the
        // window instead.
        return inflater.inflate(R.layout.fragment_tombstone_back_ground, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.fragment_tombstone_back_ground_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        TextView cancel = view.findViewById(R.id.fragment_tombstone_back_ground_cancel);
        TextView done = view.findViewById(R.id.fragment_tombstone_back_ground_done);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the listener and a loaded adapter are needed; otherwise the tap only closes
                // the dialog.
                if (mListener != null && adapter != null) {
                    mListener.onBackgroundSelector(adapter.getSelectorBean());
                }
                dismiss();
            }
        });
        getData();
    }

    private void getData() {
        // Tagging the request with this fragment lets it be cancelled by tag through OkGo.
        OkGo.<FamilyResponse<List<TombstoneBackGroundBean>>>get(HttpPathJava.GET_ALL_TOMBSTONE_BG)
                .tag(this)
                .execute(new FamilyCallback<FamilyResponse<List<TombstoneBackGroundBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<FamilyResponse<List<TombstoneBackGroundBean>>> response) {
                        // A code other than 200 or a missing list leaves the grid empty and the
                        // adapter null.
                        if (response.body().code != 200 || response.body().data == null || recyclerView == null) {
                            return;
                        }
                        final List<TombstoneBackGroundBean> beans = response.body().data;
                        adapter = new TombstoneBackgroundAdapter(getContext(), beans);
                        recyclerView.setAdapter(adapter);
                        // The loop does not stop at the first match, so if several items share
                        // defId, the last one stays selected.
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).getId() == defId) {
                                adapter.setSelectorBean(i);
                            }
                        }
                        adapter.setOnItemClickListener(new TombstoneBackgroundAdapter.OnTombstoneBackGroundItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A tap only moves the selection inside the adapter; nothing is
                                // reported until done.
                                adapter.setSelectorBean(position);
                            }
                        });
                    }
                });
    }

    public void setDoneListener(OnBackgroundSelectorListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background show. Full width
            // and bottom gravity then make the dialog sit as a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface OnBackgroundSelectorListener {
        void onBackgroundSelector(TombstoneBackGroundBean backGroundBean);
    }
}
