/*
 * Shows a per-photo action menu pinned to the right edge of the screen, just above or below an
 * anchor view depending on the space left under it. The constructor configures and shows the
 * popup, then binds four entries that each call a listener method and dismiss. Placement comes
 * from calculatePopWindowPos, which measures the content before it is attached so its size is
 * known in advance. The edit entry and its divider are hidden for any file whose type is not 0.
 */
package com.master.familytree.album.popu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.utils.ScreenUtils;
import com.master.toolslibrary.utils.RxUtil;

public class AlbumImageFunctionPopuWind extends PopupWindow {

    public AlbumImageFunctionPopuWind(Context context, View bottomLayout, AlbumFile file, OnItemClickListener listener) {
        final View contentView = View.inflate(context, R.layout.popu_album_image_funtcion, null);
        //设置宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(contentView);
        // Gets the popup's top-left corner in screen coordinates, then moves the x 20 pixels
        // further left, away from the right edge.
        int[] postions = calculatePopWindowPos(bottomLayout, contentView);
        postions[0] = postions[0] - 20;
        // With START|TOP gravity, showAtLocation takes the offsets as the window's top-left
        // position.
        this.showAtLocation(bottomLayout, Gravity.START | Gravity.TOP, postions[0], postions[1]);
        update();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView copy = contentView.findViewById(R.id.copy);
        TextView move = contentView.findViewById(R.id.move);
        TextView deletePhoto = contentView.findViewById(R.id.deletePhoto);
        TextView editPhotoTv = contentView.findViewById(R.id.editPhoto);
        View editLineVioew = contentView.findViewById(R.id.editLine);
        // Only a file type of 0 keeps the edit option. Its separator line is hidden along with it
        // so no stray divider is left.
        if (file.getFileType() != 0) {
            editPhotoTv.setVisibility(View.GONE);
            editLineVioew.setVisibility(View.GONE);
        }
        // editPhoto receives the same AlbumFile passed to the constructor; the other entries pass
        // nothing.
        RxUtil.click(editPhotoTv).subscribe(o -> {
            listener.editPhoto(file);
            dismiss();
        });

        RxUtil.click(copy).subscribe(o -> {
            listener.copy();
            dismiss();
        });
        RxUtil.click(move).subscribe(o -> {
            listener.move();
            dismiss();
        });

        RxUtil.click(deletePhoto).subscribe(o -> {
            listener.deletePhoto();
            dismiss();
        });

    }

    /**
     * 计算弹出框显示的坐标
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // Measuring with UNSPECIFIED specs gives the content's natural size, which is needed
        // because the view is not laid out yet and its width and height would still read 0.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches right-align the window. With screen width 1080 and content width 400
            // the x is 680, before the caller's 20-pixel shift.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * Callbacks for the photo menu; only editPhoto carries the file.
     */
    public interface OnItemClickListener {

        void editPhoto(AlbumFile albumFile);

        void copy();

        void move();

        void deletePhoto();

    }
}
