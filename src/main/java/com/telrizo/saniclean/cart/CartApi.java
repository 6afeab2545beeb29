/*
 * Static helpers between the cart screens and the goods database reached through GoodDaoHelper.
 * Price and step lists are stored as semicolon-terminated strings, which convertToStr writes and
 * converToDouble and converToInt read back. getDatafromDB flattens shops and goods into one list
 * of headers each followed by their goods. order checks a selection before opening
 * OrderConfirmActivity with it, and delGood removes one goods record.
 */
package com.telrizo.saniclean.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.cart.GoodDaoBean;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.bean.cart.ShopBean;
import com.telrizo.saniclean.bean.cart.ShopDaoBean;
import com.telrizo.saniclean.cart.DaoHelper.GoodDaoHelper;
import com.telrizo.saniclean.order.OrderConfirmActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.ocnyang.cartlayout.bean.CartItemBean;
import com.ocnyang.cartlayout.bean.ICartItem;

import java.util.ArrayList;
import java.util.List;

public class CartApi {

    /**
     * Example: {"9.5", "9"} gives "9.5;9;"; an empty array gives "". The trailing separator is
     * harmless, since String.split drops trailing empty parts.
     */
    public static String convertToStr(String []strings){
        String s="";
        for (int i=0;i<strings.length;i++){
            s+= strings[i]+";";
        }
        return s;
    }

    public static double[] converToDouble(String s){
        // "9.5;9;" splits into two parts and gives {9.5, 9.0}. An empty string splits into one
        // empty part, and Double.parseDouble throws NumberFormatException on it.
        String[]parts=s.split(";");
        double dbl[]=new double[parts.length];
        for (int i=0;i<dbl.length;i++){
            dbl[i]=Double.parseDouble(parts[i]);
        }
        return dbl;
    }
    /**
     * Same format as converToDouble, parsed as ints for the quantity steps; "" gives no steps.
     */
    public static int[] converToInt(String s){
        String[]parts=s.isEmpty()?new String[0]:s.split(";");
        int ints[]=new int[parts.length];
        for (int i=0;i<ints.length;i++){
            ints[i]=Integer.parseInt(parts[i]);
        }
        return ints;
    }

    /**
     * groupId is the shop's index in the selectAllShop result, not its database id; order compares
     * these indexes.
     */
    public static List<CartItemBean> getDatafromDB(){
        ArrayList<CartItemBean> data = new ArrayList<>();
        List<ShopDaoBean> shopDaoBeans= GoodDaoHelper.getInstance().selectAllShop();
        for(int i=0;i<shopDaoBeans.size();i++){
            ShopDaoBean shop = shopDaoBeans.get(i);
            ShopBean shopBean = new ShopBean();
            shopBean.setShop_name(shop.getCompany());
            shopBean.setItemType(ICartItem.TYPE_GROUP);
            shopBean.setShop_id(shop.getId());
            List<GoodDaoBean> goodDaoBeans = GoodDaoHelper.getInstance().selectGoodsbyUid(shopDaoBeans.get(i).getId());
            // A shop with no goods gets no header, but i still advances, so groupIds can skip
            // values.
            if (goodDaoBeans.size()>0)
            data.add(shopBean);
            for(int j=0;j<goodDaoBeans.size();j++){
                GoodDaoBean good = goodDaoBeans.get(j);
                GoodsBean goodsBean = new GoodsBean();
                goodsBean.setGoods_name(good.xinghao);
                goodsBean.setGoods_id(good.getId());
                goodsBean.setItemType(ICartItem.TYPE_CHILD);
                goodsBean.setItemId(good.getId());
                goodsBean.setPic(good.pic);
                goodsBean.setStock(good.stock);
                // Starts at the first price tier; calculate picks the tier again from the current
                // amount.
                goodsBean.setGoods_price(converToDouble(good.price)[0]);
                goodsBean.setGroupId(i);
                goodsBean.setPrice(converToDouble(good.price));
                goodsBean.setStep(converToInt(good.step));

                data.add(goodsBean);
            }
        }
        return data;
    }//读取数据库里面货物信息


    /**
     * All goods must come from one shop: any neighbouring pair with a different groupId shows the
     * hint and aborts. Any goods whose amount exceeds stock also aborts, before the confirmation
     * screen is started. Returns whether it was started.
     */
    public static boolean order(Context context, ArrayList<GoodsBean> list, ArrayList<ShopBean> shopbeanlist) {

        // Comparing each goods with the next is enough, because matching neighbours mean all
        // match. Example: groupIds 0, 0, 1 fail at i=1.
        for (int i = 0; i < list.size(); i++) {
            if (i + 1 < list.size() && list.get(i).getGroupId() != list.get(i + 1).getGroupId()) {
                ToastUtil.show( context,context.getString(R.string.limit_shop_hint), 500);
                return false;
            }
        }
        // Checked only after the single-shop rule holds; the first goods short of stock names
        // itself in the hint.
        for (int j=0;j<list.size();j++){
            GoodsBean bean=list.get(j);
            if (bean.getStock()<bean.getGoods_amount()){
               ToastUtil.showShort(context,bean.getGoods_name()+"的库存不够");
               return false;
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, OrderConfirmActivity.class);
        Bundle bundle = new Bundle();
        // Fresh ArrayList copies go into the bundle, so a caller that clears its own lists
        // afterwards does not empty what was passed.
        bundle.putSerializable("INTENT_LIST_GOOD", new ArrayList<>(list));
        bundle.putSerializable("INTENT_LIST_SHOP", new ArrayList<>(shopbeanlist));
        intent.putExtras(bundle);
        context.startActivity(intent);
        return true;
    }
    public static void  delGood(long id){
        GoodDaoHelper.getInstance().delGood(id);
    }
}
