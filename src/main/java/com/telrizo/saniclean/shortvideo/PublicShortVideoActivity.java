/*
 * Form for publishing a short video: the user enters name, title and phone, picks a cover image
 * and a video, and taps the top-bar publish button. Each picked file is uploaded at once through
 * HttpRequest, with request code 1 for the image and 0 for the video, and the shared upload
 * callback stores the returned URL in imageUrl or videoUrl. Only the video upload also reports
 * progress through onUploadListener, which swaps the upload button for a progress bar. Publishing
 * validates the inputs and both URLs, posts them as JSON, and closes the screen when the server
 * answers with s equal to 1.
 */
package com.telrizo.saniclean.shortvideo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.bean.ShortVideoBean;
import com.telrizo.saniclean.bean.UploadRestBean;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.GlideLoader;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lcw.library.imagepicker.ImagePicker;
import com.orhanobut.logger.Logger;
import com.yolanda.nohttp.OnUploadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布短视频类
 */
public class PublicShortVideoActivity extends BaseHasTopActivity
{

    @BindView(R.id.img_play)
    ImageView img_play;
    @BindView(R.id.lt_upload_progress)
    LinearLayout lt_upload_progress;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.btn_upload_video)
    Button btn_upload_video;
    @BindView(R.id.btn_upload_image)
    Button btn_upload_image;
    @BindView(R.id.img_head)
    ImageView img_head;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.tv_phone_hint)
    TextView tv_phone_hint;

    /**
     * Both URLs start empty and are filled only by successful uploads; upload() treats an empty
     * one as not yet uploaded.
     */
    private String videoUrl = "", imageUrl = "", name = "", title = "", phone = "";
    private boolean isVip = false;

    /**
     * Request codes passed to ImagePicker and matched again in onActivityResult to tell an image
     * pick from a video pick.
     */
    public static final int CHOOSE_REQUEST_IMAGE = 188, CHOOSE_REQUEST_VIDEO = 189;

    @Override
    protected void initViews() {
        setTopBar(true, "发布短视频");
        // Membership is read once when the screen opens and later sent as the boolean "type"
        // field.
        isVip = UserApi.isVip(this);
        setRightButtom(R.string.common_publish, -1, new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                upload();
            }
        });
    }

    @OnClick({R.id.btn_upload_image, R.id.btn_upload_video, R.id.img_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload_image:
                chooseFile("选择图片", true);
                break;
            case R.id.btn_upload_video:
                chooseFile("选择视频", false);
                break;
            case R.id.img_play:
                List<ShortVideoBean.ShortVideo> videoList = new ArrayList<>();
                ShortVideoBean.ShortVideo shortVideo = new ShortVideoBean.ShortVideo();
                shortVideo.setVideo_url(videoUrl);
                videoList.add(shortVideo);
                // The preview plays the current videoUrl as the only item of a one-element list,
                // starting at index 0.
                ShortVideoPrePlayActivity.start(this, 0, videoList, 1, 0);
                break;
        }
    }

    /**
     * Checks run in the order name, title, cover image, phone, video; the first empty one shows
     * its toast and stops, so nothing is sent until all five are present.
     */
    private void upload() {
        name = et_name.getText().toString();
        title = et_title.getText().toString();
        phone = et_phone.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, "请输入名称");
            return;
        }
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort(this, "请输入短视频标题");
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtil.showShort(this, "请上传图标");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请输入电话");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showShort(this, "请上传短视频");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "token", UserApi.getToken(this));
        JSONUtil.putJson(jsonObject, "name", name);
        JSONUtil.putJson(jsonObject, "title", title);
        JSONUtil.putJson(jsonObject, "head_portrait", imageUrl);
        JSONUtil.putJson(jsonObject, "video_url", videoUrl);
        JSONUtil.putJson(jsonObject, "type", isVip);
        JSONUtil.putJson(jsonObject, "phone", phone);

        // Sent as request 3 through the base activity with this activity as the callback, whose
        // onSucceed handles the reply.
        setRequestLogin(3, "app/apiv3/saveNewProductVideo", jsonObject, this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_public_short_video;
    }

    @Override
    public void onSucceed(int what, String json) {
        super.onSucceed(what, json);
        GSONUtil<BaseBean> gsonUtil = new GSONUtil<>();
        BaseBean baseBean = gsonUtil.JsonStrToObject(json, BaseBean.class);
        // Only s equal to 1 shows the server message and closes the form; any other value leaves
        // the user's input in place.
        if (baseBean.s == 1) {
            ToastUtil.showShort(this, baseBean.msg);
            finish();
        }
    }

    private void chooseFile(String title, boolean isImage) {
        // For example isImage true gives 188 and opens a picker showing only images plus the
        // camera option, limited to one item.
        int choose = isImage ? CHOOSE_REQUEST_IMAGE : CHOOSE_REQUEST_VIDEO;
        ImagePicker.getInstance()
                .setTitle(title)
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(isImage)//设置是否显示图片
                .showVideo(!isImage)//设置是否显示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(1)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, choose);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; since the picker was limited to one item, at most one path
        // comes back in selectItems, so only index 0 is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_IMAGE:
                    //上传选中的图片
                    ArrayList<String> images = data.getStringArrayListExtra("selectItems");
                    HttpRequest.getInstance(this).
                            setHttpFileRequest(1, images.get(0), httpRequestInterface, null);
                    break;
                case CHOOSE_REQUEST_VIDEO:
                    //上传选中的视频
                    ArrayList<String> videos = data.getStringArrayListExtra("selectItems");
                    HttpRequest.getInstance(this).
                            setHttpFileRequest(0, videos.get(0), httpRequestInterface, onUploadListener);
                    break;
            }
        }
    }

    HttpRequestInterface httpRequestInterface = new HttpRequestInterface()
    {
        @Override
        public void onStartLoding() {

        }

        @Override
        public void onFailed() {
        }

        // Handles both uploads: what 0 is the video and any other value the image, and the URL is
        // read from data.info.url of the response.
        @Override
        public void onSucceed(int what, String json) {
            GSONUtil<UploadRestBean> gsonUtil = new GSONUtil<>();
            UploadRestBean bean = gsonUtil.JsonStrToObject(json, UploadRestBean.class);
            if (what == 0) {
                videoUrl = bean.data.info.url;
            } else {
                imageUrl = bean.data.info.url;
                // Shows the uploaded cover in img_head with a cross-fade once its URL is known.
                Glide.with(PublicShortVideoActivity.this)
                        .load(imageUrl)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(img_head);
            }
        }

        @Override
        public void onFinish() {
        }
    };

    OnUploadListener onUploadListener = new OnUploadListener()
    {
        /**
         * Start upload.
         *
         * @param what flag of request.
         */
        @Override
        public void onStart(int what) {
            // While the video uploads, the upload button is hidden and img_play made invisible,
            // which keeps its space in the layout, and the bar is reset to a 0 to 100 scale.
            lt_upload_progress.setVisibility(View.VISIBLE);
            btn_upload_video.setVisibility(View.GONE);
            progress_bar.setProgress(0);
            progress_bar.setMax(100);
            img_play.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onProgress(int what, int progress) {
            Logger.e("progerss:" + progress);
            // progress is applied as a percentage, matching the maximum of 100 set in onStart.
            progress_bar.setProgress(progress);
        }

        /**
         * Upload error.
         *
         * @param what      flag of request.
         * @param exception error such as： TimeOutError, NetworkError.
         */
        @Override
        public void onError(int what, Exception exception) {
        }

        /**
         * Upload finish, Success and error will called.
         */
        @Override
        public void onFinish(int what) {
            // Restores the button with a retry label and shows img_play again; videoUrl changes
            // only in httpRequestInterface, so after a failed upload it keeps its previous value.
            btn_upload_video.setVisibility(View.VISIBLE);
            btn_upload_video.setText("重新上传");
            img_play.setVisibility(View.VISIBLE);
        }

        /**
         * User cancel upload.
         */
        @Override
        public void onCancel(int what) {

        }
    };

}
