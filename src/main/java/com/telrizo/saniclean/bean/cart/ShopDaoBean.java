package com.telrizo.saniclean.bean.cart;

/**
 * One seller stored in the local cart database. id is the seller's user id (GoodJsonBean.uid).
 */
public class ShopDaoBean {
    private long id;
    private String ads;
    private String company;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
