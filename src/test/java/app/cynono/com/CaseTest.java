/*
 * End-to-end tests of the case screens over the app's real database. They cover the add-case
 * wizard and its checks, the running, decided and today's lists with their long-press actions,
 * both search popups, editing on the case view, case reminders and the daily summary notification.
 * Data is seeded with storeCase and read back through DatabaseHandler cursors, or by building a
 * fresh list activity and reading its group titles. Screens share state through static fields, and
 * reminders are checked by taking the alarm from the shadow AlarmManager and firing its
 * PendingIntent by hand.
 */
package app.cynono.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

public class CaseTest extends AppTest {

	@Before
	public void noSearch() {
		// These statics outlive any one activity, so each test starts them at 0 instead of
		// inheriting what an earlier test left.
		Menu.popup = 0;
		View_case.indicator = 0;
	}

	static String today() {
		Calendar cal = Calendar.getInstance();
		// Builds d-M-yyyy with no zero padding, which is the form the stored dates use. MONTH is
		// zero-based, hence the +1, so 5 January 2027 gives "5-1-2027".
		return cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
	}

	/** The long-press menu's item, with the pressed group as Android hands it over. */
	static MenuItem longPress(String title, int group) {
		// Child -1 stands for the group header itself.
		return longPress(title, group, -1);
	}

