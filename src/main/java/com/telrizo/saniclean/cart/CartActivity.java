/*
 * Shows the cart as shop headers, each followed by its goods, loaded from the database into a
 * CartMainAdapter. Every check change runs calculate, which recounts goods, sums the tiered prices
 * of checked goods, rebuilds the two selection lists and keeps the select-all box in step. The
 * edit text switches the submit button between delete and settle. submitEvent then deletes the
 * selected goods through CartApi and the adapter, or hands both lists to CartApi.order.
 */
package com.telrizo.saniclean.cart;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.CartMainAdapter;
import com.telrizo.saniclean.base.BaseActivity;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.bean.cart.ShopBean;
import com.ocnyang.cartlayout.bean.ICartItem;
import com.ocnyang.cartlayout.listener.CartOnCheckChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartActivity extends BaseActivity implements View.OnClickListener {
    CartMainAdapter mAdapter;
    private RecyclerView recyclerView;

    private TextView mTvTitle, mTvEdit, mTvTotal;
    private CheckBox mCheckBoxAll;
    private Button mBtnSubmit;
    /**
     * When true, the submit button deletes the checked goods instead of settling them; the edit
     * text flips it.
     */
    private boolean isEditing;

    private int totalCheckedCount; //总的选中商品数目  不包括商铺
    private int totalCount; //总的商品数量

    /**
     * Checked goods, and next the shops they belong to; calculate rebuilds both and submitEvent
     * reads them, so they reflect the last check change.
     */
    private ArrayList<GoodsBean> selectCartItemBeans = new ArrayList<>();
    private ArrayList<ShopBean> selectShopBean = new ArrayList<>();

    private double totalPrice;
    private AppCompatImageView img_back;
    /**
     * Last shop header passed during calculate's walk, taken as the shop of the goods rows that
     * follow it.
     */
    private ShopBean tempShopBean;
    @Override
    protected int layoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initViews() {
        findView();
    }
    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        img_back =(AppCompatImageView) findViewById(R.id.img_back);
        img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back));
        mTvTitle=(TextView) findViewById(R.id.tv_title);
        mTvEdit=(TextView) findViewById(R.id.tv_edit);
        mCheckBoxAll=(CheckBox) findViewById(R.id.checkbox_all);
        mTvTotal=(TextView) findViewById(R.id.tv_total_price);
        mBtnSubmit=(Button) findViewById(R.id.btn_go_to_pay);

        mTvEdit.setOnClickListener(this);
        mCheckBoxAll.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        img_back.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.cart,0));
        mBtnSubmit.setText(getString(R.string.go_settle_X,0));
        mTvTotal.setText(getString(R.string.rmb_X,0.0));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getDatafromDB puts each shop header directly before its goods, the order calculate
        // depends on.
        mAdapter = new CartMainAdapter(CartActivity.this,CartApi.getDatafromDB());
        mAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(recyclerView,mAdapter) {
            // Each callback recomputes everything rather than adjusting the totals by the changed
            // item.
            @Override
            public void onCalculateChanged(ICartItem itemBean) {
                calculate();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Recomputes counts and the total from scratch on every check change. The selection lists are
     * rebuilt from the checked rows, with each checked goods' shop. The walk depends on each shop header coming before its goods, as getDatafromDB builds the list,
     * so tempShopBean is the owning shop.
     */
    private void calculate(){
        totalCheckedCount = 0;
        totalCount = 0;
        totalPrice = 0;
        int groupCount = 0;
        selectCartItemBeans.clear(); selectShopBean.clear();
        if (mAdapter.getData() != null){
            for(ICartItem bean : mAdapter.getData()){
                // item type 1 is a shop header, type 2 is a goods item
                if (bean.getItemType() == ICartItem.TYPE_GROUP){
                    tempShopBean = (ShopBean) bean;

                }
                if (bean.getItemType() == ICartItem.TYPE_CHILD){
                    totalCount++;
                    if (bean.isChecked()) {
                        totalCheckedCount++;
                        GoodsBean goodsBean= ((GoodsBean)bean);
                        // prices and steps are parallel: prices[i] applies once the amount reaches
                        // steps[i], and prices[0] is used when no step is reached or there are no
                        // steps.
                        double[] prices = goodsBean.getPrice();
                        int[] steps = goodsBean.getStep();
                        int amount=goodsBean.getGoods_amount();
                        goodsBean.setGoods_price(prices[0]);
                        DecimalFormat dcmFmt = new DecimalFormat("#.00");
                        // pick the price of the highest quantity step reached
                        for (int i=0;i< steps.length;i++){
                            // Example: steps {1, 10, 50}, prices {9.5, 9.0, 8.0}, amount 12: i=0
                            // sets 9.5, i=1 sets 9.0, i=2 fails, so 9.0 stays; later matches
                            // overwrite, so steps must ascend.
                            if (amount>=steps[i]){
                                goodsBean.setGoods_price(prices[i]);
                            }
                        }
                        // Continuing the example, this adds 9.0 * 12 = 108.0 to the total.
                        totalPrice+=goodsBean.getGoods_price() * goodsBean.getGoods_amount();
                        if (!selectCartItemBeans.contains(goodsBean)){
                            selectCartItemBeans.add(goodsBean);
                        }
                        // A shop is added once however many of its goods are checked.
                        if (!selectShopBean.contains(tempShopBean)){
                            selectShopBean.add(tempShopBean);
                        }
                    }else{
                        selectCartItemBeans.remove(bean);
                    }
                } else {
                    // Any row that is not a goods item counts here, so the select-all test below
                    // can add these rows to the checked goods.
                    groupCount++;
                }
            }
        }

        mTvTitle.setText(getString(R.string.cart,totalCount));
        mBtnSubmit.setText(getString(isEditing?R.string.delete_X:R.string.go_settle_X,totalCheckedCount));
        mTvTotal.setText(getString(R.string.rmb_X,totalPrice));
        // Select-all should be on exactly when every goods row is checked, that is when checked
        // goods plus other rows equal the list size. Example: 2 shops with 3 goods, all checked,
        // gives 3 + 2 = 5 = size, so the box is set; unchecking one gives 4, so it is cleared.
        if (mCheckBoxAll.isChecked()){
            if (totalCheckedCount ==0 || (totalCheckedCount + groupCount != mAdapter.getData().size())){
                mCheckBoxAll.setChecked(false);
            }

        } if (totalCheckedCount !=0 && !mCheckBoxAll.isChecked()&&(totalCheckedCount + groupCount == mAdapter.getData().size())){
            mCheckBoxAll.setChecked(true);

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_go_to_pay:
                submitEvent();
                break;
            case R.id.checkbox_all:
                // The box has already toggled when onClick runs, so its new state is what is
                // passed to checkedAll.
                CheckBox cb_check_all = (CheckBox) v;
                mAdapter.checkedAll(cb_check_all.isChecked());
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_edit:
                isEditing = !isEditing;
                mTvEdit.setText(getString(isEditing? R.string.edit_done: R.string.edit));
                // Relabels with the count from the last calculate; nothing is recomputed here.
                mBtnSubmit.setText(getString(isEditing? R.string.delete_X: R.string.go_settle_X,totalCheckedCount));
                break;
        }
    }
    private void submitEvent() {
        // Both branches act on the selection from the last calculate, not on a fresh walk of the
        // rows.
        if (isEditing) {
            if (totalCheckedCount == 0) {
                Toast.makeText(CartActivity.this, "请勾选你要删除的商品", Toast.LENGTH_SHORT).show();
            } else {
                // The checked goods leave the database first, then their rows leave the adapter.
                for (int i=0;i<selectCartItemBeans.size();i++) {

                    CartApi.delGood(selectCartItemBeans.get(i).getGoods_id());
                }
                mAdapter.removeChecked();
            }
        } else {
            if (totalCheckedCount == 0) {
                Toast.makeText(CartActivity.this, "你还没有选择任何商品", Toast.LENGTH_SHORT).show();
            } else {
                // The result of order is ignored, so the selection lists stay as they are whether
                // or not the confirmation screen opened.
                CartApi.order(this,selectCartItemBeans,selectShopBean);
            }
        }
    }

}
