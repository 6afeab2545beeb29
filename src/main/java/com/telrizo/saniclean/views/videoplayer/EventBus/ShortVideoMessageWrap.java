package com.telrizo.saniclean.views.videoplayer.EventBus;

import com.telrizo.saniclean.bean.ShortVideoBean;

import java.util.List;

/**
 * EventBus event posted by the player when another video is shown, so that a video grid can follow
 * it.
 */
public class ShortVideoMessageWrap {

    /** Position of the video now shown. */
    public int position;
    /** The player's whole list. */
    public List<ShortVideoBean.ShortVideo> list;
    /** The last page the player loaded into list. */
    public int page;

    private ShortVideoMessageWrap(int position, List<ShortVideoBean.ShortVideo> list, int page) {
        this.position = position;
        this.list = list;
        this.page = page;
    }

    public static ShortVideoMessageWrap getInstance(int position, List<ShortVideoBean.ShortVideo> list, int page) {
        return new ShortVideoMessageWrap(position, list, page);
    }
}
