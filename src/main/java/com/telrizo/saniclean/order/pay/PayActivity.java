/*
 * Payment screen for one order. The order number and total come in as extras, and the total is
 * shown in two places. Tapping a payment row moves the check mark and records payType. Pressing
 * pay with WXPAY selected posts the order number to the weixin_pay endpoint under request code 1.
 * onSucceed parses that reply into a PayBean and hands it to WxPay, whose listener either opens
 * the success screen or shows the error text.
 */
package com.telrizo.saniclean.order.pay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.order.pay.bean.PayBean;
import com.telrizo.saniclean.order.pay.wxpay.WxPay;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class PayActivity extends BaseHasTopActivity {
    @BindView(R.id.img_choose_wx)
    ImageView img_choose_wx;
    @BindView(R.id.img_choose_ali)
    ImageView img_choose_ali;
    @BindView(R.id.flt_wx)
    FrameLayout flt_wx;
    @BindView(R.id.flt_ali)
    FrameLayout flt_ali;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_no)
    TextView tv_no;
    @BindView(R.id.tv_price)
    TextView tv_price;

    private double totalFee;
    private String ono;
    /**
     * Starts as WXPAY, so pressing pay without touching either row follows the WeChat path.
     */
    private int payType=1;
    private static final int WXPAY=1;
    private static final int ALIPAY=2;

    public static void launch(Context mContext, String ono, double totalFee) {
        Intent intent=new Intent(mContext,PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ono",ono);
        // Stored as a double extra. getIntentData reads it with getDoubleExtra, which yields the
        // default 0 if the key is missing or holds another type.
        intent.putExtra("totalFee",totalFee);
        mContext.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        setTopBar(true,R.string.pay_order);
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        getIntentData();
        setView();
    }

    private void getIntentData() {
        totalFee=getIntent().getDoubleExtra("totalFee",0);
        ono=getIntent().getStringExtra("ono");
    }

    private void setView() {
        // Both price views use the rmb_X string resource with totalFee as its format argument.
        tv_total.setText(getString(R.string.rmb_X,totalFee));
        tv_no.setText(ono);
        tv_price.setText(getString(R.string.rmb_X,totalFee));

        flt_ali.setOnClickListener(onClickListener);
        flt_wx.setOnClickListener(onClickListener);
        // The three views share one listener, which dispatches on the view id.
        btn_pay.setOnClickListener(onClickListener);

    }

    /**
     * Selecting a row hides one check image and shows the other, so at most one choice appears
     * marked after a tap.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.flt_wx:
                    payType=WXPAY;
                    img_choose_ali.setVisibility(View.GONE);
                    img_choose_wx.setVisibility(View.VISIBLE);
                    break;
                case R.id.flt_ali:
                    payType=ALIPAY;
                    img_choose_ali.setVisibility(View.VISIBLE);
                    img_choose_wx.setVisibility(View.GONE);
                    break;

                case R.id.btn_pay:
                    if (WXPAY==payType){
                        wxPay();
                    }
                    break;
            }

        }
    };

    private void wxPay() {
        JSONObject jsonObject=new JSONObject();
        JSONUtil.putJson(jsonObject,"ono",ono);
        // Request code 1 is what onSucceed matches to recognise this reply.
        setNoPopRequestLogin(1,"app/apiv3/weixin_pay",jsonObject,this);
    }

    @Override
    public void onSucceed(int requestCode, String response) {
        super.onSucceed(requestCode, response);
        // Replies under any other code get only the superclass handling.
        if (requestCode==1){
            PayBean payBean=new GSONUtil<PayBean>().JsonStrToObject(response,PayBean.class);
            // The WxPay instance receives the parsed PayBean and this listener. On success,
            // totalFee and ono are passed on to the success screen, whose launcher also finishes
            // this activity.
            new WxPay(this, payBean, new WxPay.OnWxPayListener() {
                @Override
                public void onSuccess() {
                    Logger.e("pay success");
                    PaySuccessActivity.lanuch(PayActivity.this,totalFee,ono);
                }

                @Override
                public void onFailed(String msg) {
                    Logger.e(msg);
                    ToastUtil.show(PayActivity.this,msg,500);
                }
            });

        }
    }

}
