/*
 * Shows the shipping details of one order. The order number arrives as the "ono" extra and is
 * posted as the "ono" field to the order_express endpoint. The parsed ExpressBean then fills four
 * text views and the trace list. initViews reads the extra before building the request, so the
 * request carries the number. The adapter starts empty and gets its rows from setNewData in
 * onSucceed.
 */
package com.telrizo.saniclean.order.express;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.order.adapter.ExpressTraceAdapter;
import com.telrizo.saniclean.order.bean.ExpressBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;

import org.json.JSONObject;

public class ExpressInfoActivity extends BaseHasTopActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_express_company)
    TextView tv_express_company;
    @BindView(R.id.tv_express_no)
    TextView tv_express_no;
    @BindView(R.id.tv_fhtime)
    TextView tv_fhtime;
    @BindView(R.id.tv_ono)
    TextView tv_ono;

    private ExpressTraceAdapter adapter;
    private String ono;
    private ExpressBean expressBean;

    /**
     * Opens the screen for order number ono. With FLAG_ACTIVITY_CLEAR_TOP, if an instance already
     * sits in the task, the activities above it are closed rather than another copy being stacked.
     */
    public static void lanuch(Context mContext, String ono){
        Intent intent=new Intent(mContext,ExpressInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ono",ono);
        mContext.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        // Besides returning the layout, this sets the top bar with the express_info title as a
        // side effect.
        setTopBar(true,R.string.express_info);
        return R.layout.activity_express_info;
    }

    private void getIntentData() {
        ono=getIntent().getStringExtra("ono");
    }

    @Override
    protected void initViews() {
        // The extra must be read before getData, or the request would carry a null order number.
        getIntentData();
        getData();
        // onSucceed calls adapter.setNewData, so the adapter has to exist before a reply is
        // handled.
        initRecyleView();
    }

    private void getData() {
        JSONObject jsonObject=new JSONObject();
        JSONUtil.putJson(jsonObject,"ono",ono);
        setRequestLogin(0,"app/apiv3/order_express",jsonObject,this);
    }

    private void initRecyleView() {
        // The list is created with no data and is filled only when the trace list arrives in the
        // reply.
        adapter=new ExpressTraceAdapter(R.layout.item_express_trace,null);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSucceed(int requestCode, String response) {
        super.onSucceed(requestCode, response);
        expressBean=new GSONUtil<ExpressBean>().JsonStrToObject(response,ExpressBean.class);
        // The traces list replaces the adapter's contents as a whole. The four text views then
        // take the carrier, tracking number, fhtime and order number from the same data object.
        adapter.setNewData(expressBean.data.traces);
        tv_express_company.setText(expressBean.data.express);
        tv_express_no.setText(expressBean.data.express_number);
        tv_fhtime.setText(expressBean.data.fhtime);
        tv_ono.setText(expressBean.data.ono);
    }
}
