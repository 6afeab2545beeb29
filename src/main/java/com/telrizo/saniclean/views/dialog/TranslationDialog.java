/*
 * Shows the given text in a modal dialog and fills in its translation when TranslateHelper's
 * callback returns. The dialog is shown at once, so the result field stays blank until the
 * callback arrives; the context must be an Activity because of the cast.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.telrizo.saniclean.utils.Translate.TranslateHelper;

public class TranslationDialog {

    private ModelDialog dialog;
    private TextView tv_source;
    private TextView tv_result;
    private Button btn_close;

    public TranslationDialog(Context context, String content) {

        dialog = new ModelDialog((Activity) context, R.layout.dialog_translation, R.style.normal_theme_dialog,
                MeasureUtil.getScreenWidth(context) * 5 / 6);
        tv_source = dialog.findViewById(R.id.tv_source);
        tv_result = dialog.findViewById(R.id.tv_result);
        btn_close = dialog.findViewById(R.id.btn_close);
        // Concatenating with "" turns a null content into the text "null" instead of throwing.
        tv_source.setText(content + "");
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The callback only writes the result field and does not close or check the dialog.
        TranslateHelper.translateByBaidu(context, content, new TranslateHelper.BDTranslationListener() {
            @Override
            public void onResult(String result) {
                tv_result.setText(result);
            }
        });
        dialog.show();
    }
}
