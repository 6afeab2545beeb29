package com.telrizo.saniclean.utils.CountdownView;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.telrizo.saniclean.R;
import com.orhanobut.logger.Logger;

/**
 * Each tick rewrites the TextView's text and color, so ticks must arrive on the main thread.
 */
public class TextCountDownTimerUtils extends CountDownTimer {
	
	private TextView mTextView;
	private final Context mContext;
	private String left;
	private String right;
	private long day;
	private long hour;
	private long minute;
	private long second;
	private long totalSecond;
	
	/**
	 *
	 * @param textView      The TextView in charge
	 * @param millisInFuture The number of millis in the future from the call
			   *   to {@link #start()} until the countdown is done and {@link #onFinish()}
			   *   is called.
	 * @param countDownInterval The interval along the way to receive
			   *   {@link #onTick(long)} callbacks.
	 * @param lt            Text before countdown time
	 * @param rt            Text after countdown time
	 * @param context       context
	 */
	public TextCountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval,
			String lt, String rt, Context context) {
		super(millisInFuture, countDownInterval);
		this.mTextView = textView;
		this.mContext = context;
		this.left = lt;
		this.right = rt;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates to whole seconds, so 1999 ms remaining shows as 1 second.
		totalSecond = millisUntilFinished/1000;
		Logger.e(totalSecond+"秒");
		// Start from the remaining seconds so no value from an earlier tick is shown
		day = 0;
		hour = 0;
		minute = 0;
		second = totalSecond;
		if (totalSecond >= 60L) {
			// Cascades seconds into larger units, so 3725 s first gives 62 min 5 s, and then 1 h 2
			// min 5 s.
			minute = totalSecond/60 ;
			second = totalSecond%60 ;
			if (minute>=60){
				hour = minute/60 ;
				minute = minute%60 ;
				if (hour>24){
					day = hour/24 ;
					hour = hour%24 ;
				}
			}
		}
		
		mTextView.setClickable(false);
		mTextView.setTextColor(mContext.getResources().getColor(R.color.white));
		// Every unit is printed, zeros included, between the left and right texts.
		mTextView.setText(left + day + "天" + hour + "时" + minute + "分"+ second + "秒" + right);
		SpannableString spannableString = new SpannableString(mTextView.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		mTextView.setText(mTextView.getText().toString());
	}
	
	@Override
	public void onFinish() {

	}
}
