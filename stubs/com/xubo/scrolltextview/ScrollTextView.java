/* Stand-in for ScrollTextView (com.xubo.scrolltextview), not served by any registry: only the members this app calls. */
package com.xubo.scrolltextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows the texts given to setTextContent one after another, each sliding up
 * out of view as the next slides in, every few seconds, starting over after the last.
 * android:textSize and android:textColor from XML are honoured.
 */
public class ScrollTextView extends TextSwitcher {
    private static final long INTERVAL = 3000;
    private static final long ANIM_DURATION = 400;

    private final List<String> texts = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float textSizePx;
    private int textColor = Color.DKGRAY;
    private int index;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || texts.size() <= 1) {
                return;
            }
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            handler.postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
            textSizePx = a.getDimension(0, textSizePx);
            textColor = a.getColor(1, textColor);
            a.recycle();
        }
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                textView.setTextColor(textColor);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return textView;
            }
        });
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the texts; the first one is shown at once. */
    public void setTextContent(List<String> content) {
        texts.clear();
        if (content != null) {
            for (String s : content) {
                texts.add(s == null ? "" : s);
            }
        }
        index = 0;
        setCurrentText(texts.isEmpty() ? "" : texts.get(0));
    }

    /** Starts (or restarts) moving through the texts. */
    public void startTextScroll() {
        running = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
