/* Stand-in for fourmob datetimepicker (com.fourmob.datetimepicker.date), whose served build needs a support FragmentManager: only the members this app calls. */
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

/**
 * A date picker shown as a platform (android.app) DialogFragment, so show() takes
 * android.app.FragmentManager. It wraps the platform date picker dialog, starts on the date given
 * to newInstance, and on "OK" passes year, month (0-based, as Calendar.MONTH) and day to the
 * OnDateSetListener. With setVibrate(true) each change of date gives a short haptic tick.
 */
@SuppressWarnings("deprecation")
public class DatePickerDialog extends DialogFragment {
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_VIBRATE = "vibrate";

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private OnDateSetListener listener;
    private boolean vibrate = true;

    /** The fragment system needs a public no-argument constructor; use newInstance. */
    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, month);
        args.putInt(KEY_DAY, day);
        dialog.setArguments(args);
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE, vibrate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VIBRATE, vibrate);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = args.getInt(KEY_YEAR, today.get(java.util.Calendar.YEAR));
        int month = args.getInt(KEY_MONTH, today.get(java.util.Calendar.MONTH));
        int day = args.getInt(KEY_DAY, today.get(java.util.Calendar.DAY_OF_MONTH));
        android.app.DatePickerDialog.OnDateSetListener onSet = new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // after the system recreates the fragment the caller's listener is gone
                if (listener != null) {
                    listener.onDateSet(DatePickerDialog.this, y, m, d);
                }
            }
        };
        return new android.app.DatePickerDialog(getActivity(), onSet, year, month, day) {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                super.onDateChanged(view, y, m, d);
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                }
            }
        };
    }
}
