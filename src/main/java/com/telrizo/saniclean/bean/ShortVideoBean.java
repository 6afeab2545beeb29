/*
 * Holds one page of short videos from the server: data lists ShortVideo items, each a plain holder
 * whose fields are read and written only through their getters and setters. No setter checks or
 * derives anything, so keeping related fields consistent is up to the caller.
 */
package com.telrizo.saniclean.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of app/apiv3/newProductVideo and app/apiv3/myNewProductVideo: one page of short videos.
 */
public class ShortVideoBean extends BaseBean {

    /**
     * Starts as an empty list, so a bean whose data is never set can still be iterated without a
     * null check.
     */
    public List<ShortVideo> data = new ArrayList<>();

    /**
     * One short video. Serializable because lists of them are passed between screens as extras.
     */
    public static class ShortVideo implements Serializable {
        /**
         * Kept as text, so ids must be compared with equals, not ==.
         */
        private String id;
        private String name;
        private String title;
        private String head_portrait;
        private String video_url;
        private int like_num;
        /** 0 = not liked by the user, otherwise liked. */
        private int is_like_video;
        private String detail_url;
        private String phone;
        /** Not from the server: the list page this item came with (set on a page's last item). */
        private int page;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getIs_like_video() {
            return is_like_video;
        }

        public void setIs_like_video(int is_like_video) {
            // Leaves like_num alone; a caller toggling a like must also change like_num, or the
            // count and the flag disagree.
            this.is_like_video = is_like_video;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            // Items whose page is never set keep the int default 0, so only the item that was
            // given one tells which page it came from.
            this.page = page;
        }
    }
}
