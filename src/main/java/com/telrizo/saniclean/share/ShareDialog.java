/*
 * Shows a bottom-sheet style dialog that shares one web link to WeChat moments, WeChat chat, QQ or
 * Qzone through the Umeng social library. The constructor stores the link's title, description,
 * URL and thumbnail, and showImgCode optionally sets whether the group QR image is shown.
 * openDialog inflates the layout, sizes and places the window, then wires every button to one
 * shared click listener. That listener builds the shared web object at click time and starts the
 * share with a callback whose methods are all empty.
 */
package com.telrizo.saniclean.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrizo.saniclean.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog
{

    private Dialog dialog;
    private String title;
    private String content;
    private String url;
    private UMImage pic;
    public UMImage picSina;

    private Activity mContext;
    private boolean show = false;//是否显示群二维码

    public ShareDialog(Activity context, String title, String content, String url, UMImage pic) {
        mContext = context;
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
    }

    /**
     * Only read when openDialog wires the views, so it must be called before openDialog to take
     * effect.
     */
    public void showImgCode(boolean show) {
        this.show = show;
    }

    public void openDialog() {
        View dialogLayout;

        LayoutInflater layoutInflater = mContext.getLayoutInflater();
        dialogLayout = layoutInflater.inflate(R.layout.dialog_share, null);

        dialog = new Dialog(mContext, R.style.theme_dialog_bottom);
        // Content width is the full display width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, so the sheet spans the screen while its height wraps the layout.
        dialog.setContentView(dialogLayout, new ViewGroup.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_Anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // x stays at the left edge and y takes the full display height, for example 1920, as the
        // vertical offset; onWindowAttributesChanged then pushes the edited attributes to the
        // window.
        lp.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Buttons are looked up in the dialog's content view set above, so this must follow
        // setContentView.
        findDialogView(dialog);
    }

    private void findDialogView(Dialog dialog) {
        LinearLayout btn_wx_group = (LinearLayout) dialog.findViewById(R.id.btn_share_wxGroup);
        LinearLayout btn_wechat = (LinearLayout) dialog.findViewById(R.id.btn_share_wx);
        LinearLayout btn_qq = (LinearLayout) dialog.findViewById(R.id.btn_share_qq);
        LinearLayout btn_qzone = (LinearLayout) dialog.findViewById(R.id.btn_share_qzone);
        Button btn_share_cancel = (Button) dialog.findViewById(R.id.btn_share_cancel);
        ImageView img_code = (ImageView) dialog.findViewById(R.id.img_code);

        btn_wx_group.setOnClickListener(onClick);
        btn_wechat.setOnClickListener(onClick);
        btn_qq.setOnClickListener(onClick);
        btn_qzone.setOnClickListener(onClick);
        btn_share_cancel.setOnClickListener(onClick);
        if (show) {
            img_code.setVisibility(View.VISIBLE);
        } else {
            img_code.setVisibility(View.GONE);
        }
    }

    /**
     * Handles all five buttons; the dialog is closed first for every one, so a share always starts
     * with the sheet already gone.
     */
    OnClickListener onClick = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The web object is rebuilt on each click from the fields captured in the constructor.
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(pic);  //缩略图
            web.setDescription(content);//描述
            switch (v.getId()) {
                case R.id.btn_share_wxGroup://微信朋友圈
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web).setCallback(umShareListener)
                            .share();
                    break;
                case R.id.btn_share_wx://微信聊天界面
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web).setCallback(umShareListener)
                            .share();
                    break;
                case R.id.btn_share_qzone://qq空间
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                            .withMedia(web).setCallback(umShareListener)
                            .share();
                    break;
                case R.id.btn_share_qq://qq好友
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web).setCallback(umShareListener)
                            .share();
                    break;
                // Cancel only closes the dialog, which the first line of this method has already
                // done.
                case R.id.btn_share_cancel:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * All four callbacks are empty, so start, success, failure and cancellation of a share produce
     * no feedback in the app.
     */
    UMShareListener umShareListener = new UMShareListener()
    {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
//开始分享
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
//成功
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
//失败
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
//取消
        }
    };
}
