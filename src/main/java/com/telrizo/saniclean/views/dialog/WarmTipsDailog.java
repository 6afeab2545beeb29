/*
 * Builds and immediately shows a modal notice dialog whose text embeds two tappable document
 * titles, each opening a web page through WebApi.toWeb. The constructor does all the work: it
 * creates the ModelDialog, looks up the two buttons and the text view, fills the text, wires the
 * buttons and shows the dialog. The agree and cancel buttons share one listener, which dismisses
 * the dialog before forwarding to the caller's OnClick, so callers only react to the choice.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.utils.MeasureUtil;

public class WarmTipsDailog {


    private Context context;
    private Button btn_cancel;

    private Button btn_agree;
    private TextView tv_content;
    private OnClick onClick;

    private ModelDialog dialog;


    /**
     * The context is cast to Activity, so passing any other Context fails here with a
     * ClassCastException.
     */
    public WarmTipsDailog(Context context,OnClick onclick){
        this.context=context;
        this.onClick=onclick;
        // The size is derived from the screen; for example, a 1080x1920 screen gives a 980x1620
        // dialog.
        dialog = new ModelDialog(
                (Activity) context,
                R.layout.dialog_text, R.style.normal_theme_dialog,
                MeasureUtil.getScreenWidth(context) - 100, MeasureUtil.getScreenHeight(context) - 300);

        btn_agree=dialog.findViewById(R.id.btn_agree);
        btn_cancel=dialog.findViewById(R.id.btn_cancel);
        tv_content=dialog.findViewById(R.id.tv_content);

        // This must run after tv_content is looked up and before show(), so the text is already in
        // place when the dialog appears.
        setContent();

        btn_cancel.setOnClickListener(onClickListener);
        btn_agree.setOnClickListener(onClickListener);

        dialog.show();


    }

    private void setContent(){
        SpannableString ss =new SpannableString("《卫洁网私隐政策》");
        // The span covers the whole title string, from 0 to its length, so a tap anywhere on the
        // title opens the page.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebApi.toWeb(context,"http://v2.site.example/page/jingxiao/show/id/296.html");
            }
        },0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString =new SpannableString("《卫洁网用户注册协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebApi.toWeb(context,"http://v2.site.example/page/jingxiao/show/id/295.html");
            }
        },0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The append order fixes the reading order: the intro sentence, then the two linked
        // titles, then the numbered explanation.
        tv_content.append("感谢您对卫洁网一直以来的信任！我们依据最新的监管要求更新了卫洁网");

        tv_content.append(ss);
        tv_content.append(spannableString);
        tv_content.append("（点击了解更新后的详细内容）特向您说明如下：\n1.为向您提供交易相关基本功能，我们会收集、使用必要的信息；\n2.基于您的明示授权我们可能会获取设备信息（以保障您账号与交易安全）等信息，您有权拒绝或取消授权；\n3.我们会采取业界先进的安全措施保护您的信息安全；\n4.未经您同意，我们不会从第三方处获取、共享或向其提供信息；\n5.您可以查询、更正、删除您的个人信息，我们也提供账户注销渠道。");
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpan, and both
        // titles would stay inert.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public interface OnClick{
         void onCancel();
         void onComfirm();
    }

    /**
     * Clicks from any view id other than the two buttons fall through and do nothing; dismissing
     * first means the callback runs with the dialog already closed.
     */
    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_agree:
                    dialog.dismiss();
                    onClick.onComfirm();
                    break;

                case R.id.btn_cancel:
                    dialog.dismiss();
                    onClick.onCancel();
                    break;
            }
        }
    };



}
