/*
 * Runs a sign-up screen that checks the name and password as the user types and checks the phone
 * and email when a field loses focus. Pressing the button runs every check again, then the
 * password match, the terms box and a connectivity test, and only then starts the background
 * registration task. The task sends the form to UserFunctions.registerUser and records the outcome
 * in its executed field. On success it clears local user data, stores the returned user in a new
 * Userdb and opens the tutorial screen. onPostExecute then closes this screen, resets the form
 * with the server's message, or shows a generic error.
 */
package app.cynono.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the TextWatcher for the name and password fields and as the focus
 * listener for all five fields.
 */
public class Register extends Activity implements TextWatcher,
		OnFocusChangeListener {

	/**
	 * Keys read from the registration reply: success, error, error_msg and uid come from the
	 * top-level object, while name, email, phoneno and created_at come from its nested "user"
	 * object.
	 */
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_PHONE = "phoneno";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	/**
	 * valid[0] holds the phone format check and valid[1] the email check. onFocusChange sets them,
	 * and submit runs it again for both fields, so they hold what the fields hold at submit.
	 */
	boolean[] valid = new boolean[2];
	EditText user_name, email, pass, confirm_pass, phone_number;
	Button bt;
	Userdb dbs;
	CheckBox check;
	TextView cbtext;
	Cursor c;

	@Override
	public void finishFromChild(final Activity child) {
		super.finishFromChild(child);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		dbs = new Userdb(this);
		cbtext = (TextView) findViewById(R.id.tvdisplay);
		cbtext.setPaintFlags(cbtext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		bt = (Button) findViewById(R.id.button1);
		// The button starts disabled, and afterTextChanged enables it once the password field has
		// any text; nothing shown here disables it again.
		bt.setEnabled(false);
		user_name = (EditText) findViewById(R.id.editText1);
		user_name.addTextChangedListener(this);
		email = (EditText) findViewById(R.id.editText2);
		phone_number = (EditText) findViewById(R.id.editText4);
		pass = (EditText) findViewById(R.id.editText5);
		pass.addTextChangedListener(this);
		confirm_pass = (EditText) findViewById(R.id.editText3);
		check = (CheckBox) findViewById(R.id.checkBox1);
		check.setChecked(false);

		user_name.setOnFocusChangeListener(this);
		email.setOnFocusChangeListener(this);
		phone_number.setOnFocusChangeListener(this);
		pass.setOnFocusChangeListener(this);
		confirm_pass.setOnFocusChangeListener(this);

		cbtext.setOnClickListener(new OnClickListener() {
			public void onClick(final View arg0) {
				Intent openStartingPoint = new Intent(
						"app.cynono.com.TermAndCondition");
				startActivity(openStartingPoint);
			}
		});
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {
				// Calling the focus handler with hasfocus false refreshes valid[] from the current
				// text even if the user never left these fields, and it flags an empty field as
				// required.
				onFocusChange(email, false);
				onFocusChange(phone_number, false);
				Log.d("valid[0]", "" + valid[0]);
				Log.d("valid[1]", "" + valid[1]);
				// Checks run in a fixed order: blank fields, then phone and email format with a
				// password of at least 6 characters, then password match, the terms box, and
				// connectivity.
				if (user_name.getText().length() != 0
						&& email.getText().length() != 0
						&& phone_number.getText().length() != 0
						&& pass.getText().length() != 0) {
					if (valid[1] && valid[0] && pass.getText().length() >= 6) {
						if (!confirm_pass.getText().toString()
								.equals(pass.getText().toString())) {
							Toast.makeText(getApplicationContext(),
									"Passwords do not match",
									Toast.LENGTH_SHORT).show();
							confirm_pass.setText(null);
							pass.setText("");

							// Clearing the password fires afterTextChanged, which flags it as too
							// short, so the errors are cleared after the text is set.
							confirm_pass.setError(null);
							pass.setError(null);
						} else if (!check.isChecked()) {
							Toast.makeText(getApplicationContext(),
									"Please Accept Term & Conditions",
									Toast.LENGTH_SHORT).show();
						} else {
							ConnectionDetector cd;
							cd = new ConnectionDetector(getApplicationContext());

							// Check if Internet present
							if (cd.isConnectingToInternet()) {
								// onPreExecute shows the progress dialog on the UI thread before
								// doInBackground sends the request.
								new LongOperation().execute("");
							} else {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"No Internet Connection detected",
										Toast.LENGTH_LONG);
								toast.show();
							}
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Some field(s) are invalid", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// On this path only the password is cleared; the other fields keep what the
					// user typed.
					pass.setText("");
					Toast.makeText(getApplicationContext(),
							"Some fields are left blank", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Its three callbacks share state through executed and error: doInBackground sets them and
	 * onPostExecute reads them.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		/**
		 * Outcome read by onPostExecute: 0 is a server-reported error (and the starting value), 1
		 * is success, -1 is any exception, a reply without the expected fields among them.
		 */
		int executed = 0;
		/**
		 * Opened indeterminate and non-cancelable in onPreExecute, so the user waits until
		 * onPostExecute dismisses it.
		 */
		ProgressDialog progressDialog;
		String error = "";

		@Override
		protected String doInBackground(final String... params) {
			Log.d("AsyncTask", "doInBackground() method called");
			String result = "true";
			// Getting all the data
			String name = user_name.getText().toString().trim();
			String mail = email.getText().toString().trim();
			String phoneno = phone_number.getText().toString().trim();
			String password = pass.getText().toString().trim();
			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.registerUser(name, mail,
					password, phoneno);
			try {
				// If the error value is not numeric, or json is null, the call throws, and the
				// catch blocks set executed to -1.
				if (Integer.parseInt(json.getString(KEY_ERROR)) > 0) {
					// Server reported an error
					Log.d("error", json.getString(KEY_ERROR_MSG));
					executed = 0;
					error = json.getString(KEY_ERROR_MSG);
				} else if (json.getString(KEY_SUCCESS) != null) {

					// getString throws when the key is missing, so a reply with no success field
					// ends in the catch with executed -1.
					String res = json.getString(KEY_SUCCESS);
					// Only the value 1 counts as success; any other value leaves executed at 0 and
					// shows error_msg.
					if (Integer.parseInt(res) == 1) {
						// store user details in Sqlite database
						Userdb db = new Userdb(getApplicationContext());
						JSONObject json_user = json.getJSONObject("user");
						// Clear all previous data in database
						userFunction.logoutUser(getApplicationContext());
						// The trimmed password typed on this screen is stored, and the uid comes
						// from the top-level object rather than from "user".
						db.addUser(json_user.getString(KEY_NAME), password,
								json_user.getString(KEY_EMAIL),
								json.getString(KEY_UID),
								json_user.getString(KEY_CREATED_AT),
								json_user.getString(KEY_PHONE));
						// Launch Tutorial Screen
						Intent openStartingPoint = new Intent(
								"app.cynono.com.TutorialMainActivity");
						// Close all views before launching new activity
						openStartingPoint
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						openStartingPoint.putExtra("Register", true);
						startActivity(openStartingPoint);
						// With 1 set, onPostExecute closes the screen and neither resets the form nor shows a toast.
						executed = 1;
					} else {
						// Error in registration: onPostExecute shows the message
						error = json.getString(KEY_ERROR_MSG);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				executed = -1;
			} catch (Exception e) {
				e.printStackTrace();
				executed = -1;
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			Log.d("AsyncTask", "onPostExecuted() method called");
			// Dismissed before any branch, so the dialog closes for every outcome.
			progressDialog.dismiss();
			if (executed == 1)
				// Close Registration Screen
				finish();
			// Each setText("") fires the text watcher, and an empty name fails the alphabet check,
			// so every error is cleared after its field is emptied.
			if (executed == 0) {
				// registration failed
				user_name.setText("");
				user_name.setError(null);
				email.setText("");
				email.setError(null);
				phone_number.setText("");
				phone_number.setError(null);
				pass.setText("");
				pass.setError(null);
				confirm_pass.setText("");
				confirm_pass.setError(null);
				Toast.makeText(getApplicationContext(), error,
						Toast.LENGTH_LONG).show();
			}
			if (executed == -1) {
				// error in executing registration request
				Toast.makeText(getApplicationContext(),
						"Oops! There was some error, please try again",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			Log.d("AsyncTask", "onPreExecuted() method called");
			progressDialog = ProgressDialog.show(Register.this, "Register",
					"Registering you with cynoNo...", true, false);
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
		}
	}

	public void afterTextChanged(final Editable s) {
		// Both watched fields share this callback, so the changed Editable is matched to its field
		// by hash code.
		if (user_name.getText().hashCode() == s.hashCode()) {
			// "John Doe" passes, while "John2" or an empty name gets the error, because the +
			// needs at least one letter or space.
			if (!user_name.getText().toString().matches("[a-zA-Z ]+")) {
				user_name.setError("Alphabets Only.");
			} else {
				user_name.setError(null);
			}
		}
		if (pass.getText().hashCode() == s.hashCode()) {
			if (pass.getText().toString().length() < 6) {
				pass.setError("Required minimum 6 character");
			} else {
				pass.setError(null);
			}
			// Once any password text appears the button stays enabled, even if the text is later
			// deleted.
			if (pass.getText().toString().length() != 0) {
				bt.setEnabled(true);
			}
		}
	}

	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	/**
	 * Called by the focus listener and directly from the submit handler with hasfocus false.
	 */
	public void onFocusChange(final View v, final boolean hasfocus) {
		TextView tv = (TextView) v;
		// Text is empty at this point, so the message names the field by its hint.
		if (!hasfocus && tv.getText().toString().equals("")) {
			tv.setError(tv.getHint() + " is required");
		}
		if (tv.getId() == email.getId()) {
			String emailValue = email.getText().toString().trim();
			String emailPattern = "^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$";
			// An empty field leaves valid[1] as it was; the blank-field check in submit covers
			// that case.
			if (email.length() > 0) {
				if (emailValue.matches(emailPattern)) {
					valid[1] = true;
					email.setError(null);
				} else {
					email.setError("invalid email address");
					valid[1] = false;
				}
			}
		}
		if (tv.getId() == phone_number.getId()) {
			String phone = phone_number.getText().toString().trim();
			Pattern pattern;
			Matcher matcher;
			// An optional leading + followed by 10 to 13 digits with no spaces or dashes:
			// "+919876543210" matches, "98765 43210" does not.
			pattern = Pattern.compile("^[+]?\\d{10,13}$");
			matcher = pattern.matcher(phone);
			if (phone.length() > 0) {
				if (matcher.matches()) {
					phone_number.setError(null);
					valid[0] = true;
				} else {
					phone_number.setError("Invalid Phone No.");
					valid[0] = false;
				}
			}
		}
	}
}
