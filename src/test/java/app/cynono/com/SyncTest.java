/*
 * Drives Menu's sync against BackendStub under Robolectric, after seeding cases both in the local
 * DatabaseHandler and at the backend, then checks both sides. Each test starts signed in, with the
 * same email held by a backend account and by a local Userdb row. The cases covered are a full
 * two-way reconcile, a case the backend refuses, and the sync offer made while the backend is
 * down. The inherited helpers startBackend, account, storeCase, idle and toast supply the backend
 * and its queries.
 */
package app.cynono.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import backend.BackendStub;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SyncTest extends AppTest {
	DatabaseHandler dbh;

	@Before
	public void signedIn() throws Exception {
		startBackend();
		account("Asha Rao", "asha@law.in", "secret1");
		// The stub refuses every request other than register and login unless this email has an
		// account, so the backend and local users must match.
		new Userdb(app()).addUser("Asha Rao", "secret1", "asha@law.in", "uid1", "2026-12-01", "9876543210");
		// Opened after the user row exists and reopened for each test.
		dbh = new DatabaseHandler(app());
	}

	/** A case as the backend holds it, stored there with the app's own sendCase request. */
	private void backendCase(String caseno, String petitioner, String updatedAt) throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("tag", "sendCase");
		form.put("email", "asha@law.in");
		String[][] fields = {{"Case_number", caseno}, {"Petitioner", petitioner}, {"Defendant", "Verma"}, {"Court_name", "High Court"},
				{"Case_stage", "Reply"}, {"Updated_at", updatedAt}, {"Next_date", "28-12-2026"}, {"Previous_Date", "2-12-2026"},
				{"Remarks", "from backup"}, {"Fee_Settled", "7000"}, {"Fee_Paid", "2000"}, {"Client_phone_no", "9000000000"},
				{"Client_email_id", "b@law.in"}, {"Client_address", "Pune"}};
		for (String[] field : fields)
			form.put(field[0], field[1]);
		// This calls answer directly and skips HTTP. The stub drops tag and email and renames
		// Updated_at to updated_at, which is the stamp its sync request compares.
		backend.answer(form);
	}

	private void localCase(String caseno, String petitioner, String updatedAt) {
		// The next date 20-12-2026 given here is what the first test later expects to find at the
		// backend for C-1.
		storeCase(caseno, petitioner, "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
		// This replaces the stamp storeCase wrote, so the test decides which side is newer.
		dbh.changeUpdatedAt(caseno, updatedAt);
	}

	private Set<String> localCases() {
		// A TreeSet makes the comparisons with Set.of and the backend's keys independent of order.
		// Column 0 is taken to be the case number.
		Set<String> cases = new TreeSet<>();
		Cursor c = dbh.queryCase();
		while (c.moveToNext())
			cases.add(c.getString(0));
		c.close();
		return cases;
	}

	private Map<String, String> atBackend(String caseno) {
		// Throws NullPointerException if the account has been removed.
		return backend.users.get("asha@law.in").cases.get(caseno);
	}

	@Test
	public void syncReconcilesEveryCaseBothWays() throws Exception {
		// The stub compares the stamps with Timestamp.valueOf, fractions included. C-1 at the
		// backend is older and gets resp 3, C-2 is newer (.25) and gets 1, C-3 is equal and gets
		// 2, and C-4 is missing and gets 4. C-6 reaches the app only through Casesinfo's
		// Difference.
		localCase("C-1", "Local newer", "2026-12-10 10:00:00.5");
		backendCase("C-1", "Backend older", "2026-12-09 10:00:00.0");
		localCase("C-2", "Local older", "2026-12-09 10:00:00.0");
		backendCase("C-2", "Backend newer", "2026-12-10 10:00:00.25");
		localCase("C-3", "Same", "2026-12-09 10:00:00.0");
		backendCase("C-3", "Same at backend", "2026-12-09 10:00:00.0");
		localCase("C-4", "Only here", "2026-12-09 10:00:00.0");
		localCase("C-5", "Deleted here", "2026-12-09 10:00:00.0");
		backendCase("C-5", "Deleted here", "2026-12-09 10:00:00.0");
		// The deletion is expected to stay pending in getDelCases until a sync sends it with
		// DeletedCase.
		dbh.deletecase("C-5");
		backendCase("C-6", "Only at backend", "2026-12-08 09:00:00.0");

		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.action_sync);
		idle();

		assertEquals("Sync completed", toast());
		// After a sync that succeeds, no pending deletions are expected to remain.
		assertEquals(0, dbh.getDelCases().getCount());
		assertEquals(Set.of("C-1", "C-2", "C-3", "C-4", "C-6"), localCases());
		assertEquals(localCases(), new TreeSet<>(backend.users.get("asha@law.in").cases.keySet()));
		assertEquals("Local newer", atBackend("C-1").get("Petitioner"));
		assertEquals("20-12-2026", atBackend("C-1").get("Next_date"));
		Cursor c2 = dbh.queryCase("C-2");
		// Column 5 keeps ".25", which shows that the backend's stamp is stored as sent.
		assertEquals("Backend newer|2026-12-10 10:00:00.25", c2.getString(1) + "|" + c2.getString(5));
		assertEquals("28-12-2026", dbh.queryDate("C-2").getString(1));
		assertEquals("Pune", dbh.queryClient("C-2").getString(3));
		// Equal stamps leave each side as it was, so the two petitioners stay different.
		assertEquals("Same", dbh.queryCase("C-3").getString(1));
		assertEquals("Same at backend", atBackend("C-3").get("Petitioner"));
		assertEquals("Only here", atBackend("C-4").get("Petitioner"));
		Cursor c6 = dbh.queryDate("C-6");
		assertEquals("28-12-2026|7000|2000", c6.getString(1) + "|" + c6.getString(4) + "|" + c6.getString(5));
		assertEquals("b@law.in", dbh.queryClient("C-6").getString(2));
	}

	@Test
	public void syncGoesOnPastACaseTheBackendRefuses() throws Exception {
		backend.stop();
		backend = new BackendStub() {
			@Override
			public synchronized JSONObject answer(Map<String, String> f) throws JSONException {
				if ("sendCase".equals(f.get("tag")) && "C-1".equals(f.get("Case_number")))
					return new JSONObject().put("success", 0).put("error", 1).put("error_msg", "Refused");
				return super.answer(f);
			}
		}.start(0);
		// start(0) takes a free port, so the proxy property must point at the new stub. The new
		// stub has no users, so account is called again.
		System.setProperty("https.proxyPort", String.valueOf(backend.port()));
		account("Asha Rao", "asha@law.in", "secret1");
		localCase("C-1", "Refused", "2026-12-10 10:00:00.0");
		localCase("C-2", "Taken", "2026-12-10 10:00:00.0");
		// as on a device, the sync runs off the main thread
		ExecutorService worker = Executors.newSingleThreadExecutor();
		// AsyncTask work goes to this thread in place of Robolectric's paused main looper, so the
		// sync can make blocking network calls.
		ShadowPausedAsyncTask.overrideExecutor(worker);
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.action_sync);
		worker.shutdown();
		// Shutting down and then awaiting lets the background work end before idle runs the
		// results posted to the main thread. If the wait exceeds 30 seconds it returns false and
		// the asserts run anyway.
		worker.awaitTermination(30, TimeUnit.SECONDS);
		idle();
		// Two toasts are expected: one for the refused case, and then the general failure message.
		assertTrue(ShadowToast.showedToast("Sync Failed"));
		assertEquals("Sync could not be completed at the moment", toast());
		// C-2 reaching the backend shows the sync carried on past C-1.
		assertEquals(Set.of("C-2"), backend.users.get("asha@law.in").cases.keySet());
	}

	@Test
	public void syncOfferWithTheBackendDownKeepsEveryLocalCase() throws Exception {
		localCase("C-1", "Rao", "2026-12-10 10:00:00.0");
		localCase("C-2", "Mehta", "2026-12-10 10:00:00.0");
		dbh.deletecase("C-2");
		backend.stop();
		// With the proxy port closed, every request fails to connect.
		backend = null;
		Menu menu = Robolectric.buildActivity(Menu.class, new Intent().putExtra("Login", true)).setup().get();
		// The "Login" extra is expected to bring up a sync offer; this accepts it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Sync could not be completed at the moment", toast());
		assertEquals(Set.of("C-1"), localCases());
		// A failed sync is expected to keep both the local cases and the pending deletion of C-2.
		assertEquals(1, dbh.getDelCases().getCount());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
