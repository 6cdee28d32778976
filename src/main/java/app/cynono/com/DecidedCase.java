/*
 * Builds an expandable list of the cases whose date row is marked "Decided". It reads the case and
 * date cursors side by side, one row at a time, and can filter them by the search mode in
 * Menu.popup using the terms in PopupForDecided. Each group header is "party v/s party", and its
 * children are the case number, court, stage and judgement date. A long press opens a context
 * menu. Whatever is chosen, the case number is first taken from the group's first child into
 * View_case.caseno, and then the case is deleted, opened in View_case, or given an AlarmManager
 * reminder that broadcasts to AlarmReceiver. The static lists are replaced and a new adapter is
 * set after each delete, and on resume when View_case.indicator is 0.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

//This activity lists the decided cases
public class DecidedCase extends Activity {
	ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	/**
	 * Static, so the lists outlive this activity; prepareListData replaces both with new objects,
	 * which is why a new adapter is built after each call.
	 */
	public static List<String> listDataHeader;
	public static Map<String, List<String>> listDataChild;
	/**
	 * Built with the activity as context when the object is created; prepareListData uses it for
	 * both the case and the date query.
	 */
	public DatabaseHandler db = new DatabaseHandler(this);
	Button ok, cancel;
	public static List<String> listDate;
	public static Cursor caselist, datelist;
	DatePicker dp;
	TimePicker tp;
	Case cases;
	/**
	 * Shared by every instance of this class and incremented each time a reminder is confirmed.
	 */
	protected static int ALARM_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decided_main);
		Menu.backButton = 2;
		// preparing list data
		prepareListData();

		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.lvExp);

		// setting list adapter
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild);

		expListView.setAdapter(listAdapter);
		registerForContextMenu(expListView);

		// A non-zero Menu.popup means a search filter was applied, so an empty list gets the "no
		// match" message instead of the "no cases" one.
		if (listDataHeader.size() == 0)
			if (Menu.popup != 0)
				Toast.makeText(DecidedCase.this,
						"No cases match your search query.",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(DecidedCase.this,
						"There are no cases to display here.",
						Toast.LENGTH_LONG).show();

		// Listview Group click listener
		expListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false leaves expanding and collapsing to the list's default
						// handling.
						return false;
					}
				});

		// Listview Group expanded listener: keeps only one group expanded
		expListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					// Kept inside the listener across calls; -1 means no group has been expanded
					// yet.
					int previousItem = -1;

					@Override
					public void onGroupExpand(int groupPosition) {

						// For example, if group 0 is open and group 2 is expanded, group 0 is
						// collapsed, so only one group is ever open.
						if (previousItem != -1
								&& groupPosition != previousItem)
							expListView.collapseGroup(previousItem);
						previousItem = groupPosition;
					}
				});

		// Listview Group collasped listener
		expListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {

					}
				});

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// onContextItemSelected picks the action by comparing against these same title strings.
		menu.add("View/Edit Case Info");
		menu.add("Delete");
		menu.add("Add Reminder");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		DatabaseHandler dbs = new DatabaseHandler(this);
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		// A long press on a group and a long press on one of its children both resolve to the
		// group, since only the group position is used.
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP || type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			// the first child holds "Case No. : <number>"
			String cp = (String) listAdapter.getChild(groupPosition,
					0);
			// Drops the 11-character prefix "Case No. : " that prepareListData puts on the first
			// child, so "Case No. : 42/2019" becomes "42/2019".
			cp = cp.substring(11, cp.length());
			// Static field read by the delete, view and reminder branches below and by View_case.
			View_case.caseno = cp;
			Log.d("caseno:", View_case.caseno);
		}
		if (item.getTitle() == "Delete") {
			dbs.deletecase(View_case.caseno);
			// Rebuilding the lists and setting a fresh adapter makes the deleted group disappear
			// at once.
			prepareListData();
			listAdapter = new ExpandableListAdapter(this, listDataHeader,
					listDataChild);
			expListView.setAdapter(listAdapter);
			Toast.makeText(this,
					"The Case has been Deleted.", Toast.LENGTH_LONG).show();
		}
		if (item.getTitle() == "View/Edit Case Info") {
			// The flag is set before View_case is started by its action string; the case number
			// also travels as the "Calling Case" extra.
			View_case.flag = true;
			Intent openStartingPoint = new Intent(
					"app.cynono.com.View_case");
			openStartingPoint.putExtra("Calling Case", View_case.caseno);
			Log.d("view: ", "starting activity view ..");
			startActivity(openStartingPoint);
		}
		
		if (item.getTitle() == "Add Reminder") {
			Log.d("REMINDER", "Show Time Picker Entered from Decided Case");
			// The pickers are read only when OK is pressed, so the values taken are the user's
			// final choice.
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.date_time_layout);
			dialog.setTitle("Choose Date and Time");
			dialog.show();
			ok = (Button) dialog.findViewById(R.id.alarm_set);
			ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dp = (DatePicker) dialog
									.findViewById(R.id.datePicker1);
							tp = (TimePicker) dialog
									.findViewById(R.id.timePicker1);

				// The Calendar starts at the current moment, and only the date, hour and minute
				// are replaced, so seconds and milliseconds stay those of now; DatePicker months
				// are zero-based, which matches Calendar.MONTH.
				AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE); 							Calendar cal = Calendar.getInstance();
				cal.set(Calendar.MONTH, dp.getMonth());
		        cal.set(Calendar.YEAR, dp.getYear());
		        cal.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());  
		        
		        cal.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
		        cal.set(Calendar.MINUTE, tp.getCurrentMinute());
				
		        
						Intent alarmintent = new Intent(getApplicationContext(),AlarmReceiver.class);
						alarmintent.putExtra("CaseN", View_case.caseno);
						Log.d("Running Case", "Added Case number " + View_case.caseno + " to the alarmintent");
						// A data URI unique to the current millisecond makes each intent distinct
						// under Intent.filterEquals, so each reminder gets its own PendingIntent
						// even though the request code is always 0.
						alarmintent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
						PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(),
								0, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT); 
			
						ALARM_ID ++;

						// Removes any alarm already registered with an equal PendingIntent before
						// the new one is set.
						am.cancel(sender);
						// RTC_WAKEUP uses wall-clock time and wakes the device; a time already in
						// the past makes AlarmManager fire the alarm right away.
						am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender); 

						Log.d("Alarm Set", "day = " + dp.getDayOfMonth() +" month = " + (dp.getMonth()+1) + " year = " + dp.getYear() + " hours " + tp.getCurrentHour() + " minutes = " + tp.getCurrentMinute());
						dialog.dismiss();
				        // The month gets +1 for display and the minutes are not zero-padded, so 5
				        // Mar 2021 at 09:05 shows as "5/3/2021 at 9:5".
				        Toast.makeText(getApplicationContext(), "Alarm set for " + dp.getDayOfMonth() +"/" + (dp.getMonth()+1) + "/" + dp.getYear() + " at " + tp.getCurrentHour() + ":" + tp.getCurrentMinute(), Toast.LENGTH_LONG).show();
						
						
						}
					});

					cancel = (Button) dialog.findViewById(R.id.cancel_alarm);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// cancel the dialog box
							dialog.cancel();
						}
					});
		}

		// Returns true for every item, so every selection counts as handled here.
		return true;
	}

	// this method defines the expandable list headers and also entries
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		// keyed by each header object, so two cases with the same parties keep their own details
		listDataChild = new IdentityHashMap<String, List<String>>();

		// Adding child data
		Log.d("Reading: ", "Reading all contacts for Today's.."); // extract
																	// from
																	// the db
		caselist = db.queryCase();
		// The two cursors are read in step, so row i of each must describe the same case.
		datelist = db.queryDate();
		// check if the extraction was successful
		int groupcount = 0;
		// If either cursor is empty, no group is added.
		if (caselist.moveToFirst())
			if (datelist.moveToFirst())
				do {
					Log.d(caselist.getString(1), "Extracted from Next date");
					// Case cursor columns used: 0 is the case number, 1 and 3 are the parties, 2
					// is the stage and 4 is the court; in the date cursor, column 1 is the status
					// and column 2 is the judgement date.
					String data = caselist.getString(1) + " v/s "
							+ caselist.getString(3);
					Log.d(datelist.getString(1), datelist.getString(3));
					String decided_date = datelist.getString(1);
					// Only rows whose status equals "Decided" exactly, with the same case, are
					// considered; because the constant is on the left, a null status gives false.
					if ("Decided".equals(decided_date))
						if (Menu.popup == 0) {
							listDataHeader.add(data);
							List<String> caseDetails = new ArrayList<String>();
							caseDetails.add("Case No. : "
									+ caselist.getString(0));
							caseDetails.add("Court Name :"
									+ caselist.getString(4));
							caseDetails.add("Case Stage :"
									+ caselist.getString(2));
							caseDetails.add("Judgement Date :"
									+ datelist.getString(2));
							Log.d("Decided Date is :", datelist.getString(1));
							// groupcount always equals the header count before the add, so
							// get(groupcount) is the header just added.
							listDataChild.put(listDataHeader.get(groupcount),
									caseDetails);
							groupcount += 1;
						} else if (Menu.popup == 1) {
							// Mode 1 matches the search text ignoring case against the whole case
							// number, stage or court, not against part of it.
							if (PopupForDecided.edittext
									.equalsIgnoreCase(caselist.getString(0))
									|| PopupForDecided.edittext
											.equalsIgnoreCase(caselist
													.getString(2))
									|| PopupForDecided.edittext
											.equalsIgnoreCase(caselist
													.getString(4))) {
								listDataHeader.add(data);
								List<String> caseDetails = new ArrayList<String>();
								caseDetails.add("Case No. : "
										+ caselist.getString(0));
								caseDetails.add("Court Name :"
										+ caselist.getString(4));
								caseDetails.add("Case Stage :"
										+ caselist.getString(2));
								caseDetails.add("Judgement Date :"
										+ datelist.getString(2));
								listDataChild.put(
										listDataHeader.get(groupcount),
										caseDetails);
								groupcount += 1;
							}
						} else if (Menu.popup == 2) {
							// Mode 2 adds the case when either entered text equals either party,
							// ignoring case.
							if (caselist.getString(1).equalsIgnoreCase(
									PopupForDecided.edittext)
									|| caselist.getString(3).equalsIgnoreCase(
											PopupForDecided.edittext2)
									|| caselist.getString(3)
											.equalsIgnoreCase(PopupForDecided.edittext)
									|| caselist.getString(1).equalsIgnoreCase(
											PopupForDecided.edittext2)) {
								listDataHeader.add(data);
								List<String> caseDetails = new ArrayList<String>();
								caseDetails.add("Case No. : "
										+ caselist.getString(0));
								caseDetails.add("Court Name :"
										+ caselist.getString(4));
								caseDetails.add("Case Stage :"
										+ caselist.getString(2));
								caseDetails.add("Judgement Date :"
										+ datelist.getString(2));
								listDataChild.put(
										listDataHeader.get(groupcount),
										caseDetails);
								groupcount += 1;
							}
						} else if (Menu.popup == 3) {
							// Mode 3 is a date range; both inputs and the judgement date must be
							// in dd-MM-yyyy form.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"dd-MM-yyyy");
							java.util.Date date1 = null;
							java.util.Date date2 = null;
							java.util.Date date3 = null;
							Log.d(PopupForDecided.edittext,
									PopupForDecided.edittext2);
							try {
								date1 = sdf.parse(PopupForDecided.edittext); // datefrom
								date2 = sdf.parse(PopupForDecided.edittext2); // dateto
								date3 = sdf.parse(datelist.getString(2)); // myDate
								// The swap makes input order irrelevant: from 10-05-2020 to
								// 01-05-2020 becomes the range 01-05-2020 to 10-05-2020.
								if (date1.after(date2)) {
									Log.d("Date comparing", "Date comparing");
									java.util.Date temp = date1;
									date1 = date2;
									date2 = temp;
								}
								// Both ends count, so a judgement on 01-05-2020 falls inside the
								// range 01-05-2020 to 10-05-2020.
								if ((date1.before(date3) && date2.after(date3))
										|| date1.equals(date3)
										|| date2.equals(date3)) {
									listDataHeader.add(data);
									List<String> caseDetails = new ArrayList<String>();
									caseDetails.add("Case No. : "
											+ caselist.getString(0));
									caseDetails.add("Court Name :"
											+ caselist.getString(4));
									caseDetails.add("Case Stage :"
											+ caselist.getString(2));
									caseDetails.add("Judgement Date :"
											+ datelist.getString(2));
									listDataChild.put(
											listDataHeader.get(groupcount),
											caseDetails);
									groupcount += 1;
								}
							} catch (ParseException e) {
								// A date that fails to parse skips only this row; the loop carries
								// on.
								e.printStackTrace();
							}

						}

				} while (caselist.moveToNext() && datelist.moveToNext());
		// The cursors are static fields, but they are only read inside this method, so they are
		// closed once it has finished with them.
		if (!caselist.isClosed()) {
			caselist.close();
		}
		if (!datelist.isClosed()) {
			datelist.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Only the search item is handled; the search screen opens on top, and onResume rebuilds
		// the list when this activity returns.
		case R.id.action_search:

			Intent openStartingPoint = new Intent(
					"app.cynono.com.PopupForDecided");
			startActivity(openStartingPoint);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt only when View_case.indicator is 0; otherwise the current list and
		// adapter are kept.
		if (View_case.indicator == 0) {
			prepareListData();
			listAdapter = new ExpandableListAdapter(this, listDataHeader,
					listDataChild);
			expListView.setAdapter(listAdapter);
		}

	}
}
