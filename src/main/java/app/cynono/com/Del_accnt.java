/*
 * Asks the user to confirm deleting the account. On Yes, with a connection, a background task
 * deletes the account on the server. If the server reports success, the task also wipes the local
 * user and case databases and relaunches the app in a fresh task. The task records its result in
 * executed (1 done, 0 error reported by the server, -1 any other failure), and onPostExecute uses
 * it to choose the toast. The screen finishes in every case, and No simply closes it.
 */
package app.cynono.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class Del_accnt extends Activity {
	// JSON Node names
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	Button bt1, bt2;
	/**
	 * Both helpers are built with the activity as context and are used later from the background
	 * thread.
	 */
	final Userdb udbs = new Userdb(this);
	final DatabaseHandler dbs = new DatabaseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("dlt_accnt", "inside dlt acccnt");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_account);

		bt1 = (Button) findViewById(R.id.Yes);
		bt2 = (Button) findViewById(R.id.No);

		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// delete the account on the server
				// and then return to the launch page
				ConnectionDetector cd = new ConnectionDetector(
						getApplicationContext());
				// Checked before the task starts; with no connection, nothing is sent and the
				// screen stays open.
				boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					new LongOperation().execute("");
				} else {

					// Internet connection is not present
					// Ask user to connect to Internet
					Toast.makeText(getApplicationContext(),
							"No Internet Connection detected", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	private class LongOperation extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		/**
		 * Result code read by onPostExecute, with error holding the server's message when the code
		 * is 0.
		 */
		int executed = 0;
		String error = "";

		@Override
		protected String doInBackground(String... params) {
			// delete user

			String email = udbs.getEmail();

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.delAccount(email);
			try {
				// An error value above 0 means the server refused; its message is kept for the
				// toast. A value that is not a number throws and lands in the catch blocks as -1.
				if (Integer.parseInt(json.getString(KEY_ERROR)) > 0) {
					Log.d("error", json.getString(KEY_ERROR_MSG));
					executed = 0;
					error = json.getString(KEY_ERROR_MSG);

				}

				else {

					if (json.getString(KEY_SUCCESS) != null) {
						String res = json.getString(KEY_SUCCESS);
						// Local data is wiped only when success is "1"; any other value is
						// reported as a general failure.
						if (Integer.parseInt(res) == 1) {
							// delete the whole entry from the user table
							// and the whole database also
							udbs.del_accnt();
							// Clears the user table first, then the case data.
							dbs.deldata();
							Log.d("Delt accnt", "database deleted");
							// restart the app from its launch page
							Intent intent = getBaseContext()
									.getPackageManager()
									.getLaunchIntentForPackage(
											getBaseContext().getPackageName());
							// NEW_TASK with CLEAR_TASK drops the existing back stack, so the app
							// starts over from its launch screen.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							executed = 1;
						} else
							executed = -1;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				executed = -1;
			} catch (Exception e) {
				// no reply at all: the backend could not be reached
				e.printStackTrace();
				executed = -1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("AsyncTask", "onPostExecuted() method called");

			// The dialog shown in onPreExecute is dismissed before any toast is shown.
			progressDialog.dismiss();
			if (executed == 0)
				Toast.makeText(getApplicationContext(), error,
						Toast.LENGTH_LONG).show();
			if (executed == -1)
				Toast.makeText(getApplicationContext(),
						"Oops! There was some error, please try again",
						Toast.LENGTH_LONG).show();

			// The screen closes on success and on failure alike.
			finish();
		}

		@Override
		protected void onPreExecute() {
			Log.d("AsyncTask", "onPreExecuted() method called");
			// Passing true, false makes the progress dialog indeterminate and not cancelable, so
			// the user must wait for the task.
			progressDialog = ProgressDialog
					.show(Del_accnt.this,
							"Delete account",
							"Your account being removed would love to see you back...",
							true, false);

		}

	}
}
