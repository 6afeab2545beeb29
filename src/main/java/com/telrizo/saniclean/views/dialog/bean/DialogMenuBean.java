/*
 * Plain data for one dialog list row: a title, optional tip text and a selection flag, which
 * defaults to false.
 */
package com.telrizo.saniclean.views.dialog.bean;

public class DialogMenuBean {

    public String title;
    public String tips;
    public boolean isSelect = false;
}
