/*
 * Nests the URL two levels deep, as data, then info, then url, with each level null until it is
 * set.
 */
package com.telrizo.saniclean.bean;

public class UploadRestBean extends BaseBean {

    public Result data;

    public static class Result {
        public Info info;
    }

    public static class Info {
        public String url;
    }
}
