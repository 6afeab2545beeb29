/*
 * Shows the cart inside a fragment. onCreateView inflates the layout, and each onResume rebuilds
 * the widgets, listeners and adapter from the database. Check changes run calculate, which
 * recounts goods, sums the tiered prices of checked goods, rebuilds the selection lists and keeps
 * the select-all box in step. The edit text toggles between settle and delete modes. submitEvent
 * deletes the selected goods, or passes them to CartApi.order and clears the selections when the
 * order screen opened.
 */
package com.telrizo.saniclean.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.CartMainAdapter;
import com.telrizo.saniclean.bean.cart.GoodDaoBean;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.bean.cart.ShopBean;
import com.telrizo.saniclean.bean.cart.ShopDaoBean;
import com.ocnyang.cartlayout.bean.ICartItem;
import com.ocnyang.cartlayout.listener.CartOnCheckChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; findView looks every widget up in it, so it must be set before
     * onResume runs.
     */
    View view;
    CartMainAdapter mAdapter;
    private RecyclerView recyclerView;

    private TextView mTvTitle, mTvEdit, mTvTotal;
    private CheckBox mCheckBoxAll;
    private Button mBtnSubmit;
    /**
     * When true, the submit button deletes checked goods instead of settling them.
     */
    private boolean isEditing;

    private int totalCheckedCount; //总的选中商品数目  不包括商铺
    private int totalCount; //总的商品数量

    /**
     * Rebuilt by calculate from the checked rows and read by submitEvent, so they hold the
     * selection as of the last check change.
     */
    private ArrayList<GoodsBean> selectCartItemBeans = new ArrayList<GoodsBean>();
    private ArrayList<ShopBean> selectShopBean = new ArrayList<ShopBean>();

    private double totalPrice;
    /**
     * Last shop header passed during calculate's walk, taken as the shop of the goods rows after
     * it.
     */
    private ShopBean tempShopBean;
    private List<ShopDaoBean> shopDaoBeans;
    private List<GoodDaoBean> goodDaoBeans;


    public CartFragment() {
    }

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads the cart from the database on every resume and replaces the previous adapter with
     * its check states. findView does not call calculate, so counts, total and selection lists
     * keep their old values until the next check change.
     */
    @Override
    public void onResume() {
        super.onResume();

        findView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cart, container,false);
        return view;
    }

    private void findView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        mTvTitle=(TextView) view.findViewById(R.id.tv_title);
        mTvEdit=(TextView) view.findViewById(R.id.tv_edit);
        mCheckBoxAll=(CheckBox) view.findViewById(R.id.checkbox_all);
        mTvTotal=(TextView) view.findViewById(R.id.tv_total_price);
        mBtnSubmit=(Button) view.findViewById(R.id.btn_go_to_pay);

        mTvEdit.setOnClickListener(this);
        mCheckBoxAll.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Zero placeholders until a check change makes calculate fill in real values.
        mTvTitle.setText(getString(R.string.cart,0));
        mBtnSubmit.setText(getString(R.string.go_settle_X,0));
        mTvTotal.setText(getString(R.string.rmb_X,0.0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CartMainAdapter(getContext(),CartApi.getDatafromDB());
        // Each callback recomputes everything rather than adjusting the totals by the changed
        // item.
        mAdapter.setOnCheckChangeListener(new CartOnCheckChangeListener(recyclerView,mAdapter) {
            @Override
            public void onCalculateChanged(ICartItem itemBean) {
                calculate();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Recomputes counts and the total from scratch on each check change. The selection lists
     * are rebuilt from the checked rows. It relies on each shop header coming before
     * its goods, so tempShopBean is the owning shop.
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
                        // steps[i], and prices[0] is used when none is reached or there are no
                        // steps.
                        double[] prices = goodsBean.getPrice();
                        int[] steps = goodsBean.getStep();
                        int amount=goodsBean.getGoods_amount();
                        goodsBean.setGoods_price(prices[0]);
                        DecimalFormat dcmFmt = new DecimalFormat("#.00");
                        // pick the price of the highest quantity step reached
                        for (int i=0;i< steps.length;i++){
                            // Example: steps {1, 5}, prices {20.0, 18.5}, amount 5: i=0 sets 20.0
                            // and i=1 sets 18.5, which stays because later matches overwrite
                            // earlier ones.
                            if (amount>=steps[i]){
                                goodsBean.setGoods_price(prices[i]);
                            }
                        }
                        // Continuing the example, this adds 18.5 * 5 = 92.5 to the total.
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
                    // Any row that is not a goods item counts here, so the select-all test can add
                    // these rows to the checked goods.
                    groupCount++;
                }
            }
        }

        mTvTitle.setText(getString(R.string.cart,totalCount));
        mBtnSubmit.setText(getString(isEditing?R.string.delete_X:R.string.go_settle_X,totalCheckedCount));
        mTvTotal.setText(getString(R.string.rmb_X,totalPrice));
        // Select-all should be on exactly when checked goods plus other rows equal the list size.
        // Example: 1 shop with 2 goods, both checked, gives 2 + 1 = 3 = size, so the box is set;
        // with one unchecked, 1 + 1 = 2 clears it.
        if (mCheckBoxAll.isChecked()){
            if (totalCheckedCount ==0 || (totalCheckedCount + groupCount != mAdapter.getData().size())){
                mCheckBoxAll.setChecked(false);
            }

        } if (totalCheckedCount !=0 && !mCheckBoxAll.isChecked()&&(totalCheckedCount + groupCount == mAdapter.getData().size())){
            mCheckBoxAll.setChecked(true);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initListener();
        initEvens();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initEvens() {
    }


    private void initListener() {
    }

    private void getClassifyData() {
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
                Toast.makeText(getContext(), "请勾选你要删除的商品", Toast.LENGTH_SHORT).show();
            } else {
                // The checked goods leave the database first, then their rows leave the adapter.
                for (int i=0;i<selectCartItemBeans.size();i++) {

                    CartApi.delGood(selectCartItemBeans.get(i).getGoods_id());
                }
                mAdapter.removeChecked();
            }
        } else {
            // When order refuses (mixed shops or short stock), the lists are kept, so fixing the
            // selection updates them through calculate.
            if (totalCheckedCount == 0) {
                Toast.makeText(getContext(), "你还没有选择任何商品", Toast.LENGTH_SHORT).show();
            } else {
                // Cleared once the order screen has the lists, so the next selection starts empty.
                if (CartApi.order(getContext(),selectCartItemBeans,selectShopBean)) {
                    selectCartItemBeans.clear();
                    selectShopBean.clear();
                }
            }
        }
    }

}
