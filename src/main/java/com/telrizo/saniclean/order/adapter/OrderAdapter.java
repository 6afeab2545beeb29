/*
 * Renders the order list. Each row shows shop, order number, status text, item count and total
 * price, and holds a nested list of the order's products. Below it sit up to three action buttons
 * and a refund button. Clicks on the grey, pink and refund buttons reach whoever listens for child
 * clicks on this adapter. Clicking any product in the nested list opens that order's detail
 * screen. Button visibility and labels come from the order's status and comment flag, and the
 * refund button comes from can_return.
 */
package com.telrizo.saniclean.order.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.OrderInfoActivity;
import com.telrizo.saniclean.order.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 订单
 */
public class OrderAdapter extends BaseQuickAdapter<OrderBean.Order, BaseViewHolder> {

    public OrderAdapter(int layoutResId, @Nullable List<OrderBean.Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.Order item) {
        // The count and price lines are formatted resource strings, with goods_count and
        // goods_price passed as arguments, for example order_confirm_amount with 3 and rmb_X with
        // 59.9. Registering the button ids here is what lets child-click listeners receive taps on
        // them.
        helper.setText(R.id.tv_shop,item.shop_name)
              .setText(R.id.tv_ono,mContext.getString(R.string.order_no)+" ： "+item.ono)
              .setText(R.id.tv_order_status,item.status_str)
              .setText(R.id.tv_count,mContext.getString(R.string.order_confirm_amount,item.goods_count))
              .setText(R.id.tv_order_price,mContext.getString(R.string.rmb_X,item.goods_price))
              .addOnClickListener(R.id.btn_grey)
              .addOnClickListener(R.id.btn_pink)
              .addOnClickListener(R.id.btn_refund);

        RecyclerView rv = helper.getView(R.id.rv_goods);
        // A fresh product adapter and layout manager are built on every bind, so the nested list
        // always shows this row's pros even when the row view is reused for another order.
        OrderProAdapter adapter = new OrderProAdapter(R.layout.item_order_pro,item.pros);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap on a product is ignored and the parent order's ono is passed instead, so
                // every product in one order opens the same detail screen.
                OrderInfoActivity.lanuch(mContext,item.ono);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        Button btnGrey = helper.getView(R.id.btn_grey);
        Button btnPink = helper.getView(R.id.btn_pink);
        Button btnmiddle = helper.getView(R.id.btn_middle);
        Button btnRefund = helper.getView(R.id.btn_refund);
        // The refund button depends only on can_return and is set apart from the status-driven
        // buttons, so it can show alongside any status.
        if(item.can_return){
            btnRefund.setVisibility(View.VISIBLE);
        }else{
            btnRefund.setVisibility(View.GONE);
        }
        // The grey button is passed as the left slot and the pink button as the right slot. This
        // is why the status switch talks about left, middle and right.
        setActionButton(btnGrey,btnmiddle,btnPink,item.status,item.is_comment);
    }

    /**
     * 根据订单状态，设置订单操作按钮
     */
    private void setActionButton(Button btnLeft,Button btnMiddle,Button btnRight,int status,int is_comment){
        // Every case sets all three visibilities, so a reused row never keeps buttons from an
        // earlier order. Only statuses 0, 1, 2, 8 and 11 can show a button at all.
        switch (status){
            // Status 0 shows two buttons: cancel on the left and pay on the right.
            case 0:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.GONE);
                btnLeft.setText(mContext.getString(R.string.order_cance));
                btnRight.setText(mContext.getString(R.string.order_pay));
                break;
            // Statuses 1 and 2 show only the right button, labelled remind-to-send for 1 and
            // confirm-receipt for 2. The other labels are set on hidden buttons.
            case 1:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.GONE);
                btnLeft.setText(mContext.getString(R.string.order_refund));
                btnRight.setText(mContext.getString(R.string.order_remind_send));
                break;
            case 2:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.GONE);
                btnLeft.setText(mContext.getString(R.string.order_refund));
                btnRight.setText(mContext.getString(R.string.order_comfirm_take));
                btnMiddle.setText(mContext.getString(R.string.order_delay_take));
                break;
            case 3:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                break;
            // Statuses 4, 5 and 6 share one branch and hide all three buttons.
            case 4:
            case 5:
            case 6:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);

                btnRight.setText(mContext.getString(R.string.redund_send_good_apply));
                break;
            case 7:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                break;
            // Status 8 shows the right button as evaluate only while is_comment is 0. For example,
            // is_comment 1 hides it, so an order that already has a comment offers no action.
            case 8:
                btnLeft.setVisibility(View.GONE);
                if (is_comment==0)
                    btnRight.setVisibility(View.VISIBLE);
                else
                    btnRight.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                btnLeft.setText(mContext.getString(R.string.order_refund));
                btnRight.setText(mContext.getString(R.string.order_evaluate));
                break;
            case 9:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                break;
            // Status 11 is the only case that shows the right button with the
            // redund_send_good_apply label.
            case 11:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnMiddle.setVisibility(View.GONE);
                btnRight.setText(mContext.getString(R.string.redund_send_good_apply));
                break;
            case 12:
            // Status 12, the unlisted 10, and any other value fall through here and hide every
            // action button.
            default:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnMiddle.setVisibility(View.GONE);
                break;
        }

    }
}
