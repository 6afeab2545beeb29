/*
 * Full-screen pager over the LocalMedia list passed in the "previewSelectList" extra, opened at
 * the "position" extra, with a title showing current/total. Delete removes the shown page; back, a
 * tap on the image, or deleting the last one returns the possibly shortened list as RESULT_OK
 * under the same key. onCreate runs findView first, because it reads the extras, then
 * initViewPageAdapterData, which needs the list.
 */
package com.telrizo.saniclean.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrizo.saniclean.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.widget.PreviewViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicPreviewActivity extends Activity {
    /**
     * Replaced in findView by the list from the intent; the adapter and the result both use
     * whichever list is held here.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private ImageButton left_back, left_delete;
    private TextView tv_title;
    private PreviewViewPager viewPager;
    /**
     * Only the starting page; onPageSelected has a parameter of the same name that hides this
     * field.
     */
    private int position = 0;
    private LayoutInflater inflater;
    private SimpleFragmentAdapter adapter;
    private String directory_path;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        initActivity();
    }

    private void initActivity() {
        findView();
        initViewPageAdapterData();

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.left_back: // 返回
                    finishPreView();
                    break;
                case R.id.left_delete: // 删除
                    // Removes by the pager's current index, not the position field.
                    images.remove(viewPager.getCurrentItem());
                    if (images.size() == 0) {
                        finishPreView();
                    } else {
                        position = 0;
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page:
                        // with 3 images and the second deleted, two pages are recreated.
                        adapter.notifyDataSetChanged();
                    }

                    break;


            }
        }
    };

    private void findView() {
        inflater = LayoutInflater.from(this);
        tv_title = (TextView) findViewById(R.id.picture_title);
        left_back = (ImageButton) findViewById(R.id.left_back);
        left_delete = (ImageButton) findViewById(R.id.left_delete);

        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);


        position = getIntent().getIntExtra("position", 0);
        images = (List<LocalMedia>) getIntent()
                .getSerializableExtra("previewSelectList");

        left_back.setOnClickListener(onClickListener);
        left_delete.setOnClickListener(onClickListener);

    }

    /**
     * 页面结束时调用
     */
    private void finishPreView() {
        Intent intent = new Intent();
        // Returned under the same key it was read from.
        intent.putExtra("previewSelectList", (Serializable) images);
        setResult(RESULT_OK, intent);
        finish();
        // Called after finish: 0 gives no enter animation, R.anim.a3 is the exit animation.
        overridePendingTransition(0, R.anim.a3);
    }

    private void initViewPageAdapterData() {
        // One-based for display: position 0 of 4 shows "1/4".
        tv_title
                .setText(position + 1 + "/" + images.size());
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        // Set after the adapter so the index refers to its pages.
        viewPager.setCurrentItem(position);
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        tv_title.setText(position + 1 + "/" + images.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });


    }

    public class SimpleFragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching; the view is added to the container below.
            View itemView = inflater.inflate(R.layout.picture_image_preview,
                    container, false);
            PhotoView image = (PhotoView) itemView
                    .findViewById(R.id.preview_image);
            LocalMedia media = images.get(position);

            if (media != null) {
                String pictureType = media.getPictureType();
                String path=null;
                // Path choice: cut and not compressed gives the cut path; any compressed media,
                // cut or not, gives the compressed path; otherwise the original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed()
                        || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();

                } else {
                    // 原图
                    path = media.getPath();
                }

                boolean isGif = PictureMimeType.isGif(pictureType);
                // An uncompressed GIF loads animated, at high priority and with no disk cache;
                // everything else, including a compressed GIF, loads as a still image with full
                // disk caching. Both are sized to 480x800.
                if (isGif && !media.isCompressed()) {
                    RequestOptions options = new RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(PicPreviewActivity.this).asGif().apply(options)
                            .load(path).into(image);

                } else {
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(480, 800);
                    Glide.with(PicPreviewActivity.this)
                            .load(path).apply(options)
                            .into(image);

                }

                // Tapping the image closes the preview just like the back button.
                image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finishPreView();
                    }
                });

            }

            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so a
            // deletion shows at once.
            return POSITION_NONE;
        }

    }


}
