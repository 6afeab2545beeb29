/*
 * Collects a title, contact, phone, company and description plus up to three pictures, and posts
 * them as a machining or a purchase entry depending on the "TYPE" extra. On submit, checkData
 * validates and caches the fields; if pictures were picked, getToken asks for an upload token per
 * picture, uploadPic stores each file on its own thread, and sendData posts the form once the
 * stored count matches the selection, while with no pictures sendData runs at once. The progress
 * dialog opened on submit is closed by onSucceed, onFailed or uploadFailed. realSelected holds the
 * picked file paths, while localMediaArrayList feeds the grid and may end with an empty entry for
 * the add cell.
 */
package com.telrizo.saniclean.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.SelectedPicGirdAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.bean.UploadTokenBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideLoader;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.MyGridView;
import com.lcw.library.imagepicker.ImagePicker;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrizo.saniclean.config.CONFIG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishActivity extends BaseHasTopActivity {
    /**
     * Values of the "TYPE" extra: PUBLISH_MAKE selects the machining title and my_make_add, and
     * any other value selects the purchase title and my_buy_add.
     */
    public static final int PUBLISH_MAKE = 1;
    public static final int PUBLISH_REQUIRE = 2;
    private EditText et_title;
    private EditText et_contract;
    private EditText et_phone;
    private EditText et_company;
    private EditText et_content;

    /**
     * Stays 0 until getIntenData reads the extra, which defaults to PUBLISH_MAKE when absent.
     */
    private int type = 0;
    /**
     * The trimmed field values below are stored by checkData and read by sendData, which may run
     * only after all uploads finish.
     */
    private String title;
    private String contract;
    private String phone;
    private String company;
    private String content;
    private MyGridView gv_pic;
    /**
     * Backs the picture grid: the chosen paths, followed by an empty string for the add cell when
     * fewer than three are chosen.
     */
    private List<String> localMediaArrayList = new ArrayList<String>();
    private SelectedPicGirdAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Paths returned by the picker; its size is how many uploads a submit waits for, and it is
     * handed back to the picker so a reopened picker keeps the current selection.
     */
    private ArrayList<String> realSelected = new ArrayList<>();
    /**
     * Image names from successful token replies of this submit, added as each reply arrives;
     * getPicsUrl joins them into "pics".
     */
    private List<String> upimg_key_list = new ArrayList<>();
    /**
     * Counts stored uploads. sendData runs when this reaches realSelected.size(); each submit
     * starts it from 0.
     */
    private int uploadCount = 0;
    /**
     * Read from the "URL" extra; when true, a successful post opens the matching list screen
     * instead of returning RESULT_OK to the caller.
     */
    private boolean isFromUrl = false;

    @Override
    protected int layoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews() {
        // Must run before the top bar is set, because the title choice reads type.
        getIntenData();
        if (type == PUBLISH_MAKE) {
            setTopBar(true, R.string.topbar_Publishing_Machining);
        } else {
            setTopBar(true, R.string.topbar_Publishing_Purchase);
        }
        setRightButtom(R.string.common_submit, R.drawable.ic_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    waitingDialog();
                    // Clearing the names and the count before each submit keeps a retry after a
                    // failure from carrying over keys or counts from the earlier attempt.
                    upimg_key_list.clear();
                    uploadCount = 0;
                    if (realSelected.size() > 0) {
                        getToken();
                    } else {
                        sendData();
                    }
                }
            }
        });
        findView();
    }

    private void getIntenData() {
        type = getIntent().getIntExtra("TYPE", PUBLISH_MAKE);
        isFromUrl = getIntent().getBooleanExtra("URL", false);
    }

    private void findView() {
        initSelectedPicView();

        et_title = (EditText) findViewById(R.id.et_title);
        et_contract = (EditText) findViewById(R.id.et_contract);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_company = (EditText) findViewById(R.id.et_company);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    private void initSelectedPicView() {
        // Starting with one empty entry makes the grid show only the add cell until pictures are
        // chosen.
        localMediaArrayList.add("");
        gv_pic = (MyGridView) findViewById(R.id.gv_pic);
        adapter = new SelectedPicGirdAdapter(this, localMediaArrayList, new View.OnClickListener() {
            //选择图片
            @Override
            public void onClick(View v) {
                // The clicked cell's index is read from the tag under R.id.tag_position; both
                // branches open the picker, so tapping a chosen picture reopens the selection
                // rather than previewing it.
                int position = (int) v.getTag(R.id.tag_position);
                if (TextUtils.isEmpty(localMediaArrayList.get(position))) {
                    //跳转到 图片选择器
                    actionPicSelect();
                } else {
                    actionPicSelect();
                }
            }
        });
        gv_pic.setAdapter(adapter);
    }

    /**
     * The dialog is created on the first submit and reused on later ones.
     */
    private void waitingDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.hint_publish_loading));
            progressDialog.show();
        }
    }

    /**
     * Sends one token request per selected picture; each reply's image name is added to
     * upimg_key_list in the order replies arrive, and that name is also the key the file is stored
     * under.
     */
    private void getToken() {
        for (int i = 0; i < realSelected.size(); i++) {
            String filePath = realSelected.get(i);
            // Extension after the last dot, e.g. "/sdcard/a.jpg" gives "jpg"; a path with no dot
            // gives the whole path, since lastIndexOf returns -1.
            String imageType = filePath.substring(filePath.lastIndexOf(".") + 1);
            JSONObject jsonObject = new JSONObject();
            JSONUtil.putJson(jsonObject, "imageType", imageType);

            // Token replies go to this anonymous callback, not to the activity's onSucceed, so
            // they never reach the form-post handling.
            setNoPopRequestLogin(0, "/app/apiv3/getUploadToken", jsonObject, new HttpRequestInterface() {
                @Override
                public void onSucceed(int requestId, String data) {
                    UploadTokenBean tokenBean = new GSONUtil<UploadTokenBean>().JsonStrToObject(data, UploadTokenBean.class);
                    // Only s == 1 starts an upload; any other reply ends this submit.
                    if (tokenBean.s == 1) {
                        upimg_key_list.add(tokenBean.imageName);
                        uploadPic(filePath, tokenBean.upToken, tokenBean.imageName);
                    } else {
                        uploadFailed();
                    }
                }

                @Override
                public void onFailed() {
                    uploadFailed();
                }

                @Override
                public void onStartLoding() {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Stores one file under the server-given key using its token and CONFIG.UPLOAD_CONFIG; the
     * completion handler counts the upload and starts sendData on the last one.
     */
    private void uploadPic(final String imagePath, final String token, final String key) {
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager(CONFIG.UPLOAD_CONFIG);
                uploadManager.put(imagePath, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.e("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                        // Only a stored picture is counted; a failed one ends this submit.
                        if (!info.isOK()) {
                            uploadFailed();
                            return;
                        }
                        uploadCount++;
                        // submit once every selected picture has finished uploading
                        if (uploadCount == realSelected.size()) {
                            sendData();
                        }
                    }
                }, null);
            }
        }.start();

    }

    /**
     * Resets uploadCount, builds the form body and posts it to the endpoint chosen by type; the
     * reply arrives at this activity's onSucceed or onFailed.
     */
    private void sendData() {
        uploadCount = 0;
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "title", title);
        JSONUtil.putJson(jsonObject, "name", contract);
        JSONUtil.putJson(jsonObject, "phone", phone);
        JSONUtil.putJson(jsonObject, "company", company);
        JSONUtil.putJson(jsonObject, "needs", content);
        // "pics" is sent only when at least one image name was collected, so a submit without
        // pictures leaves the key out.
        if (!TextUtils.isEmpty(getPicsUrl()))
            JSONUtil.putJson(jsonObject, "pics", getPicsUrl());
        if (type == PUBLISH_MAKE) {
            setNoPopRequestLogin(0, "/app/apiv3/my_make_add", jsonObject, this);
        } else {
            setNoPopRequestLogin(0, "/app/apiv3/my_buy_add", jsonObject, this);
        }
    }

    /**
     * Joins the collected image names with commas and drops the trailing one, e.g. ["a.jpg",
     * "b.png"] becomes "a.jpg,b.png," and then "a.jpg,b.png"; an empty list gives "".
     */
    private String getPicsUrl() {
        String urls = "";
        for (int i = 0; i < upimg_key_list.size(); i++) {
            urls += upimg_key_list.get(i) + ",";
        }
        if (!TextUtils.isEmpty(urls)) {
            urls = urls.substring(0, urls.length() - 1);
        }
        return urls;
    }


    /**
     * Ends this submit when a picture or its token fails; upload completions come on their own
     * thread.
     */
    private void uploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                ToastUtil.showShort(PublishActivity.this, R.string.hint_upload_failed);
            }
        });
    }

    @Override
    public void onFailed() {
        super.onFailed();
        progressDialog.dismiss();
    }

    /**
     * Handles only the form-post reply; s == 1 shows success and then either opens the list screen
     * or returns RESULT_OK, and any other s just closes the dialog.
     */
    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        progressDialog.dismiss();
        BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(result, BaseBean.class);
        if (baseBean.s == 1) {
            ToastUtil.showShort(this, R.string.hint_submit_success);
            if (isFromUrl) {
                if (type == PUBLISH_MAKE) {
                    ToActivity.startActivity(this, MakeListActivity.class, true);
                } else {
                    ToActivity.startActivity(this, RequireListActivity.class, true);
                }
            } else {
                // RESULT_OK tells a caller that started this screen for a result, such as
                // RequireListActivity, to refresh its list.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Trims and caches all five fields first, then stops at the first empty one in the order
     * title, contact, phone, company, content, showing its hint and returning false.
     */
    private boolean checkData() {
        title = et_title.getText().toString().trim();
        contract = et_contract.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        company = et_company.getText().toString().trim();
        content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort(this, R.string.hint_please_input_title);
            return false;
        }
        if (TextUtils.isEmpty(contract)) {
            ToastUtil.showShort(this, R.string.hint_please_input_contract);
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, R.string.hint_please_input_phone);
            return false;
        }
        if (TextUtils.isEmpty(company)) {
            ToastUtil.showShort(this, R.string.hint_please_input_company);
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(this, R.string.hint_please_input_requirement);
            return false;
        }
        return true;
    }

    /**
     * Opens the picker for images only, at most three, preselecting realSelected; the result
     * returns to onActivityResult under the same request code.
     */
    private void actionPicSelect() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setTitle("选择图片");//设置标题
        imagePicker.showCamera(true);//设置是否显示拍照按钮
        imagePicker.showImage(true);//设置是否展示图片
        imagePicker.showVideo(false);//设置是否展示视频
        imagePicker.setSingleType(true);//设置图片视频不能同时选择
        imagePicker.setMaxCount(3);//设置最大选择图片数目
        imagePicker.setImagePaths(realSelected);//保存上一次选择图片的状态
        imagePicker.setImageLoader(new GlideLoader());//设置自定义图片加载器
        imagePicker.start(this, 0x00BC);//启动相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0x00BC) {//图片选择
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");

            // The returned list replaces the selection. Two picks give a grid of the two paths
            // plus the add cell, while three picks give no add cell.
            realSelected = selectItems;
            localMediaArrayList.clear();
            localMediaArrayList.addAll(selectItems);
            if (selectItems.size() < 3) {
                localMediaArrayList.add(""); //图片列表最后一张图片是 加号
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void preview(int position) {
    }

}
