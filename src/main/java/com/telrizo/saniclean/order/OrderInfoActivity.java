/*
 * Shows the detail screen of one order, identified by the order number passed in the "ono" intent
 * extra. Each time the screen resumes it sends two login-required requests, one for order info and
 * one for the express excerpt. onSucceed sends each reply by request code to setOrderView and
 * setPayTypeView, or to setExpressView. setOrderView drives nearly everything from the numeric
 * order status: refund panels, header style, countdown, express row, product list, fees and bottom
 * buttons. One shared click listener routes taps to OrderApi actions, and the cancel, confirm and
 * withdraw actions call getData again when done.
 */
package com.telrizo.saniclean.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.order.adapter.OrderProAdapter;
import com.telrizo.saniclean.order.bean.ExpressBean;
import com.telrizo.saniclean.order.bean.OrderBean;
import com.telrizo.saniclean.order.bean.OrderInfoBean;
import com.telrizo.saniclean.order.contract.TradeContractActivity;
import com.telrizo.saniclean.order.express.ExpressInfoActivity;
import com.telrizo.saniclean.order.pay.PayActivity;
import com.telrizo.saniclean.ttim.TTIMUtils;
import com.telrizo.saniclean.utils.CountdownView.TextCountDownTimerUtils;
import com.telrizo.saniclean.utils.DateUtil;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.PhoneHelper;
import com.telrizo.saniclean.utils.StringConvert;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.ParseException;

