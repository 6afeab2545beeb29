/*
 * Holds a list of source and destination text pairs.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class TranslateBean extends BaseBean {
    public List<Trans_result> trans_result;

    public static class Trans_result {
        public String src;
        public String dst;
    }
}
