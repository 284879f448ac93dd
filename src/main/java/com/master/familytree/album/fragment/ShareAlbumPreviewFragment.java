/*
 * Shows one shared-album file full screen, reading it from the arguments that newInstance stores.
 * A video file gets its cover image plus a play button that opens VideoPlayActivity. Any other
 * file has its original image loaded by id and file time.
 */
package com.master.familytree.album.fragment;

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
import com.master.familytree.album.data.ShareAlbumFile;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.media.ui.VideoPlayActivity;

public class ShareAlbumPreviewFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the file and onViewCreated reads it back.
     */
    private static final String ARGS_ITEM = "args_item";
    private PhotoView photoView;

    public ShareAlbumPreviewFragment() {
    }

    public static ShareAlbumPreviewFragment newInstance(ShareAlbumFile albumFile) {
        ShareAlbumPreviewFragment fragment = new ShareAlbumPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM, albumFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_preview_item, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ShareAlbumFile albumFile = getArguments().getParcelable(ARGS_ITEM);
        // If the argument is missing, the inflated layout is left as-is with nothing loaded.
        if (null == albumFile) return;
        photoView = (PhotoView) view.findViewById(R.id.image_view);
        photoView.setBackgroundColor(Color.BLACK);
        // Turns on PhotoView's gesture handling for the preview.
        photoView.enable();
        View videoPlayButton = view.findViewById(R.id.video_play_button);
        // The MIME prefix picks the branch: "video/mp4" takes the video path, while "image/jpeg"
        // falls to the image branch.
        if (albumFile.getMime_type().startsWith("video")) {
            videoPlayButton.setVisibility(View.VISIBLE);
            videoPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    // The play URL prepends PLAY_BASEHOST to the file path, while the "image"
                    // extra gets the bare path.
                    intent.putExtra("url", HttpPathJava.PLAY_BASEHOST + albumFile.getFile_path());
                    intent.putExtra("image", albumFile.getFile_path());
                    startActivity(intent);
                }
            });
            AlbumImageUtils.loadVideoCoverImg(photoView, albumFile.getFile_path());
        } else {
            videoPlayButton.setVisibility(View.GONE);
            // Concatenating with "" turns the file time into the string the loader expects.
            AlbumImageUtils.previewLoadOriginalImg(photoView, albumFile.getId(), albumFile.getFile_time() + "");
        }
    }
}
