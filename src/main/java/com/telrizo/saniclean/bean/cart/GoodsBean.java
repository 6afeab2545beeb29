/*
 * Holds one goods row of the cart, placed under its ShopBean header by the cart library's child
 * item type. price and step are parallel arrays: index i of one pairs with index i of the other.
 * For example, step {1, 10} with price {5.0, 4.5} and an amount of 12 puts 4.5 in force.
 */
package com.telrizo.saniclean.bean.cart;

import com.ocnyang.cartlayout.bean.ChildItemBean;

import java.io.Serializable;

/**
 * Goods row of the cart (item type 2). price[i] applies once goods_amount reaches step[i];
 * goods_price is the tier price currently in force. The amount starts at 1.
 */
public class GoodsBean extends ChildItemBean implements Serializable {
    private long goods_id;
    private String goods_name;
    private String pic;
    private int stock;
    private double goods_price;
    private double[] price;
    private int[] step;
    /**
     * Starts at 1 because the local cart database stores no quantity.
     */
    private int goods_amount = 1;

    public long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public double[] getPrice() {
        return price;
    }

    public void setPrice(double[] price) {
        this.price = price;
    }

    public int[] getStep() {
        return step;
    }

    public void setStep(int[] step) {
        this.step = step;
    }

    public int getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(int goods_amount) {
        // Nothing here checks stock or the tiers, and goods_price does not follow the amount; a
        // caller must keep the amount in range and choose goods_price itself.
        this.goods_amount = goods_amount;
    }
}
