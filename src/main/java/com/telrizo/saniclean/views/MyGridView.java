package com.telrizo.saniclean.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	//不滚动
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec
	 ) {
			 int expandSpec = MeasureSpec.makeMeasureSpec(
			 Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		          super.onMeasure(widthMeasureSpec, expandSpec);
		 }

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (onTouchInvalidPositionListener == null) {
			return super.onTouchEvent(event);
		}

		if (!isEnabled()) {
			// A disabled adapter is almost like a empty adapter.
			return isClickable() || isLongClickable();
		}

		final int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
		
		if (event.getAction() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
			super.onTouchEvent(event);
			return onTouchInvalidPositionListener.onTouchInvalidPosition(motionPosition);
		}

		return super.onTouchEvent(event);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		onTouchInvalidPositionListener = listener;
	}

	/**
	 * A callback to be invoked when a touch is released on empty space of
	 * this view.
	 */
	public interface OnTouchInvalidPositionListener {
		/**
		 * A callback to be invoked when a touch event has occurred within this
		 * view.
		 * <p>
		 * If the touch event has occurred on empty space (meaning not on a
		 * child), the <code>motionPosition</code> will be
		 * {@link android.widget.AdapterView#INVALID_POSITION}.
		 *
		 * @param motionPosition position of the touched target
		 * @return true if the event is being handled, false otherwise.
		 */
		boolean onTouchInvalidPosition(int motionPosition);
	}
}
