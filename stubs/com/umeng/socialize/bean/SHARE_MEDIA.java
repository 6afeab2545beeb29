/* Stand-in for the UMeng share SDK (com.umeng.socialize), not served by any registry: only the members this app calls. */
package com.umeng.socialize.bean;

/** The share targets the app offers, with the name shown on the share sheet. */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The target's display name. */
    public String getLabel() {
        return label;
    }
}
