/*
 * Wraps a list of Consult entries, each made only of strings: title, content, name, tel and an
 * addtime string.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class ConsultBean extends BaseBean {
    public List<Consult> data;

    public static class Consult {
        public String addtime;
        public String content;
        public String name;
        public String tel;
        public String title;
    }
}
