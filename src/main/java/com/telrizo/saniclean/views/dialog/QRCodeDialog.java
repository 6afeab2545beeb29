/*
 * Shows the image at path in a modal dialog, and saves a copy when the button is pressed. The
 * constructor builds the dialog and shows it, so constructing the object is enough to display it;
 * the context must be an Activity because of the cast. Saving loads the same path again as a
 * Bitmap, writes it as a full-quality JPEG, asks the media scanner to index the file, shows a
 * toast and closes the dialog.
 */
package com.telrizo.saniclean.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.MeasureUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class QRCodeDialog {

    private ModelDialog dialog;
    private Context context;
    private ImageView img_qrcode;
    private Button btn_agree;

    public QRCodeDialog(Context context, String path) {
        this.context = context;

        // The width is the screen width minus 100 pixels, e.g. 1080 gives 980.
        dialog = new ModelDialog((Activity) context, R.layout.dialog_qrcode, R.style.normal_theme_dialog, MeasureUtil.getScreenWidth(context) - 100);
        img_qrcode = dialog.findViewById(R.id.img_qrcode);
        btn_agree = dialog.findViewById(R.id.btn_agree);
        Glide.with(context).load(path).transition(new DrawableTransitionOptions().crossFade()).into(img_qrcode);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片
                Glide.with(context)
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                saveImage(resource);
                            }
                        });
            }
        });
        dialog.show();
    }

    private void saveImage(Bitmap bitmap) {
        OutputStream fos;
        // The save time names the file, so a later save keeps the earlier ones.
        String fileName = "JPEG_down" + System.currentTimeMillis() + ".jpg";
        String file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "test";
        // If the folder is missing and mkdirs fails, the method returns with no toast and the
        // dialog stays open.
        File dir = new File(file_path);
        if (!dir.exists())
            if (!dir.mkdirs()) {
                return;
            }
        File file = new File(dir, fileName);
        String file_add = file.getAbsolutePath();
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved: say so and keep the dialog open.
            Toast.makeText(context, context.getResources().getString(R.string.common_download_fail), Toast.LENGTH_LONG).show();
            return;
        }
        galleryAddPic(file_add);
        Toast.makeText(context, context.getResources().getString(R.string.common_download_success), Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    /**
     * Broadcasts the file's Uri to the media scanner so that gallery apps can list the new image.
     */
    private void galleryAddPic(String mCurrentPhotoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
