/*
 * Renders a decoded custom chat message as a card with an optional image and a caption, and opens
 * the card's link in the app's web view when it is tapped. A null bean, which comes from a message
 * that failed to parse, still gets a card with fallback text, and tapping that card shows a toast
 * instead.
 */
package com.telrizo.saniclean.ttim;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.lanucher.BaseApplication;
import com.telrizo.saniclean.ttim.bean.TMsgBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class CustomMsgTIMUIController {
    private static final String TAG = CustomMsgTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, TMsgBean data) {
        View view = LayoutInflater.from(BaseApplication.getInstance())
                .inflate(R.layout.layout_custom_msg, null, false);
        parent.addMessageContentView(view);
        TextView textView = view.findViewById(R.id.test_custom_message_tv);
        ImageView imgPic = view.findViewById(R.id.img_pic);
        if (data == null) {
            textView.setText("不支持的自定义消息");
        } else {
            // Image loading is skipped when no URL is set, so the image view keeps whatever the
            // layout defines.
            if (data.imgUrl != null) {
                Glide.with(BaseApplication.getInstance())
                        .load(data.imgUrl)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(imgPic);
            }
            textView.setText(data.text);
        }
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only links with an http or https scheme are opened; a null bean, a null link or
                // any other scheme all end in the toast.
                if (data == null || !isWebLink(data.link)) {
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                WebApi.toWeb(BaseApplication.getInstance(), data.link);
            }
        });
    }

    private static boolean isWebLink(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
