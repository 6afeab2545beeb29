/*
 * TextView that counts down in whole seconds using a CountDownTimer. start cancels any running
 * timer and shows the seconds left, rounded up, at once and on each tick. At the end it shows 0s,
 * drops the timer and calls the listener. stop, and removal from the window, cancel the timer
 * without calling the listener.
 */
package com.telrizo.saniclean.utils.CountdownView;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the seconds left and tells its listener when the time is up.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private OnCountdownEndListener onCountdownEndListener;
    private CountDownTimer timer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    /** Starts again from millis, replacing a running countdown. */
    public void start(long millis) {
        stop();
        // (millis + 999) / 1000 rounds up: 1500 ms shows 2s, 1000 shows 1s, and 0 shows 0s.
        // Setting it here fills the view before the first tick.
        setText(String.valueOf((millis + 999) / 1000) + "s");
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks need not fall exactly on second boundaries. Rounding up keeps 2999 ms at
                // 3s instead of dropping to 2s early.
                setText(String.valueOf((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // The timer is cleared before the listener runs, so a stop() afterwards does
                // nothing and the listener may call start again.
                timer = null;
                setText("0s");
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /** Stops without telling the listener. */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from updating the view, and the end listener from
        // firing, after the view has left the window.
        stop();
        super.onDetachedFromWindow();
    }
}
