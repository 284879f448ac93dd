/*
 * Shows a single media item full screen inside a host activity. The item is passed in through the
 * fragment's arguments by newInstance. onViewCreated checks the item's type: a video is loaded
 * into the photo view through DynamicImageUtils and gets a play button that opens
 * VideoPlayActivity, while an image is loaded with ImageUtil and closes the host activity when
 * tapped. onHiddenChanged only writes a log line.
 */
package com.master.familytree.dynamic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.R;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.dynamic.utils.DynamicImageUtils;
import com.master.familytree.media.ui.VideoPlayActivity;
import com.master.toolslibrary.utils.ImageUtil;

/**
 * 说明：动态媒体预览
 */
public class DynamicPreviewFragment extends Fragment {
    private PhotoView photoView;
    /**
     * Argument key shared by newInstance when storing the item and onViewCreated when reading it.
     */
    private static final String ARGS_ITEM = "args_item";

    public static DynamicPreviewFragment newInstance(ImgListBean imgListBean) {
        DynamicPreviewFragment fragment = new DynamicPreviewFragment();
        Bundle args = new Bundle();
        // Stored as a Parcelable in the arguments Bundle, which the framework keeps when it
        // recreates the fragment.
        args.putParcelable(ARGS_ITEM, imgListBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_preview_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImgListBean imgListBean = getArguments().getParcelable(ARGS_ITEM);
        // With no item, the layout stays empty and no clicks are wired up.
        if (imgListBean == null) return;
        photoView = view.findViewById(R.id.image_view);
        photoView.setBackgroundColor(Color.BLACK);
        // Called before the branch so both media types get it; the image branch calls it again.
        photoView.enable();
        View videoButton = view.findViewById(R.id.video_play_button);
        // type 0 is a video, anything else an image
        if (imgListBean.getTypes() == 0) {
            DynamicImageUtils.loadVideoUrl(photoView, imgListBean.getImg_url());
            videoButton.setVisibility(View.VISIBLE);
            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("url", imgListBean.getImg_url());
                    // The same URL is passed as both the "url" and the "image" extra.
                    intent.putExtra("image", imgListBean.getImg_url());
                    startActivity(intent);
                }
            });
        } else {
            ImageUtil.loadShowImg(photoView, imgListBean.getImg_url());
            photoView.enable();
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image finishes the whole host activity, not just this page.
                    getActivity().finish();
                }
            });
            // The play button is hidden so that only videos show it.
            videoButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs the hidden flag at error level under the tag "devlog"; it has no other effect.
        Log.e("devlog", hidden + " -- ");
    }
}
