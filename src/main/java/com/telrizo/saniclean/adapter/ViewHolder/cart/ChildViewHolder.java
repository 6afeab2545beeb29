/*
 * Drives one goods row in a shopping cart. The quantity can be changed with the add and reduce
 * buttons or typed into an edit field. Each change writes the new amount into the bound item
 * (mICartItem, cast to GoodsBean), calls onNeedCalculate, and reprices the row from its tiered
 * price table. Tapping the row itself opens the product page in X5WebActivity. Button clicks also
 * reach the text watcher, because setting the field's text fires it.
 */
package com.telrizo.saniclean.adapter.ViewHolder.cart;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.X5WebActivity;
import com.telrizo.saniclean.bean.cart.GoodsBean;
import com.telrizo.saniclean.user.UserApi;
import com.ocnyang.cartlayout.viewholder.CartViewHolder;

import java.text.DecimalFormat;

public abstract class ChildViewHolder extends CartViewHolder implements View.OnClickListener {

    public TextView textView, textViewPrice, textViewReduce, textViewAdd,textBuyNum,tv_amount;
    public EditText textViewNum;
    public ImageView draw_goods;

    public ChildViewHolder(final View itemView, int viewType) {
        super(itemView, viewType);
        textView = (TextView) itemView.findViewById(R.id.tv);
        textViewPrice = (TextView) itemView.findViewById(R.id.tv_price);
        textViewReduce = (TextView) itemView.findViewById(R.id.tv_reduce);
        textViewNum = (EditText) itemView.findViewById(R.id.tv_num);
        textViewAdd = (TextView) itemView.findViewById(R.id.tv_add);
        draw_goods = (ImageView) itemView.findViewById(R.id.draw_goods);
        textBuyNum = (TextView) itemView.findViewById(R.id.tv_buy_num);
        tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
        itemView.setOnClickListener(this);
        textViewReduce.setOnClickListener(this);
        textViewAdd.setOnClickListener(this);
        textViewNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the cursor at the end of the current text before each edit.
                textViewNum.setSelection(textViewNum.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Empty text is skipped, so clearing the field leaves the stored amount unchanged.
                if (edt.length() == 0) return;
                int num = Integer.valueOf(textViewNum.getText().toString());
                ((GoodsBean) mICartItem).setGoods_amount(num);
                onNeedCalculate();
                double [] prices = ((GoodsBean)mICartItem).getPrice();
                int [] steps = ((GoodsBean)mICartItem).getStep();
                int bay_num = ((GoodsBean)mICartItem).getGoods_amount();
                ((GoodsBean)mICartItem).setGoods_price(prices[0]);
                // The pattern always shows two decimals, for example 4.5 is shown as 4.50.
                DecimalFormat df = new DecimalFormat( "#.00");
                textViewPrice.setText("¥ "+df.format(((GoodsBean)mICartItem).getGoods_price()));
                // 按购买数量取对应阶梯价
                for(int i =0;i< steps.length;i++){
                    // The last index whose step the amount reaches wins: steps {1, 10, 50} with
                    // prices {5.0, 4.5, 4.0} and an amount of 12 match indexes 0 and 1, so the
                    // price ends at 4.5.
                    if(bay_num>=steps[i]){
                        ((GoodsBean)mICartItem).setGoods_price(prices[i]);
                    }
                }
                textViewPrice.setText("¥ "+df.format(((GoodsBean)mICartItem).getGoods_price()));
                textBuyNum.setText(""+itemView.getResources().getText(R.string.buy_num)+num);
            }

        });
        textViewNum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Backspace is handled here and consumed by returning true. One character is
                // dropped from the end, and a field of one or no characters becomes 1. For example
                // 12 becomes 1 and 1 stays 1, so this key cannot empty the quantity.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String etVal = textViewNum.getText().toString().trim();
                    if(etVal.length()>1){
                        etVal =etVal.substring(0,etVal.length()-1);
                        textViewNum.setText(etVal);
                        textBuyNum.setText(itemView.getResources().getText(R.string.buy_num)+ etVal);
                    }else{
                        textViewNum.setText("1");
                        textBuyNum.setText(itemView.getResources().getText(R.string.buy_num)+"1");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int num;
        switch (v.getId()) {
            case R.id.item:
                Intent intent = new Intent(v.getContext(), X5WebActivity.class);
                // The product link carries the goods id, cast to an int, and the user's token from
                // UserApi.
                intent.putExtra("URL","https://v2.mall.example/page/mall/shop_pro?id="+( (int) ((GoodsBean) mICartItem).getGoods_id() )+"&token="+ UserApi.getToken(v.getContext()));
                intent.putExtra("PRODUCT_ACTION",1);
                v.getContext().startActivity(intent);
                break;
            case R.id.tv_add:
                num = ((GoodsBean) mICartItem).getGoods_amount() + 1;
                textViewNum.setText(String.valueOf(num));
                textBuyNum.setText(itemView.getResources().getText(R.string.buy_num)+ String.valueOf(num));
                ((GoodsBean) mICartItem).setGoods_amount(num);
                onNeedCalculate();
                break;
            case R.id.tv_reduce:
                num = ((GoodsBean) mICartItem).getGoods_amount();
                // This button never takes the amount below 1; at 1 the click changes nothing
                // before the repricing below.
                if (num > 1) {
                    num = num - 1;
                    textViewNum.setText(String.valueOf(num));
                    textBuyNum.setText(itemView.getResources().getText(R.string.buy_num)+ String.valueOf(num));
                    ((GoodsBean) mICartItem).setGoods_amount(num);
                    onNeedCalculate();
                }
                break;
        }
        // This runs after every click, the row tap included. Unlike the watcher, it does not reset
        // to the base price first, so an amount below every step keeps the price already set.
        double [] prices = ((GoodsBean)mICartItem).getPrice();
        int [] steps = ((GoodsBean)mICartItem).getStep();
        num = ((GoodsBean)mICartItem).getGoods_amount();
        for(int i =0;i< steps.length;i++){
            if(num>=steps[i]){
                ((GoodsBean)mICartItem).setGoods_price(prices[i]);
            }
        }
        DecimalFormat df = new DecimalFormat( "#.00");
        textViewPrice.setText("¥ "+df.format(((GoodsBean)mICartItem).getGoods_price()));
    }

    /**
     * Implemented by the subclass; called after each change to the stored amount.
     */
    public abstract void onNeedCalculate();

}