	/** The same for a press on the group's row {@code child}, or on its header when that is -1. */
	static MenuItem longPress(String title, int group, int child) {
		// onContextItemSelected reads the pressed position from getMenuInfo. The packed position
		// encodes the group and child as ExpandableListView does, the target view is null and the
		// id is 0.
		RoboMenuItem item = new RoboMenuItem() {
			@Override
			public ContextMenuInfo getMenuInfo() {
				return new ExpandableListView.ExpandableListContextMenuInfo(null, child < 0
						? ExpandableListView.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child), 0);
			}
		};
		item.setTitle(title);
		return item;
	}

	static List<String> groups(Activity list) {
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.lvExp);
		List<String> shown = new ArrayList<>();
		// Titles are read in adapter order, so the assertions also check ordering and duplicate
		// titles.
		for (int i = 0; i < view.getExpandableListAdapter().getGroupCount(); i++)
			shown.add((String) view.getExpandableListAdapter().getGroup(i));
		return shown;
	}

	static List<String> running() {
		// A freshly built activity reloads from the database, so this reflects every change made
		// so far.
		return groups(Robolectric.buildActivity(RunningCase.class).setup().get());
	}

	static List<String> decided() {
		return groups(Robolectric.buildActivity(DecidedCase.class).setup().get());
	}

	static String column(Cursor c, int index) {
		// Reads one column of the first row only, then closes the cursor.
		c.moveToFirst();
		String value = c.getString(index);
		c.close();
		return value;
	}

	@Test
	public void menuEntriesOpenTheirScreens() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Menu position i must start screens[i], so the array order is the list order.
		String[] screens = {"MainActivity", "RunningCase", "DecidedCase", "TodaysCase", "ConfirmPassword"};
		for (int i = 0; i < screens.length; i++) {
			shadowOf(menu.getListView()).performItemClick(i);
			// started consumes the intent, so each assertion sees only the one started by this
			// click.
			assertEquals("app.cynono.com." + screens[i], started(menu).getComponent().getClassName());
		}
	}

	@Test
	public void addCaseSavesTheThreeTablesAndShowsInRunningCases() {
		MainActivity wizard = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wizard pages expose their fields as statics, so the test fills them without locating
		// views.
		Add_case1.et2.setText("C-7");
		Add_case1.et3.setText("Rao");
		Add_case1.et1.setText("Verma");
		Add_case1.et4.setText("High Court");
		// Idling delivers the spinner's selection handling before the stage text is typed.
		Add_case1.et5.setSelection(6);
		idle();
		Add_case1.et6.setText("Framing of issues");
		Add_case2.date_pr.performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 11 is December and the field reads
		// 24-12-2026.
		picker.updateDate(2026, 11, 24);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("24-12-2026", Add_case2.date_pr.getText().toString());
		Add_case2.date.setText("1-12-2026");
		Add_case2.et6.setText("5000");
		Add_case2.et7.setText("1000");
		Add_case2.et8.setText("first hearing");
		((RadioButton) wizard.findViewById(R.id.radioDefendant)).setChecked(true);
		// Ticking the defendant radio copies the defendant name into the client name field.
		assertEquals("Verma", Add_case3.et12.getText().toString());
		type(wizard, R.id.editText13, "9876543210");
		type(wizard, R.id.editText14, "verma@law.info");
		type(wizard, R.id.editText15, "Delhi");
		click(wizard, R.id.save);

		assertTrue(wizard.isFinishing());
		DatabaseHandler dbh = new DatabaseHandler(app());
		Cursor c = dbh.queryCase("C-7");
		// getString is called with no moveToFirst, so these query methods hand back a cursor
		// already on its row. The columns after the case number are petitioner, stage, defendant
		// and court.
		assertEquals("Rao|Framing of issues|Verma|High Court", c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
		c = dbh.queryDate("C-7");
		// Column order is next date, previous date, remarks, fee settled, fee paid. The picked
		// date_pr value is stored as the next date.
		assertEquals("24-12-2026|1-12-2026|first hearing|5000|1000", c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));
		c = dbh.queryClient("C-7");
		assertEquals("9876543210|verma@law.info|Delhi", c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
		// A group title is "petitioner v/s defendant".
		assertEquals(List.of("Rao v/s Verma"), running());
	}

	@Test
	public void addCaseRefusesEachBadField() {
		// Seeding C-1 gives the duplicate case number check something to hit.
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		MainActivity wizard = Robolectric.buildActivity(MainActivity.class).setup().get();
		Add_case1.et3.setText("Mehta");
		Add_case1.et1.setText("Shah");
		Add_case1.et4.setText("District Court");
		click(wizard, R.id.save);
		// With the case number blank, the blank-fields toast comes before any validity check.
		assertEquals("Some required field(s) are left blank", toast());

		Add_case1.et2.setText("C-1");
		// The error is present right after setText, so this check runs on text change, not only on
		// save.
		assertEquals("This casenumber already exists", Add_case1.et2.getError());
		click(wizard, R.id.save);
		assertEquals("Some field(s) are not valid ", toast());
		Add_case1.et2.setText("C-2");

		Add_case2.et6.setText("5000");
		// Fee paid 6000 against fee settled 5000 is flagged as soon as it is typed.
		Add_case2.et7.setText("6000");
		assertEquals("fee paid should be less than fee settled", Add_case2.et7.getError());
		click(wizard, R.id.save);
		assertEquals("Some field(s) are not valid ", toast());
		Add_case2.et7.setText("many");
		assertEquals("Invalid input", Add_case2.et7.getError());
		click(wizard, R.id.save);
		assertEquals("Some field(s) are not valid ", toast());
		// An empty fee paid is accepted, as the final successful save shows.
		Add_case2.et7.setText("");

		Add_case2.date_pr.setText("1-12-2026");
		// date_pr is the next date and date is the previous one. A previous date of 5-12 after a
		// next date of 1-12 is refused, while 1-11 passes.
		Add_case2.date.setText("5-12-2026");
		click(wizard, R.id.save);
		assertEquals("prevs date should fall before next date", toast());
		Add_case2.date.setText("1-11-2026");

		type(wizard, R.id.editText13, "12-34");
		click(wizard, R.id.save);
		assertEquals("Invalid Phone No.", error(wizard, R.id.editText13));
		// A +91 prefix with ten digits passes, where "12-34" did not.
		type(wizard, R.id.editText13, "+919876543210");
		type(wizard, R.id.editText14, "shah@law");
		click(wizard, R.id.save);
		assertEquals("invalid email address", error(wizard, R.id.editText14));
		// Only the seeded case exists, so none of the refused saves wrote a row.
		assertEquals(1, new DatabaseHandler(app()).queryCase().getCount());

		// A blank email is accepted, while a malformed one is not.
		type(wizard, R.id.editText14, "");
		click(wizard, R.id.save);
		assertTrue(wizard.isFinishing());
		assertEquals(2, new DatabaseHandler(app()).queryCase().getCount());
	}

	private static ScheduledAlarm pickReminder(Activity screen) {
		// The latest dialog is the reminder dialog that the caller just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(2027, 0, 5);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentHour(9);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentMinute(30);
		dialog.findViewById(R.id.alarm_set).performClick();
		idle();
		ScheduledAlarm alarm = shadowOf((AlarmManager) screen.getSystemService(Activity.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// MONTH is zero-based, so the January picked as (2027, 0, 5) prints as 5-0-2027.
		assertEquals("5-0-2027 9:30", at.get(Calendar.DAY_OF_MONTH) + "-" + at.get(Calendar.MONTH) + "-" + at.get(Calendar.YEAR)
				+ " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		return alarm;
	}

	@Test
	public void runningCasesLongPressActions() {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		storeCase("C-2", "Mehta", "Shah", "District Court", "Evidence", "22-12-2026", "2-12-2026");
		storeCase("C-3", "Iyer", "Das", "High Court", "Reply", "23-12-2026", "3-12-2026");
		storeCase("C-4", "Rao", "Verma", "District Court", "Evidence", "24-12-2026", "4-12-2026");
		RunningCase list = Robolectric.buildActivity(RunningCase.class).setup().get();
		assertEquals(List.of("Rao v/s Verma", "Mehta v/s Shah", "Iyer v/s Das", "Rao v/s Verma"), groups(list));
		// Child 0 of each group is the case number line. Group 3 is C-4, so identical titles
		// remain separate groups in insertion order.
		assertEquals("Case No. : C-4", ((ExpandableListView) list.findViewById(R.id.lvExp)).getExpandableListAdapter().getChild(3, 0));

		// Group 1 is the second row, C-2. The intent names View_case by action and passes the case
		// number as "Calling Case".
		list.onContextItemSelected(longPress("View/Edit Case Info", 1));
		Intent view = started(list);
		assertEquals("app.cynono.com.View_case", view.getAction());
		assertEquals("C-2", view.getStringExtra("Calling Case"));

		list.onContextItemSelected(longPress("Add Reminder", 0));
		ScheduledAlarm alarm = pickReminder(list);
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fires.getComponent().getClassName());
		assertEquals("C-1", fires.getStringExtra("CaseN"));

		// A press on a child row, here child 2 of group 1, acts on that group's case, C-2.
		list.onContextItemSelected(longPress("Mark As Decided", 1, 2));
		assertEquals(List.of("Rao v/s Verma", "Iyer v/s Das", "Rao v/s Verma"), groups(list));
		// Marking a case decided writes "Decided" into column 1, the next date column.
		assertEquals("Decided", column(new DatabaseHandler(app()).queryDate("C-2"), 1));
		assertEquals(List.of("Mehta v/s Shah"), decided());

		list.onContextItemSelected(longPress("Delete", 0));
		assertEquals(List.of("Iyer v/s Das", "Rao v/s Verma"), groups(list));
		assertEquals(0, new DatabaseHandler(app()).queryCase("C-1").getCount());
		// The deleted case number is recorded and returned by getDelCases.
		assertEquals("C-1", column(new DatabaseHandler(app()).getDelCases(), 0));
	}

	@Test
	public void decidedCasesShowTheJudgementDateAndTheirActions() {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		storeCase("C-2", "Mehta", "Shah", "District Court", "Evidence", "22-12-2026", "2-12-2026");
		storeCase("C-3", "Iyer", "Das", "High Court", "Reply", "23-12-2026", "3-12-2026");
		storeCase("C-4", "Rao", "Verma", "District Court", "Evidence", "24-12-2026", "4-12-2026");
		DatabaseHandler dbh = new DatabaseHandler(app());
		// Afterwards only C-2 is left as a running case, as the final assertion of the test
		// checks.
		dbh.queryForDecided("C-1");
		dbh.queryForDecided("C-3");
		dbh.queryForDecided("C-4");
		DecidedCase list = Robolectric.buildActivity(DecidedCase.class).setup().get();
		assertEquals(List.of("Rao v/s Verma", "Iyer v/s Das", "Rao v/s Verma"), groups(list));
		// Child 3 of a decided case shows its previous date as the judgement date: C-3 was seeded
		// with 3-12-2026.
		assertEquals("Judgement Date :3-12-2026",
				((ExpandableListView) list.findViewById(R.id.lvExp)).getExpandableListAdapter().getChild(1, 3));

		list.onContextItemSelected(longPress("View/Edit Case Info", 1));
		assertEquals("C-3", started(list).getStringExtra("Calling Case"));
		list.onContextItemSelected(longPress("Add Reminder", 1));
		assertEquals("C-3", shadowOf(pickReminder(list).operation).getSavedIntent().getStringExtra("CaseN"));
		// A delete pressed on child row 1 of group 0 removes the whole case C-1.
		list.onContextItemSelected(longPress("Delete", 0, 1));
		assertEquals(List.of("Iyer v/s Das", "Rao v/s Verma"), groups(list));
		assertEquals(0, dbh.queryCase("C-1").getCount());
		assertEquals(List.of("Mehta v/s Shah"), running());
	}

	@Test
	public void todaysCasesAreThoseWhoseNextDateIsToday() {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", today(), "1-12-2026");
		// The 2000 date is not today, so C-2 is left out, while the two cases with matching titles
		// both appear.
		storeCase("C-2", "Mehta", "Shah", "District Court", "Evidence", "1-1-2000", "2-12-1999");
		storeCase("C-3", "Rao", "Verma", "District Court", "Evidence", today(), "2-12-2026");
		TodaysCase list = Robolectric.buildActivity(TodaysCase.class).setup().get();
		assertEquals(List.of("Rao v/s Verma", "Rao v/s Verma"), groups(list));
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.lvExp);
		assertEquals("Case No. : C-1", view.getExpandableListAdapter().getChild(0, 0));
		assertEquals("Case No. : C-3", view.getExpandableListAdapter().getChild(1, 0));
	}

	/** Runs one search through the popup and returns the list that it opens. */
	private List<String> search(Class<? extends Activity> popupClass, int mode, String text, String text2) {
		Activity popup = Robolectric.buildActivity(popupClass).setup().get();
		((Spinner) popup.findViewById(R.id.spinner2)).setSelection(mode);
		idle();
		if (mode == 2) {
			((Spinner) popup.findViewById(R.id.CaseStageSpinner)).setSelection(Integer.parseInt(text));
			idle();
		} else if (mode == 4) {
			type(popup, R.id.dateFrom, text);
			type(popup, R.id.dateTo, text2);
		} else {
			type(popup, R.id.ET1, text);
			type(popup, R.id.ET2, text2);
		}
		click(popup, R.id.IB1);
		assertTrue(popup.isFinishing());
		Intent opened = started(popup);
		// The popup only finishes and starts an intent. The list built from that intent applies
		// the filter, with Popup leading to RunningCase and PopupForDecided to DecidedCase.
		Activity list = popupClass == Popup.class ? Robolectric.buildActivity(RunningCase.class, opened).setup().get()
				: Robolectric.buildActivity(DecidedCase.class, opened).setup().get();
		return groups(list);
	}

	private static void threeCases() {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		storeCase("C-2", "Mehta", "Shah", "District Court", "Evidence", "22-12-2026", "2-12-2026");
		storeCase("C-3", "Iyer", "Das", "High Court", "Arguments", "28-12-2026", "30-11-2026");
	}

	@Test
	public void searchRunningCasesInEachMode() {
		threeCases();
		// Lower-case "c-2" still finds C-2, so the case number match ignores case.
		assertEquals(List.of("Mehta v/s Shah"), search(Popup.class, 0, "c-2", ""));
		assertEquals(List.of("Rao v/s Verma", "Iyer v/s Das"), search(Popup.class, 1, "high court", ""));
		// Stage index 3 matches "Evidence", which only C-2 has.
		assertEquals(List.of("Mehta v/s Shah"), search(Popup.class, 2, "3", null));
		assertEquals(List.of("Iyer v/s Das"), search(Popup.class, 3, "das", ""));
		// Next dates 20-12 and 22-12 lie between 19-12 and 22-12, but 28-12 does not. The bounds
		// match even with "from" later than "to", and 22-12 itself is included.
		assertEquals(List.of("Rao v/s Verma", "Mehta v/s Shah"), search(Popup.class, 4, "22-12-2026", "19-12-2026"));
	}

	@Test
	public void searchDecidedCasesInEachMode() {
		threeCases();
		DatabaseHandler dbh = new DatabaseHandler(app());
		for (String caseno : new String[] {"C-1", "C-2", "C-3"})
			dbh.queryForDecided(caseno);
		assertEquals(List.of("Mehta v/s Shah"), search(PopupForDecided.class, 0, "C-2", ""));
		assertEquals(List.of("Mehta v/s Shah"), search(PopupForDecided.class, 1, "district court", ""));
		// Stage index 4 matches "Arguments", which only C-3 has.
		assertEquals(List.of("Iyer v/s Das"), search(PopupForDecided.class, 2, "4", null));
		// Either field can match either party, so "verma" finds C-1 and "mehta" finds C-2.
		assertEquals(List.of("Rao v/s Verma", "Mehta v/s Shah"), search(PopupForDecided.class, 3, "verma", "mehta"));
		// Decided cases are filtered on their previous date: 1-12 and 30-11 fall in range, while
		// 2-12 does not.
		assertEquals(List.of("Rao v/s Verma", "Iyer v/s Das"), search(PopupForDecided.class, 4, "30-11-2026", "1-12-2026"));
	}

	static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	static View_case viewCase(String caseno) {
		// flag is static, so it is set before every build instead of relying on what an earlier
		// screen left.
		View_case.flag = true;
		return Robolectric.buildActivity(View_case.class, new Intent().putExtra("Calling Case", caseno)).setup().get();
	}

	@Test
	public void viewCaseShowsEditsChecksAndSavesTheCase() {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		View_case view = viewCase("C-1");
		// textView26 shows the balance, 5000 - 1000 = 4000.
		assertEquals("C-1|Rao|Verma|20-12-2026|1-12-2026|4000", text(view, R.id.textView2) + "|" + text(view, R.id.textView4) + "|"
				+ text(view, R.id.textView8) + "|" + text(view, R.id.textView18) + "|" + text(view, R.id.textView20) + "|" + text(view, R.id.textView26));
		Spinner stage = view.findViewById(R.id.case_stage);
		assertEquals("Reply", stage.getSelectedItem());
		// The selected stage text must be drawn in a dark colour, with luminance under 0.5.
		assertTrue(Color.luminance(((TextView) stage.getSelectedView()).getCurrentTextColor()) < 0.5f);

		// The fields are edited after action_edit, and button2 saves them.
		shadowOf(view).clickMenuItem(R.id.action_edit);
		type(view, R.id.textView12, "12345");
		// A five-digit phone number is refused.
		click(view, R.id.button2);
		assertEquals("Some field(s) are not valid ", toast());
		type(view, R.id.textView12, "9123456780");
		type(view, R.id.textView14, "rao@law");
		click(view, R.id.button2);
		assertEquals("invalid email address", error(view, R.id.textView14));
		type(view, R.id.textView14, "rao@law.info");
		type(view, R.id.textView24, "6000");
		assertEquals("fee paid should be less than fee settled", error(view, R.id.textView24));
		click(view, R.id.button2);
		assertEquals("Some field(s) are not valid ", toast());
		// A non-numeric fee settled is refused even when fee paid is 0.
		type(view, R.id.textView22, "lots");
		type(view, R.id.textView24, "0");
		click(view, R.id.button2);
		assertEquals("Some field(s) are not valid ", toast());
		type(view, R.id.textView22, "5000");
		type(view, R.id.textView24, "1500");
		// textView20 is the previous date and textView18 the next date. 25-12 falls after the next
		// date 20-12.
		type(view, R.id.textView20, "25-12-2026");
		click(view, R.id.button2);
		assertEquals("prevs date should fall before next date", toast());
		type(view, R.id.textView20, "1-12-2026");
		type(view, R.id.textView4, "");
		click(view, R.id.button2);
		assertEquals("Some required field(s) are left blank", toast());
		// No refused save changed the stored petitioner.
		assertEquals("Rao", column(new DatabaseHandler(app()).queryCase("C-1"), 1));

		type(view, R.id.textView4, "asha RAO");
		type(view, R.id.textView18, "27-12-2026");
		click(view, R.id.button2);
		DatabaseHandler dbh = new DatabaseHandler(app());
		// "asha RAO" is stored as "Asha rao": the first letter is upper case and the rest lower
		// case.
		assertEquals("Asha rao", column(dbh.queryCase("C-1"), 1));
		Cursor date = dbh.queryDate("C-1");
		// Saving a new next date of 27-12 moves the old next date 20-12 into the previous column,
		// replacing the 1-12 shown there.
		assertEquals("27-12-2026|20-12-2026|5000|1500", date.getString(1) + "|" + date.getString(2) + "|" + date.getString(4) + "|" + date.getString(5));
		assertEquals("9123456780", column(dbh.queryClient("C-1"), 1));
		// The balance is recomputed after saving: 5000 - 1500 = 3500.
		assertEquals("3500", text(view, R.id.textView26));

		click(view, R.id.button3);
		Intent sms = started(view);
		// The SMS goes to the newly saved client phone, and its body carries the new next date.
		assertEquals("sms:9123456780", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("is 27-12-2026"));
	}

	@Test
	public void caseReminderPostsANotificationThatOpensTheCase() throws Exception {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		View_case view = viewCase("C-1");
		// button1 opens the reminder dialog on the case view.
		click(view, R.id.button1);
		// Firing the alarm's PendingIntent by hand stands in for the alarm going off.
		pickReminder(view).operation.send();
		idle();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the service is built and given its start
		// command here.
		Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
		Notification posted = shadowOf((NotificationManager) app().getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Case number C-1 needs attention", shadowOf(posted).getContentText());
		// The default sound flag stays clear, and the sound is set explicitly to the alarm
		// ringtone.
		assertEquals(0, posted.defaults & Notification.DEFAULT_SOUND);
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), posted.sound);
		Intent open = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(View_case.class.getName(), open.getComponent().getClassName());
		assertEquals("C-1", open.getStringExtra("Calling Case"));
	}

	@Test
	public void dailyNotificationCountsTodaysCasesOnlyWhenTicked() throws Exception {
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", today(), "1-12-2026");
		storeCase("C-2", "Mehta", "Shah", "District Court", "Evidence", "1-1-2000", "2-12-1999");
		storeCase("C-3", "Iyer", "Das", "High Court", "Reply", today(), "3-12-2026");
		// paused before its options menu was made: the stored state stays
		Robolectric.buildActivity(Menu.class).create().start().resume().pause();
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Ticking stores check=true in my_prefs and schedules a daily repeating alarm for 8:00.
		shadowOf(menu).clickMenuItem(R.id.chkbox);
		assertTrue(app().getSharedPreferences("my_prefs", 0).getBoolean("check", false));
		ScheduledAlarm alarm = shadowOf((AlarmManager) menu.getSystemService(Activity.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("8:0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		assertEquals(AlarmReceiver1.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		alarm.operation.send();
		idle();
		Intent service = shadowOf(app()).getNextStartedService();
		// Count is passed as a string: two cases are listed today, and the 2000 case is not
		// counted.
		assertEquals("2", service.getStringExtra("Count"));
		Robolectric.buildService(NotificationService1.class, service).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app().getSystemService(Activity.NOTIFICATION_SERVICE);
		// Waits up to 100 × 50 ms = 5 s, because the notification is not yet posted when
		// startCommand returns.
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++)
			Thread.sleep(50);
		Notification posted = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("2 cases are listed today", shadowOf(posted).getContentText());
		assertEquals(0, posted.defaults & Notification.DEFAULT_SOUND);
		assertEquals(TodaysCase.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// Unticking stores false, and firing the old PendingIntent afterwards starts no service.
		shadowOf(menu).clickMenuItem(R.id.chkbox);
		assertFalse(app().getSharedPreferences("my_prefs", 0).getBoolean("check", true));
		alarm.operation.send();
		idle();
		assertNull(shadowOf(app()).getNextStartedService());

		// ticked while the summary service still runs, so this menu set no alarm; unticking works
		app().getSharedPreferences("my_prefs", 0).edit().putBoolean("check", true).commit();
		// The shadow ActivityManager now reports NotificationService1 as running.
		RunningServiceInfo running = new RunningServiceInfo();
		running.service = new ComponentName(app(), NotificationService1.class);
		shadowOf((ActivityManager) app().getSystemService(Activity.ACTIVITY_SERVICE)).setServices(List.of(running));
		Menu again = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(again).clickMenuItem(R.id.chkbox);
		assertFalse(app().getSharedPreferences("my_prefs", 0).getBoolean("check", true));
	}
}
