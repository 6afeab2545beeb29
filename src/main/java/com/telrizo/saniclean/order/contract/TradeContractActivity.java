/*
 * Shows the trade contract screen, with a fixed HTML-formatted text and a titled top bar.
 */
package com.telrizo.saniclean.order.contract;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;

/**
 * 交易合同
 */
public class TradeContractActivity extends BaseHasTopActivity {
    @BindView(R.id.tv_contract)
    TextView tv_contract;

    @Override
    protected int layoutId() {
        // The top bar title is set as a side step whenever the base class asks for the layout.
        setTopBar(true, R.string.order_trade_contract);
        return R.layout.activity_trade_contract;
    }

    @Override
    protected void initViews() {
        // Html.fromHtml turns the br tags into line breaks, so the clauses appear as separate
        // paragraphs.
        tv_contract.setText(Html.fromHtml("交易方式：担保交易<br><br>交易流程：买家下单付款成功，卖家发货，自买家签收后7天内确认收货。<br><br>注：买家可使用卫洁网提供的多种支付方式完成付款。<br><br>特别说明：你不可撤销地接受卫洁网在你确认付款后，卫洁网将资金支付给卖家。"));
    }
}
