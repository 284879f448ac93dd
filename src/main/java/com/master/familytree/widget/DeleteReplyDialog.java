/*
 * Bottom sheet offered for deleting one comment. showDialog stores the dynamic item, the comment
 * and its view holder on a new instance and shows it. The delete button dismisses the sheet and
 * hands those three objects back through the listener; cancel only dismisses. onStart stretches
 * the window to full width and pins it to the bottom of the screen.
 */
package com.master.familytree.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.master.familytree.R;
import com.master.familytree.dynamic.bean.Comment;
import com.master.familytree.dynamic.bean.DynamicBen;
import com.master.familytree.dynamic.viewholder.DynamicViewHolder;

/**
 * 功能描述：点了自己的评论时底部弹出的框：删除这条评论或取消
 */
public class DeleteReplyDialog extends DialogFragment {

    /**
     * 选了删除评论
     */
    public interface OnTounchDeleteListener {
        void onDelete(DynamicBen data, Comment comment, DynamicViewHolder holder);
    }

    private DynamicBen data;
    private Comment comment;
    private DynamicViewHolder holder;
    private OnTounchDeleteListener listener;

    /**
     * The values are held only in plain fields, not in a Bundle, so they exist only on the
     * instance created here.
     */
    public static DeleteReplyDialog showDialog(FragmentManager fragmentManager, DynamicBen data, Comment comment,
                                               DynamicViewHolder holder, OnTounchDeleteListener listener) {
        DeleteReplyDialog dialog = new DeleteReplyDialog();
        dialog.data = data;
        dialog.comment = comment;
        dialog.holder = holder;
        dialog.listener = listener;
        dialog.show(fragmentManager, "DeleteReplyDialog");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_delete_reply, container, false);
        // dismiss() runs before the callback, so the sheet is already closing when onDelete starts
        // its work.
        view.findViewById(R.id.deleteReply).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onDelete(data, comment, holder);
            }
        });
        view.findViewById(R.id.deleteCancel).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, after the dialog has set up its window, so full width and
        // bottom gravity replace the window's defaults.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
