/*
 * Shows the user's head picture and name from my_main, and lets the user replace the picture.
 * Tapping the picture opens a one-image picker. The chosen file is shown at once, then an upload
 * token and image name are fetched from getUploadToken, and the file is put to Qiniu storage on a
 * background thread. After a successful upload, the image name is sent to change_info as head_pic.
 * The my_main and change_info replies both arrive in onSucceed, while the token request has its
 * own callback. upimg_key_list carries the image name from the token step to sendData.
 */
package com.telrizo.saniclean.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.bean.UploadTokenBean;
import com.telrizo.saniclean.bean.UserInfoBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideLoader;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.ImagePicker;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrizo.saniclean.config.CONFIG;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置
 */
public class AccountSetActivity extends BaseHasTopActivity {

    /**
     * Sets the top bar title as a side effect of supplying the layout id.
     */
    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_mine_mine);
        return R.layout.activity_account_set;
    }

    @Override
    protected void initViews() {
        img_userhead = findViewById(R.id.img_userhead);
        tv_name = findViewById(R.id.tv_name);

        // Fetches the header data as soon as the views are found; the reply comes back to
        // onSucceed with what 0.
        getUserData();
        img_userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPicSelect();
            }
        });
    }

    /**
     * Needs bean to be parsed already; it is called only from onSucceed after a non-null parse.
     */
    private void setUserInfoView() {
        Glide.with(this).load(bean.user.head_pic).into(img_userhead);
        tv_name.setText(bean.user.name);
    }

    /**
     * Sends an empty JSON body; request id 0 sends the reply to the first case of onSucceed.
     */
    private void getUserData() {
        JSONObject o = new JSONObject();
        HttpRequest.getInstance(this)
                .setHttpRequestLogin(0, "/app/apiv3/my_main", o, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        // what tells which request answered: 0 is my_main and 1 is change_info from sendData. The
        // token request also uses 0, but it has its own callback and never reaches this switch.
        switch (what) {
            case 0:
                bean = new GSONUtil<UserInfoBean>().JsonStrToObject(result, UserInfoBean.class);
                // A reply that yields no bean leaves the header as it was.
                if (bean != null) {
                    setUserInfoView();
                }
                break;
            case 1:
                BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(result, BaseBean.class);
                // The server's message is shown whatever the outcome of the change.
                ToastUtil.showShort(this, baseBean.msg);
                break;
        }
    }

    //图片选择有关
    private List<String> localMediaArrayList = new ArrayList<>();
    /**
     * realSelected keeps the picker's paths for getToken, while localMediaArrayList is the copy
     * used for display.
     */
    private List<String> realSelected = new ArrayList<>();
    private void actionPicSelect() {
        // Opens a picker limited to one image, from camera or gallery, with no video; its result
        // returns to onActivityResult under REQUEST_SELECT_IMAGES_CODE.
        ImagePicker.getInstance()
                .setTitle("标题")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setSingleType(true)
                .setMaxCount(1)
                .setImageLoader(new GlideLoader())
                .start(this, REQUEST_SELECT_IMAGES_CODE);

    }

    private static final int REQUEST_SELECT_IMAGES_CODE = 188;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is left to the superclass call alone.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_IMAGES_CODE) {
            /**
             * 图片选择结果回调
             */
            List<String> selectList = data.getStringArrayListExtra("selectItems");
            //这里是要传图给服务器的
            realSelected = selectList;
            localMediaArrayList.clear();
            localMediaArrayList.addAll(selectList);
            // An empty entry is appended when fewer than three paths come back; with a max count
            // of 1, one path gives a list of two. Only entry 0 is ever loaded.
            if (selectList.size() < 3) {
                localMediaArrayList.add("");
            }
            // The preview changes before anything is uploaded, so it shows the new picture even if
            // a later step fails.
            Glide.with(this).load(new File(localMediaArrayList.get(0))).into(img_userhead);
            //上传图片！！！！
            getToken();
        }
    }

    //上传图片！！！！
    /**
     * 取token
     */
    private void getToken() {
        // Assumes the picker returned at least one path.
        final String filePath = realSelected.get(0);
        // Takes the text after the last dot; for example "/sdcard/a.jpg" gives "jpg". A path
        // without a dot makes lastIndexOf return -1, so the start index is 0 and the whole path is
        // sent.
        String imageType = filePath.substring(filePath.lastIndexOf(".") + 1);

        JSONObject o = new JSONObject();
        JSONUtil.putJson(o, "imageType", imageType);
        // Uses its own callback, whose failure and finish handlers are empty, so a failed token
        // request shows nothing.
        setNoPopRequestLogin(0, "/app/apiv3/getUploadToken",
                o, new HttpRequestInterface() {
                    @Override
                    public void onStartLoding() {

                    }
                    @Override
                    public void onSucceed(int what, String result) {
                        UploadTokenBean bean = new GSONUtil<UploadTokenBean>()
                                .JsonStrToObject(result,
                                        UploadTokenBean.class);
                        // Only a reply with s equal to 1 starts the upload.
                        if (bean.s == 1) {
                            // The key is stored before the upload starts. sendData sends the last
                            // key added to this list, the one of this pick.
                            upimg_key_list.add(bean.imageName);
                            uploadPic(filePath, bean.upToken, bean.imageName);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Stores the picture under key, the image name, with the token; both come from getUploadToken.
     */
    private void uploadPic(final String imagePath, final String token,
                           final String key) {
        // The put runs off the UI thread; any UI work from its callback goes through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager(CONFIG.UPLOAD_CONFIG);
                // Uploads the local file under key with the token; the final null passes no upload
                // options.
                uploadManager.put(imagePath, key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject res) {
                                Log.e("qiniu", key + ",\r\n " + info + ",\r\n "
                                        + res);

                                // The key is sent only once the picture is stored. This runs on
                                // the upload's own thread.
                                if (info.isOK()) {
                                    sendData();
                                } else {
                                    // The toast is posted to the UI thread because this callback
                                    // is not on it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(AccountSetActivity.this, R.string.hint_upload_failed);
                                        }
                                    });
                                }
                            }
                        }, null);
            }
        }.start();
    }

    private void sendData() {
        JSONObject o = new JSONObject();
        JSONUtil.putJson(o, "token", UserApi.getToken(this));
        // Reads the newest entry, which the token callback added just before this upload began.
        JSONUtil.putJson(o, "head_pic", upimg_key_list.get(upimg_key_list.size() - 1));
        setNoPopRequestLogin(1, "app/apiv3/change_info", o, this);
    }

    /**
     * Grows by one image name for each successful token reply and is never cleared in this class.
     */
    private List<String> upimg_key_list = new ArrayList<>();

    private UserInfoBean bean;

    ImageView img_userhead;
    TextView tv_name;

    public static final int PUBLISH_MAKE = 1; // 制作
    public static final int PUBLISH_REQUIRE = 2;
}
