/* Stand-in for the Banner library (com.youth.banner 1.4.x), not served by any registry: only the members this app calls. */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel usable from XML: a ViewPager that pages through the images given to
 * setImages, loops (the first and last pages are repeated at the ends), advances by itself every
 * delayTime ms while attached and not touched, shows position dots and/or the page title, and
 * reports a tap on a page to the OnBannerListener with the image's index.
 * Indicator styles (setBannerStyle): 0 none, 1 dots (default), 2 "n/total", 3 title + "n/total",
 * 4 and 5 title bar with dots.
 */
public class Banner extends FrameLayout {
    private static final String TAG = "Banner";
    private static final int STYLE_NONE = 0;
    private static final int STYLE_CIRCLE = 1;
    private static final int STYLE_NUM = 2;
    private static final int STYLE_NUM_TITLE = 3;

    private final ViewPager pager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final TextView numView;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Object> images = new ArrayList<Object>();
    private final List<String> titles = new ArrayList<String>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = STYLE_CIRCLE;
    private int delayTime = 2000;
    private boolean started;
    private boolean touching;
    private int count;

    private final Runnable autoTask = new Runnable() {
        @Override
        public void run() {
            if (!started || count <= 1 || touching) {
                return;
            }
            int current = pager.getCurrentItem();
            if (current >= count + 1) {
                pager.setCurrentItem(1, false);
                current = 1;
            }
            pager.setCurrentItem(current + 1, true);
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        bottomBar.setPadding(pad, dp(4), pad, dp(4));
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM;
        addView(bottomBar, barParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setGravity(Gravity.CENTER);
        bottomBar.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBar.addView(numView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (count <= 1) {
                    return;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
                    int current = pager.getCurrentItem();
                    if (current == 0) {
                        pager.setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }
        });
        bottomBar.setVisibility(GONE);
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> bannerTitles) {
        titles.clear();
        if (bannerTitles != null) {
            titles.addAll(bannerTitles);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** Time between automatic page turns; also takes effect when called after start(). */
    public Banner setDelayTime(int delayTime) {
        // The real Banner keeps the delay exactly as given; this stub raises any value below 100
        // ms to 100.
        this.delayTime = Math.max(100, delayTime);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** (Re)builds the pages from the current images and starts turning them. */
    public Banner start() {
        handler.removeCallbacks(autoTask);
        count = images.size();
        started = true;
        buildDots();
        pager.setAdapter(new BannerAdapter(new ArrayList<Object>(images)));
        if (count > 1) {
            pager.setCurrentItem(1, false);
        }
        showIndicator(0);
        schedule();
        return this;
    }

    private void schedule() {
        handler.removeCallbacks(autoTask);
        if (started && count > 1 && !touching) {
            handler.postDelayed(autoTask, delayTime);
        }
    }

    private int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        int real = (position - 1) % count;
        if (real < 0) {
            real += count;
        }
        return real;
    }

    private boolean showsDots() {
        return bannerStyle != STYLE_NONE && bannerStyle != STYLE_NUM && bannerStyle != STYLE_NUM_TITLE;
    }

    private boolean showsTitle() {
        return bannerStyle > STYLE_NUM;
    }

    private void buildDots() {
        dots.removeAllViews();
        if (!showsDots() || count <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
    }

    private void showIndicator(int real) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
        // With a title style, the real Banner throws a RuntimeException when the number of titles
        // differs from the number of images; this stub shows an empty title for an image that has
        // none.
        boolean title = showsTitle() && real < titles.size() && titles.get(real) != null;
        titleView.setText(title ? titles.get(real) : "");
        titleView.setVisibility(showsTitle() ? VISIBLE : GONE);
        boolean num = (bannerStyle == STYLE_NUM || bannerStyle == STYLE_NUM_TITLE) && count > 0;
        numView.setText(num ? (real + 1) + "/" + count : "");
        numView.setVisibility(num ? VISIBLE : GONE);
        dots.setVisibility(dots.getChildCount() > 0 ? VISIBLE : GONE);
        if (showsTitle() || num) {
            bottomBar.setBackgroundColor(0x44000000);
            dots.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            bottomBar.setBackgroundColor(Color.TRANSPARENT);
            // dots alone sit in the middle of the bottom edge
            dots.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        boolean anything = count > 0 && (showsTitle() || num || dots.getChildCount() > 0);
        bottomBar.setVisibility(anything ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            handler.removeCallbacks(autoTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoTask);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        private final List<Object> data;

        BannerAdapter(List<Object> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size() > 1 ? data.size() + 2 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = data.size() > 1 ? realIndex(position) : 0;
            ImageView imageView;
            if (imageLoader != null) {
                imageView = imageLoader.createImageView(getContext());
            } else {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), data.get(real), imageView);
            } else {
                Log.e(TAG, "Please set images loader.");
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            return imageView;
        }

        private int realIndex(int position) {
            int n = data.size();
            int real = (position - 1) % n;
            return real < 0 ? real + n : real;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
