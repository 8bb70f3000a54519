/*
 * Plays a video from the url extra in a VideoView with standard media controls, under a title
 * taken from the title extra. An isAsc extra of 1 requests landscape in preInit.
 */
package com.zenreria.app.keweimengtiku.ui.act.video;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;

/**
 * Plays a video: extras "url", "title" and "isAsc" (1 = landscape).
 */
public class PlayVideoActivity extends BaseActivity {

    @Override
    public void preInit() {
        super.preInit();
        // A missing extra reads as 0, so only an explicit 1 forces landscape. Any other value
        // leaves the default orientation.
        if (getIntent().getIntExtra("isAsc", 0) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        VideoView videoView = findViewById(R.id.video_view);
        // MediaController supplies play, pause and seek controls attached to the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // start() may be called before the video is prepared; VideoView begins playback once it
        // is.
        videoView.start();
    }
}
