/*
 * Shows a small drop-down menu of album actions under an anchor view and forwards each tapped
 * entry to a caller-supplied listener. Both constructors run the same setup, which inflates the
 * layout, configures the popup, shows it right below the anchor and then binds the entries, so
 * constructing the object is enough to display it. When the album flag is false only the copy and
 * book entries stay visible. Each bound entry calls its listener method first and then dismisses
 * the popup.
 */
package com.master.familytree.album.popu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.master.familytree.R;
import com.master.toolslibrary.utils.RxUtil;

public class AlbumFuntcionPopuWind extends PopupWindow {

    /**
     * Shorthand for the album variant, with every entry visible.
     */
    public AlbumFuntcionPopuWind(Context context, View bottomLayout, OnItemClickListener listener) {
        init(context, bottomLayout, true, listener);
    }

    public AlbumFuntcionPopuWind(Context context, View bottomLayout, boolean isAlbum, OnItemClickListener listener) {
        init(context, bottomLayout, isAlbum, listener);

    }

    /**
     * 初始化
     *
     * @param context
     * @param bottomLayout
     */
    private void init(Context context, View bottomLayout, boolean isAlbum, OnItemClickListener listener) {
        // Inflated with no parent, so the WRAP_CONTENT sizes set below decide the popup's size.
        final View contentView = View.inflate(context, R.layout.popu_album_funtcion, null);
        //设置宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Together with the focusable and outside-touchable flags below, a background drawable
        // lets a tap outside the popup close it.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(contentView);
        // The popup is shown before the entries are bound. The zero offsets put its top-left
        // corner at the anchor's bottom-left corner.
        this.showAsDropDown(bottomLayout, 0, 0);
        update();
        // A tap on any part of the content that no entry handles closes the menu without calling
        // the listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView shareAlbum = contentView.findViewById(R.id.shareAlbum);
        TextView sharePhoto = contentView.findViewById(R.id.sharePhoto);
        TextView likeBook = contentView.findViewById(R.id.likeBook);
        TextView copy = contentView.findViewById(R.id.copy);
        TextView move = contentView.findViewById(R.id.move);
        TextView deletePhoto = contentView.findViewById(R.id.deletePhoto);
        TextView deleteAlbum = contentView.findViewById(R.id.deleteAlbum);

        // The copy and likeBook entries are never toggled, so with isAlbum false the menu still
        // offers those two.
        move.setVisibility(isAlbum ? View.VISIBLE : View.GONE);
        shareAlbum.setVisibility(isAlbum ? View.VISIBLE : View.GONE);
        sharePhoto.setVisibility(isAlbum ? View.VISIBLE : View.GONE);
        deletePhoto.setVisibility(isAlbum ? View.VISIBLE : View.GONE);
        deleteAlbum.setVisibility(isAlbum ? View.VISIBLE : View.GONE);

        // The listener runs before dismiss in each handler. The listener must be non-null, since
        // every handler calls it directly.
        RxUtil.click(shareAlbum).subscribe(o -> {
            listener.shareAlbum();
            dismiss();
        });

        RxUtil.click(sharePhoto).subscribe(o -> {
            listener.sharePhoto();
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
        RxUtil.click(deleteAlbum).subscribe(o -> {
            listener.deleteAlbum();
            dismiss();
        });
        RxUtil.click(likeBook).subscribe(o -> {
            listener.showBook();
            dismiss();
        });

    }

    /**
     * Callbacks for the menu entries; showBook is fired by the likeBook entry.
     */
    public interface OnItemClickListener {

        void shareAlbum();

        void sharePhoto();

        void copy();

        void move();

        void deletePhoto();

        void deleteAlbum();

        void showBook();
    }
}
