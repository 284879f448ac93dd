/*
 * Shows one media path, passed as a string argument, in a zoomable PhotoView on black. A path
 * ending in one of eight video suffixes also gets a play button that starts VideoPlayActivity with
 * that same path as both stream URL and thumbnail. The preview picture is loaded through
 * ImageUtil.loadShowImg in either case, so the play button is the only difference.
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
import com.master.familytree.media.ui.VideoPlayActivity;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.StringUtils;

public class EventImagePreviewFragment extends Fragment {

    private static final String ARGS_PATH = "args_path";
    private PhotoView photoView;

    /**
     * Stores the path under ARGS_PATH, the key onViewCreated reads back, so instances need to come
     * from here.
     */
    public static EventImagePreviewFragment newInstance(String path) {
        EventImagePreviewFragment fragment = new EventImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_PATH, path);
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
        final String imagePath;
        imagePath = getArguments().getString(ARGS_PATH);
        // A null or empty path leaves the layout as inflated, with nothing loaded and the play
        // button in its default state.
        if (StringUtils.isEmpty(imagePath))
            return;
        photoView = (PhotoView) view.findViewById(R.id.image_view);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();
        View playButton = (View) view.findViewById(R.id.video_play_button);
        // The suffix match is case-sensitive, so "a.MP4" takes the image branch and gets no play
        // button.
        if (imagePath.endsWith(".mp4") || imagePath.endsWith(".avi") || imagePath.endsWith(".mov") || imagePath.endsWith(".asf") || imagePath.endsWith(".wmv") || imagePath.endsWith(".3gp") || imagePath.endsWith(".flv") || imagePath.endsWith(".rmvb")){
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    // The same path is sent as both the stream and its thumbnail, since no
                    // separate server location exists here.
                    intent.putExtra("url", imagePath);
                    intent.putExtra("image",imagePath);
                    startActivity(intent);
                }
            });
            // Both branches load the picture the same way; only the play button's visibility
            // differs.
            ImageUtil.loadShowImg(photoView,""+imagePath);
        }else {
            playButton.setVisibility(View.GONE);
            ImageUtil.loadShowImg(photoView,""+imagePath);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
