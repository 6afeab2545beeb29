/*
 * Confirmation screen shown after a payment. It displays the paid amount taken from the intent and
 * requests the order's details from order_info. When the reply's s field equals 1, it fills in the
 * shop name and the product list. Its three clickable views return home, open the order detail
 * page, or simply close the screen. It extends BaseActivity and implements the click listener
 * itself.
 */
package com.telrizo.saniclean.order.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseActivity;
import com.telrizo.saniclean.home.HomeActivity;
import com.telrizo.saniclean.order.OrderInfoActivity;
import com.telrizo.saniclean.order.adapter.OrderProAdapter;
import com.telrizo.saniclean.order.bean.OrderInfoBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;

import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.btn_back_home)
    Button btn_back_home;
    @BindView(R.id.btn_check_order)
    Button btn_check_order;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_shop)
    TextView tv_shop;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    private double price;
    private String ono;
    private OrderInfoBean orderInfoBean;

    /**
     * Takes an Activity rather than a Context so that it can finish the caller. Back from this
     * screen therefore does not return to the payment page.
     */
    public static void lanuch(Activity mContext,double price,String ono) {
        Intent intent =new Intent(mContext,PaySuccessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("price",price);
        intent.putExtra("ono",ono);
        mContext.startActivity(intent);
        mContext.finish();
    }

    @Override
    protected void initViews() {
        // The amount shown comes from the extra, not from the order_info reply, and it is 0 if the
        // extra is absent.
        price=getIntent().getDoubleExtra("price",0);
        ono=getIntent().getStringExtra("ono");
        getData();
        tv_price.setText(getString(R.string.pay_rmb_X,price));
        img_back.setOnClickListener(this);
        btn_back_home.setOnClickListener(this);
        btn_check_order.setOnClickListener(this);
    }

    private void getData() {
        JSONObject jsonObject=new JSONObject();
        JSONUtil.putJson(jsonObject,"ono",ono);
        setRequestLogin(0,"app/apiv3/order_info",jsonObject,this);
    }

    @Override
    public void onSucceed(int requestCode, String response) {
        super.onSucceed(requestCode, response);
        orderInfoBean=new GSONUtil<OrderInfoBean>().JsonStrToObject(response,OrderInfoBean.class);
        // When s is anything other than 1, the shop name and goods list keep whatever the layout
        // defines.
        if (orderInfoBean.s==1){
            setOrderView(orderInfoBean.data);
        }
    }

    private void setOrderView(OrderInfoBean.OrderInfo data) {
        tv_shop.setText(data.shop_name);
        // A new adapter is built around data.pros for each successful reply, with showPj turned
        // off for this list.
        OrderProAdapter adapter=new OrderProAdapter(R.layout.item_order_pro,data.pros);
        adapter.showPj(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_goods.setLayoutManager(linearLayoutManager);
        rv_goods.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_home:
                ToActivity.startActivity(this, HomeActivity.class,true);
                break;
            case R.id.btn_check_order:
                OrderInfoActivity.lanuch(this,ono);
                // Finishing after opening the detail page means back from there skips this
                // confirmation screen.
                finish();
                break;
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay_success;
    }
}
