/*
 * Holds a token, an openim user and password pair, a member expiry string and an int is_vip.
 */
package com.telrizo.saniclean.bean;

public class UserBaseBean extends BaseBean{
    public String token;
    public String openim_user;
    public String openim_pwd;
    public String member_exptime;
    public int is_vip;
}
