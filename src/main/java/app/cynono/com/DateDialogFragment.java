/*
 * A date picker dialog fragment. newInstance is the only place the context, listener and start
 * date are set, and onCreateDialog reads all three, so the fragment must be built through it.
 */
package app.cynono.com;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import app.cynono.com.Add_case2.DateDialogFragmentListener;

import java.util.Calendar;

/**
 * A date picker that opens at the given date and hands the picked year, month (0-based) and day
 * to the listener.
 */
public class DateDialogFragment extends DialogFragment {
	Context mContext;
	DateDialogFragmentListener mListener;
	Calendar mDate;

	public static DateDialogFragment newInstance(Context context, DateDialogFragmentListener listener, Calendar date) {
		DateDialogFragment dialog = new DateDialogFragment();
		dialog.mContext = context;
		dialog.mListener = listener;
		dialog.mDate = date;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The month passes through unchanged, so the listener receives January as 0 and
				// must add 1 for a day-month-year string.
				mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
			}
		}, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
	}
}
