/*
 * Carries an upload token, a domain and an image name alongside the fields inherited from
 * BaseBean.
 */
package com.telrizo.saniclean.bean;

public class UploadTokenBean extends BaseBean {
    public String domain;
    public String upToken;
    public String imageName;
}
