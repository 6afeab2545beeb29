/*
 * Holds a single agency detail under data: profile strings, coordinates kept as Strings, a product
 * list that reuses ProductBean.ProductData, and a list of logo URLs next to the single logo_url.
 */
package com.telrizo.saniclean.bean.agency;

import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.bean.ProductBean;

import java.util.List;

public class AgencyInfoBean extends BaseBean {

    public Agency data;

    public static class Agency {
        public String about;
        public String logo_url;
        public String shop_ads;
        public String wechat_qr_code;
        public String nickname;
        public String mobile;
        public String user_id;
        public String dealer_id;
        /**
         * Longitude and latitude are text, so they must be parsed before any numeric use.
         */
        public String longitude;
        public String latitude;
        public List<ProductBean.ProductData> pro;
        public List<String> logo_urls;
    }
}
