/*
 * Payload of custom chat cards, serialised to and from JSON with Gson.
 */
package com.telrizo.saniclean.ttim.bean;

import com.telrizo.saniclean.bean.BaseBean;

public class TMsgBean extends BaseBean {
    public String link;
    public String text;
    public String imgUrl;
    public String version;

}
