/*
 * Shows a modal notice made of fixed intro text followed by a member-tip string read from SPUtil
 * under "MEMBER_TIP", with a built-in default. The caller chooses the two button labels, and each
 * button dismisses the dialog before calling its method on the OnClick listener. The constructor
 * shows the dialog, and the context must be an Activity because of the cast.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.SPUtil;

public class WarmTipsCommonDailog {

    private ModelDialog dialog;
    private TextView tv_content;
    private Button btn_agree;
    private Button btn_cancel;
    private Context context;
    private OnClick onClick;

    public WarmTipsCommonDailog(Context context, String positive, String negative, OnClick onClick) {
        this.context = context;
        this.onClick = onClick;

        dialog = new ModelDialog((Activity) context, R.layout.dialog_text, R.style.normal_theme_dialog,
                MeasureUtil.getScreenWidth(context) - 100, MeasureUtil.getScreenHeight(context) - 300);
        btn_agree = dialog.findViewById(R.id.btn_agree);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        tv_content = dialog.findViewById(R.id.tv_content);
        setContent();
        btn_agree.setText(positive);
        btn_cancel.setText(negative);
        btn_cancel.setOnClickListener(onClickListener);
        btn_agree.setOnClickListener(onClickListener);
        dialog.show();
    }

    private void setContent() {
        // The stored value must be a String or this cast throws; the default is used when nothing
        // is stored under the key.
        String strContent = (String) SPUtil.get(context, "MEMBER_TIP",
                "1.\u67e5\u770b\u5168\u7403\u91c7\u8d2d\u5546\u4fe1\u606f\n\n2.\u89c2\u770b\u5168\u90e8\u65b0\u4ea7\u54c1\u89c6\u9891\n\n3.\u83b7\u53d6\u5168\u7403\u7ecf\u9500\u5546\u4fe1\u606f\n\n4.\u67e5\u770b\u5168\u56fd\u5efa\u6750\u5e02\u573a\u4fe1\u606f\n\n5.\u67e5\u770b\u5404\u4ea7\u533a\u4ea7\u54c1\u8bbe\u8ba1\uff0c\u6444\u5f71\u516c\u53f8\u4fe1\u606f\n\n6.\u53d1\u5e03\u62db\u8058\u4fe1\u606f\n\n7.VIP\u53d1\u5e03\u5e76\u67e5\u770b\u4ea7\u54c1\u6c42\u8d2d\u8054\u7cfb\u65b9\u5f0f\n\n8.VIP\u53d1\u5e03\u5e76\u67e5\u770b\u5916\u53d1\u52a0\u5de5\u8054\u7cfb\u65b9\u5f0f\n\n9.\u4eab\u53d7\u540e\u7eed\u5f00\u653e\u7248\u5757\u529f\u80fd\n");
        tv_content.append("\u611f\u8c22\u60a8\u5bf9\u6668\u661f\u7f51\u4e00\u76f4\u4ee5\u6765\u7684\u4fe1\u4efb\uff01\n\u52a0\u5165\u4f1a\u5458\uff0c\u60a8\u5c06\u4eab\u6709\u4ee5\u4e0b\u6743\u76ca\uff1a\n\n\n");
        // The stored tips are appended after the intro text, so the intro always comes first.
        tv_content.append(strContent);
        // Lets the user tap link spans in the text and scroll the text view.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set by a field initializer, so it exists before the constructor body attaches it to both
     * buttons.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_agree:
                    // The listener runs after the dialog is dismissed; onClick must not be null or
                    // the call throws.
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

    /**
     * Exactly one of the two methods runs per dialog, matching the button that was pressed.
     */
    public interface OnClick {

        void onComfirm();

        void onCancel();
    }
}
