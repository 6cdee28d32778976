/*
 * Builds header and detail lists from the case and date tables, then hands them to
 * ExpandableListAdapterForRunning. Rows are paired by position, so the i-th case row is matched
 * with the i-th date row.
 */
package app.cynono.com;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the cases whose next date is today, written day-month-year without padding as
 * AlarmReceiver1 writes it.
 */
public class TodaysCase extends Activity {
	List<String> listDataHeader;
	Map<String, List<String>> listDataChild;
	ExpandableListView expListView;
	/**
	 * Created in a field initializer with the activity as context, before onCreate runs.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running);
		prepareListData();
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		expListView.setAdapter(new ExpandableListAdapterForRunning(this, listDataHeader, listDataChild));
		if (listDataHeader.size() == 0)
			Toast.makeText(this, "There are no cases listed today.", Toast.LENGTH_LONG).show();
	}

	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		// keyed by each header object, so two cases with the same parties keep their own details
		listDataChild = new IdentityHashMap<String, List<String>>();
		Calendar cal = Calendar.getInstance();
		// MONTH is 0-based, hence the +1. Day 5 with MONTH 2 gives "5-3-" followed by the year,
		// with no zero padding.
		String todays_date = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
		// Both cursors are walked in step, as RunningCase walks them.
		Cursor caselist = db.queryCase();
		Cursor datelist = db.queryDate();
		// Both tables need a first row. If either is empty, the list stays empty and the toast
		// shows.
		if (caselist.moveToFirst() && datelist.moveToFirst()) {
			do {
				// Column 1 of the date row is compared as text, so a stored day written as 05
				// would not match 5.
				if (todays_date.equals(datelist.getString(1))) {
					// The header joins case columns 1 and 3 with " v/s ", and the details below
					// read columns 0, 4 and 2.
					String data = caselist.getString(1) + " v/s " + caselist.getString(3);
					listDataHeader.add(data);
					List<String> casedetails = new ArrayList<String>();
					casedetails.add("Case No. : " + caselist.getString(0));
					casedetails.add("Court Name :" + caselist.getString(4));
					casedetails.add("Case Stage :" + caselist.getString(2));
					casedetails.add("Next Date :" + datelist.getString(1));
					// The key is this same data object that was added to listDataHeader, which the
					// identity map needs for the adapter's lookup to find it.
					listDataChild.put(data, casedetails);
				}
			} while (caselist.moveToNext() && datelist.moveToNext());
		}
		caselist.close();
		datelist.close();
	}
}
