/*
 * Shows one album item full screen: a zoomable photo for a still image, or a video cover with a
 * play button that opens the video player. The item travels through the fragment arguments as a
 * Parcelable, written by newInstance and read back in onViewCreated, so the system can rebuild the
 * fragment with the same item. The MIME type prefix picks which branch loads the view.
 */
package com.master.familytree.album.fragment;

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
import com.master.familytree.album.data.AlbumFile;
import com.master.familytree.album.utils.AlbumImageUtils;
import com.master.familytree.http.HttpPathJava;
import com.master.familytree.media.ui.VideoPlayActivity;

public class AlbumPreviewFragment extends Fragment {

    /**
     * Key shared by newInstance, which writes the item, and onViewCreated, which reads it back.
     */
    private static final String ARGS_ITEM = "args_item";
    private PhotoView photoView;

    /**
     * Create instances through this factory rather than the constructor, because arguments set
     * here are restored when the framework recreates the fragment and a plain field would be lost.
     */
    public static AlbumPreviewFragment newInstance(AlbumFile item) {
        AlbumPreviewFragment fragment = new AlbumPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(bundle);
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

        final AlbumFile albumFile = getArguments().getParcelable(ARGS_ITEM);
        // A missing item leaves the inflated layout blank instead of failing further down.
        if (albumFile == null) return;

        photoView = view.findViewById(R.id.image_view);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();

        View ivPlay = view.findViewById(R.id.video_play_button);
        // Any MIME type beginning with "video", such as "video/mp4", shows the play button and a
        // cover frame. Anything else, such as "image/jpeg", hides the button and loads the
        // original picture.
        if (albumFile.getMimeType().startsWith("video")) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    // The player gets the stored path twice: prefixed with the playback host as
                    // the stream URL, and bare as the cover image path.
                    intent.putExtra("url", HttpPathJava.PLAY_BASEHOST + albumFile.getFilePath());
                    intent.putExtra("image", albumFile.getFilePath());
                    startActivity(intent);
                }
            });
            AlbumImageUtils.loadVideoCoverImg(photoView, albumFile.getFilePath());
        } else {
            ivPlay.setVisibility(View.GONE);
            // Originals are looked up by item id, and the file time is appended to an empty string
            // only to turn it into the string argument the loader takes.
            AlbumImageUtils.previewLoadOriginalImg(photoView, albumFile.getId(), albumFile.getFileTime() + "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("lgr", hidden + " -- ");
    }
}
