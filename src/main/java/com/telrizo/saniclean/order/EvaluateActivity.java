/*
 * Collects a review for one order item: three star ratings, free text, an anonymous flag and up to
 * three pictures, then posts it to app/apiv3/pro_comment. Pictures come back from the image picker
 * in onActivityResult and fill realSelected and the grid list. publish shows a spinner and, when
 * pictures are chosen, getToken asks for one upload token per picture and uploadPic stores each
 * file on a worker thread. sendData runs only once uploadCount reaches realSelected.size(); with
 * no pictures it runs at once. realSelected, upimg_key_list and uploadCount are shared by these
 * steps, and getToken resets the last two at the start of each attempt.
 */
package com.telrizo.saniclean.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.telrizo.saniclean.views.ViewStar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lcw.library.imagepicker.ImagePicker;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrizo.saniclean.config.CONFIG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EvaluateActivity extends BaseHasTopActivity {

    @BindView(R.id.img_pic)
    ImageView img_pic;
    @BindView(R.id.rb_good)
    ViewStar rb_good;
    @BindView(R.id.rb_wl)
    ViewStar rb_wl;
    @BindView(R.id.rb_shop)
    ViewStar rb_shop;
    @BindView(R.id.et_evaluate)
    EditText et_evaluate;
    @BindView(R.id.cb_anonymous)
    CheckBox cb_anonymous;
    /**
     * Read from intent extras in initViews; ono is sent as order_id, proId as pro_id, and proPic
     * is loaded into img_pic.
     */
    private String ono ;
    private String proId ;
    private String proPic ;
    public static final int PUBLISH_MAKE = 1;
    public static final int PUBLISH_REQUIRE = 2;
    /**
     * Backing list of the grid adapter: the chosen paths plus one trailing empty entry while fewer
     * than three are chosen, added by initSelectedPicView and onActivityResult.
     */
    private List<String> localMediaArrayList = new ArrayList<>();
    /**
     * Replaced by the picker's result list. Its size decides whether publish uploads first and how
     * many stored uploads sendData waits for. It is also handed back to the picker so the last
     * choice is preselected.
     */
    private ArrayList<String> realSelected = new ArrayList<>();
    private SelectedPicGirdAdapter adapter;
    private LocalMedia localMediaEmpty = new LocalMedia();
    /**
     * Storage keys in the order the token responses arrive, which need not match realSelected;
     * getPicsUrl joins them.
     */
    private List<String> upimg_key_list = new ArrayList<>();
    /**
     * Stored uploads so far. sendData runs when this equals realSelected.size().
     */
    private int uploadCount = 0;
    /**
     * Set by the star listeners. A bar the user never touches keeps its start value, 5 here and 0
     * for the other two.
     */
    private float rbGood = 5;
    private float rbWl = 0;
    private float rbShop = 0;
    /**
     * 1 while the checkbox is checked, 0 otherwise; sent as the anonymous field.
     */
    private int anonymous = 0;
    /**
     * Created on first use by waitingDialog and reused afterwards; dismissed by uploadFailed and
     * onSucceed.
     */
    private ProgressDialog progressDialog;
    private MyGridView gv_pic;

    @Override
    protected int layoutId() {
        setTopBar(true,R.string.evaluate);
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews() {
        ono = getIntent().getStringExtra("ono");
        proId = getIntent().getStringExtra("proId");
        proPic = getIntent().getStringExtra("proPic");
        Glide.with(this)
                .load(proPic)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(img_pic);
        initSelectedPicView();

        // Each listener copies the latest rate into its field; the int argument is not used.
        rb_good.setOnStarChangeListener(new ViewStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float rate, int i) {
                rbGood = rate;
            }
        });
        rb_wl.setOnStarChangeListener(new ViewStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float rate, int i) {
                rbWl = rate;
            }
        });
        rb_shop.setOnStarChangeListener(new ViewStar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float rate, int i) {
                rbShop = rate;
            }
        });
        cb_anonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    anonymous = 1;
                }else{
                    anonymous = 0;
                }
            }
        });
    }

    /**
     * Seeds the list with one empty entry so the grid has an item before any picture is chosen.
     * Any item's click opens the picker, whatever its tagged position.
     */
    private void initSelectedPicView() {
        localMediaArrayList.add("");
        gv_pic = (MyGridView) findViewById(R.id.gv_pic);
        adapter = new SelectedPicGirdAdapter(EvaluateActivity.this, localMediaArrayList, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_position);
                actionPicSelect();
            }
        });
        gv_pic.setAdapter(adapter);
    }
    private void preview(int position) {
    }
    private void waitingDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(EvaluateActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.hint_publish_loading));
            progressDialog.show();
        }
    }
    /**
     * Sends one token request per chosen picture without waiting between them. The text after the
     * last dot is sent as imageType: "/sdcard/a.jpg" gives "jpg"; a path with no dot gives
     * lastIndexOf -1 and substring(0), the whole path.
     */
    private void getToken(){
        // Resetting here lets a second publish after a failure count and collect keys from zero.
        uploadCount = 0; upimg_key_list.clear();
        for (int i = 0; i < realSelected.size(); i++) {
            final String filePath = realSelected.get(i);
            int dotPos = filePath.lastIndexOf(".");
            final String suffix = filePath.substring(dotPos+1);
            JSONObject object = new JSONObject();
            JSONUtil.putJson(object,"imageType",suffix);
            setNoPopRequestLogin(0,"/app/apiv3/getUploadToken", object, new HttpRequestInterface() {
                @Override
                public void onStartLoding() {

                }

                @Override
                public void onSucceed(int what, String response) {
                    UploadTokenBean bean = new GSONUtil<UploadTokenBean>().JsonStrToObject(response,UploadTokenBean.class);

                    // s == 1 marks a granted token. The key is recorded before its upload starts,
                    // so it stays in the list even if that upload fails later.
                    if (bean.s == 1){
                        upimg_key_list.add(bean.imageName);
                        uploadPic(filePath,bean.upToken,bean.imageName);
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
     * Runs the upload on a new thread. The storage key is the image name from the token response.
     */
    private void uploadPic(final String imagePath, final String token, final String key) {
        new Thread() {
            @Override
            public void run() {
                UploadManager uploadManager = new UploadManager(CONFIG.UPLOAD_CONFIG);
                uploadManager.put(imagePath, key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject response) {
                                Log.e("qiniu", key + ",\r\n " + info + ",\r\n "
                                        + response);
                                // Only a stored picture is counted.
                                if (!info.isOK()) {
                                    uploadFailed();
                                    return;
                                }
                                // With three pictures, sendData runs from the callback of the
                                // third stored upload, whichever file finishes last.
                                uploadCount += 1;
                                if (uploadCount == realSelected.size()){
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
                ToastUtil.showShort(EvaluateActivity.this, R.string.hint_upload_failed);
            }
        });
    }


    /**
     * 选择图片
     */
    private void actionPicSelect() {
        // Allows at most three pictures and no videos. Request code 188 is the one
        // onActivityResult checks.
        ImagePicker.getInstance()
                .setTitle("标题")   //设置标题
                .showCamera(true)   //设置是否显示拍照按钮
                .showImage(true)    //设置是否展示图片
                .showVideo(false)   //设置是否展示视频
                .setSingleType(true)   //设置图片视频不能同时选择
                .setMaxCount(3)    //设置最大选择图片数目
                .setImagePaths(realSelected)   //保存上一次选择图片的状态
                .setImageLoader(new GlideLoader())   //设置自定义图片加载器
                .start(EvaluateActivity.this, 188);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick with code 188 is handled. Two pictures give a grid list of three
        // entries, the last one empty; three pictures give three entries and no empty slot.
        if (resultCode == RESULT_OK && requestCode == 188) {
            //添加图片返回
            ArrayList<String> images = data.getStringArrayListExtra("selectItems");
            realSelected = images;
            localMediaArrayList.clear();
            localMediaArrayList.addAll(images);
            if (images.size() < 3) {
                localMediaArrayList.add("");
            }
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Joins the keys with commas and strips the final comma: ["a","b"] builds "a,b," and returns
     * "a,b". An empty key list returns "", which sendData treats as no pictures.
     */
    private String getPicsUrl() {
        String imgKeys = "";
        for (int i = 0; i < upimg_key_list.size(); i++) {
            imgKeys += upimg_key_list.get(i) + ",";
        }
        if (!TextUtils.isEmpty(imgKeys)) {
            imgKeys = imgKeys.substring(0, imgKeys.length() - 1);
            return imgKeys;
        } else {
            return imgKeys;
        }

    }
    /**
     * Wired to btn_publish through the generated binding class, which filters rapid repeat clicks.
     */
    @OnClick({R.id.btn_publish})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.btn_publish:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * The spinner shows first. With pictures, sending is deferred until every upload is stored;
     * without pictures, the form goes out at once.
     */
    private void publish() {
        waitingDialog();
        if (realSelected.size() > 0) {
            getToken();
        } else {
            sendData();
        }
    }

    /**
     * pics is added only when at least one key was collected. The float ratings are cast to int,
     * dropping any fraction: 3.5 is sent as 3.
     */
    private void sendData() {
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty(getPicsUrl())){
            JSONUtil.putJson(object,"pics", getPicsUrl());
        }
        JSONUtil.putJson(object,"pro_id", proId);
        JSONUtil.putJson(object,"order_id", ono);
        JSONUtil.putJson(object,"order_id", ono);
        JSONUtil.putJson(object,"pro_star", (int)rbGood);
        JSONUtil.putJson(object,"shop_star", (int)rbShop);
        JSONUtil.putJson(object,"express_star", (int)rbWl);
        JSONUtil.putJson(object,"content", et_evaluate.getText().toString());
        JSONUtil.putJson(object,"express_star", (int)rbWl);
        JSONUtil.putJson(object,"anonymous", anonymous);
        // Passes this activity as the callback, so the reply arrives in onSucceed below.
        setNoPopRequestLogin(0, "app/apiv3/pro_comment",object,this);
    }

    /**
     * Dismisses the spinner and shows either a success hint (s == 1) or the server's msg. The
     * activity stays open in both cases.
     */
    @Override
    public void onSucceed(int what, String response) {
        super.onSucceed(what, response);
        progressDialog.dismiss();
        BaseBean bean = new GSONUtil<BaseBean>().JsonStrToObject(response,BaseBean.class);
        if (bean.s == 1){
            ToastUtil.showShort(this, R.string.hint_submit_success);
        }else{
            ToastUtil.showShort(this, bean.msg);
        }
    }
}
