/*
 * Carries an ad path and an ad URL on top of the fields inherited from BaseBean.
 */
package com.telrizo.saniclean.bean;

public class AdBean extends BaseBean {
    public String ad_path;
    public String ad_url;
}
