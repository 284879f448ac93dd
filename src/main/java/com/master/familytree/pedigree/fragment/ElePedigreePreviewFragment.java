/*
 * Shows one family-tree photo full screen. newInstance packs a PhotoData into the argument bundle.
 * Once the view exists, the fragment reads it back, sets up a black PhotoView, hides the video
 * play button and asks PedigreeImageUtils to download the original image by the photo's id.
 */
package com.master.familytree.pedigree.fragment;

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
import com.master.familytree.pedigree.data.PhotoData;
import com.master.familytree.pedigree.utils.PedigreeImageUtils;

public class ElePedigreePreviewFragment extends Fragment {
    private static final java.lang.String ARGS_ITEM = "args_item";
    private PhotoView photoView;

    /**
     * Keeping the item in the arguments rather than in a field lets it survive the system
     * recreating the fragment.
     */
    public static ElePedigreePreviewFragment newInstance(PhotoData item) {
        ElePedigreePreviewFragment fragment = new ElePedigreePreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_preview_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read without a check, so the fragment must be built through
        // newInstance. A null item leaves the inflated layout empty.
        PhotoData source = getArguments().getParcelable(ARGS_ITEM);
        if (source == null) {
            return;
        }

        photoView = (PhotoView) view.findViewById(R.id.image_view);
        photoView.setBackgroundColor(Color.BLACK);
        photoView.enable();
        View playBtn = view.findViewById(R.id.video_play_button);
        playBtn.setVisibility(View.GONE);

        // The numeric id is turned into a string and becomes part of the download URL.
        PedigreeImageUtils.loadOriginalImg(photoView, source.getId() + "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("lgr", hidden + " -- ");
    }
}
