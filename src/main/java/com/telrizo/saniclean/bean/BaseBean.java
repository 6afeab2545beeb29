/*
 * Common base that the response beans extend, giving each of them its two public fields and
 * Serializable.
 */
package com.telrizo.saniclean.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    public int s;
    public String msg;
}
