/*
 * Wraps a ModelDialog built from the confirm layout into a message box with confirm, cancel and
 * close controls, plus an optional text field. The constructor stores its arguments and calls
 * initView, which binds every view, wires the clicks and shows the dialog at once. Because of
 * that, the setters below change a dialog that is already visible. A non-empty hint turns on the
 * input field and makes confirm require text; with no hint, confirm passes an empty string. The
 * context must be an Activity, since it is cast for ModelDialog.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.ToastUtil;

public class ConfirmDialog {
    private ModelDialog modelDialog;
    private Context mContext;
    private TextView tv_tip_content;
    private Button btn_confirm, btn_cancel;
    private ImageView img_close;
    private View view_buttom_line;
    private String TipContent;
    private OnConfirmClickListener mOnConfirmClickListener;
    private EditText et_content;
    private String etHint;
    private TextView tv_title;

    public ConfirmDialog(Context mContext, String TipContent, OnConfirmClickListener mOnConfirmClickListener, String etHint) {
        this.mContext = mContext;
        this.TipContent = TipContent;
        this.mOnConfirmClickListener = mOnConfirmClickListener;
        this.etHint = etHint;
        initView();
    }

    private void initView() {
        // The cast throws ClassCastException if the context passed in is not an Activity.
        modelDialog = new ModelDialog((Activity) mContext, R.layout.dialog_confirm_layout, R.style.normal_theme_dialog);
        tv_tip_content = modelDialog.findViewById(R.id.tv_tip_content);
        // Lets long tip text scroll inside its TextView instead of stretching the dialog.
        tv_tip_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_confirm = modelDialog.findViewById(R.id.btn_confirm);
        btn_cancel = modelDialog.findViewById(R.id.btn_cancel);
        img_close = modelDialog.findViewById(R.id.img_close);
        view_buttom_line = modelDialog.findViewById(R.id.view_buttom_line);
        et_content = modelDialog.findViewById(R.id.et_content);
        tv_title = modelDialog.findViewById(R.id.tv_title);
        // The tip is parsed as HTML here, unlike setTipContent, which sets plain text.
        tv_tip_content.setText(Html.fromHtml(TipContent));

        // A null or empty hint hides the field, and the confirm handler then skips the input
        // check.
        if (!TextUtils.isEmpty(etHint)) {
            et_content.setVisibility(View.VISIBLE);
            et_content.setHint(etHint);
        } else {
            et_content.setVisibility(View.GONE);
        }
        // The line count is only known after layout, so the gravity is chosen on the first
        // pre-draw pass. The listener removes itself so the check runs once.
        tv_tip_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tv_tip_content.getViewTreeObserver().removeOnPreDrawListener(this);
                //行数大于1
                if (tv_tip_content.getLineCount() > 1) {
                    tv_tip_content.setGravity(Gravity.LEFT);
                } else {
                    tv_tip_content.setGravity(Gravity.CENTER);
                }
                // Returning false cancels this one draw pass so the next pass draws with the new
                // gravity.
                return false;
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests etHint again rather than the field's visibility, keeping the same rule
                // initView used to show the field.
                if (!TextUtils.isEmpty(etHint)) {
                    String s = et_content.getText().toString().trim();
                    // Input is trimmed first, so text of only spaces counts as empty; the dialog
                    // stays open and a toast asks for input.
                    if (!TextUtils.isEmpty(s)) {
                        mOnConfirmClickListener.onConfirm(s);
                        modelDialog.dismiss();
                    } else {
                        ToastUtil.showShort(mContext, "请输入信息");
                    }
                } else {
                    mOnConfirmClickListener.onConfirm("");
                    modelDialog.dismiss();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel notifies the listener before dismissing, whereas the close icon below
                // dismisses without calling either listener method.
                mOnConfirmClickListener.onCancel();
                modelDialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modelDialog.dismiss();
            }
        });
        modelDialog.show();
    }

    /**
     * 显示dialog
     */
    public void dialogShow() {
        // Shows the same dialog instance again after dialogCancel, reusing its existing views.
        if (modelDialog != null) {
            modelDialog.show();
        }
    }

    /**
     * 隐藏dialog
     */
    public void dialogCancel() {
        if (modelDialog != null) {
            modelDialog.dismiss();
        }
    }

    public void setConfirmButtonColor(int colorId) {
        // colorId is a color resource id that is resolved here, not a packed color value.
        btn_confirm.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void setCancelButtonColor(int colorId) {
        btn_cancel.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void setBtn_ConfirmText(String text) {
        btn_confirm.setText(text);
    }

    public void setBtn_CancelText(String text) {
        btn_cancel.setText(text);
    }

    /**
     * type is a View visibility constant and is applied to the divider too, so hiding cancel also
     * removes its separator line.
     */
    public void setBtn_CancelVisible(int type) {
        btn_cancel.setVisibility(type);
        view_buttom_line.setVisibility(type);
    }

    public void setBtnTextBold() {
        btn_cancel.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        btn_confirm.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
    }

    public void setImg_closeVisible(int type) {
        img_close.setVisibility(type);
    }

    public void setGravityTip(int gravity) {
        tv_tip_content.setGravity(gravity);
    }


    /**
     * 监听点击事件
     */
    public interface OnConfirmClickListener {
        void onConfirm(String content);

        void onCancel();
    }

    /**
     * The one flag controls both the back key and touches outside the dialog.
     */
    public void setCanceledOutside(boolean canceledOutside) {
        modelDialog.setCancelable(canceledOutside);
        modelDialog.setCanceledOnTouchOutside(canceledOutside);
    }

    public void setTitle(String title) {
        // The layout may lack a title view, in which case findViewById returned null and the title
        // is ignored.
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setTipContent(String content) {
        if (tv_tip_content != null) {
            // Plain text only, and the one-line gravity check is not run again because its
            // listener has already been removed.
            tv_tip_content.setText(content);
        }
    }
}
