/*
 * Shows a confirm dialog with no title bar, cancel and OK buttons, and an optional message taken
 * from the "content" argument. When the fragment is attached, the host context becomes the
 * listener if it implements OnTipsClickListener. Each button passes false or true to answer, which
 * reports to that listener and then dismisses the dialog.
 */
package com.master.familytree.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.master.familytree.R;

/**
 * 功能描述：提示框（取消 / 确定），结果交给实现 OnTipsClickListener 的界面
 */
public class TipsDialogFragment extends DialogFragment {

    @BindView(R.id.tips_fragment_cancel)
    TextView cancel;
    @BindView(R.id.tips_fragment_ok)
    TextView ok;
    @BindView(R.id.tips_fragment_content)
    TextView content;

    private OnTipsClickListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null and both buttons only
        // close the dialog.
        if (context instanceof OnTipsClickListener) {
            mListener = (OnTipsClickListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to happen before the dialog's window is shown, so it is done while the
        // view is being created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_tips_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The layout's default text stays when there are no arguments or the content string is
        // empty.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("content"))) {
            content.setText(getArguments().getString("content"));
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
    }

    /**
     * The listener is told before dismiss runs, so the host gets the answer while the dialog is
     * still attached.
     */
    private void answer(boolean confirm) {
        if (mListener != null) {
            mListener.onTipsClickListener(confirm);
        }
        dismiss();
    }

    public interface OnTipsClickListener {
        void onTipsClickListener(boolean confirm);
    }
}
