/*
 * Drives the account screens under Robolectric against a test backend started before each test.
 * Each test checks the backend's user map, the local Userdb and DatabaseHandler tables, toasts,
 * field errors and the intents that were started. Inherited helpers type into fields, click views
 * and read the last toast, field error or started intent.
 */
package app.cynono.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTest {

	@Before
	public void backendRuns() throws Exception {
		startBackend();
	}

	/**
	 * Argument order is name, email, phone, password, confirmation, then the terms box, which is
	 * set before the register button is pressed.
	 */
	private Register fillRegister(String name, String email, String phone, String password, String again, boolean terms) {
		Register r = Robolectric.buildActivity(Register.class).setup().get();
		type(r, R.id.editText1, name);
		type(r, R.id.editText2, email);
		type(r, R.id.editText4, phone);
		type(r, R.id.editText5, password);
		type(r, R.id.editText3, again);
		// Focus is taken off each field, so any check tied to leaving a field has run before the
		// click.
		for (int id : new int[] {R.id.editText1, R.id.editText2, R.id.editText4, R.id.editText5, R.id.editText3})
			loseFocus(r.findViewById(id));
		((CheckBox) r.findViewById(R.id.checkBox1)).setChecked(terms);
		click(r, R.id.button1);
		return r;
	}

	@Test
	public void registerStoresTheUserAndOpensTheTutorial() {
		// A successful registration stores the user at the backend and locally with the typed
		// password. It also opens the tutorial with Register true, so the tutorial continues to
		// Menu.
		Register r = fillRegister("Asha Rao", "asha@law.info", "9876543210", "secret1", "secret1", true);
		assertTrue(backend.users.containsKey("asha@law.info"));
		Userdb udb = new Userdb(app());
		assertEquals("asha@law.info", udb.getEmail());
		assertEquals("secret1", udb.getPswd());
		Intent tutorial = started(r);
		assertEquals("app.cynono.com.TutorialMainActivity", tutorial.getAction());
		assertTrue(tutorial.getBooleanExtra("Register", false));
		assertTrue(r.isFinishing());
	}

	@Test
	public void registerRefusesBadInputAndShowsTheBackendsMessage() throws Exception {
		// These three forms are refused locally: an email with no dot part, a 5-digit phone, and a
		// 3-character password.
		fillRegister("Asha Rao", "asha@law", "9876543210", "secret1", "secret1", true);
		assertEquals("Some field(s) are invalid", toast());
		fillRegister("Asha Rao", "asha@law.in", "98765", "secret1", "secret1", true);
		assertEquals("Some field(s) are invalid", toast());
		fillRegister("Asha Rao", "asha@law.in", "9876543210", "abc", "abc", true);
		assertEquals("Some field(s) are invalid", toast());
		// A password mismatch and unchecked terms each get their own message.
		fillRegister("Asha Rao", "asha@law.in", "9876543210", "secret1", "secret2", true);
		assertEquals("Passwords do not match", toast());
		fillRegister("Asha Rao", "asha@law.in", "9876543210", "secret1", "secret1", false);
		assertEquals("Please Accept Term & Conditions", toast());
		// Terms are also unchecked here, so only the field error for the digit in the name is
		// asserted.
		Register digits = fillRegister("Asha 2", "asha@law.in", "9876543210", "secret1", "secret1", false);
		assertEquals("Alphabets Only.", error(digits, R.id.editText1));
		// None of the refused forms reached the backend.
		assertTrue(backend.users.isEmpty());

		// With the email already registered, the backend's refusal text is shown, the screen stays
		// open and nothing is stored locally.
		account("Asha Rao", "asha@law.in", "secret1");
		Register taken = fillRegister("Other Name", "asha@law.in", "9876543210", "secret1", "secret1", true);
		assertEquals("User already existed", toast());
		assertFalse(taken.isFinishing());
		assertEquals(0, new Userdb(app()).getRowCount());
	}

	@Test
	public void termsLinkOpensTheTerms() {
		Register r = Robolectric.buildActivity(Register.class).setup().get();
		click(r, R.id.tvdisplay);
		assertEquals("app.cynono.com.TermAndCondition", started(r).getAction());
		TermAndCondition terms = Robolectric.buildActivity(TermAndCondition.class).setup().get();
		assertTrue(((TextView) terms.findViewById(R.id.tvdisplay)).getText().toString().startsWith("Terms and Conditions"));
	}

	@Test
	public void loginStoresTheUserAndOffersSync() throws Exception {
		// Wrong password first: the backend's message is shown and no local user row appears.
		account("Asha Rao", "asha@law.in", "secret1");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.editText1, "asha@law.in");
		type(login, R.id.editText2, "wrong1");
		click(login, R.id.button1);
		assertEquals("Incorrect email or password!", toast());
		assertEquals(0, new Userdb(app()).getRowCount());

		// Only the password is retyped before pressing again, and the login stores the name from
		// the reply.
		type(login, R.id.editText2, "secret1");
		click(login, R.id.button1);
		assertEquals("Asha Rao", new Userdb(app()).getUserDetails().get("name"));
		Intent menu = started(login);
		assertEquals(Menu.class.getName(), menu.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Menu started with the intent Login produced, including its Login extra, shows the
		// Synchronise dialog.
		Robolectric.buildActivity(Menu.class, menu).setup();
		assertEquals("Synchronise", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void forgotPasswordMailsThePassword() throws Exception {
		// GreenMail runs a local SMTP server on its test port. The system properties point
		// GmailSender at it and are cleared in finally, so later tests see the defaults.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
		mail.start();
		try {
			// Registers the account the app logs in with, so GreenMail accepts its SMTP
			// authentication.
			mail.setUser("mailer@mail.example", "mailer@mail.example", "YOUR_MAIL_PASSWORD");
			System.setProperty("cynono.mail.host", "127.0.0.1");
			System.setProperty("cynono.mail.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
			account("Asha Rao", "asha@law.in", "secret1");
			ForgetPassword fp = Robolectric.buildActivity(ForgetPassword.class).setup().get();
			type(fp, R.id.editText1, "asha@law.in");
			click(fp, R.id.submit);
			assertEquals("Mail Sent", toast());
			MimeMessage[] received = mail.getReceivedMessages();
			assertEquals(1, received.length);
			assertEquals("asha@law.in", received[0].getAllRecipients()[0].toString());
			// The mail body carries the password the backend holds for that email.
			assertTrue(GreenMailUtil.getBody(received[0]).contains("Your password is: secret1"));

			fp = Robolectric.buildActivity(ForgetPassword.class).setup().get();
			type(fp, R.id.editText1, "nobody@law.in");
			click(fp, R.id.submit);
			// Unknown and malformed addresses send nothing, so the count stays at 1.
			assertEquals("No account is registered with this email", toast());
			type(fp, R.id.editText1, "not-an-email");
			click(fp, R.id.submit);
			assertEquals("Invalid Email-ID", toast());
			assertEquals(1, mail.getReceivedMessages().length);

			// A second account shows that the same open screen can send again.
			account("Ravi Sen", "ravi@law.info", "secret2");
			type(fp, R.id.editText1, "ravi@law.info");
			click(fp, R.id.submit);
			assertEquals("Mail Sent", toast());
			assertEquals(2, mail.getReceivedMessages().length);
			// With the backend stopped, the request fails and the generic error toast shows.
			backend.stop();
			fp = Robolectric.buildActivity(ForgetPassword.class).setup().get();
			type(fp, R.id.editText1, "asha@law.in");
			click(fp, R.id.submit);
			assertEquals("Oops! There was some error, please try again", toast());
		} finally {
			mail.stop();
			System.clearProperty("cynono.mail.host");
			System.clearProperty("cynono.mail.port");
		}
	}

	@Test
	public void controlPanelNeedsTheStoredPassword() {
		// The check compares against the locally stored password.
		new Userdb(app()).addUser("Asha Rao", "secret1", "asha@law.in", "u1", "2026-12-01", "9876543210");
		ConfirmPassword cp = Robolectric.buildActivity(ConfirmPassword.class).setup().get();
		type(cp, R.id.editText1, "wrong1");
		click(cp, R.id.proceed);
		assertEquals("Incorrect Password", error(cp, R.id.editText1));
		// A wrong password sets the field error and starts nothing.
		assertNull(started(cp));
		type(cp, R.id.editText1, "secret1");
		click(cp, R.id.proceed);
		assertEquals("app.cynono.com.Control_panel", started(cp).getAction());

		cp = Robolectric.buildActivity(ConfirmPassword.class).setup().get();
		click(cp, R.id.forgot);
		assertEquals("app.cynono.com.ForgetPassword", started(cp).getAction());
	}

	@Test
	public void profileShowsTheStoredUser() {
		new Userdb(app()).addUser("Asha Rao", "secret1", "asha@law.in", "u1", "2026-12-01", "9876543210");
		Profile_view pv = Robolectric.buildActivity(Profile_view.class).setup().get();
		// The profile's three fields show the stored name, email and phone in that order.
		assertEquals("Asha Rao", ((TextView) pv.findViewById(R.id.editt1)).getText().toString());
		assertEquals("asha@law.in", ((TextView) pv.findViewById(R.id.editt2)).getText().toString());
		assertEquals("9876543210", ((TextView) pv.findViewById(R.id.editt3)).getText().toString());
	}

	@Test
	public void changePasswordChangesItAtTheBackendAndHere() throws Exception {
		account("Asha Rao", "asha@law.in", "secret1");
		new Userdb(app()).addUser("Asha Rao", "secret1", "asha@law.in", "u1", "2026-12-01", "9876543210");
		ChangePassword cp = Robolectric.buildActivity(ChangePassword.class).setup().get();
		// A 3-character password fails the minimum length before any request is made.
		type(cp, R.id.EditText_Pwd1, "abc");
		type(cp, R.id.EditText_Pwd2, "abc");
		click(cp, R.id.ok);
		assertEquals("Minimum 6 character", error(cp, R.id.EditText_Pwd1));
		type(cp, R.id.EditText_Pwd1, "newpass1");
		type(cp, R.id.EditText_Pwd2, "newpass2");
		click(cp, R.id.ok);
		assertEquals("Passwords do not match", toast());
		// The mismatch left the backend's password unchanged.
		assertEquals("secret1", backend.users.get("asha@law.in").password);

		type(cp, R.id.EditText_Pwd2, "newpass1");
		click(cp, R.id.ok);
		// Success changes both the backend's password and the local copy.
		assertEquals("newpass1", backend.users.get("asha@law.in").password);
		assertEquals("newpass1", new Userdb(app()).getPswd());
		assertTrue(cp.isFinishing());
	}

	/**
	 * Sets up one backend account, a matching local user row and one stored case.
	 */
	private void storedUserWithACase() throws Exception {
		account("Asha Rao", "asha@law.in", "secret1");
		new Userdb(app()).addUser("Asha Rao", "secret1", "asha@law.in", "u1", "2026-12-01", "9876543210");
		storeCase("C-1", "Rao", "Verma", "High Court", "Reply", "20-12-2026", "1-12-2026");
	}

	/**
	 * Every case table and the login table must be empty.
	 */
	private static void assertNoCases() {
		DatabaseHandler dbh = new DatabaseHandler(app());
		assertEquals(0, dbh.queryCase().getCount());
		assertEquals(0, dbh.queryDate().getCount());
		assertEquals(0, dbh.queryClient().getCount());
		assertEquals(0, new Userdb(app()).getRowCount());
	}

	@Test
	public void deleteAccountWipesEverythingAndRestarts() throws Exception {
		storedUserWithACase();
		// With the backend down, deletion fails and nothing local is wiped.
		backend.stop();
		click(Robolectric.buildActivity(Del_accnt.class).setup().get(), R.id.Yes);
		assertEquals("Oops! There was some error, please try again", toast());
		assertEquals(1, new Userdb(app()).getRowCount());
		assertEquals(1, new DatabaseHandler(app()).queryCase().getCount());

		// After restarting, the account is created again; then deletion removes it remotely,
		// empties every local table and returns to Login.
		startBackend();
		account("Asha Rao", "asha@law.in", "secret1");
		Del_accnt del = Robolectric.buildActivity(Del_accnt.class).setup().get();
		click(del, R.id.Yes);
		assertFalse(backend.users.containsKey("asha@law.in"));
		assertNoCases();
		assertEquals(Login.class.getName(), started(del).getComponent().getClassName());
	}

	@Test
	public void logoutWipesEverythingAfterTheConfirm() throws Exception {
		storedUserWithACase();
		Control_panel panel = Robolectric.buildActivity(Control_panel.class).setup().get();
		// Item 3 opens the logout confirmation, and nothing is wiped until its positive button is
		// pressed.
		shadowOf(panel.getListView()).performItemClick(3);
		// Runs queued main-thread work, so the dialog exists before it is read.
		idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, new Userdb(app()).getRowCount());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNoCases();
		assertEquals(Login.class.getName(), started(panel).getComponent().getClassName());
	}
}
