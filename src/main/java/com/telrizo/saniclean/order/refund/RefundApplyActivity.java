/*
 * Form screen for requesting a refund on one order, whose number and total arrive as intent
 * extras. The user picks refund type, goods and reason values from list dialogs, types amounts and
 * text, and may attach up to three pictures through an image picker. Submitting needs a refund
 * type and shows a spinner. For each picture it then fetches an upload token from the server and
 * uploads the file on its own thread, and once every upload has stored, the form is posted with
 * the picture keys. The server's reply to that post arrives in onSucceed, which closes the screen
 * on success.
 */
package com.telrizo.saniclean.order.refund;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.SelectedPicGirdAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.bean.UploadTokenBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideLoader;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.MyGridView;
import com.telrizo.saniclean.views.dialog.ListMenuDialog;
import com.telrizo.saniclean.views.dialog.bean.DialogMenuBean;
import com.lcw.library.imagepicker.ImagePicker;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrizo.saniclean.config.CONFIG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 退款申请页面
 */
public class RefundApplyActivity extends BaseHasTopActivity {
    /**
     * Created on first submit by waitingDialog and reused after that; uploadFailed and onSucceed
     * dismiss it, so they rely on refund having shown it first.
     */
    private ProgressDialog progressDialog;
    /**
     * 退款类型
     */
    @BindView(R.id.lt_refund_type)
    LinearLayout lt_refund_type;
    @BindView(R.id.tv_refund_type)
    TextView tv_refund_type;
    @BindView(R.id.lt_is_get_goods)
    LinearLayout lt_is_get_goods;
    @BindView(R.id.tv_if_refund_good)
    TextView tv_if_refund_good;
    /**
     * 是否收到货
     */
    @BindView(R.id.tv_if_get_good)
    TextView tv_if_get_good;

    @BindView(R.id.lt_need_fund)
    LinearLayout lt_need_fund;

    @BindView(R.id.lt_reason)
    LinearLayout lt_reason;
    @BindView(R.id.lt_ex_company)
    LinearLayout lt_ex_company;

    @BindView(R.id.tv_reason)
    TextView tv_reason;

    @BindView(R.id.et_total_price)
    EditText et_total_price;
    @BindView(R.id.btn_refund)
    Button btn_refund;
    @BindView(R.id.et_freight)
    EditText et_freight;
    @BindView(R.id.et_refund_content)
    EditText et_refund_content;
    @BindView(R.id.rlt_exno)
    RelativeLayout rlt_exno;
    @BindView(R.id.tv_ex_company)
    TextView tv_ex_company;
    @BindView(R.id.et_ex_company)
    EditText et_ex_company;
    @BindView(R.id.et_exno)
    EditText et_exno;
    /**
     * totalFee comes from the intent and only feeds the price hint; exCompany and exNo are filled
     * by the courier dialog and by isExNull.
     */
    private String totalFee,exCompany,exNo;

    private SelectedPicGirdAdapter adapter;
    private MyGridView gv_pic;

    /**
     * Backing list handed to the grid adapter: the picked paths plus one trailing empty entry
     * while fewer than three are picked.
     */
    private List<String> localMediaArrayList = new ArrayList<>();
    /**
     * Paths chosen in the picker; its size is how many tokens getToken requests and how many
     * finished uploads uploadPic waits for.
     */
    private ArrayList<String> realSelected = new ArrayList<>();
    private LocalMedia localMediaEmpty = new LocalMedia();

    /**
     * 已上传图片的key列表
     */
    private List<String> upimg_key_list = new ArrayList<>();
    // 订单号
    private String ono,reason;

    /**
     * Counts stored uploads. getToken and sendData reset it so a later submit starts again from
     * zero.
     */
    private int uploadCount = 0;
    /**
     * Menu items for the five list dialogs, built from string arrays in initMenuData; each item
     * keeps its isSelect flag between dialog openings.
     */
    private List<DialogMenuBean> refundType = new ArrayList<>();
    private List<DialogMenuBean> isGetGoods = new ArrayList<>();
    private List<DialogMenuBean> isNeedRefund= new ArrayList<>();
    private List<DialogMenuBean> refundReason= new ArrayList<>();
    private List<DialogMenuBean> exName= new ArrayList<>();



    /**
     * isNeedRefundGoods is sent as r_need_rgoods (1 or 0); reRefundTypeValue is sent as type and
     * stays -1 until a refund type is picked, which refund() checks.
     */
    private int isNeedRefundGoods = 0,reRefundTypeValue=-1;

    @Override
    protected int layoutId() {
        // The top bar is set here, before the layout id is returned.
        setTopBar(true,R.string.redund_apply);
        return R.layout.activity_refund_apply;
    }

