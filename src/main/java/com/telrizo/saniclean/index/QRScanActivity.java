package com.telrizo.saniclean.index;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;

/**
 * Scan screen. A decoded code arrives as the String extra SCAN_RESULT (what a scanner hands over)
 * and is opened at once; without one the user can paste or type the link. A link opens the web
 * screen and this screen closes.
 */
public class QRScanActivity extends BaseHasTopActivity {

    public static final String SCAN_RESULT = "SCAN_RESULT";

    private EditText et_qr_link;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_qr_scan_title);
        return R.layout.activity_qr_scan;
    }

    @Override
    protected void initViews() {
        String result = getIntent().getStringExtra(SCAN_RESULT);
        if (!TextUtils.isEmpty(result)) {
            onDecoded(result);
            return;
        }
        et_qr_link = (EditText) findViewById(R.id.et_qr_link);
        Button btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDecoded(et_qr_link.getText().toString());
            }
        });
        et_qr_link.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onDecoded(et_qr_link.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens the decoded or entered link; an empty one only shows a hint.
     */
    private void onDecoded(String link) {
        link = link == null ? "" : link.trim();
        if (TextUtils.isEmpty(link)) {
            ToastUtil.showShort(this, getResources().getString(R.string.act_qr_scan_empty));
            return;
        }
        ToActivity.startWebActivity(this, link);
        finish();
    }
}
