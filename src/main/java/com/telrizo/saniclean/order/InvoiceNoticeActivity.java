/*
 * Shows a title and a body text given as string resource ids and closes when the button is
 * pressed.
 */
package com.telrizo.saniclean.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseActivity;

public class InvoiceNoticeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.btn_close)
    Button btn_close;
    /**
     * Passes the two resource ids as int extras and starts the screen with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void goin(Context context,int title,int content){
        Intent intent = new Intent(context, InvoiceNoticeActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void initViews() {
        // Both extras must hold valid string ids, as goin provides. An absent extra gives 0, which
        // getString cannot resolve.
        int title = getIntent().getIntExtra("title",0);
        int content = getIntent().getIntExtra("content",0);
        tv_text.setText(getResources().getString(content));
        tv_title.setText(getResources().getString(title));
        // The close button only finishes this screen; nothing is returned to the caller.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }




    @Override
    protected int layoutId() {
        return R.layout.activity_invoice_notice;
    }
}
