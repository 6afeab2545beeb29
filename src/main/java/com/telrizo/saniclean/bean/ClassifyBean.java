/*
 * Two-level listing in which each Type has an id and a title and owns a list of ProductType items,
 * each with a numeric id and type plus pictures.
 */
package com.telrizo.saniclean.bean;

import java.util.List;

public class ClassifyBean extends BaseBean {
    public List<Type> type;

    public static class Type {
        public int id;
        public String title;
        public List<ProductType> pm;

        /**
         * Nested inside Type, so outside code refers to it as ClassifyBean.Type.ProductType.
         */
        public static class ProductType {
            public int id;
            public String pic;
            public String pic_zl;
            public int type;
            public String title;
        }

    }
}
