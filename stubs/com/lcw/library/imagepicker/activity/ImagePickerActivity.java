/* Stand-in for lcw ImagePicker 2.x (com.lcw.library.imagepicker), not served by any registry: the picker screen its start() opens. */
package com.lcw.library.imagepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Grid of the pictures (and, when asked, videos) on the device, newest first, found through
 * MediaStore or, when that gives nothing, by scanning the public Pictures, DCIM and Movies
 * folders. Tapping a cell selects or unselects it (up to maxCount; with maxCount 1 a tap replaces
 * the choice), a long press previews it, the optional first cell takes a photo or video with the
 * camera app. "确定" returns the chosen paths with setResult(RESULT_OK, intent with an
 * ArrayList<String> extra "selectItems"); back returns RESULT_CANCELED.
 * The screen is built in code; the app's manifest must declare this activity.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_TITLE = "imagepicker.title";
    public static final String EXTRA_SHOW_CAMERA = "imagepicker.showCamera";
    public static final String EXTRA_SHOW_IMAGE = "imagepicker.showImage";
    public static final String EXTRA_SHOW_VIDEO = "imagepicker.showVideo";
    public static final String EXTRA_SINGLE_TYPE = "imagepicker.singleType";
    public static final String EXTRA_MAX_COUNT = "imagepicker.maxCount";
    public static final String EXTRA_PRESELECTED = "imagepicker.imagePaths";

    private static final String TAG = "ImagePicker";
    private static final String STATE_SELECTED = "imagepicker.state.selected";
    private static final String STATE_CAPTURE_URI = "imagepicker.state.captureUri";
    private static final String STATE_CAPTURE_VIDEO = "imagepicker.state.captureVideo";
    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    private static final int REQUEST_CAPTURE = 3;
    private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif"};
    private static final String[] VIDEO_EXT = {"mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v"};

    private boolean showCamera;
    private boolean showImage;
    private boolean showVideo;
    private boolean singleType;
    private int maxCount;
    private boolean hadPreselection;

    private final List<Item> items = new ArrayList<Item>();
    private ArrayList<String> selected = new ArrayList<String>();
    private GridAdapter adapter;
    private TextView confirmView;
    private TextView emptyView;
    private Uri captureUri;
    private boolean captureVideo;
    private int loadGeneration;
    private boolean destroyed;

    private static class Item {
        final String path;
        final boolean video;
        final long time;

        Item(String path, boolean video, long time) {
            this.path = path;
            this.video = video;
            this.time = time;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        showImage = intent.getBooleanExtra(EXTRA_SHOW_IMAGE, true);
        showVideo = intent.getBooleanExtra(EXTRA_SHOW_VIDEO, false);
        if (!showImage && !showVideo) {
            showImage = true;
        }
        singleType = intent.getBooleanExtra(EXTRA_SINGLE_TYPE, false);
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 1));
        ArrayList<String> preselected = intent.getStringArrayListExtra(EXTRA_PRESELECTED);
        if (preselected != null) {
            for (String path : preselected) {
                if (path != null && path.length() > 0 && !selected.contains(path) && selected.size() < maxCount) {
                    selected.add(path);
                }
            }
        }
        hadPreselection = !selected.isEmpty();
        if (savedInstanceState != null) {
            ArrayList<String> saved = savedInstanceState.getStringArrayList(STATE_SELECTED);
            if (saved != null) {
                selected = saved;
            }
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
            captureVideo = savedInstanceState.getBoolean(STATE_CAPTURE_VIDEO);
        }
        if (title == null || title.length() == 0) {
            title = showImage && showVideo ? "选择图片和视频" : (showVideo ? "选择视频" : "选择图片");
        }
        setContentView(buildScreen(title));
        loadMedia();
        String[] missing = missingStoragePermissions();
        if (missing.length > 0 && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(missing, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(STATE_SELECTED, selected);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
        outState.putBoolean(STATE_CAPTURE_VIDEO, captureVideo);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.clearMemoryCache();
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- screen

    private View buildScreen(String title) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.rgb(0x2B, 0x2B, 0x2B));
        bar.setPadding(dp(8), 0, dp(8), 0);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        back.setPadding(dp(8), dp(8), dp(8), dp(8));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(back);

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        confirmView = new TextView(this);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        confirmView.setPadding(dp(12), dp(6), dp(12), dp(6));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(confirmView);

        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setPadding(dp(2), dp(2), dp(2), dp(2));
        grid.setClipToPadding(false);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = adapter.getItem(position);
                if (item == null) {
                    openCamera();
                } else {
                    toggle(item);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = adapter.getItem(position);
                if (item == null) {
                    return false;
                }
                preview(item);
                return true;
            }
        });
        body.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(this);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyParams.gravity = Gravity.CENTER;
        body.addView(emptyView, emptyParams);

        updateConfirm();
        return root;
    }

    private void updateConfirm() {
        confirmView.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + "/" + maxCount + ")");
        boolean enabled = !selected.isEmpty() || hadPreselection;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(4));
        bg.setColor(enabled ? Color.rgb(0x1A, 0xAD, 0x19) : Color.rgb(0x55, 0x55, 0x55));
        confirmView.setBackground(bg);
    }

    private void showItems(List<Item> found) {
        items.clear();
        items.addAll(found);
        Set<String> known = new HashSet<String>();
        for (Item item : items) {
            known.add(item.path);
        }
        // chosen files the search did not find are still listed, so they can be unselected
        for (int i = selected.size() - 1; i >= 0; i--) {
            String path = selected.get(i);
            File file = new File(path);
            if (!known.contains(path) && file.isFile()) {
                items.add(0, new Item(path, isVideoPath(path), file.lastModified()));
            }
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            emptyView.setText(showImage && showVideo ? "没有找到图片和视频" : (showVideo ? "没有找到视频" : "没有找到图片"));
            emptyView.setVisibility(showCamera ? View.GONE : View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- choosing

    private void toggle(Item item) {
        int index = selected.indexOf(item.path);
        if (index >= 0) {
            selected.remove(index);
        } else if (maxCount == 1) {
            selected.clear();
            selected.add(item.path);
        } else {
            if (singleType && !selected.isEmpty() && isVideo(selected.get(0)) != item.video) {
                Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                return;
            }
            if (selected.size() >= maxCount) {
                Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(item.path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void confirm() {
        if (selected.isEmpty() && !hadPreselection) {
            Toast.makeText(this, showVideo && !showImage ? "请选择视频" : "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        finishWith(selected);
    }

    private void finishWith(List<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, new ArrayList<String>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    private boolean isVideo(String path) {
        for (Item item : items) {
            if (item.path.equals(path)) {
                return item.video;
            }
        }
        return isVideoPath(path);
    }

    private void preview(Item item) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.loadPreImage(imageView, item.path);
        }
        dialog.show();
    }

    // ---------------------------------------------------------------- finding files

    private String[] missingStoragePermissions() {
        List<String> wanted = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 33) {
            if (showImage) {
                wanted.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (showVideo) {
                wanted.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            wanted.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : wanted) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == REQUEST_STORAGE && granted) {
            loadMedia();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadMedia() {
        final int generation = ++loadGeneration;
        if (items.isEmpty()) {
            emptyView.setText("加载中…");
            emptyView.setVisibility(View.VISIBLE);
        }
        final Context app = getApplicationContext();
        final boolean images = showImage;
        final boolean videos = showVideo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Item> found = findMedia(app, images, videos);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && generation == loadGeneration) {
                            showItems(found);
                        }
                    }
                });
            }
        }, "ImagePicker-load").start();
    }

    private static List<Item> findMedia(Context context, boolean images, boolean videos) {
        List<Item> found = new ArrayList<Item>();
        if (images) {
            queryStore(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, found);
        }
        if (videos) {
            queryStore(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, found);
        }
        if (found.isEmpty()) {
            Set<String> seen = new HashSet<String>();
            String[] folders = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES};
            for (String folder : folders) {
                try {
                    scan(Environment.getExternalStoragePublicDirectory(folder), 0, images, videos, seen, found);
                } catch (Exception e) {
                    Log.w(TAG, "cannot scan " + folder, e);
                }
            }
        }
        // one list, newest first, with unique paths
        Map<String, Item> unique = new HashMap<String, Item>();
        for (Item item : found) {
            unique.put(item.path, item);
        }
        List<Item> result = new ArrayList<Item>(unique.values());
        Collections.sort(result, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return b.time < a.time ? -1 : (b.time == a.time ? a.path.compareTo(b.path) : 1);
            }
        });
        return result;
    }

    @SuppressWarnings("deprecation")
    private static void queryStore(Context context, Uri collection, boolean video, List<Item> out) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(collection,
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE},
                    null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || path.length() == 0 || cursor.getLong(2) <= 0) {
                    continue;
                }
                out.add(new Item(path, video, cursor.getLong(1) * 1000L));
            }
        } catch (Exception e) {
            Log.w(TAG, "MediaStore query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void scan(File dir, int depth, boolean images, boolean videos, Set<String> seen, List<Item> out) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < 5) {
                    scan(file, depth + 1, images, videos, seen, out);
                }
            } else if (file.length() > 0 && seen.add(file.getAbsolutePath())) {
                String ext = extension(file.getName());
                if (images && contains(IMAGE_EXT, ext)) {
                    out.add(new Item(file.getAbsolutePath(), false, file.lastModified()));
                } else if (videos && contains(VIDEO_EXT, ext)) {
                    out.add(new Item(file.getAbsolutePath(), true, file.lastModified()));
                }
            }
        }
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean contains(String[] list, String value) {
        for (String s : list) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isVideoPath(String path) {
        return contains(VIDEO_EXT, extension(path));
    }

    // ---------------------------------------------------------------- camera

    private void openCamera() {
        boolean video = !showImage;
        if (maxCount > 1 && selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        if (maxCount > 1 && singleType && !selected.isEmpty() && isVideo(selected.get(0)) != video) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        captureVideo = video;
        captureUri = null;
        try {
            ContentValues values = new ContentValues();
            String name = (video ? "VID_" : "IMG_") + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
            captureUri = getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.w(TAG, "cannot create a MediaStore entry for the camera: " + e);
            captureUri = null;
        }
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            dropCaptureEntry();
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            // the app declares CAMERA, so the camera app may only be used once it is granted
            dropCaptureEntry();
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
        }
    }

    private void dropCaptureEntry() {
        if (captureUri != null) {
            try {
                getContentResolver().delete(captureUri, null, null);
            } catch (Exception ignored) {
                // nothing was written there
            }
        }
        captureUri = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            dropCaptureEntry();
            return;
        }
        final boolean video = captureVideo;
        final Uri target = captureUri != null ? captureUri : (data != null ? data.getData() : null);
        final Bitmap thumbnail = target == null && data != null && !video ? (Bitmap) data.getParcelableExtra("data") : null;
        captureUri = null;
        final Context app = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = target != null ? pathOf(app, target, video) : saveBitmap(app, thumbnail);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (path == null) {
                            Toast.makeText(ImagePickerActivity.this, "拍摄失败", Toast.LENGTH_SHORT).show();
                        } else {
                            addCaptured(path, video);
                        }
                    }
                });
            }
        }, "ImagePicker-capture").start();
    }

    private void addCaptured(String path, boolean video) {
        if (maxCount == 1) {
            List<String> one = new ArrayList<String>();
            one.add(path);
            finishWith(one);
            return;
        }
        items.add(0, new Item(path, video, System.currentTimeMillis()));
        boolean typeOk = !singleType || selected.isEmpty() || isVideo(selected.get(0)) == video;
        if (selected.size() < maxCount && typeOk && !selected.contains(path)) {
            selected.add(path);
        }
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    /** A file path for a content Uri: its DATA column when readable, else a copy in the app's own folder. */
    @SuppressWarnings("deprecation")
    private static String pathOf(Context context, Uri uri, boolean video) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).length() > 0) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot read the path of " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File out = newCaptureFile(context, video);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.length() > 0 ? out.getAbsolutePath() : null;
        } catch (Exception e) {
            Log.w(TAG, "cannot copy " + uri + ": " + e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File out = newCaptureFile(context, false);
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "cannot save the photo: " + e);
            return null;
        } finally {
            closeQuietly(os);
        }
    }

    private static File newCaptureFile(Context context, boolean video) {
        File dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), video ? "Movies" : "Pictures");
        }
        dir.mkdirs();
        String name = (video ? "VID_" : "IMG_") + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + (video ? ".mp4" : ".jpg");
        return new File(dir, name);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- grid

    /** A cell as tall as it is wide. */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    private static class Holder {
        ImageView image;
        TextView badge;
        TextView videoMark;
        String shownPath;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size() + (showCamera ? 1 : 0);
        }

        /** null for the camera cell. */
        @Override
        public Item getItem(int position) {
            if (showCamera) {
                return position == 0 ? null : items.get(position - 1);
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = getItem(position);
            if (item == null) {
                return convertView != null ? convertView : cameraCell();
            }
            Holder holder;
            if (convertView == null) {
                convertView = mediaCell();
            }
            holder = (Holder) convertView.getTag();
            if (!item.path.equals(holder.shownPath)) {
                holder.shownPath = item.path;
                holder.image.setImageDrawable(null);
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.loadImage(holder.image, item.path);
                }
            }
            holder.videoMark.setVisibility(item.video ? View.VISIBLE : View.GONE);
            int index = selected.indexOf(item.path);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            if (index >= 0) {
                circle.setColor(Color.rgb(0x1A, 0xAD, 0x19));
                holder.badge.setText(String.valueOf(index + 1));
                holder.image.setColorFilter(0x66000000);
            } else {
                circle.setColor(0x33000000);
                circle.setStroke(dp(1), Color.WHITE);
                holder.badge.setText("");
                holder.image.clearColorFilter();
            }
            holder.badge.setBackground(circle);
            return convertView;
        }

        private View cameraCell() {
            SquareLayout cell = new SquareLayout(ImagePickerActivity.this);
            cell.setBackgroundColor(Color.rgb(0x44, 0x44, 0x44));
            TextView label = new TextView(ImagePickerActivity.this);
            label.setText(showImage ? "拍照" : "录像");
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            cell.addView(label, params);
            return cell;
        }

        private View mediaCell() {
            SquareLayout cell = new SquareLayout(ImagePickerActivity.this);
            Holder holder = new Holder();
            holder.image = new ImageView(ImagePickerActivity.this);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
            cell.addView(holder.image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            holder.badge = new TextView(ImagePickerActivity.this);
            holder.badge.setTextColor(Color.WHITE);
            holder.badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.badge.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(22), dp(22));
            badgeParams.gravity = Gravity.TOP | Gravity.END;
            badgeParams.topMargin = dp(4);
            badgeParams.rightMargin = dp(4);
            cell.addView(holder.badge, badgeParams);

            holder.videoMark = new TextView(ImagePickerActivity.this);
            holder.videoMark.setText("▶ 视频");
            holder.videoMark.setTextColor(Color.WHITE);
            holder.videoMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            holder.videoMark.setShadowLayer(2f, 0f, 0f, Color.BLACK);
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            markParams.gravity = Gravity.BOTTOM | Gravity.START;
            markParams.leftMargin = dp(4);
            markParams.bottomMargin = dp(4);
            cell.addView(holder.videoMark, markParams);

            cell.setTag(holder);
            return cell;
        }
    }
}