    @Override
    protected void initViews() {
        // Intent data and menu lists come first, so the dialogs opened by the listeners wired last
        // already have their items.
        initIntentData();
        initMenuData();
        initSelectedPicView();
        setOnClickListener();
    }

    private void initIntentData() {
        // A missing extra gives null, so the hint would show null in place of the amount.
        ono = getIntent().getStringExtra("ono");
        totalFee = getIntent().getStringExtra("totalFee");
        et_total_price.setHint("不超过 ￥" + totalFee);
        Logger.e(ono);
    }

    private void initMenuData() {
        String [] isGetGoodsNames = getResources().getStringArray(R.array.array_is_get_goods);
        String [] isNeedRefundNames = getResources().getStringArray(R.array.array_is_need_refund);
        String [] refundReasonNames = getResources().getStringArray(R.array.array_refund_reason);
        String [] exNames = getResources().getStringArray(R.array.array_ex_name);
        String [] refundTypeNames = getResources().getStringArray(R.array.array_refund_type);

        // Each field is replaced by the fresh list that insertMenuData builds from its array.
        refundType = insertMenuData(refundType,refundTypeNames);
        isGetGoods = insertMenuData(isGetGoods,isGetGoodsNames);
        // Only the first goods-received item gets the tip text; this needs that array to hold at
        // least one entry.
        isGetGoods.get(0).tips = getResources().getString(R.string.tips_is_get_goods);
        isNeedRefund = insertMenuData(isNeedRefund,isNeedRefundNames);
        refundReason = insertMenuData(refundReason,refundReasonNames);
        exName = insertMenuData(exName,exNames);

    }

    private void setOnClickListener(){
        lt_is_get_goods.setOnClickListener(onClickListener);
        lt_need_fund.setOnClickListener(onClickListener);
        lt_reason.setOnClickListener(onClickListener);
        btn_refund.setOnClickListener(onClickListener);
        lt_ex_company.setOnClickListener(onClickListener);
        lt_refund_type.setOnClickListener(onClickListener);
    }




