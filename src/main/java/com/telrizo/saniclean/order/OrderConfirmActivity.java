/*
 * Shows the order confirmation screen for cart items passed in by intent, prices them by quantity
 * tier, and submits the order. initViews reads the selected shops and goods from the intent,
 * requests the saved addresses, and builds a list of shops followed by goods, all checked. Server
 * replies come back through onSucceed, keyed by request code. The address reply picks the default
 * address, and the order reply opens payment with the order number and the last computed total.
 * The address picker result, the invoice dialog and the remark field all feed into commitOrder,
 * which needs an address before it sends anything.
 */
package com.telrizo.saniclean.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.CartMainAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.bean.cart.ShopBean;
import com.telrizo.saniclean.order.bean.InvoiceBean;
import com.telrizo.saniclean.order.bean.OrderCommitBean;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.user.adr.MyAdrActivity;
import com.telrizo.saniclean.user.adr.MyAdrBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.views.dialog.InvoiceDialog;
import com.google.gson.Gson;
import com.ocnyang.cartlayout.bean.CartItemBean;
import com.ocnyang.cartlayout.bean.ICartItem;
import com.ocnyang.cartlayout.listener.CartOnCheckChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderConfirmActivity extends BaseHasTopActivity {
    @BindView(R.id.tv_default)
    TextView tv_default;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_adr)
    TextView tv_adr;
    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.lt_adr)
    LinearLayout lt_adr;
    @BindView(R.id.et_tips)
    EditText et_tips;
    @BindView(R.id.btn_commit)
    Button btn_commit;

    @BindView(R.id.lt_invoice)
    LinearLayout lt_invoice;
    @BindView(R.id.tv_invoice_type)
    TextView tv_invoice_type;

    /**
     * Both lists are replaced by the intent extras in getIntentData before getData reads them.
     */
    private ArrayList<GoodsBean> selectCartItemBeans = new ArrayList<>();
    private ArrayList<ShopBean> selectShopBean = new ArrayList<>();

    private MyAdrBean.Adr adr;

    /**
     * Request codes passed to setRequestLogin and matched again as the what argument of onSucceed.
     */
    private static final int REQUEST_ADR = 1;
    private static final int REQUEST_COMMIT_ORDER = 2;
    /**
     * Product lines for the order payload; getPro clears and refills it on each commit.
     */
    private List<OrderCommitBean.Product> pro = new ArrayList<>();

    //是否需要发票
    private boolean isNeedInvoice = false;
    //发票实体类
    private InvoiceBean invoice = new InvoiceBean();
    //发票json
    private String invoiceJson;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.order_confirm);
        return R.layout.activity_order_confirm;
    }


    @Override
    protected void initViews() {

        // getIntentData must run before initRecylerView, since getData builds the adapter rows
        // from the lists it fills; the address reply arrives later through onSucceed.
        getIntentData();
        getAdr();
        initRecylerView();
        lt_adr.setOnClickListener(onClickListener);
        btn_commit.setOnClickListener(onClickListener);
        lt_invoice.setOnClickListener(onClickListener);
    }

    private RecyclerView recyclerView;

    private void initRecylerView() {
        recyclerView = findViewById(R.id.recycler);
        // Vertical scrolling and nested scrolling are turned off so the list never scrolls by
        // itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        mAdapter = new CartMainAdapter(this, getData());
        // Each change the adapter reports recomputes the displayed amount and total.
        mAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(recyclerView, mAdapter) {
            @Override
            public void onCalculateChanged(ICartItem itemBean) {
                calculate();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }
    private boolean isEditing;
    private int totalCheckedCount;
    private int totalCount;
    private double totalPrice;
    CartMainAdapter mAdapter;

    /**
     * Returns every shop as a checked group row followed by every good as a checked child row; the
     * beans themselves are changed and added, not new objects.
     */
    private List<CartItemBean> getData() {
        ArrayList<CartItemBean> data = new ArrayList<>();
        for (ShopBean shop : this.selectShopBean) {
            shop.setItemType(ICartItem.TYPE_GROUP);
            shop.setChecked(true);
            data.add(shop);
        }
        for (GoodsBean good : this.selectCartItemBeans) {
            good.setItemType(ICartItem.TYPE_CHILD);
            good.setChecked(true);

            data.add(good);
        }
        return data;
    }

    private void getIntentData() {
        selectCartItemBeans = (ArrayList<GoodsBean>) getIntent().getSerializableExtra("INTENT_LIST_GOOD");
        //选择的店铺
        selectShopBean = (ArrayList<ShopBean>) getIntent().getSerializableExtra("INTENT_LIST_SHOP");
    }

    private void getAdr() {
        JSONObject object = new JSONObject();
        setRequestLogin(REQUEST_ADR, "app/apiv3/my_ads", object, this);
    }


    /**
     * Counts child rows, sums the quantities of checked goods, and adds quantity times unit price
     * to the total, then writes amount and total to the screen. The unit price is tiered: it
     * starts at price[0], and for each step the quantity reaches it moves to the matching price,
     * so the last reached step wins. Example: step {1, 10, 50}, price {5.0, 4.5, 4.0} and quantity
     * 12 give 4.5, and 4.5 × 12 = 54.0. price needs at least one entry and at least as many
     * entries as step.
     */
    private void calculate() {
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0.0D;

        if (mAdapter.getData() != null) {
            for (ICartItem item : mAdapter.getData()) {
                if (item.getItemType() == ICartItem.TYPE_CHILD) {
                    totalCount++;
                    if (item.isChecked()) {
                        GoodsBean goodsBean = (GoodsBean) item;
                        double[] price = goodsBean.getPrice();
                        int[] step = goodsBean.getStep();
                        int amount = goodsBean.getGoods_amount();
                        // The chosen price is stored back on the bean, so later reads of
                        // getGoods_price see the tier price.
                        goodsBean.setGoods_price(price[0]);
                        DecimalFormat df = new DecimalFormat("#.00");
                        for (int i = 0; i < step.length; i++) {
                            if (amount >= step[i]) {
                                goodsBean.setGoods_price(price[i]);
                            }
                        }
                        // The displayed amount is the sum of quantities, not the number of rows;
                        // two goods with 3 and 4 pieces show 7.
                        totalCheckedCount += goodsBean.getGoods_amount();
                        totalPrice += goodsBean.getGoods_price() * goodsBean.getGoods_amount();
                    }
                }
            }

        }

        tv_amount.setText(getString(R.string.order_confirm_amount, totalCheckedCount));
        tv_total_price.setText(getString(R.string.rmb_X,  totalPrice));
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        switch (what) {
            case REQUEST_ADR:
                MyAdrBean myAdrBean = new GSONUtil<MyAdrBean>().JsonStrToObject(result, MyAdrBean.class);
                // Only the first address with is_default equal to 1 is taken; if none has it, adr
                // stays null and commitOrder shows the address hint.
                for (MyAdrBean.Adr adrs : myAdrBean.data) {
                    if (adrs.is_default == 1) {
                        adr = adrs;
                        setAdrView();
                        break;
                    }
                }
                break;
            case REQUEST_COMMIT_ORDER:
                OrderCommitBean orderCommitBean = new GSONUtil<OrderCommitBean>().JsonStrToObject(result, OrderCommitBean.class);
                // On s equal to 1, payment gets the server order number and totalPrice from the
                // last calculate, and this screen is closed; any other value shows the server
                // message.
                if (orderCommitBean.s == 1) {
                    PayActivity.launch(this, orderCommitBean.ono, totalPrice);
                    finish();
                } else {
                    ToastUtil.show(this, orderCommitBean.msg, 500);
                }
                break;
        }
    }

    private void setAdrView() {
        if (adr.is_default == 1) {
            tv_default.setVisibility(View.VISIBLE);
        } else {
            tv_default.setVisibility(View.GONE);
        }
        tv_name.setText(getString(R.string.user_adr_name_o, adr.name));
        tv_phone.setText(adr.phone);
        // The address parts are joined with no separator between them.
        tv_adr.setText(adr.province_name + adr.city_name + adr.district_name + adr.address);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result replaces adr with the adr extra; the
        // views are refreshed only when that extra is non-null.
        if (Activity.RESULT_OK == resultCode) {
            adr = (MyAdrBean.Adr) data.getSerializableExtra("adr");
            if (adr != null) {
                setAdrView();
            }
        }
    }


    /**
     * Stops with a hint when no address is set. Otherwise it rebuilds pro from the checked goods
     * and sends them with the address and the et_tips text. Products and address go in as JSON
     * strings inside the request object. invoice is added only while isNeedInvoice is true, which
     * means the invoice dialog was last confirmed.
     */
    private void commitOrder() {
        if (adr == null) {
            ToastUtil.show(this, getResources().getString(R.string.order_confirm_hint_adr), 500);
            return;
        }
        getPro();
        JSONObject object = new JSONObject();
        String jsonAdr = new Gson().toJson(adr);
        JSONUtil.putJson(object, "pro", new Gson().toJson(pro));//商品
        JSONUtil.putJson(object, "ads", jsonAdr);//地址
        JSONUtil.putJson(object, "other", "");//用户说明
        JSONUtil.putJson(object, "other", et_tips.getText().toString());//用户说明

        if (isNeedInvoice) {
            JSONUtil.putJson(object, "invoice", invoiceJson);//发票
        }

        setRequestLogin(REQUEST_COMMIT_ORDER, "app/apiv3/add_order", object, this);
    }

    /**
     * 获取订单的Pro
     */
    private void getPro() {
        // Each checked child row becomes one product with its goods id and quantity; group rows
        // are skipped.
        pro.clear();
        if (mAdapter.getData() != null) {
            for (ICartItem item : mAdapter.getData()) {
                if (item.getItemType() == ICartItem.TYPE_CHILD && item.isChecked()) {
                    OrderCommitBean.Product p = new OrderCommitBean.Product();
                    GoodsBean goodsBean = (GoodsBean) item;
                    p.id = goodsBean.getGoods_id();
                    p.size = goodsBean.getGoods_amount();
                    pro.add(p);
                }
            }

        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lt_adr:
                    // Opens the address list for a result with request code 0; the chosen address
                    // comes back through onActivityResult.
                    ToActivity.startActivityForResult(OrderConfirmActivity.this, 0, MyAdrActivity.class, "OrderConfirmActivity");
                    break;
                case R.id.btn_commit:
                    commitOrder();
                    break;
                case R.id.lt_invoice:
                    // The dialog is given the last confirmed invoice, which stays stored even
                    // after a cancel.
                    new InvoiceDialog(OrderConfirmActivity.this,invoice, new InvoiceDialog.OnInvoiceListener() {
                        @Override
                        public void onComfirm(InvoiceBean bean) {
                            invoice = bean;
                            Gson gson = new Gson();
                            invoiceJson = gson.toJson(bean);
                            isNeedInvoice = true;
                            // invoice_type 0 shows the company label; any other value shows the
                            // person label.
                            if(bean.invoice_type ==0){
                                tv_invoice_type.setText(getResources().getString(R.string.invoice_company));
                            }else{
                                tv_invoice_type.setText(getResources().getString(R.string.invoice_person));
                            }



                        }

                        @Override
                        public void onCancel() {
                            // Cancel only clears the flag and the label, so commitOrder leaves out
                            // the invoice while invoiceJson keeps its old text.
                            isNeedInvoice = false;
                            tv_invoice_type.setText(getResources().getString(R.string.invoice_no));
                        }
                    });

                    break;
            }
        }
    };
}
