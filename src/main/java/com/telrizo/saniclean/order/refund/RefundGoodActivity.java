/*
 * Collects the return-shipment details for a refunded order (courier company, tracking number, a
 * note and up to three proof pictures) and posts them to the server. Submitting checks the courier
 * fields and shows a spinner. It then either sends the form at once or first fetches an upload
 * token per picture, uploads each picture to Qiniu storage on its own thread, and sends the form
 * once every upload has succeeded. The image keys that come with the tokens are joined into one
 * comma-separated proof field. The final reply arrives in onSucceed, which closes the spinner and
 * finishes the screen on success.
 */
package com.telrizo.saniclean.order.refund;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrizo.saniclean.config.CONFIG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RefundGoodActivity extends BaseHasTopActivity {

    @BindView(R.id.tv_ex_company)
    TextView tv_ex_company;
    @BindView(R.id.et_ex_company)
    EditText et_ex_company;
    @BindView(R.id.et_exno)
    EditText et_exno;
    @BindView(R.id.et_refund_content)
    EditText et_refund_content;

    private MyGridView gv_pic;
    private ProgressDialog progressDialog;

    /**
     * Order number read from the intent extra "ono" and sent back unchanged in the request field
     * of the same name.
     */
    private String ono;
    /**
     * Built in isExNull as the menu choice followed by the typed text. Choosing a menu entry
     * clears the other part, so normally only one of them contributes.
     */
    private String exCompany;
    // company picked from the menu; empty when it is typed in manually
    private String selectedExCompany = "";
    private String exNo;
    private SelectedPicGirdAdapter adapter;

    /**
     * Grid data: the picked paths, plus an empty string as the add-picture slot while fewer than
     * three are picked.
     */
    private List<String> localMediaArrayList = new ArrayList<>();
    /**
     * Paths returned by the picker. Its size decides whether uploads run at all and how many
     * successful uploads trigger sendData.
     */
    private ArrayList<String> realSelected = new ArrayList<>();
    private LocalMedia localMediaEmpty = new LocalMedia();

    /**
     * Image keys from the token replies, in the order those replies arrive.
     */
    private List<String> upimg_key_list = new ArrayList<>();
    /**
     * Number of uploads that succeeded so far. Both getToken and sendData reset it, so a new
     * submit starts from zero.
     */
    private int uploadCount = 0;
    /**
     * Courier menu entries; isSelect marks the current choice.
     */
    private List<DialogMenuBean> exName = new ArrayList<>();


    @Override
    protected int layoutId() {
        setTopBar(true, R.string.redund_good_apply);
        return R.layout.activity_refund_good;
    }

    @Override
    protected void initViews() {
        initIntentData();
        initMenuData();
        initSelectedPicView();
    }

    private void initIntentData() {
        ono = getIntent().getStringExtra("ono");
    }

    private void initMenuData() {
        String[] name = getResources().getStringArray(R.array.array_ex_name);
        exName = insertMenuData(exName, name);
    }

    /**
     * Builds and returns a fresh list with one unselected entry per name, in array order. The list
     * passed in is not used, so callers must keep the return value. For example, two names give
     * two entries, both with isSelect false.
     */
    private List<DialogMenuBean> insertMenuData(List<DialogMenuBean> nameBeans, String[] name) {
        nameBeans = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            DialogMenuBean bean = new DialogMenuBean();
            bean.isSelect = false;
            bean.title = name[i];
            nameBeans.add(bean);
        }
        return nameBeans;
    }

    @OnClick({
            R.id.btn_refund,
            R.id.tv_ex_company,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ex_company:
                ListMenuDialog exNameDialog = new ListMenuDialog(this, exName, new ListMenuDialog.ListMenuDialogListener() {
                    @Override
                    public void onSelect(int position) {
                        // Clears every flag so that exactly one entry ends up marked.
                        for (int i = 0; i < exName.size(); i++) {
                            exName.get(i).isSelect = false;
                        }
                        exName.get(position).isSelect = true;
                        tv_ex_company.setText(exName.get(position).title);

                        // Index 11 switches to manual entry: the menu part is emptied and the text
                        // field is shown, so the typed name becomes the company. Any other index
                        // takes the title and hides and clears the text field, so exCompany equals
                        // the title.
                        if (position == 11) { //其他
                            selectedExCompany = "";
                            et_ex_company.setVisibility(View.VISIBLE);
                        } else {
                            selectedExCompany = tv_ex_company.getText().toString();
                            et_ex_company.setText("");
                            et_ex_company.setVisibility(View.GONE);
                        }
                    }
                });
                exNameDialog.show();
                break;
            case R.id.btn_refund:
                refundGood();
                break;
        }
    }

    /**
     * Returns before the spinner appears if validation fails. When pictures are picked, the send
     * waits on the token and upload chain.
     */
    private void refundGood() {
        if (isExNull()) return;
        waitingDialog();
        if (realSelected.size() > 0) {
            getToken();
        } else {
            sendData();
        }
    }

    /**
     * Returns true, after a toast, when the company or the tracking number is empty. As a side
     * effect it stores exCompany and exNo for sendData. For example, menu choice "A" with no typed
     * text gives "A", while typed "B" after index 11 gives "B".
     */
    private boolean isExNull() {
        exCompany = selectedExCompany + et_ex_company.getText().toString();
        exNo = et_exno.getText().toString();
        if (TextUtils.isEmpty(exCompany)) {
            ToastUtil.showShort(RefundGoodActivity.this,R.string.hint_ex_info);
            return true;
        }
        if (TextUtils.isEmpty(exNo)) {
            ToastUtil.showShort(RefundGoodActivity.this,R.string.hint_ex_info);
            return true;
        }
        return false;
    }

    private void initSelectedPicView() {
        localMediaArrayList.add("");
        gv_pic = findViewById(R.id.gv_pic);
        adapter = new SelectedPicGirdAdapter(this, localMediaArrayList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_position);
                actionPicSelect();
            }
        });
        gv_pic.setAdapter(adapter);
    }

    /**
     * One dialog is created on first use and shown again on later submits.
     */
    private void waitingDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
            progressDialog.setMessage(getResources().getString(R.string.hint_publish_loading));
            progressDialog.show();//显示
        }
    }

    /**
     * Issues one token request per picture, all at once. Keys and the counter are reset first so
     * that a resubmit after a failure does not reuse stale keys. The suffix is the text after the
     * last dot, so "a/b.jpg" gives "jpg". A path without a dot yields the whole path, since -1 + 1
     * is 0.
     */
    private void getToken() {
        uploadCount = 0; upimg_key_list.clear();
        for (int i = 0; i < realSelected.size(); i++) {
            //文件本地路径
            final String filePath = realSelected.get(i);
            //文件后缀
            String imageType = filePath.substring(filePath.lastIndexOf(".") + 1);
            JSONObject jObject = new JSONObject();
            JSONUtil.putJson(jObject, "imageType", imageType);
            setNoPopRequestLogin(0, "/app/apiv3/getUploadToken", jObject, new HttpRequestInterface() {
                @Override
                public void onStartLoding() {

                }

                @Override
                public void onSucceed(int requestCode, String result) {
                    UploadTokenBean uploadBean = new GSONUtil<UploadTokenBean>().JsonStrToObject(result, UploadTokenBean.class);
                    // A reply with s other than 1 aborts the submit in the same way as a network
                    // failure.
                    if (uploadBean.s == 1) {
                        upimg_key_list.add(uploadBean.imageName);
                        uploadPic(filePath, uploadBean.upToken, uploadBean.imageName);
                    } else {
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
            });
        }
    }

    /**
     * Each upload runs on a new thread. Its completion handler compares the success count with the
     * number of picked paths, so with three pictures the third success calls sendData.
     */
    private void uploadPic(final String imagePath, String token, final String key) {
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager(CONFIG.UPLOAD_CONFIG);
                uploadManager.put(imagePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
                        Log.e("qiniu", key + ",\r\n " + responseInfo + ",\r\n " + response);
                        // Only a stored picture counts toward the total that triggers sendData.
                        if (!responseInfo.isOK()) {
                            uploadFailed();
                            return;
                        }
                        uploadCount++;
                        if (uploadCount == realSelected.size()) {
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
                ToastUtil.showShort(RefundGoodActivity.this, R.string.hint_upload_failed);
            }
        });
    }

    /**
     * Resets the counter, then adds the proof field only when at least one key exists. Keys a and
     * b give "a,b". The reply goes to this activity's onSucceed because the activity is passed as
     * the listener.
     */
    private void sendData() {
        uploadCount = 0;
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(getPicsUrl())) {
            JSONUtil.putJson(jsonObject, "r_express_proof", getPicsUrl());
        }
        JSONUtil.putJson(jsonObject, "ono", ono);//订单号
        JSONUtil.putJson(jsonObject, "r_express", exCompany);//快递公司
        JSONUtil.putJson(jsonObject, "r_express_no", exNo);//快递号
        JSONUtil.putJson(jsonObject, "r_express_explain", et_refund_content.getText().toString());//备注
        setNoPopRequestLogin(0,"app/apiv3/add_order_refund_express",jsonObject,this);
    }

    /**
     * Appends each key followed by a comma, then trims the last comma. Keys x and y produce
     * "x,y,", which becomes "x,y". An empty list returns "".
     */
    private String getPicsUrl() {
        String pics_url = "";
        for (int i = 0; i < upimg_key_list.size(); i++) {
            pics_url += upimg_key_list.get(i) + ",";
        }
        if (!TextUtils.isEmpty(pics_url)) {
            pics_url = pics_url.substring(0, pics_url.length() - 1);
        }
        return pics_url;
    }

    /**
     * Handles the reply to the final submit, since token requests use their own listener. The
     * spinner is dismissed in both outcomes: s == 1 shows success and closes the screen, any other
     * value shows the server's message.
     */
    @Override
    public void onSucceed(int requestCode, String result) {
        super.onSucceed(requestCode, result);
        BaseBean mBaseBean = new GSONUtil<BaseBean>().JsonStrToObject(result, BaseBean.class);
        progressDialog.dismiss();
        if (mBaseBean.s == 1) {
            ToastUtil.showShort(RefundGoodActivity.this, R.string.hint_submit_success);
            finish();
        } else {
            ToastUtil.showShort(RefundGoodActivity.this, mBaseBean.msg);
        }
    }


    private void preview(int index) {
    }

    /**
     * Opens the picker for images only, at most three. The current selection is passed in so it
     * stays checked. Request code 188 is matched in onActivityResult.
     */
    private void actionPicSelect() {
        ImagePicker.getInstance()
                .setTitle("标题")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(3)//设置最大选择图片数目
                .setImagePaths(realSelected)//保存上一次选择图片的状态
                .setImageLoader(new GlideLoader())//Glide图片加载引擎
                .start(this, 188);
    }

    /**
     * On a successful pick, the returned list replaces the selection. The grid gets the same paths
     * plus the add slot, and only while fewer than three are picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                //获取选择器返回的数据
                ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                realSelected = images;
                localMediaArrayList.clear();
                localMediaArrayList.addAll(images);
                if (realSelected.size() < 3) {
                    localMediaArrayList.add("");
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

}
