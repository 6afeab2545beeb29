/*
 * Plays one video from a list full screen, looping, with a tap to pause or play. start puts the
 * index and the list into the intent as extras. onCreate reads them back and takes that entry's
 * URL. If there is no usable URL, it shows a toast and closes. Otherwise it builds a VideoView on
 * the ExoPlayer-based factory, with a ShortVideoController that wraps the layout's ShortVideoView,
 * puts the player in the container and starts playback.
 */
package com.telrizo.saniclean.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseVideoActivity;
import com.telrizo.saniclean.bean.ShortVideoBean;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.views.videoplayer.ShortVideoController;
import com.telrizo.saniclean.views.videoplayer.ShortVideoView;
import com.telrizo.saniclean.views.videoplayer.cache.PreloadManager;
import com.telrizo.saniclean.views.videoplayer.exo.ExoMediaPlayerFactory;
import com.telrizo.saniclean.views.videoplayer.player.VideoView;

import java.io.Serializable;
import java.util.List;

/**
 * Full-screen preview of one video (the one just uploaded on PublicShortVideoActivity). It loops;
 * a tap pauses or plays it.
 */
public class ShortVideoPrePlayActivity extends BaseVideoActivity<VideoView> {

    private static final String KEY_INDEX = "index";
    private static final String KEY_LIST = "list";

    /**
     * Same call shape as ShortVideoActivity.start. The video at index of list is played; page and
     * currIndex are not used, because a preview neither loads more pages nor has tabs.
     */
    public static void start(Context context, int index, List<ShortVideoBean.ShortVideo> list, int page, int currIndex) {
        Intent intent = new Intent(context, ShortVideoPrePlayActivity.class);
        intent.putExtra(KEY_INDEX, index);
        // The list travels as a Serializable extra, so its class and its elements must be
        // serializable when the intent is written out.
        intent.putExtra(KEY_LIST, (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_pre_play);
        setStatusBarTransparent();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing index extra falls back to the first entry.
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        List<ShortVideoBean.ShortVideo> list =
                (List<ShortVideoBean.ShortVideo>) getIntent().getSerializableExtra(KEY_LIST);
        String url = null;
        // A null list, an index outside 0..size-1 (e.g. 3 in a list of 3) or a null entry all
        // leave url null.
        if (list != null && index >= 0 && index < list.size() && list.get(index) != null) {
            url = list.get(index).getVideo_url();
        }
        // An entry whose video_url is empty is also caught here. The return stops the player setup
        // below from running after finish().
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(this, getString(R.string.short_video_no_preview));
            finish();
            return;
        }

        ShortVideoView shortVideoView = findViewById(R.id.short_video_view);
        FrameLayout container = findViewById(R.id.container);

        // Kept in the inherited mVideoView field, not a local.
        mVideoView = new VideoView<>(this);
        // With looping on, the video restarts at its end instead of stopping.
        mVideoView.setLooping(true);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        ShortVideoController controller = new ShortVideoController(this);
        controller.addControlComponent(shortVideoView, true);
        mVideoView.setVideoController(controller);
        // Index 0 puts the player beneath any children already in the container, so they draw over
        // the video.
        container.addView(mVideoView, 0);

        // The player gets the URL that PreloadManager.getPlayUrl returns for the raw URL, not the
        // raw URL itself.
        mVideoView.setUrl(PreloadManager.getInstance(this).getPlayUrl(url));
        mVideoView.start();
    }
}
