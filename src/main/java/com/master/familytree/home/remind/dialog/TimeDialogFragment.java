/*
 * Shows reminder time choices as a full-screen dialog with a three-column grid. onCreate reads the
 * preselected time and the option list from the arguments, and onViewCreated hands both to the
 * adapter. The adapter's select callback keeps selectedTime current. The OK button dismisses the
 * dialog and passes that value to the registered listener, while Cancel only dismisses.
 */
package com.master.familytree.home.remind.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.master.familytree.R;
import com.master.familytree.home.remind.adapter.TimeDialogAdapter;
import com.master.familytree.home.remind.ben.TimeDialogBen;
import com.master.familytree.home.remind.utils.TimeDialogInset;
import com.master.toolslibrary.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeDialogFragment extends BaseDialogFragment {

    ImageView dialogIncludeChineseCalendarCancel;
    ImageView dialogIncludeChineseCalendarOk;
    RecyclerView timeRecyclerView;
    //选中提醒时间
    TimeDialogBen selectedTime;

    TimeDialogAdapter timeDialogAdapter;
    //时间列表
    List<TimeDialogBen> recyclerData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Both values come from the arguments Bundle; with no arguments the list stays empty
            // and selectedTime stays null.
            selectedTime = getArguments().getParcelable("selectedTime");
            recyclerData.addAll(getArguments().getParcelableArrayList("recyclerData"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this runs
        // here and not in onResume.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No parent is passed, so the root view gets no layout params from a container; the window
        // size is set in onResume instead.
        return inflater.inflate(R.layout.fragment_time_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogIncludeChineseCalendarCancel = (ImageView) view.findViewById(R.id.dialog_include_chinese_calendar_cancel);
        dialogIncludeChineseCalendarOk = (ImageView) view.findViewById(R.id.dialog_include_chinese_calendar_ok);
        timeRecyclerView = (RecyclerView) view.findViewById(R.id.timeRecyclerView);
        //设置偏移量
        timeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The spacing comes from a dimension resource, so it is in pixels for the current screen
        // density.
        int spacing = getResources().getDimensionPixelSize(R.dimen.time_dialog_spacing);
        timeRecyclerView.addItemDecoration(new TimeDialogInset(spacing));
        timeDialogAdapter = new TimeDialogAdapter(recyclerData);
        // Only a time passed in the arguments is marked; otherwise the adapter keeps its own
        // initial state.
        if (selectedTime != null) {
            timeDialogAdapter.setSelectedTime(selectedTime);
        }
        timeDialogAdapter.setOnTimeDialogSelectListener(new TimeDialogAdapter.OnTimeDialogSelectListener() {
            @Override
            public void onTiemeSelect(TimeDialogBen selectedTime) {
                // Mirrors the adapter's latest pick so the OK handler can report it. If the user
                // never taps, this stays the argument value or null.
                TimeDialogFragment.this.selectedTime = selectedTime;
            }
        });
        timeRecyclerView.setAdapter(timeDialogAdapter);
        RxUtil.click(dialogIncludeChineseCalendarCancel).subscribe(aVoid -> dismiss());
        RxUtil.click(dialogIncludeChineseCalendarOk).subscribe(aVoid -> {
            // The listener receives whatever selectedTime holds at this moment, which can be null.
            dismiss();
            if (onTimeDialogSelectListener != null)
                onTimeDialogSelectListener.onTiemeSelect(selectedTime);

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so the transparent background and full width and
        // height are applied here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
        }
    }

    /**
     * Null until set, in which case OK only dismisses.
     */
    private OnTimeDialogSelectListener onTimeDialogSelectListener;

    public void setOnTimeDialogSelectListener(OnTimeDialogSelectListener onTimeDialogSelectListener) {
        this.onTimeDialogSelectListener = onTimeDialogSelectListener;
    }

    public interface OnTimeDialogSelectListener {
        void onTiemeSelect(TimeDialogBen selectedTime);
    }
}
