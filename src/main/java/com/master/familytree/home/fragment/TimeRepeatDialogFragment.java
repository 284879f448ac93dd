/*
 * Full-screen dialog that loads a dictionary list for a given code and lets the user pick one
 * entry. `onCreate` reads the code, the current selection and an hour flag from the arguments.
 * `onViewCreated` sets up the list and cancel button, then calls `getData`. `getData` builds the
 * adapter, then calls `adapterStuff` to attach the click handling. A tap highlights the entry;
 * when a listener has been set, it receives the chosen `DictBean` and the dialog closes.
 */
package com.master.familytree.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.master.familytree.R;
import com.master.familytree.home.adapter.TimeRepeatAdapter;
import com.master.familytree.home.bean.DictBean;
import com.master.familytree.http.FamilyResponse;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.http.callback.FamilyDialogCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class TimeRepeatDialogFragment extends DialogFragment {
    private RecyclerView recyclerView;
    private TextView cancel;
    /**
     * Receives the picked entry; when it is null, taps only move the highlight.
     */
    private OnIdSelectorListener mListener;
    /**
     * Name of the currently selected entry; it starts from the "repeat" argument and is replaced
     * on every tap.
     */
    private String selectorString;
    private String type;
    private TimeRepeatAdapter adapter;
    /**
     * When false, entries whose name contains "时" are left out of the list.
     */
    private boolean isHaveHour;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectorString = getArguments().getString("repeat");
            type = getArguments().getString("type");
            // `getBoolean` returns false when "hour" is missing, so without that argument the hour
            // entries are filtered out.
            isHaveHour = getArguments().getBoolean("hour");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which is why it
        // happens here, ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_fragment_time_repeat, null);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.dialog_fragment_time_repeat_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        cancel = view.findViewById(R.id.dialog_fragment_time_repeat_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The click listener is not attached here; `adapterStuff` runs only after the data
        // arrives, because the adapter does not exist until then.
        getData();
    }

    /**
     * Sends "code" set to `type`. The list is built only when the response code is 200 and the
     * data is non-empty; otherwise the dialog stays with an empty list and only the cancel button
     * works.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", type);

        OkGo.<FamilyResponse<ArrayList<DictBean>>>get(HttpPathJava.GET_DICT_DATA).tag(this).params(map).execute(new FamilyDialogCallback<FamilyResponse<ArrayList<DictBean>>>(getActivity()) {
            @Override
            public void onSuccess(Response<FamilyResponse<ArrayList<DictBean>>> response) {
                if (response.body().code == 200) {
                    if (response.body().data != null && !response.body().data.isEmpty()) {
                        ArrayList<DictBean> timeDialogBenArrayList = new ArrayList<>();
                        if (!isHaveHour) {
                            for (DictBean item : response.body().data) {
                                // Filters by the name text. For example, if the result holds three
                                // entries and one of them has "时" in its name, only two are shown
                                // when `isHaveHour` is false.
                                if (!item.getName().contains("时")) {
                                    timeDialogBenArrayList.add(item);
                                }
                            }
                        } else {
                            timeDialogBenArrayList.addAll(response.body().data);
                        }
                        adapter = new TimeRepeatAdapter(getContext(), timeDialogBenArrayList);
                        recyclerView.setAdapter(adapter);
                        // Restores the highlight for a selection passed in through the arguments,
                        // matched by name.
                        if (!TextUtils.isEmpty(selectorString)) {
                            adapter.setSelectorContent(selectorString);
                        }
                        adapterStuff();
                    }
                }
            }
        });

    }

    /**
     * Must be called after `adapter` is assigned. The bean is looked up through the adapter, so
     * the position refers to the filtered list, not the raw response.
     */
    private void adapterStuff() {
        adapter.setItemClickListener(new TimeRepeatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DictBean bean = adapter.getSelectorBean(position);
                selectorString = bean.getName();
                adapter.setSelectorContent(selectorString);
                // Dismissing only when a listener exists keeps the dialog open after a tap that
                // nobody receives.
                if (mListener != null) {
                    mListener.onSelectorId(bean);
                    dismiss();
                }
            }
        });
    }

    /**
     * Window settings are applied here, on each resume, once the dialog's window exists. The
     * transparent background and MATCH_PARENT size let the inflated layout fill the whole screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface OnIdSelectorListener {
        void onSelectorId(DictBean o);
    }

    /**
     * Register this before the user taps an entry; otherwise the tap only updates the highlight.
     */
    public void setSelectorListener(OnIdSelectorListener listener) {
        this.mListener = listener;
    }
}
