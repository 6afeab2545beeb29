package com.telrizo.saniclean.bean;

import java.util.List;

/**
 * Reply of app/apiv3/newProductVideoCommentList: one page of a short video's comments.
 */
public class ShortVideoCommentBean extends BaseBean {

    public List<Comment> data;

    public static class Comment {
        public String name;
        public String head_pic;
        public String content;
        public String addtime;
    }
}
