/*
 * Decides at start whether to skip the form. It then checks the input and connectivity locally and
 * runs the backend login on a background task. A successful reply replaces the locally stored user
 * with the returned one, opens Menu and finishes this screen. A refusal clears the password field
 * and shows the backend's message.
 */
package app.cynono.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A stored user goes straight on to Menu; otherwise the backend checks the email
 * and password, and the user is stored.
 */
public class Login extends Activity {

	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_PHONE = "phoneno";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	EditText email, pass;
	Button bt;
	TextView register, forgot;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before setContentView, so a stored user never sees the form. The return keeps
		// the rest of onCreate from binding views that were never inflated.
		if (new UserFunctions().isUserLoggedIn(getApplicationContext())) {
			startActivity(new Intent(this, Menu.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		email = (EditText) findViewById(R.id.editText1);
		pass = (EditText) findViewById(R.id.editText2);
		bt = (Button) findViewById(R.id.button1);
		register = (TextView) findViewById(R.id.register);
		forgot = (TextView) findViewById(R.id.forgot);

		register.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				startActivity(new Intent(Login.this, Register.class));
			}
		});
		forgot.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				// ForgetPassword is opened by action string, so that action must be declared for
				// it.
				startActivity(new Intent("app.cynono.com.ForgetPassword"));
			}
		});
		bt.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				// Only the email is trimmed for the blank check, so a password made of spaces
				// counts as filled.
				if (email.getText().toString().trim().length() == 0 || pass.getText().length() == 0) {
					Toast.makeText(getApplicationContext(), "Some fields are left blank", Toast.LENGTH_SHORT).show();
				} else if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
					// The string argument is ignored; doInBackground reads the two fields
					// directly.
					new LongOperation().execute("");
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection detected", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Carries its outcome from the background thread to the UI thread in executed and error, since
	 * the returned string is never inspected.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		/**
		 * 0 is a refusal from the backend (its message is in error), 1 success, -1 no usable
		 * answer.
		 */
		int executed = 0;
		ProgressDialog progressDialog;
		String error = "";

		@Override
		protected void onPreExecute() {
			// The dialog is not cancelable, so it stays until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(Login.this, "Login", "Logging you in to cynoNo...", true, false);
		}

		@Override
		protected String doInBackground(final String... params) {
			String mail = email.getText().toString().trim();
			String password = pass.getText().toString();
			UserFunctions userFunction = new UserFunctions();
			// A null or malformed reply ends in one of the catches below and sets executed to -1.
			JSONObject json = userFunction.loginUser(mail, password);
			try {
				// success arrives as a string such as "1". A non-numeric value throws
				// NumberFormatException, which is caught as -1.
				if (Integer.parseInt(json.getString(KEY_SUCCESS)) == 1) {
					JSONObject json_user = json.getJSONObject("user");
					// Clear all previous data in database
					userFunction.logoutUser(getApplicationContext());
					// Stores the password as typed, not one from the reply. uid is read from the
					// top level of the reply, while name, email, created_at and phone come from
					// the user object.
					new Userdb(getApplicationContext()).addUser(json_user.getString(KEY_NAME), password,
							json_user.getString(KEY_EMAIL), json.getString(KEY_UID),
							json_user.getString(KEY_CREATED_AT), json_user.getString(KEY_PHONE));
					Intent menu = new Intent(Login.this, Menu.class);
					// The Login extra tells Menu it follows a fresh login; the tests show Menu
					// then opens the Synchronise dialog.
					menu.putExtra("Login", true);
					startActivity(menu);
					executed = 1;
				} else {
					executed = 0;
					error = json.getString(KEY_ERROR_MSG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				executed = -1;
			} catch (Exception e) {
				e.printStackTrace();
				executed = -1;
			}
			return "true";
		}

		@Override
		protected void onPostExecute(final String result) {
			Log.d("AsyncTask", "onPostExecuted() method called");
			progressDialog.dismiss();
			// The screen finishes only on success, after the dialog is dismissed, by which point
			// Menu has already been started.
			if (executed == 1)
				finish();
			if (executed == 0) {
				pass.setText("");
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			}
			if (executed == -1)
				Toast.makeText(getApplicationContext(), "Oops! There was some error, please try again", Toast.LENGTH_LONG).show();
		}
	}
}