    /**
     * Builds a new list, one unselected item per name in array order, and returns it; the caller
     * stores the result, not the list it passed in.
     */
    private List<DialogMenuBean> insertMenuData(List<DialogMenuBean> list, String[] names) {
        List<DialogMenuBean> listData = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            DialogMenuBean itemData = new DialogMenuBean();
            itemData.isSelect = false;
            itemData.title = names[i];
            listData.add(itemData);
        }
        return listData;
    }

    private void initSelectedPicView() {
        // The grid starts with one empty entry before any picture is chosen.
        localMediaArrayList.add("");
        gv_pic = (MyGridView) findViewById(R.id.gv_pic);
        adapter = new SelectedPicGirdAdapter(RefundApplyActivity.this,
                localMediaArrayList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_position);
                // Any tapped cell opens the picker with the current picks.
                actionPicSelect();
            }
        });
        gv_pic.setAdapter(adapter);
    }
    private void waitingDialog() {
        // Reuses the dialog built on an earlier submit instead of creating another.
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.hint_publish_loading));
            progressDialog.show();
        }
    }


    private void getToken(){
        // Clearing both first keeps keys and counts from a failed earlier submit out of this one.
        uploadCount = 0; upimg_key_list.clear();
        for (int i = 0; i < realSelected.size(); i++) {
            String filePath = realSelected.get(i);
            // The extension is the text after the last dot, e.g. /sdcard/a.png gives png; with no
            // dot, lastIndexOf is -1 and the whole path is sent.
            String imageTyepe = filePath.substring(filePath.lastIndexOf(".") + 1);
            JSONObject params = new JSONObject();
            JSONUtil.putJson(params,"imageType",imageTyepe);
            // One token request per picture, all started at once; replies come back through this
            // listener, not through the activity's onSucceed.
            setNoPopRequestLogin(0, "/app/apiv3/getUploadToken", params, new HttpRequestInterface() {
                @Override
                public void onSucceed(int requestId, String result) {
                    UploadTokenBean tokenBean = new GSONUtil<UploadTokenBean>().JsonStrToObject(result,UploadTokenBean.class);
                    if (tokenBean.s == 1) {
                        // Keys are stored in the order token replies arrive, which is the order
                        // they later appear in r_proof.
                        upimg_key_list.add(tokenBean.imageName);
                        uploadPic(filePath,tokenBean.upToken,tokenBean.imageName);

                    } else {
                        // A reply with s other than 1 ends the submit just as a network failure
                        // does.
                        uploadFailed();
                    }
                }

                @Override
                public void onFailed() {
                    uploadFailed();
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onStartLoding() {
                }
            });
        }

    }

    /**
     * Runs the upload on a new thread. Every stored picture counts toward uploadCount, and the one
     * that reaches the pick count triggers sendData; an error ends the submit.
     */
    private void uploadPic(final String imagePath,String token,final String key) {
        new Thread(){
            @Override
            public void run() {
                final UploadManager uploadManager = new UploadManager(CONFIG.UPLOAD_CONFIG);
                uploadManager.put(imagePath, key, token, new UpCompletionHandler() {

                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.e("qiniu",key + ",\r\n " + info + ",\r\n " + response);
                        // After a failed store the count never reaches the pick count, so sendData
                        // is not reached in this round.
                        if (!info.isOK()) {
                            uploadFailed();
                            return;
                        }
                        uploadCount++;
                        // Example: two picks; the first success makes the count 1, the second
                        // makes it 2, equal to the size, and the form is posted.
                        if(uploadCount == realSelected.size()){
                            sendData();
                        }
                    }
                }, null);
            }
        }.start();
    }

    /**
     * A picture was not stored: the form is not sent, the spinner goes and the user may submit
     * again. Runs on the main thread, as an upload may report from its own.
     */
    private void uploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtil.showShort(RefundApplyActivity.this, R.string.hint_upload_failed);
            }
        });
    }

    private void sendData(){
        uploadCount = 0;
        JSONObject params = new JSONObject();

        // r_proof is sent only when at least one key was stored; the joined string is built twice,
        // once for the test and once for the value.
        if(!TextUtils.isEmpty(getPicsUrl())){
            JSONUtil.putJson(params,"r_proof",getPicsUrl());
        }

        JSONUtil.putJson(params,"ono",ono);
        // Values are read from the form at send time; the amounts go as the raw typed text, with
        // no parsing or comparison against totalFee.
        JSONUtil.putJson(params,"type",reRefundTypeValue);
        JSONUtil.putJson(params,"r_need_rgoods",isNeedRefundGoods);
        JSONUtil.putJson(params,"r_goods_price", et_total_price.getText().toString());
        JSONUtil.putJson(params,"r_freight_price",et_freight.getText().toString());
        JSONUtil.putJson(params,"r_explain", et_refund_content.getText().toString());
        JSONUtil.putJson(params,"r_reason", tv_reason.getText().toString());
        // Passing the activity as listener sends the reply to onSucceed below.
        setNoPopRequestLogin(0, "app/apiv3/order_refund",
                params, RefundApplyActivity.this);
    }

    @Override
    public void onSucceed(int requestId, String result) {
        super.onSucceed(requestId, result);
        BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(result,BaseBean.class);
        // The spinner closes whether the server accepts or rejects the request.
        progressDialog.dismiss();
        // s equal to 1 means accepted: toast and close; otherwise the server's msg is shown and
        // the form stays open for another try.
        if(baseBean.s == 1){
            ToastUtil.showShort(RefundApplyActivity.this,R.string.hint_submit_success);
            finish();
        }else{
            ToastUtil.showShort(RefundApplyActivity.this,baseBean.msg);
        }
    }
    /**
     * Joins the stored keys with commas, e.g. keys a and b give "a,b"; the loop leaves a trailing
     * comma that the substring drops, and an empty list gives an empty string.
     */
    private String getPicsUrl(){
        String pics ="";
        for (int i = 0; i < upimg_key_list.size(); i++) {
            pics +=upimg_key_list.get(i)+",";
        }
        if(!TextUtils.isEmpty(pics)){
            pics = pics.substring(0,pics.length()-1);
        }
        return pics;
    }

    /**
     * 选择图片
     */
    private void actionPicSelect(){
        // Opens with realSelected preselected, images only, at most three; request code 188 is
        // what onActivityResult checks.
        ImagePicker.getInstance().setTitle("标题")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setSingleType(true)
                .setMaxCount(3)
                .setImageLoader(new GlideLoader())
                .setImagePaths(realSelected)
                .start(RefundApplyActivity.this, 188);
    }

    private void preview(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the current selection as it is.
        if(resultCode == RESULT_OK && requestCode == 188) {
            ArrayList<String>   imagesList = data.getStringArrayListExtra("selectItems");
            // The picker's list replaces the selection outright, so deselected pictures drop out
            // too.
            realSelected = imagesList;
            localMediaArrayList.clear();
            localMediaArrayList.addAll(imagesList);
            // Example: two picks give [a, b, ""]; three picks give [a, b, c] with no empty entry.
            if (imagesList.size() < 3) {
                localMediaArrayList.add("");
            }
            adapter.notifyDataSetChanged();
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each dialog handler clears every isSelect flag and then marks the tapped item, so
            // one item per list is marked and its title is shown in the row's label.
            switch (v.getId()){
                case R.id.btn_refund:
                    refund();
                    break;
                case R.id.lt_ex_company:
                    ListMenuDialog exDialog = new ListMenuDialog(RefundApplyActivity.this, exName, new ListMenuDialog.ListMenuDialogListener() {
                        @Override
                        public void onSelect(int position) {
                            for (int i = 0; i < exName.size(); i++) {
                                exName.get(i).isSelect = false;
                            }
                            exName.get(position).isSelect = true;
                            tv_ex_company.setText(exName.get(position).title);

                            // Index 11 of the courier list clears exCompany and shows the text
                            // field for typing a name; any other index takes the title as the
                            // company and empties and hides that field.
                            if(position == 11){
                                exCompany = "";
                                et_ex_company.setVisibility(View.VISIBLE);
                            }else {
                                exCompany = tv_ex_company.getText().toString();
                                et_ex_company.setText("");
                                et_ex_company.setVisibility(View.GONE);
                            }
                        }
                    });
                    exDialog.show();
                    break;
                case R.id.lt_is_get_goods:
                    ListMenuDialog listMenuDialog = new ListMenuDialog(RefundApplyActivity.this, isGetGoods, new ListMenuDialog.ListMenuDialogListener() {
                        @Override
                        public void onSelect(int position) {
                            for (int i = 0; i < isGetGoods.size(); i++) {
                                isGetGoods.get(i).isSelect = false;
                            }
                            isGetGoods.get(position).isSelect = true;
                            tv_if_get_good.setText(isGetGoods.get(position).title);
                        }
                    });
                    listMenuDialog.show();
                    break;
                case R.id.lt_need_fund:
                    ListMenuDialog needFundDialog = new ListMenuDialog(RefundApplyActivity.this, isNeedRefund, new ListMenuDialog.ListMenuDialogListener() {
                        @Override
                        public void onSelect(int position) {
                            for (int i = 0; i < isNeedRefund.size(); i++) {
                                isNeedRefund.get(i).isSelect = false;
                            }
                            isNeedRefund.get(position).isSelect = true;
                            tv_if_refund_good.setText(isNeedRefund.get(position).title);
                            // The first option sets 1, every other option 0.
                            if(position == 0 ){
                                isNeedRefundGoods = 1;
                            }else{
                                isNeedRefundGoods = 0;
                            }

                        }
                    });
                    needFundDialog.show();
                    break;
                case R.id.lt_reason:
                    ListMenuDialog reasonDialog = new ListMenuDialog(RefundApplyActivity.this, refundReason, new ListMenuDialog.ListMenuDialogListener() {
                        @Override
                        public void onSelect(int position) {
                            for (int i = 0; i < refundReason.size(); i++) {
                                refundReason.get(i).isSelect = false;
                            }
                            refundReason.get(position).isSelect = true;
                            // The chosen reason is read back from this label when the form is
                            // sent.
                            tv_reason.setText(refundReason.get(position).title);


                        }
                    });
                    reasonDialog.show();
                    break;
                case R.id.lt_refund_type:
                    ListMenuDialog reRefundTypeDialog = new ListMenuDialog(RefundApplyActivity.this, refundType, new ListMenuDialog.ListMenuDialogListener() {
                        @Override
                        public void onSelect(int position) {
                            for (int i = 0; i < refundType.size(); i++) {
                                refundType.get(i).isSelect = false;
                            }
                            refundType.get(position).isSelect = true;
                            tv_refund_type.setText(refundType.get(position).title);

                            // The first refund type sends 1, any other 0; once set,
                            // reRefundTypeValue is no longer -1 and refund() lets the submit
                            // through.
                            if(position ==0   ){
                                reRefundTypeValue = 1;
                            }else{
                                reRefundTypeValue = 0;
                            }


                        }
                    });
                    reRefundTypeDialog.show();
                    break;
            }
        }
    };
    private void refund() {

        // Nothing is sent and no spinner is shown until a refund type is chosen.
        if (reRefundTypeValue < 0) {
            ToastUtil.showShort(RefundApplyActivity.this,"请选择退款类型");
            return;
        }
        // The spinner is shown before any request, so every later dismiss has a dialog to close.
        waitingDialog();
        // With pictures, sendData runs from the last finished upload; without, the form is posted
        // at once.
        if (realSelected.size() > 0) {
            getToken();
        } else {
            sendData();
        }
    }
    /**
     * Reads the courier number and company, the company being the label text followed by the typed
     * name; if either is empty it shows a hint and returns true.
     */
    private boolean isExNull(){
        exNo = et_exno.getText().toString();
        exCompany = tv_ex_company.getText().toString()+et_ex_company.getText().toString();
        if(TextUtils.isEmpty(exNo) || TextUtils.isEmpty(exCompany)){
            ToastUtil.show(RefundApplyActivity.this,R.string.hint_ex_info,500);
            return true;
        }
        return false;
    }


}
