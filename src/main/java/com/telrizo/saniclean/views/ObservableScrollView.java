/*
 * Reports vertical scroll offset to a listener during touches and, after the finger lifts, polls
 * every 100 ms until the offset stops changing, so fling movement is reported too. The touch
 * handler and the Handler share lastScrollY, which decides when polling ends.
 */
package com.telrizo.saniclean.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

 

    
    /**
     * Last offset seen; each poll compares against it and stops once a reading equals it.
     */
    private int lastScrollY;

    

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Handler handler = new Handler() {
    	 
    	 
        @Override
        public void handleMessage(Message msg) {

            int scrollY = getScrollY();
            // 此时的距离和记录下的距离不相等，在隔100毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                // A chain of polls: lift at Y 300, 100 ms later 420 differs so another poll is
                // queued, next reads 420 again and no more are queued. The listener gets every
                // reading, including that final unchanged one.
                handler.sendMessageDelayed(handler.obtainMessage(), 100);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }

        }

    };

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private OnScrollListener onScrollListener;
    /**
     * 设置滚动接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onScrollListener != null) {
            // Also records the offset, so a poll after ACTION_UP starts comparing from the last
            // touch position.
            onScrollListener.onScroll(lastScrollY = this.getScrollY());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Each ACTION_UP starts one polling chain.
                handler.sendMessageDelayed(handler.obtainMessage(), 100);
                break;
 
        }
        return super.onTouchEvent(event);
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener {
        /**
         * 回调方法， 返回ObservableScrollView滑动的Y方向距离
         *
         * @param scrollY
         */
        public void onScroll(int scrollY);
    }
}
