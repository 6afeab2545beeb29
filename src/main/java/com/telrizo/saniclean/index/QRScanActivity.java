package com.telrizo.saniclean.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lcw.library.imagepicker.ImagePicker;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.utils.GlideLoader;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;

/**
 * Scan screen. A decoded code arrives as the String extra SCAN_RESULT (what a scanner hands over)
 * and is opened at once; without one the camera (the image picker) takes a picture whose QR code is
 * decoded, and the user can also paste or type the link. A link opens the web screen and this
 * screen closes.
 */
public class QRScanActivity extends BaseHasTopActivity {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    private static final int REQUEST_SCAN_PICTURE = 0x5C;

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
        ImagePicker.getInstance().setTitle(getString(R.string.act_qr_scan_title)).showCamera(true).showImage(true)
                .showVideo(false).setSingleType(true).setMaxCount(1).setImageLoader(new GlideLoader())
                .start(this, REQUEST_SCAN_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SCAN_PICTURE) {
            onDecoded(decode(data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES).get(0)));
        }
    }

    /**
     * The text of the QR code in the picture file, or null when it holds none.
     */
    private static String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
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
