/*
 * Base for the Robolectric screen tests. Before each test it makes AsyncTask work run
 * synchronously, and after each test it stops any BackendStub that was started and clears the
 * proxy properties. The static helpers seed the app's tables through DatabaseHandler and drive
 * views: typing, clicking and then draining the main looper, and reading toasts, field errors and
 * started intents. A test must call startBackend before account, because account uses the backend
 * field.
 */
package app.cynono.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendStub;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: AsyncTasks run in line, and the backend stand-in on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Stays null unless startBackend runs, so stopBackend skips it for tests that never start one.
	 */
	BackendStub backend;

	@Before
	public void runTasksInLine() {
		// Runs each task's background work on the calling thread, so its result is already posted
		// when the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopBackend() {
		if (backend != null)
			backend.stop();
		// System properties are JVM-wide, so leaving them set would route a later test's requests
		// to a closed port.
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/** Starts the stand-in and points the app's https:// requests at it, as the README's run does. */
	void startBackend() throws Exception {
		// Port 0 is passed in, and the port actually in use is read back through port() for the
		// proxy setting.
		backend = new BackendStub().start(0);
		// The standard https.proxyHost and https.proxyPort properties send the JVM's HTTPS
		// connections to the local BackendStub.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(backend.port()));
	}

	/** Registers an account at the stand-in directly. */
	void account(String name, String email, String password) throws Exception {
		// Builds the same key/value form a register request carries, with a fixed phone number.
		// backend.answer takes it directly without going through any screen.
		Map<String, String> form = new HashMap<>();
		form.put("tag", "register");
		form.put("name", name);
		form.put("email", email);
		form.put("phoneno", "9876543210");
		form.put("password", password);
		backend.answer(form);
	}

	/** Stores a case in the three tables as the add-case wizard does. */
	static void storeCase(String caseno, String petitioner, String defendant, String court, String stage, String next, String previous) {
		// The case number links the three rows. The fees 5000 and 1000 mean a case seeded here
		// shows a balance of 5000 - 1000 = 4000.
		DatabaseHandler dbh = new DatabaseHandler(app());
		dbh.addCase(new Case(defendant, caseno, petitioner, court, stage));
		dbh.addDate(new Date(caseno, next, previous, "5000", "1000", "none"));
		dbh.addClient(new Client(caseno, "9876543210", "client@law.in", "Delhi"));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// In paused looper mode, posted work waits until the looper is idled. This runs everything
		// that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click delivers what the click posted, such as handler messages and task
		// results, before the caller asserts.
		idle();
	}

	static void loseFocus(View view) {
		// Calls the listener directly with hasFocus false, as leaving the field would, without
		// moving focus anywhere.
		view.getOnFocusChangeListener().onFocusChange(view, false);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started(Activity activity) {
		// Each call consumes the intent it returns, so repeated calls walk through started
		// activities in order and give null when none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static CharSequence error(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getError();
	}
}
