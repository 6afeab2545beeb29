/*
 * Holds the submitted order's number and, for each product, its numeric id and an integer
 * quantity.
 */
package com.telrizo.saniclean.order.bean;

import com.telrizo.saniclean.bean.BaseBean;

import java.util.List;

public class OrderCommitBean extends BaseBean {
    public String ono;
    public List<Product> pro;

    public static class Product{
        public long id;
        public int size;
    }
}
