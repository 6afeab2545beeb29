/*
 * Edits an InvoiceBean in a dialog. The constructor copies the bean's fields into text inputs,
 * shows or hides the company-only rows by invoice type, and shows the dialog straight away. One
 * click listener handles the two type buttons, two help links that open InvoiceNoticeActivity,
 * cancel and confirm. The bean passed in is changed in place: the type is written as soon as a
 * type button is pressed, and on confirm every input is copied back before the listener receives
 * that same bean. The context must be an Activity.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.order.InvoiceNoticeActivity;
import com.telrizo.saniclean.order.bean.InvoiceBean;
import com.telrizo.saniclean.utils.MeasureUtil;

public class InvoiceDialog {
    private Context context;
    private ModelDialog dialog;
    private OnInvoiceListener onInvoiceListener;
    private Button btn_company, btn_personal;
    private EditText et_company, et_code, et_phone;
    private EditText et_adr, et_bank, et_account;
    private EditText et_requie, et_requiemail;
    private ImageView img_code_tips;
    private RelativeLayout lrt_company_name, lrt_company_code, lrt_company_bank, lrt_company_bank_account;
    private LinearLayout lt_notice;
    private Button btn_cancel, btn_comfirm;
    private InvoiceBean invoiceBean;

    /**
     * Shared by all six clickable views and dispatched by view id; ids not listed fall through
     * with no effect.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_company:
                    // Type 0 means company and 1 personal; the bean is updated at once, so the
                    // choice stays on the bean even if the user then cancels.
                    invoiceBean.invoice_type = 0;
                    setTypeButton(invoiceBean.invoice_type);
                    //公司
                    break;
                case R.id.btn_personal:
                    invoiceBean.invoice_type = 1;
                    setTypeButton(invoiceBean.invoice_type);
                    //个人
                    break;
                case R.id.img_code_tips:
                    InvoiceNoticeActivity.goin(context, R.string.invoice_code_notice, R.string.invoice_code_notice_content);
                    //提示统一纳税编码
                    break;
                case R.id.lt_notice:
                    //发票须知
                    InvoiceNoticeActivity.goin(context, R.string.invoice_notice, R.string.invoice_notice_content);
                    break;
                case R.id.btn_cancel:
                    onInvoiceListener.onCancel();
                    dialog.dismiss();
                    //取消
                    break;
                case R.id.btn_comfirm:
                    // Text is stored exactly as typed, without trimming; an empty field puts an
                    // empty string into the bean.
                    invoiceBean.invoice_account = et_account.getText().toString();
                    invoiceBean.invoice_address = et_adr.getText().toString();
                    invoiceBean.invoice_bank = et_bank.getText().toString();
                    invoiceBean.invoice_billing_request = et_requie.getText().toString();
                    invoiceBean.invoice_company = et_company.getText().toString();
                    invoiceBean.invoice_mail = et_requiemail.getText().toString();
                    invoiceBean.invoice_number = et_code.getText().toString();
                    invoiceBean.invoice_phone = et_phone.getText().toString();
                    // The listener gets the same InvoiceBean instance the caller passed in, now
                    // holding the edited values.
                    onInvoiceListener.onComfirm(invoiceBean);
                    //确认
                    dialog.dismiss();
                    break;
            }
        }


    };


    public InvoiceDialog(Context context, InvoiceBean invoiceBean, OnInvoiceListener onInvoiceListener) {
        this.onInvoiceListener = onInvoiceListener;
        this.invoiceBean = invoiceBean;
        this.context = context;
        // The dialog is the screen size minus 100 pixels wide and 300 pixels high; a 1080 by 1920
        // screen gives 980 by 1620.
        dialog = new ModelDialog((Activity) context, R.layout.dialog_invoice, R.style.normal_theme_dialog, MeasureUtil.getScreenWidth(context) - 100, MeasureUtil.getScreenHeight(context) - 300);
        btn_company = dialog.findViewById(R.id.btn_company);
        btn_personal = dialog.findViewById(R.id.btn_personal);
        et_company = dialog.findViewById(R.id.et_company);
        et_code = dialog.findViewById(R.id.et_code);
        et_phone = dialog.findViewById(R.id.et_phone);
        et_adr = dialog.findViewById(R.id.et_adr);
        et_bank = dialog.findViewById(R.id.et_bank);
        et_account = dialog.findViewById(R.id.et_account);
        et_requie = dialog.findViewById(R.id.et_requie);
        et_requiemail = dialog.findViewById(R.id.et_requiemail);
        // Concatenating an empty string converts each field to text whatever its type; a null
        // field becomes the text null.
        et_account.setText(invoiceBean.invoice_account + "");
        et_adr.setText(invoiceBean.invoice_address + "");
        et_bank.setText(invoiceBean.invoice_bank + "");
        et_code.setText(invoiceBean.invoice_number + "");
        et_company.setText(invoiceBean.invoice_company + "");
        et_requie.setText(invoiceBean.invoice_billing_request + "");
        et_requiemail.setText(invoiceBean.invoice_mail + "");
        et_phone.setText(invoiceBean.invoice_phone + "");

        img_code_tips = dialog.findViewById(R.id.img_code_tips);
        lrt_company_name = dialog.findViewById(R.id.lrt_company_name);
        lrt_company_code = dialog.findViewById(R.id.lrt_company_code);
        lrt_company_bank = dialog.findViewById(R.id.lrt_company_bank);
        lrt_company_bank_account = dialog.findViewById(R.id.lrt_company_bank_account);
        lt_notice = dialog.findViewById(R.id.lt_notice);
        btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_comfirm = dialog.findViewById(R.id.btn_comfirm);
        img_code_tips.setOnClickListener(onClickListener);
        btn_company.setOnClickListener(onClickListener);
        btn_personal.setOnClickListener(onClickListener);
        lt_notice.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
        btn_comfirm.setOnClickListener(onClickListener);
        // Applies the bean's current type before showing, so the visible rows and button colours
        // match the stored value.
        setTypeButton(invoiceBean.invoice_type);
        dialog.show();


    }

    /**
     * Highlights the chosen type button and shows or hides the company rows; any type other than 0
     * is treated as personal.
     */
    private void setTypeButton(int type) {
        if (type == 0) {
            //公司
            btn_company.setBackgroundResource(R.color.text_pink);
            btn_company.setTextColor(context.getResources().getColor(R.color.white));
            btn_personal.setBackgroundResource(R.drawable.rect_pink);
            btn_personal.setTextColor(context.getResources().getColor(R.color.text_pink));
            lrt_company_bank.setVisibility(View.VISIBLE);
            lrt_company_bank_account.setVisibility(View.VISIBLE);
            lrt_company_code.setVisibility(View.VISIBLE);
            lrt_company_name.setVisibility(View.VISIBLE);
        } else {
            //个人
            btn_personal.setBackgroundResource(R.color.text_pink);
            btn_personal.setTextColor(context.getResources().getColor(R.color.white));
            btn_company.setBackgroundResource(R.drawable.rect_pink);
            btn_company.setTextColor(context.getResources().getColor(R.color.text_pink));
            // Hidden company rows keep their text, and confirm still copies those inputs into the
            // bean.
            lrt_company_bank.setVisibility(View.GONE);
            lrt_company_bank_account.setVisibility(View.GONE);
            lrt_company_code.setVisibility(View.GONE);
            lrt_company_name.setVisibility(View.GONE);
        }
    }





    public interface OnInvoiceListener {
        void onComfirm(InvoiceBean invoiceBean);

        void onCancel();
    }
}