import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseHasTopActivity {

    /**
     * The BindView fields are filled from these layout ids when ButterKnife binds the activity to
     * the layout returned by layoutId.
     */
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    @BindView(R.id.tv_buyer_name)
    TextView tv_buyer_name;
    @BindView(R.id.tv_buyer_phone)
    TextView tv_buyer_phone;
    @BindView(R.id.tv_buyer_adr)
    TextView tv_buyer_adr;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_good_price)
    TextView tv_good_price;
    @BindView(R.id.tv_express_info)
    TextView tv_express_info;
    @BindView(R.id.tv_express_time)
    TextView tv_express_time;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_ono)
    TextView tv_ono;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_order_paytime)
    TextView tv_order_paytime;
    @BindView(R.id.tv_shopname)
    TextView tv_shopname;
    @BindView(R.id.tv_order_hint)
    TextView tv_order_hint;
    @BindView(R.id.tv_order_overtime)
    TextView tv_order_overtime;
    @BindView(R.id.tv_tuihuo_status)
    TextView tv_tuihuo_status;
    @BindView(R.id.tv_time_picker)
    TextView tv_time_picker;
    @BindView(R.id.tv_wxpayno)
    TextView tv_wxpayno;//微信交易单号

    @BindView(R.id.tv_r_apply_time)
    TextView tv_r_apply_time;//退货申请时间
    @BindView(R.id.tv_r_explain)
    TextView tv_r_explain;//退货申请说明
    @BindView(R.id.tv_r_freight_price)
    TextView tv_r_freight_price;//退货申请运费
    @BindView(R.id.tv_r_goods_price)
    TextView tv_r_goods_price;//退货申请商品总价
    @BindView(R.id.tv_r_reason)
    TextView tv_r_reason;//退货原因
    @BindView(R.id.tv_refund_no)
    TextView tv_refund_no;//退款编号
    @BindView(R.id.tv_r_ex_no)
    TextView tv_r_ex_no;//退货物流编号
    @BindView(R.id.tv_real_refund)
    TextView tv_real_refund;//实际退款金额
    @BindView(R.id.tv_total_refund)
    TextView tv_total_refund;//合计退款金额
    @BindView(R.id.tv_r_need_rgoods)
    TextView tv_r_need_rgoods;//是否需要退货物流


    @BindView(R.id.lt_msg_to_seller)
    LinearLayout lt_msg_to_seller;
    @BindView(R.id.lt_call)
    LinearLayout lt_call;
    @BindView(R.id.lt_call_wjw)
    LinearLayout lt_call_wjw;
    @BindView(R.id.lt_trade_contract)
    LinearLayout lt_trade_contract;
    @BindView(R.id.lt_payType)
    LinearLayout lt_payType;
    @BindView(R.id.lt_wxpay_no)
    LinearLayout lt_wxpay_no;//微信支付编号列表
    @BindView(R.id.lt_time_hint)
    LinearLayout lt_time_hint;
    @BindView(R.id.lt_refund_info)
    LinearLayout lt_refund_info;
    @BindView(R.id.lt_refund_fee)
    LinearLayout lt_refund_fee;
    @BindView(R.id.lt_top)
    LinearLayout lt_top;
    @BindView(R.id.lt_refund_no)
    LinearLayout lt_refund_no;
    @BindView(R.id.lt_tuihuo_tips)
    LinearLayout lt_tuihuo_tips;
    @BindView(R.id.lt_express)
    LinearLayout lt_express;

    @BindView(R.id.img_status)
    ImageView img_status;
    @BindView(R.id.img_go_express)
    ImageView img_go_express;


    @BindView(R.id.btn_grey)
    Button btn_grey;
    @BindView(R.id.btn_pink)
    Button btn_pink;
    @BindView(R.id.btn_middle)
    Button btn_middle;
    /**
     * Shown or hidden by initRefundButton from the order's can_return flag on every refresh.
     */
    @BindView(R.id.btn_refund)
    Button btn_refund;//是否可以退货

    /**
     * onSucceed compares the request code against these two values to tell the order reply from
     * the express reply.
     */
    public static final int REQUEST_ORDER_INFO = 0;
    public static final int REQUEST_ORDER_EXPRESS = 1;
    /**
     * The order number read in initViews. It is sent in both requests and in every OrderApi call,
     * and shown as typed in tv_ono.
     */
    private String ono;
    /**
     * Holds the last reply whose s equals 1. The click handlers and the refund helpers read its
     * data when they run, so they always see the latest successful reply.
     */
    private OrderInfoBean orderInfoBean;
    /**
     * Replaced by a new instance on every setOrderView call.
     */
    OrderProAdapter adapter;
    /**
     * Stored on every express reply without checking its result flag; setOrderView only reuses it
     * when it is non-null.
     */
    private ExpressBean expressBean;
    /**
     * The single countdown for this screen. It is cancelled before each reload, before each
     * restart and on destroy, so at most one timer writes to tv_time_picker.
     */
    private TextCountDownTimerUtils textCountDownTimerUtils;

    /**
     * 加载本界面
     *
     * @param context 上下文
     */
    public static void lanuch(Context context, String ono) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and any
        // activities above it are closed.
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ono", ono);//订单号
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        // The title bar is set up here, as a side step of handing the base class the layout id.
        setTopBar(true, R.string.order_info);
        return R.layout.activity_order_info;
    }


    @Override
    protected void onResume() {
        // Both requests are sent on every resume, so coming back from payment, evaluation or
        // express screens shows the updated status. The two replies can arrive in either order.
        super.onResume();
        getData();
        getExpress();
    }

    @Override
    protected void initViews() {
        ono = getIntent().getStringExtra("ono");
        // Only these four listeners are attached here. The contact, express and contract rows get
        // theirs in setOrderView, once order data exists.
        btn_grey.setOnClickListener(onClickListener);
        btn_pink.setOnClickListener(onClickListener);
        btn_middle.setOnClickListener(onClickListener);
        tv_copy.setOnClickListener(onClickListener);
    }

    /**
     * 获取订单详情数据
     */
    private void getData() {
        // Stops the running countdown before reloading. The new reply may choose a different
        // deadline or none at all.
        if (textCountDownTimerUtils != null) {
            textCountDownTimerUtils.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "ono", ono);
        // The reply comes back through onSucceed with what equal to REQUEST_ORDER_INFO.
        setRequestLogin(REQUEST_ORDER_INFO, "app/apiv3/order_info", jsonObject, this);
    }

    /**
     * 获取物流缩略信息
     */
    private void getExpress() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "ono", ono);
        setRequestLogin(REQUEST_ORDER_EXPRESS, "app/apiv3/order_express", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        if (what == REQUEST_ORDER_INFO) {
            OrderInfoBean bean = new GSONUtil<OrderInfoBean>().JsonStrToObject(result, OrderInfoBean.class);
            // Replies with any other s value are ignored, so the screen keeps whatever the last
            // successful reply drew.
            if (bean.s == 1) {
                orderInfoBean = bean;
                setOrderView(orderInfoBean.data);
                setPayTypeView();
            }
        } else if (what == REQUEST_ORDER_EXPRESS) {
            // The express request uses the same callback; what equal to REQUEST_ORDER_EXPRESS
            // selects this branch.
            expressBean = new GSONUtil<ExpressBean>().JsonStrToObject(result, ExpressBean.class);
            setExpressView();
        }
    }

    private void setPayTypeView() {
        // Status 0 is the unpaid state, so the payment type and WeChat trade number rows appear
        // only once the order has been paid.
        if (orderInfoBean.data.status > 0) {
            lt_payType.setVisibility(View.VISIBLE);
            lt_wxpay_no.setVisibility(View.VISIBLE);
            tv_wxpayno.setText(orderInfoBean.data.wpay_return);
        } else {
            lt_payType.setVisibility(View.GONE);
        }
    }

    /**
     * 绘制配送物流视图
     */
    private void setExpressView() {
        // The excerpt is filled only when the express row is already visible. The two requests
        // from onResume can answer in either order, and this row is shown only by setOrderView for
        // statuses above 1, so setOrderView calls this again when the express reply came first.
        if (lt_express.getVisibility() == View.VISIBLE) {
            // The first trace is shown as the current excerpt. A null or empty trace list leaves
            // both text views unchanged.
            if (expressBean.data.traces != null && !expressBean.data.traces.isEmpty()) {
                tv_express_info.setText(expressBean.data.traces.get(0).content);
                tv_express_time.setText(expressBean.data.traces.get(0).datetime);
            }
        }
    }

    /**
     * Draws the whole order from one reply. It is run again after every reload, so each view it
     * touches is set on every call.
     */
    private void setOrderView(OrderInfoBean.OrderInfo order) {
        showTimeCountView(order);
        // Statuses 3, 4, 5, 7, 11 and 12 form the refund set. initRefundFeeView tests the same
        // set, and the express row branch below tests it too.
        if (order.status == 3 || order.status == 4 || order.status == 5 || order.status == 7 || order.status == 11
                || order.status == 12) {
            if (order.status == 4) {
                lt_tuihuo_tips.setVisibility(View.VISIBLE);
            } else {
                lt_tuihuo_tips.setVisibility(View.GONE);
            }
            try {
                // r_apply_time is in seconds; multiplying by 1000L gives milliseconds and keeps
                // the product in long arithmetic. A ParseException is only logged, leaving the old
                // text.
                tv_r_apply_time.setText(DateUtil.longToString(order.r_apply_time * 1000L, "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            lt_refund_info.setVisibility(View.VISIBLE);
            tv_r_explain.setText(order.r_explain);
            tv_r_freight_price.setText("￥" + order.r_freight_price);
            tv_r_goods_price.setText("￥" + order.r_goods_price);
            tv_r_reason.setText(order.r_reason);
            // A null return express number shows "--". Otherwise it is turned into text by string
            // concatenation.
            if (order.r_express_no == null) {
                tv_r_ex_no.setText("--");
            } else {
                tv_r_ex_no.setText("" + order.r_express_no);
            }

            // A flag of 1 shows "是" (yes); every other value shows "否" (no).
            if (order.r_need_rgoods == 1) {
                tv_r_need_rgoods.setText("是");
            } else {
                tv_r_need_rgoods.setText("否");
            }
        }
        // Statuses 7, 8 and 9 get the done icon on a white header. All other statuses get the
        // attention icon on a yellow header.
        if (order.status == 7 || order.status == 8 || order.status == 9) {
            img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_done));
            lt_top.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            img_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_attention));
            lt_top.setBackgroundColor(getResources().getColor(R.color.colorYellowBord));
        }
        // Only an unpaid order, status 0, shows the hint, with goods_price filled into the
        // order_need_pay string.
        if (order.status == 0) {
            tv_order_hint.setVisibility(View.VISIBLE);
            tv_order_hint.setText(getString(R.string.order_need_pay, order.goods_price));
        } else {
            tv_order_hint.setVisibility(View.GONE);
        }
        // Both inner branches make the row visible, so every status above 1 shows the express row.
        // If the express reply has already arrived, its excerpt is filled in now.
        if (order.status > 1) {
            if (order.status == 3 || order.status == 4 || order.status == 5 || order.status == 7 || order.status == 11
                    || order.status == 12) {
                lt_express.setVisibility(View.VISIBLE);
            } else {
                lt_express.setVisibility(View.VISIBLE);
            }
            lt_express.setOnClickListener(onClickListener);
            if (expressBean != null) setExpressView();
        } else {
            // For statuses 0 and 1 the row is hidden, which also stops setExpressView from writing
            // into it.
            lt_express.setVisibility(View.GONE);
        }

        tv_status.setText(order.status_str);

        //显示店铺
        tv_shopname.setText(order.shop_name);
        //显示退货退款状态
        initRefundStatusText(order.status);
        //退款总金额
        initRefundFeeView(order.status);
        //显示收货人信息
        tv_buyer_name.setText(order.name);
        // The buyer's phone is shown masked through StringConvert.getStarString.
        tv_buyer_phone.setText(StringConvert.getStarString(order.phone));
        tv_buyer_adr.setText(order.full_region);
        //显示产品列表
        adapter = new OrderProAdapter(R.layout.item_order_pro, order.pros);
        // Rating entries are switched on or off only for status 8, depending on is_comment. For
        // other statuses the adapter keeps its default.
        if (order.status == 8) {
            if (order.is_comment == 0) {
                adapter.showPj(true);
            } else {
                adapter.showPj(false);
            }
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped product is read from the adapter's data. EvaluateActivity gets the
                // order's id from the reply, plus the product id and picture.
                OrderBean.OrderPro orderPro = (OrderBean.OrderPro) adapter.getData().get(position);
                Intent intent = new Intent(OrderInfoActivity.this, EvaluateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ono", order.id);
                intent.putExtra("proId", orderPro.id);
                intent.putExtra("proPic", orderPro.pic);
                startActivity(intent);
            }
        });

        // A new vertical layout manager is set on each refresh, together with the new adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_goods.setLayoutManager(layoutManager);

        rv_goods.setAdapter(adapter);

        //显示订单费用
        tv_freight.setText(getString(R.string.rmb_X, order.freight_price));
        tv_good_price.setText(getString(R.string.rmb_X, order.goods_price));
        // The total is the sum of the two parts, for example goods 100 plus freight 10 shows 110
        // through rmb_X.
        tv_total_price.setText(getString(R.string.rmb_X, order.goods_price + order.freight_price));
        //显示订单信息
        tv_ono.setText(ono);
        tv_order_time.setText(order.addtime);
        tv_order_overtime.setText(order.overtime);
        tv_order_paytime.setText(order.paytime);
        //显示操作按钮
        setActionButton(btn_grey, btn_pink, btn_middle, order.status);
        //是否可以申请退货按钮
        initRefundButton(order.can_return);

        // These rows get listeners only after data has been drawn, because their handlers read
        // orderInfoBean.
        lt_msg_to_seller.setOnClickListener(onClickListener);
        lt_call_wjw.setOnClickListener(onClickListener);
        lt_call.setOnClickListener(onClickListener);
        lt_trade_contract.setOnClickListener(onClickListener);
    }

    /**
     * Picks a deadline from the status. Each deadline is a base timestamp plus N days in seconds
     * (15 days = 1,296,000; 7 days = 604,800; 3 days = 259,200), minus now. A negative remainder
     * hides the hint. A remainder of zero or more shows it and starts the countdown. Statuses not
     * listed here leave lt_time_hint as it was.
     */
    private void showTimeCountView(OrderInfoBean.OrderInfo order) {
        if (order.status == 2) {
            if (order.is_express == 0) {
                // Status 2 without express delivery counts 15 days from fhtimestamp. For example,
                // a remainder of 1,296,000 − 1,000 = 1,295,000 seconds is handed to
                // startTimeCount.
                Long countDate = order.fhtimestamp + 15 * 60 * 60L * 24 - DateUtil.getTimestamp();
                if (countDate < 0) {
                    lt_time_hint.setVisibility(View.GONE);
                } else {
                    lt_time_hint.setVisibility(View.VISIBLE);
                    startTimeCount(countDate, "剩余收货时间", "逾期系统自动收货");
                }
            } else {
                // With express delivery, the 7-day count starts from qstime. While qstime is 0, no
                // timer starts and the hint's visibility is left untouched.
                if (order.qstime > 0) {
                    Long countDate = order.qstime + 7 * 60 * 60L * 24 - DateUtil.getTimestamp();
                    if (countDate < 0) {
                        lt_time_hint.setVisibility(View.GONE);
                    } else {
                        lt_time_hint.setVisibility(View.VISIBLE);
                        startTimeCount(countDate, "剩余收货时间", "逾期系统自动收货");
                    }
                }
            }
        } else if (order.status == 8) {
            // Status 8 counts 7 days from overtimestamp for the return window.
            Long countDate = order.overtimestamp + 7 * 60 * 60L * 24 - DateUtil.getTimestamp();
            if (countDate < 0) {
                lt_time_hint.setVisibility(View.GONE);
            } else {
                lt_time_hint.setVisibility(View.VISIBLE);
                startTimeCount(countDate, "剩余退款退货时间", "");
            }
        } else if (order.status == 3 || order.status == 4) {
            // Statuses 3 and 4 count 15 days from return_receipt_time. refund_type 0 selects the
            // wording about confirming receipt before the refund.
            Long countDate = order.return_receipt_time + 15 * 60 * 60L * 24 - DateUtil.getTimestamp();
            if (countDate < 0) {
                lt_time_hint.setVisibility(View.GONE);
            } else {
                lt_time_hint.setVisibility(View.VISIBLE);
                if (order.refund_type == 0) {
                    startTimeCount(countDate, "卖家在", "内确认收货退款，逾期系统自动退款");
                } else {
                    startTimeCount(countDate, "卖家在", "内确认退款，逾期系统自动退款");
                }
            }
        } else if (order.status == 11) {
            // Status 11 counts 7 days from return_time for the buyer to enter a return tracking
            // number.
            Long countDate = order.return_time + 7 * 60 * 60L * 24 - DateUtil.getTimestamp();
            if (countDate < 0) {
                lt_time_hint.setVisibility(View.GONE);
            } else {
                lt_time_hint.setVisibility(View.VISIBLE);
                startTimeCount(countDate, "买家在", "内填写退货物流单号，逾期系统自动关闭退款退货");
            }
        } else if (order.status == 12) {
            // Status 12 counts 3 days from apply_refund_time, with wording chosen by refund_type.
            Long countDate = order.apply_refund_time + 3 * 60 * 60L * 24 - DateUtil.getTimestamp();
            if (countDate < 0) {
                lt_time_hint.setVisibility(View.GONE);
            } else {
                lt_time_hint.setVisibility(View.VISIBLE);
                if (order.refund_type == 0) {
                    startTimeCount(countDate, "卖家在", "秒内处理，逾期系统自动退货退款");
                } else {
                    startTimeCount(countDate, "卖家在", "秒内处理，逾期系统自动退款");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it stops writing to the view after the activity is gone.
        if (textCountDownTimerUtils != null) {
            textCountDownTimerUtils.cancel();
        }
    }

    /**
     * countDate is in seconds. It is multiplied by 1000 into a total in milliseconds with 1-second
     * ticks, for example 259,200 s becomes 259,200,000 ms. timePre and timeend are the texts the
     * timer shows before and after the remaining time.
     */
    private void startTimeCount(Long countDate, String timePre, String timeend) {
        if (textCountDownTimerUtils != null) {
            textCountDownTimerUtils.cancel();
        }
        textCountDownTimerUtils = new TextCountDownTimerUtils(tv_time_picker, 1000 * countDate, 1000, timePre, timeend, this);
        textCountDownTimerUtils.start();
    }

    /**
     * 初始化退填状态显示提示
     *
     * @param status
     */
    private void initRefundStatusText(int status) {
        // The tips row is shown first and hidden only in the final else, so it is visible exactly
        // for statuses 3, 4, 5, 7, 11 and 12.
        lt_tuihuo_tips.setVisibility(View.VISIBLE);
        if (status == 3) {
            tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_3));
        } else if (status == 4) {
            tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_4));
        } else if (status == 5) {
            tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_5));
        } else if (status == 7) {
            tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_7));
        } else if (status == 11) {
            tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_11));
        } else if (status == 12) {
            // Status 12 reads refund_type from the stored reply, not from a parameter. Type 0 uses
            // hint 12; any other type uses hint 13.
            if (orderInfoBean.data.refund_type == 0) {
                tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_12));
            } else {
                tv_tuihuo_status.setText(getResources().getText(R.string.order_status_hint_13));
            }
        } else {
            lt_tuihuo_tips.setVisibility(View.GONE);
        }
    }

    private void initRefundFeeView(int status) {
        // The total shows r_goods_price and the actual refund shows r_refunded_price. The refund
        // number comes from the first refund_log entry; with a null or empty log, that row is left
        // as it was.
        if (status == 3 || status == 4 || status == 5 || status == 7 || status == 11 || status == 12) {
            lt_refund_fee.setVisibility(View.VISIBLE);

            tv_total_refund.setText("￥" + orderInfoBean.data.r_goods_price);
            tv_real_refund.setText("￥" + orderInfoBean.data.r_refunded_price);

            if (orderInfoBean.data.refund_log != null && orderInfoBean.data.refund_log.size() > 0) {
                lt_refund_no.setVisibility(View.VISIBLE);
                tv_refund_no.setText(orderInfoBean.data.refund_log.get(0).refund_no);
            }
        } else {
            lt_refund_fee.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化申请退货按钮
     */
    private void initRefundButton(boolean can_return) {
        // A new listener is set on each refresh. At click time it reads goods_price from the
        // newest stored reply.
        if (can_return) {
            btn_refund.setVisibility(View.VISIBLE);
        } else {
            btn_refund.setVisibility(View.GONE);
        }
        btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderApi.refundApply(OrderInfoActivity.this, ono, "" + orderInfoBean.data.goods_price);//申请退货
            }
        });
    }

    /**
     * 设置底部按钮样式
     */
    private void setActionButton(Button button_grey, Button button_pink, Button button_middle, int status) {
        // Sets visibility and text of the three bottom buttons for each status. Some cases set
        // text on a button they hide, such as 4 and 8. Statuses without a case, such as 10, leave
        // the buttons as the previous draw left them.
        switch (status) {
            case 0://待付款
                button_grey.setVisibility(View.VISIBLE);
                button_pink.setVisibility(View.VISIBLE);
                button_middle.setVisibility(View.GONE);

                button_grey.setText(getString(R.string.order_cance));
                button_pink.setText(getString(R.string.order_pay));
                break;
            case 1://已支付但待发货
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.VISIBLE);
                button_middle.setVisibility(View.GONE);

                button_pink.setText(getString(R.string.order_remind_send));

                break;
            case 2://卖家已发货
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.VISIBLE);
                button_middle.setVisibility(View.GONE);

                button_pink.setText(getString(R.string.order_comfirm_take));

                break;
            case 3://退货退款申请中
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.GONE);
                button_middle.setText(R.string.redund_cancel_good_apply);
                button_middle.setVisibility(View.VISIBLE);
                break;
            case 4://卖家同意退货退款待买家填写物流单号
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.GONE);
                button_middle.setText(R.string.redund_cancel_good_apply);
                button_middle.setVisibility(View.VISIBLE);
                button_pink.setText(R.string.redund_send_good_apply);
                break;
            case 5:
            case 6:
            case 7:
            case 9:
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.GONE);
                button_middle.setVisibility(View.GONE);
                break;
            case 8://待评论
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.GONE);
                button_middle.setVisibility(View.GONE);

                button_grey.setText(getString(R.string.order_refund));
                button_pink.setText(getString(R.string.order_evaluate));
                break;
            case 11://卖家同意退款，待填写退货物流单号
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.VISIBLE);
                button_middle.setVisibility(View.GONE);
                button_pink.setText(R.string.redund_send_good_apply);
                break;
            case 12://同意退款等待商家收货退款
                button_grey.setVisibility(View.GONE);
                button_pink.setVisibility(View.GONE);
                button_middle.setText(R.string.redund_cancel_good_apply);
                button_middle.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three bottom buttons pass the current status to their handler, which picks the
            // action at tap time. The same button can therefore mean different things across
            // refreshes.
            switch (v.getId()) {
                case R.id.btn_grey://浅色
                    btnGreyAction(orderInfoBean.data.status);
                    break;
                case R.id.btn_pink://粉色
                    btnPinkAction(orderInfoBean.data.status);
                    break;
                case R.id.btn_middle://中间填充颜色内容改变
                    btnMiddleAction(orderInfoBean.data.status);
                    break;
                case R.id.lt_msg_to_seller://店家联系
                    // An empty shop_im shows a hint toast. Otherwise a chat opens using shop_id
                    // and shop_name.
                    if (TextUtils.isEmpty(orderInfoBean.data.shop_im)) {
                        ToastUtil.show(OrderInfoActivity.this, getResources().getString(R.string.order_im_hint), 500);
                    } else {
                        TTIMUtils.startConversation(OrderInfoActivity.this, orderInfoBean.data.shop_id, orderInfoBean.data.shop_name);
                    }
                    break;
                case R.id.lt_call://拨打商家电话
                    PhoneHelper.callSeller(OrderInfoActivity.this, orderInfoBean.data.shop_phone);
                    break;
                case R.id.lt_express://查看物流信息
                    ExpressInfoActivity.lanuch(OrderInfoActivity.this, ono);
                    break;
                case R.id.lt_call_wjw://联系客服
                    PhoneHelper.callService(OrderInfoActivity.this);
                    break;
                case R.id.tv_copy://复制编号
                    // Puts the order number from the intent on the system clipboard, then confirms
                    // with a toast.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(ono);
                    ToastUtil.show(OrderInfoActivity.this, R.string.common_copy_success, 500);
                    break;
                case R.id.lt_trade_contract://交易规则
                    ToActivity.startActivity(OrderInfoActivity.this, TradeContractActivity.class, false);
                    break;
            }
        }
    };

    /**
     * 浅色按钮点击事件
     */
    private void btnGreyAction(int status) {
        // Status 0 cancels the order and reloads on success. Statuses 1, 2 and 8 open the refund
        // request with the goods price. Any other status does nothing.
        if (status == 0) {//取消订单
            OrderApi.cancelOrder(this, ono, new OrderApi.OrderActionLitener() {
                @Override
                public void onDone() {
                    getData();
                }
            });
        } else if (status == 1 || status == 2 || status == 8) {//申请退货
            OrderApi.refundApply(this, ono, "" + orderInfoBean.data.goods_price);
        }
    }

    /**
     * 中间按钮点击事件
     */
    private void btnMiddleAction(int status) {
        // Statuses 3, 4 and 12 withdraw the refund request and reload once OrderApi reports
        // completion.
        if (status == 4 || status == 3 || status == 12) {//撤销退货退款申请
            OrderApi.confirmCancelRefund(this, ono, new OrderApi.OrderActionLitener() {
                @Override
                public void onDone() {
                    getData();
                }
            });
        }
    }

    /**
     * 粉色按钮点击事件
     */
    private void btnPinkAction(int status) {
        // Status 0 opens payment, and the reload then comes from onResume. Status 2 confirms
        // receipt and reloads. Status 8 opens evaluation. Status 1 sends a shipping reminder.
        // Status 11 starts the return shipment. Other statuses do nothing.
        if (status == 0) {//支付订单
            PayActivity.launch(this, ono, orderInfoBean.data.goods_price);
        } else if (status == 2) {//确认收货
            OrderApi.confirmGetGoods(this, ono, new OrderApi.OrderActionLitener() {
                @Override
                public void onDone() {
                    getData();
                }
            });
        } else if (status == 8) {//商品评论
            // EvaluateActivity is opened here without order or product extras, unlike the
            // per-product path in the list.
            ToActivity.startActivity(OrderInfoActivity.this, EvaluateActivity.class, false);
        } else if (status == 1) {//提醒发货
            OrderApi.reminSendGoods(this, ono);
        } else if (status == 11) {//退货
            OrderApi.refundGood(this, ono);
        }
    }


}
