/*
 * Wraps a single MemberTipsData holding a text string and a price, which is kept as a String.
 */
package com.telrizo.saniclean.bean;

public class MemberTipsBean extends BaseBean {

    public MemberTipsData data;

    public static class MemberTipsData {
        public String text;
        public String price;
    }
}
