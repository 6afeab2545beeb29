package com.telrizo.saniclean.bean.cart;

/**
 * One goods stored in the local cart database. uid is the seller (ShopDaoBean.id); price and step
 * hold the tier prices and quantities as ";"-joined text (see CartApi.convertToStr). The database
 * keeps no quantity: every cart row starts at 1.
 */
public class GoodDaoBean {
    private long id;
    private String ads;
    private String company;
    private long uid;
    public String xinghao;
    public String price;
    public String step;
    public String pic;
    public int stock;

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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getXinghao() {
        return xinghao;
    }

    public void setXinghao(String xinghao) {
        this.xinghao = xinghao;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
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
}
