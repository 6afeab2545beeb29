/*
 * Shows the user's orders as a paged list that can be filtered by order status, and lets the user
 * act on each order from its row. The lanuch method passes a status code and a title through the
 * intent, and initViews reads them before wiring the list. The pull-to-refresh and load-more
 * listeners set the page counter p and call getData, which posts one request. onSucceed then
 * either replaces the rows (page 1) or appends them, while onFailed only closes the indicators. A
 * tab click changes status, resets p and starts a refresh, so status and p are state shared by the
 * tab handler, the list listeners and the response callbacks.
 */
package com.telrizo.saniclean.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.order.adapter.OrderAdapter;
import com.telrizo.saniclean.order.bean.OrderBean;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

public class OrderListActivity extends BaseHasTopActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.lt_top_tab)
    LinearLayout lt_top_tab;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_wait_pay)
    TextView tv_wait_pay;
    @BindView(R.id.tv_wait_send)
    TextView tv_wait_send;
    @BindView(R.id.tv_wait_pj)
    TextView tv_wait_pj;
    @BindView(R.id.tv_refund)
    TextView tv_refund;
    @BindView(R.id.tv_wait_get)
    TextView tv_wait_get;
    /**
     * Created in initRecyleView with no rows; rows arrive only through onSucceed and are changed
     * in place by the row buttons.
     */
    private OrderAdapter orderAdapter;
    /**
     * p is the 1-based page sent with each request and size the fixed page length; refresh sets p
     * to 1, load-more increments it.
     */
    private int p = 1, size = 20;
    private String statusStr;
    /**
     * Stays -1 (all orders) unless the intent or a tab click sets it; getData reads it on every
     * request.
     */
    private int status = -1;
    /**
     * Holds the most recently parsed response; it is replaced on each success.
     */
    private OrderBean orderBean;

    /**
     * @param context  activity
     * @param status  订单状态 // -1全部,0--待付款,1--待发货,2--待收货,
     *                             3--退款,8--待评价
     * @param statusStr    顶部标题
     */
    public static void lanuch(Context context, int status, String statusStr)
    {
        Intent intent = new Intent(context, OrderListActivity.class);
        // If this activity is already in the task, the activities above it are finished and that
        // instance receives the intent, instead of another list being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("status", status);
        intent.putExtra("statusStr", statusStr);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // getIntentData must run first so status is already set when initRecyleView calls
        // autoRefresh and the first request is built.
        getIntentData();
        initRecyleView();
    }

    private void getIntentData()
    {
        status = getIntent().getIntExtra("status", -1);
        // Only an unfiltered launch shows the tab row; when launched with a fixed status the user
        // cannot switch filters.
        if (status == -1)
        {
            lt_top_tab.setVisibility(View.VISIBLE);
        }
        statusStr = getIntent().getStringExtra("statusStr");
        setTopBar(true, statusStr);
    }

    private void initRecyleView()
    {
        orderAdapter = new OrderAdapter(R.layout.item_order, null);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(orderAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes onSucceed replace the rows instead of appending to
                // them.
                p = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances to the next page; if the request fails, onFailed steps p back so the
                // same page is asked for again.
                p++;
                getData();
            }
        });
        // Triggers the refresh listener above, so the first load takes the same p = 1 path as a
        // manual pull.
        refreshLayout.autoRefresh();

        orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own data list, which holds OrderBean.Order
                // items.
                OrderBean.Order bean = (OrderBean.Order) adapter.getData().get(position);
                OrderInfoActivity.lanuch(OrderListActivity.this, bean.ono);
            }
        });

        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.Order bean = (OrderBean.Order) adapter.getData().get(position);
                switch (view.getId())
                {
                    // The refund request sends the order number and the goods price, turned into a
                    // string by concatenating it with an empty string.
                    case R.id.btn_refund:
                        // 退款
                        OrderApi.refundApply(OrderListActivity.this, bean.ono, bean.goods_price + "");
                        break;
                    case R.id.btn_grey:
                        // 待支付，取消订单
                        if (bean.status == 0)
                        OrderApi.cancelOrder(OrderListActivity.this, bean.ono, new OrderApi.OrderActionLitener() {
                            @Override
                            public void onDone() {
                                // On a successful cancel the row is removed locally instead of
                                // reloading the page.
                                orderAdapter.remove(position);
                            }
                        });
                        break;
                    // The same pink button does a different thing for each status: pay (0), remind
                    // shipping (1), confirm receipt (2), after-sale step (11) or open details (8);
                    // any other status does nothing.
                    case R.id.btn_pink:
                        // 待支付，去支付
                        if (bean.status == 0)
                            PayActivity.launch(OrderListActivity.this, bean.ono, bean.goods_price);
                        // 待收货，确认收货
                        else if (bean.status == 2)
                            OrderApi.confirmGetGoods(OrderListActivity.this, bean.ono, new OrderApi.OrderActionLitener() {
                                @Override
                                public void onDone() {
                                    // 已收货，更新UI，等待评价
                                    orderAdapter.getData().get(position).status = 8;
                                    orderAdapter.getData().get(position).status_str = getString(R.string.order_tab_wait_pj);
                                    // Redraws only this row so it shows the new status text and
                                    // buttons without reloading the list.
                                    orderAdapter.notifyItemChanged(position);
                                }
                            });
                        else if (bean.status == 1)
                            // 待发货，提醒发货
                            OrderApi.reminSendGoods(OrderListActivity.this, bean.ono);
                        else if (bean.status == 11)
                            // 申请退货退款的后续操作
                            OrderApi.refundGood(OrderListActivity.this, bean.ono);
                        else if (bean.status == 8)
                            // 待评价的订单，跳转详情页
                            OrderInfoActivity.lanuch(OrderListActivity.this, bean.ono);
                        break;
                }
            }
        });

    }

    private void getData()
    {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "p", p);
        JSONUtil.putJson(jsonObject, "size", size);
        // 退款标签一次查询多个售后相关状态
        if (status == 3)
            JSONUtil.putJson(jsonObject, "status", "3,4,5,7,11,12");
        else
            JSONUtil.putJson(jsonObject, "status", status);

        // This activity is passed as the callback, so the reply comes back to onSucceed or
        // onFailed; those handlers ignore the request code 0.
        setNoPopRequestLogin(0, "app/apiv3/my_order", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        // Both indicators are closed because the handler cannot tell whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        orderBean = new GSONUtil<OrderBean>().JsonStrToObject(result, OrderBean.class);
        // The rows change only when s equals 1; any other value leaves the current rows as they
        // were.
        if (orderBean.s == 1)
        {
            // For example, after a tab switch p is 1, so the previous filter's rows are dropped;
            // on page 3 the 20 new rows are appended after the first 40.
            if (p == 1)
                orderAdapter.setNewData(orderBean.data);
            else
                orderAdapter.addData(orderBean.data);
        }
    }

    @Override
    public void onFailed() {
        super.onFailed();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // the page was not loaded: it is asked for again next time
        if (p > 1) p--;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_order_list;
    }

    @OnClick({R.id.tv_all, R.id.tv_wait_pay, R.id.tv_wait_send, R.id.tv_wait_pj, R.id.tv_refund, R.id.tv_wait_get})
    public void onClick(View view) {
        // All six tabs are reset to the unselected look first, so only the clicked tab ends up
        // highlighted.
        tv_all.setBackgroundResource(R.color.white);
        tv_wait_pay.setBackgroundResource(R.color.white);
        tv_wait_send.setBackgroundResource(R.color.white);
        tv_wait_pj.setBackgroundResource(R.color.white);
        tv_refund.setBackgroundResource(R.color.white);
        tv_wait_get.setBackgroundResource(R.color.white);
        tv_all.setTextColor(getResources().getColor(R.color.text_black));
        tv_wait_pay.setTextColor(getResources().getColor(R.color.text_black));
        tv_wait_send.setTextColor(getResources().getColor(R.color.text_black));
        tv_wait_pj.setTextColor(getResources().getColor(R.color.text_black));
        tv_refund.setTextColor(getResources().getColor(R.color.text_black));
        tv_wait_get.setTextColor(getResources().getColor(R.color.text_black));
        // Each case highlights its tab and maps it to a status code: all -1, pending payment 0,
        // pending shipment 1, pending receipt 2, refund 3, pending review 8.
        switch (view.getId()) {
            case R.id.tv_all:
                // 订单状态,-1全部,0--待付款,1--待发货,2--待收货,
                // 3--退款,8--待评价

                tv_all.setBackgroundResource(R.drawable.bottom_line_red);
                tv_all.setTextColor(getResources().getColor(R.color.text_pink));
                status = -1;
                p = 1;
                break;
            case R.id.tv_wait_pay:
                tv_wait_pay.setBackgroundResource(R.drawable.bottom_line_red);
                tv_wait_pay.setTextColor(getResources().getColor(R.color.text_pink));
                status = 0;
                p = 1;
                break;
            case R.id.tv_wait_send:
                tv_wait_send.setBackgroundResource(R.drawable.bottom_line_red);
                tv_wait_send.setTextColor(getResources().getColor(R.color.text_pink));
                status = 1;
                p = 1;
                break;
            case R.id.tv_wait_pj:
                tv_wait_pj.setBackgroundResource(R.drawable.bottom_line_red);
                tv_wait_pj.setTextColor(getResources().getColor(R.color.text_pink));
                status = 8;
                p = 1;
                break;
            case R.id.tv_refund:
                tv_refund.setBackgroundResource(R.drawable.bottom_line_red);
                tv_refund.setTextColor(getResources().getColor(R.color.text_pink));
                status = 3;
                p = 1;
                break;
            case R.id.tv_wait_get:
                tv_wait_get.setBackgroundResource(R.drawable.bottom_line_red);
                tv_wait_get.setTextColor(getResources().getColor(R.color.text_pink));
                status = 2;
                p = 1;
                break;
        }
        // The refresh listener sets p to 1 again and calls getData, which now sends the newly
        // chosen status.
        refreshLayout.autoRefresh();
    }
}
