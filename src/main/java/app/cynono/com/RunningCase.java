/*
 * Lists the cases that are not yet decided in an expandable list, one group per case titled "party
 * v/s party" with four detail rows. prepareListData builds the list from two DatabaseHandler
 * cursors read in step and filters it by the static Menu.popup mode, using the static Popup search
 * text. A long press on a case stores its number in the static View_case.caseno and offers four
 * actions: delete, mark as decided, open the case view, or schedule an AlarmManager reminder. Each
 * data change, and each onResume while View_case.indicator is 0, rebuilds the lists and installs a
 * new adapter.
 */
package app.cynono.com;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RunningCase extends Activity {
	/**
	 * Replaced with new objects on each prepareListData call; the adapter receives them when it is
	 * built, so every rebuild also needs a new adapter.
	 */
	static public List<String> listDataHeader;
	static public Map<String, List<String>> listDataChild;
	ExpandableListAdapterForRunning listAdapter;
	ExpandableListView expListView;
	/**
	 * Set when a context menu item is chosen; the listener parameters of the same name shadow it.
	 */
	static public int groupPosition;
	/**
	 * db serves the reads in prepareListData and dbs the delete and decided updates.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);
	final DatabaseHandler dbs = new DatabaseHandler(this);
	final Userdb udb = new Userdb(this);
	public int i;
	Case cases;
	Case date;
	Button cancel, ok;
	Cursor caselist, datelist;
	TextView mm, dd, yyyy;
	TimePicker tp;
	DatePicker dp;
	String[] day;
	protected static int ALARM_ID = 1;
	LinearLayout layout_MainMenu;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_running);
		Menu.backButton = 1;

		// Must run before the adapter is built, because the adapter is given these lists.
		prepareListData();
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		listAdapter = new ExpandableListAdapterForRunning(this, listDataHeader,
				listDataChild);
		expListView.setAdapter(listAdapter);
		registerForContextMenu(expListView);
		// A nonzero Menu.popup means a search filter is active, so an empty result is reported as
		// no match rather than no cases.
		if (listDataHeader.size() == 0) {
			if (Menu.popup != 0) {
				Toast.makeText(this, "No cases match your search query.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "There are no cases to display here.",
						Toast.LENGTH_LONG).show();
			}
		}
		// Listview on group click listener
		expListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(final ExpandableListView parent,
					final View v, final int groupPosition, final long id) {
				// Returning false lets the list handle expanding and collapsing itself.
				return false;
			}
		});

		// Keep only one group expanded at a time
		expListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					// Holds -1 until the first expand. For example, expanding group 2 and then
					// group 5 collapses 2 and stores 5, and expanding 5 again collapses nothing.
					int previousItem = -1;

					public void onGroupExpand(final int groupPosition) {
						if ((previousItem != -1)
								&& (groupPosition != previousItem)) {
							expListView.collapseGroup(previousItem);

						}
						previousItem = groupPosition;
					}
				});
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// onContextItemSelected tells these items apart only by their titles, so the strings must
		// stay identical in both places.
		menu.add("View/Edit Case Info");
		menu.add("Add Reminder");
		menu.add("Mark As Decided");
		menu.add("Delete");
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		super.onContextItemSelected(item);

		// A NullPointerException anywhere in this handler is swallowed, and the method still
		// returns true.
		try {
			ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
					.getMenuInfo();
			int type = ExpandableListView
					.getPackedPositionType(info.packedPosition);
			groupPosition = ExpandableListView
					.getPackedPositionGroup(info.packedPosition);

			// A press on a group or on one of its rows names the group's case.
			if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP
					|| type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				Log.d("Group position", groupPosition + " " + "1");
				// Row 0 of every group is "Case No. : " plus the number, and that prefix is 11
				// characters long, so "Case No. : C-45" yields "C-45".
				String cp = (String) listAdapter.getChild(groupPosition, 0);
				Log.d("Group position", groupPosition + cp);
				// Strip the "Case No. : " prefix
				View_case.caseno = cp.substring(11, cp.length());
				Log.d("Group position", groupPosition + " ");
			}

			if (item.getTitle() == "Delete") {
				dbs.deletecase(View_case.caseno);

				// Each change re-reads the database and installs a new adapter so the list shows
				// the result.
				prepareListData();
				listAdapter = new ExpandableListAdapterForRunning(this,
						listDataHeader, listDataChild);
				expListView.setAdapter(listAdapter);
				Toast toast = Toast.makeText(this,
						"The Case has been Deleted.", Toast.LENGTH_LONG);
				toast.show();

			}
			if (item.getTitle() == "Mark As Decided") {
				Log.d("Group position", groupPosition + " ");
				// After this update prepareListData skips the case, because rows whose next date
				// reads "Decided" are left out.
				dbs.queryForDecided(View_case.caseno);
				prepareListData();
				listAdapter = new ExpandableListAdapterForRunning(this,
						listDataHeader, listDataChild);
				expListView.setAdapter(listAdapter);
				Toast toast = Toast.makeText(this,
						"The Case has been marked As Decided.",
						Toast.LENGTH_LONG);
				toast.show();

			}

			if (item.getTitle() == "View/Edit Case Info") {
				View_case.flag = true;
				Intent openStartingPoint = new Intent(
						"app.cynono.com.View_case");
				// The case number also travels as the "Calling Case" extra, besides the static
				// field.
				openStartingPoint.putExtra("Calling Case", View_case.caseno);
				startActivity(openStartingPoint);
			}
			if (item.getTitle() == "Add Reminder") {
				// A new dialog is built on each request, and the ok and cancel fields are rebound
				// to its buttons.
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.date_time_layout);
				dialog.setTitle("Choose Date and Time");
				dialog.show();

				ok = (Button) dialog.findViewById(R.id.alarm_set);

				ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View arg0) {
						dp = (DatePicker) dialog.findViewById(R.id.datePicker1);
						tp = (TimePicker) dialog.findViewById(R.id.timePicker1);
						// The calendar starts at the current time, so only the date, hour and
						// minute are replaced and the seconds carry over. DatePicker months are
						// 0-based like Calendar.MONTH, so picking March gives 2, and the log and
						// toast add 1 for display.
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.MONTH, dp.getMonth());
						cal.set(Calendar.YEAR, dp.getYear());
						cal.set(Calendar.DATE, dp.getDayOfMonth());
						cal.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
						cal.set(Calendar.MINUTE, tp.getCurrentMinute());
						Intent alarmintent = new Intent(
								getApplicationContext(), AlarmReceiver.class);
						alarmintent.putExtra("CaseN", View_case.caseno);
						Log.d("Running Case",
								"Added Case number " + View_case.caseno
										+ " to the alarmintent");
						// A data URI that differs each time makes every intent distinct for
						// PendingIntent matching, so a new reminder with request code 0 and
						// FLAG_UPDATE_CURRENT does not replace an earlier one.
						alarmintent.setData(Uri.parse("custom://"
								+ System.currentTimeMillis()));
						PendingIntent sender = PendingIntent.getBroadcast(
								getApplicationContext(), 0, alarmintent,
								PendingIntent.FLAG_UPDATE_CURRENT);
						ALARM_ID++;
						AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						am.cancel(sender);
						// RTC_WAKEUP fires at that wall-clock time even if the device is asleep,
						// and a time already past fires at once.
						am.set(AlarmManager.RTC_WAKEUP,
								cal.getTimeInMillis(), sender);
						Log.d("Alarm Set", "day = " + dp.getDayOfMonth()
								+ " month = " + (dp.getMonth() + 1) + " year "
								+ "= " + dp.getYear() + " hours "
								+ tp.getCurrentHour() + " minutes = "
								+ tp.getCurrentMinute());
						dialog.dismiss();
						Toast.makeText(
								getApplicationContext(),
								"Alarm set for " + dp.getDayOfMonth() + "/"
										+ (dp.getMonth() + 1) + "/"
										+ dp.getYear() + " at "
										+ tp.getCurrentHour() + ":"
										+ tp.getCurrentMinute(),
								Toast.LENGTH_LONG).show();
					}
				});

				cancel = (Button) dialog.findViewById(R.id.cancel_alarm);

				// Set On Click Listener
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						dialog.cancel();
					}

				});

			}
		} catch (NullPointerException e) {

		}
		return true;

	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		// keyed by each header object, so two cases with the same parties keep their own details
		listDataChild = new IdentityHashMap<String, List<String>>();

		Log.d("Reading: ", "Reading all contacts for Today's..");

		// The two cursors are read in step, so row n of caselist pairs with row n of datelist. In
		// caselist, column 0 is the case number, 1 and 3 are the parties, 2 is the stage and 4 is
		// the court; datelist column 1 holds the next date or "Decided".
		caselist = db.queryCase();
		datelist = db.queryDate();
		int i = 0;
		// If either cursor is empty nothing is added, and the loop stops as soon as either runs
		// out of rows.
		if (caselist.moveToFirst() && datelist.moveToFirst()) {
			do {
				// Decided cases are skipped in every filter mode.
				if (!"Decided".equals(datelist.getString(1))) {
					String data = caselist.getString(1) + " v/s "
							+ caselist.getString(3);
					if (Menu.popup == 0) {
						listDataHeader.add(data);
						// Adding child data
						List<String> casedetails = new ArrayList<String>();
						casedetails.add("Case No. : " + caselist.getString(0));
						casedetails.add("Court Name :" + caselist.getString(4));
						casedetails.add("Case Stage :" + caselist.getString(2));
						casedetails.add("Next Date :" + datelist.getString(1));
						// i counts headers added, so get(i++) returns the header just added.
						listDataChild.put(listDataHeader.get(i++), casedetails); // Header,
																					// Child
					} else if (Menu.popup == 1) {
						Log.d(Popup.edittext, Popup.edittext);
						// Mode 1 keeps a case when the search text equals its number, stage or
						// court in full, ignoring case.
						if ((Popup.edittext.equalsIgnoreCase(caselist.getString(0)))
								|| Popup.edittext.equalsIgnoreCase(caselist
										.getString(2))
								|| Popup.edittext.equalsIgnoreCase(caselist
										.getString(4))) {
							listDataHeader.add(data);
							// Adding child data
							List<String> casedetails = new ArrayList<String>();
							casedetails.add("Case No. : " + caselist.getString(0));
							casedetails.add("Court Name :" + caselist.getString(4));
							casedetails.add("Case Stage :" + caselist.getString(2));
							casedetails.add("Next Date :" + datelist.getString(1));
							listDataChild.put(listDataHeader.get(i++), casedetails); // Header,
																						// Child
						}
					} else if (Menu.popup == 2) {

						// Mode 2 keeps a case when either search text equals either party name,
						// ignoring case.
						if (caselist.getString(1).equalsIgnoreCase(
								Popup.edittext)
								|| caselist.getString(3).equalsIgnoreCase(
										Popup.edittext2)
								|| caselist.getString(3).equalsIgnoreCase(
										Popup.edittext)
								|| caselist.getString(1).equalsIgnoreCase(
										Popup.edittext2)) {
							Log.d("Petinnnn", "Defennnn");
							listDataHeader.add(data);
							// Adding child data
							List<String> casedetails = new ArrayList<String>();
							casedetails.add("Case No. : " + caselist.getString(0));
							casedetails.add("Court Name :" + caselist.getString(4));
							casedetails.add("Case Stage :" + caselist.getString(2));
							casedetails.add("Next Date :" + datelist.getString(1));
							listDataChild.put(listDataHeader.get(i++), casedetails); // Header,
																						// Child
						}
					} else if (Menu.popup == 3) {

						// Mode 3 treats the two search texts as dd-MM-yyyy bounds of a date range.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						java.util.Date date1, date2, nDate;
						Log.d(Popup.edittext, Popup.edittext2);
						try {

							date1 = sdf.parse(Popup.edittext);
							Log.d("" + date1, Popup.edittext);
							date2 = sdf.parse(Popup.edittext2);
							Log.d("" + date2, Popup.edittext2);
							nDate = sdf.parse(datelist.getString(1));
							Log.d("" + nDate, datelist.getString(1));

							// Bounds given in the wrong order are swapped so that date1 is the
							// earlier one.
							if (date1.after(date2)) {
								Log.d("Date comparing", "Date comparing");
								java.util.Date date3 = date1;
								date1 = date2;
								date2 = date3;
							}
							// The range includes its ends: a next date equal to either bound, or
							// strictly between them, is kept. A value that fails to parse throws
							// ParseException and the row is skipped.
							if (((date1.before(nDate)) && (date2.after(nDate)))
									|| (date1.equals(nDate)) || date2.equals(nDate)) {
								listDataHeader.add(data);
								// Adding child data
								List<String> casedetails = new ArrayList<String>();
								casedetails.add("Case No. : "
										+ caselist.getString(0));
								casedetails.add("Court Name :"
										+ caselist.getString(4));
								casedetails.add("Case Stage :"
										+ caselist.getString(2));
								casedetails.add("Next Date :"
										+ datelist.getString(1));
								listDataChild.put(listDataHeader.get(i++),
										casedetails); // Header, Child
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}
			} while (caselist.moveToNext() && datelist.moveToNext());

		}
		// Both cursors are closed after each build; the next call queries new ones.
		if (!caselist.isClosed()) {
			caselist.close();
		}
		if (!datelist.isClosed()) {
			datelist.close();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {

		this.getMenuInflater().inflate(R.menu.menu, menu);

		return true;

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Get item selected and deal with it
		switch (item.getItemId()) {
		case R.id.action_search:
			// open the search popup
			Intent i = new Intent("app.cynono.com.Popup");
			startActivity(i);
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so with indicator 0 the list is built twice
		// when the screen opens.
		if (View_case.indicator == 0) {
			prepareListData();
			listAdapter = new ExpandableListAdapterForRunning(this,
					listDataHeader, listDataChild);
			expListView.setAdapter(listAdapter);

		}
	}

}
