/*
 * Plays one video from the url extra and shows an optional cover from the image extra until
 * playback is ready. init loads the cover and hands the source to a VideoView with a system
 * MediaController. The prepared listener then hides the cover and starts playing, and the
 * completion listener shows the cover again. onPause pauses a playing video, and onDestroy stops
 * playback before the base teardown.
 */
package com.master.familytree.media.ui;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gyf.immersionbar.ImmersionBar;
import com.master.familytree.R;
import com.master.familytree.base.activity.BaseFamilyBarActivity;
import com.master.toolslibrary.utils.ImageUtil;
import com.master.toolslibrary.utils.RxUtil;
import com.master.toolslibrary.utils.StringUtils;

import java.io.File;

/**
 * 功能描述：播放视频，url 为网络地址或本地路径，image 为播放前显示的封面
 */
public class VideoPlayActivity extends BaseFamilyBarActivity {

    private VideoView videoView;
    private ImageView cover;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void immersionBar(ImmersionBar immersionBar) {
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();
    }

    @Override
    protected void init() {
        videoView = findViewById(R.id.video_view);
        cover = findViewById(R.id.video_cover);
        ImageView backIcon = findViewById(R.id.backIcon);
        RxUtil.click(backIcon).subscribe(o -> onBackPressed());

        String url = getIntent().getStringExtra("url");
        String image = getIntent().getStringExtra("image");
        // With no image extra, the cover view keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(image)) {
            ImageUtil.loadShowImg(cover, image);
        }
        // With no url, nothing is set on the player and the screen shows only the cover and the
        // back button.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        videoView.setMediaController(new MediaController(this));
        // A url that begins with a slash is treated as a local file path and turned into a file
        // Uri; anything else, such as an http address, is parsed as a Uri.
        videoView.setVideoURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
        videoView.setOnPreparedListener(mp -> {
            cover.setVisibility(View.GONE);
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> cover.setVisibility(View.VISIBLE));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers onPause being called before init has found the view.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
