/*
 * Shows one event attachment, described by an ImgListBean from the arguments, full-screen in a
 * zoomable PhotoView on black. The item counts as video when its file type starts with "video" or
 * its img_url ends in a known video suffix. A video gets a play button that opens
 * VideoPlayActivity with either the local path or a server URL built from the item id. The picture
 * is loaded from the local path or fetched by id through EventImageUtils, depending on which
 * source the bean offers.
 */
package com.master.familytree.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.master.familytree.R;
import com.master.familytree.dynamic.bean.ImgListBean;
import com.master.familytree.home.utils.EventImageUtils;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.media.ui.VideoPlayActivity;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

public class EditorEventImagePreviewFragment extends Fragment {

    private static final String ARGS_PATH = "args_path";
    private PhotoView photoView;

    /**
     * Stores the bean under ARGS_PATH, which is the key onViewCreated reads back, so instances
     * need to come from here.
     */
    public static EditorEventImagePreviewFragment newInstance(ImgListBean path) {
        EditorEventImagePreviewFragment fragment = new EditorEventImagePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_preview_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImgListBean imagePath;
        imagePath = getArguments().getParcelable(ARGS_PATH);
        // Without a bean nothing is loaded and the play button keeps its state from the layout.
        if (imagePath == null) {
            return;
        }
        photoView = (PhotoView) view.findViewById(R.id.image_view);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();
        View playButton = view.findViewById(R.id.video_play_button);
        // && binds tighter than ||, so this reads as (file type present and starting with "video")
        // or img_url having a video suffix.
        if (!StringUtils.isEmpty(imagePath.getFileType()) && imagePath.getFileType().startsWith("video") || isLocaVideo(imagePath.getImg_url())){
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    // A local file serves as both stream and thumbnail; otherwise the stream URL
                    // is PLAY_EVENT_BASEHOST followed by the id, and the file name goes as the
                    // image.
                    if (isLocaVideo(imagePath.getImg_url())) {
                        intent.putExtra("url", imagePath.getImg_url());
                        intent.putExtra("image",imagePath.getImg_url());
                    } else {
                        intent.putExtra("url", HttpPathJava.PLAY_EVENT_BASEHOST + imagePath.getId());
                        intent.putExtra("image",imagePath.getFileName());
                    }
                    startActivity(intent);
                }
            });

            if (isLocaVideo(imagePath.getImg_url())){
                ImageUtil.loadImg(photoView,imagePath.getImg_url());
            }else {
                EventImageUtils.loadOriginalImg(photoView,imagePath.getId());
            }
        }else {
            playButton.setVisibility(View.GONE);
            // An empty id or "0" is taken as having no server copy, so the local img_url is loaded
            // instead.
            if (!StringUtils.isEmpty(imagePath.getId()) && !imagePath.getId().equals("0")){
                EventImageUtils.loadOriginalImg(photoView,imagePath.getId());
            }else {
                ImageUtil.loadImg(photoView,imagePath.getImg_url());
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Suffix test that is case-sensitive: "clip.MP4" gives false, and a null or empty path also
     * gives false.
     */
    private boolean isLocaVideo(String path){
        if (StringUtils.isEmpty(path)){
            return false;
        }
        if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mov") || path.endsWith(".asf") || path.endsWith(".wmv") || path.endsWith(".3gp") || path.endsWith(".flv") || path.endsWith(".rmvb")){
            return true;
        }else {
            return false;
        }
    }
}
