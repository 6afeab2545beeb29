/*
 * A BaseVideoController subclass for short-video playback that supplies no layout of its own,
 * because getLayoutId returns 0, and that answers false whenever showNetWarning is asked.
 */
package com.telrizo.saniclean.views.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrizo.saniclean.views.videoplayer.controller.BaseVideoController;

/**
 * 短视频播放界面控制器
 */
public class ShortVideoController extends BaseVideoController {


    public ShortVideoController(@NonNull Context context) {
        super(context);
    }

    public ShortVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
