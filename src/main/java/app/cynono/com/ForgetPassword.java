/*
 * Takes an email address, checks its form with a regex, and asks the backend whether that user
 * exists. If the user exists and a network is up, a background task fetches the password and mails
 * it to that address through GmailSender. The existence check runs in the click handler; only the
 * fetch and the send run in SendMailTask. The email field carries the address from the click to
 * the task, and the task's executed code picks the closing toast before the screen finishes.
 */
package app.cynono.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

//This activity displays the forget password screen
public class ForgetPassword extends Activity
{
	EditText et;
	/**
	 * Set on each click and read later by SendMailTask.doInBackground.
	 */
	String email;
	// JSON Response node names
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	private static String KEY_UID = "uid";
	private static String KEY_NAME = "name";
	private static String KEY_EMAIL = "email";
	private static String KEY_CREATED_AT = "created_at";
	Userdb db = new Userdb(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// to display the forget password screen
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpassword);
		et = (EditText) findViewById(R.id.editText1);
		Button btnsendEmail = (Button) findViewById(R.id.submit);
		btnsendEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			//here the submit button initiates an click listener
			public void onClick(View v)
			{
				// validating from the email entered by the user
				// asyn task for sending a mail
				email = et.getText().toString().trim();
				String emailPattern = "^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$";
				if (email.matches(emailPattern))
				{
					JSONObject json;
					// Becomes true only when the backend answers with success "1"; every other
					// outcome leaves it false and stops the flow.
					boolean exists = false;
					UserFunctions userFunction = new UserFunctions();
					json = userFunction.userExists(email);
					try
					{
						if (json.getString(KEY_SUCCESS) != null)
						{
							String res = json.getString(KEY_SUCCESS);
							if (Integer.parseInt(res) == 1)
							{
								exists = true;
							}
							else
							{
								et.setText("");
								Toast.makeText(getApplicationContext(), json.getString(KEY_ERROR_MSG),
										Toast.LENGTH_LONG).show();
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					catch (NullPointerException ex)
					{
						ex.printStackTrace();
						et.setText("");
						try
						{
							// no reply at all: the backend could not be reached
							Toast.makeText(getApplicationContext(), json == null ? "Oops! There was some error, please try again"
									: json.getString(KEY_ERROR_MSG), Toast.LENGTH_LONG).show();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					Log.d("exists=", exists + "");

					// A missing user has already been reported by the toast above, so nothing more
					// happens here.
					if (exists)
					{
						// Checking whether the user has an active internet
						// connection or not
						boolean connected = false;
						ConnectivityManager connectivitymanager;
						connectivitymanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
						// Counts as connected only if there is an active network that is both
						// available and connected.
						if (networkinfo != null && networkinfo.isAvailable() && networkinfo.isConnected())
						{
							connected = true;
						}

						Log.v("Message ", connected + "");
						if (connected == false)
						{
							Toast.makeText(getBaseContext(), "No Internet Connection detected on device",
									Toast.LENGTH_LONG).show();
							// Without a connection the screen closes right away.
							finish();
						}

						// if the user has an active internet connection
						else
						{

							new SendMailTask().execute("");
							// Only the text box is cleared; the email field still holds the
							// address for the task.
							et.setText("");
						}
					}
				}
				else
					Toast.makeText(getBaseContext().getApplicationContext(), "Invalid Email-ID", Toast.LENGTH_LONG)
							.show();

			}

		});
	}

	class SendMailTask extends AsyncTask<String, Void, String>
	{
		ProgressDialog progressDialog;
		/**
		 * Stays 0 when the server reports an error, becomes -1 on any exception and 1 once the
		 * mail is sent.
		 */
		int executed = 0;
		String error = "";

		@Override
		protected void onPostExecute(String result)
		{
			Log.d("AsyncTask", "onPostExecute() method called");
			// Dismissed before the toast so the result is visible.
			progressDialog.dismiss();
			if (executed == 0)
			{
				et.setText("");
				Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
			}
			if (executed == -1)
				Toast.makeText(getApplicationContext(),
						"Oops! There was some error, please try again", Toast.LENGTH_SHORT)
						.show();
			if (executed == 1)
			{
				Toast.makeText(getBaseContext().getApplicationContext(), "Mail Sent", Toast.LENGTH_SHORT).show();
			}
			// Closes the screen whatever the outcome.
			finish();
		}

		@Override
		protected void onPreExecute()
		{
			Log.d("AsyncTask", "onPreExecuted() method called");
			progressDialog = ProgressDialog.show(ForgetPassword.this, "Sending Password",
					"Sending your password to your registered e-mail", true, false);
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{

		}

		@Override
		protected String doInBackground(String... params)
		{
			Log.d("AsyncTask", "doInBackground() method called");
			// Fetch the user's password using the user's e-mail id
			JSONObject json = null;
			UserFunctions userFunction = new UserFunctions();
			json = userFunction.getPswrd(email);
			try
			{
				// An error value above 0 means the server refused; its message is kept for the
				// toast.
				if (Integer.parseInt(json.getString(KEY_ERROR)) > 0)
				{
					Log.d("error", json.getString(KEY_ERROR_MSG));
					executed = 0;
					error = json.getString(KEY_ERROR_MSG);

				}
				else
				{
					if (json.getString(KEY_SUCCESS) != null)
					{
						// Throws JSONException, which the catch below turns into -1, if the reply
						// has no "Password" key.
						String pswd = json.getString("Password");
						Log.d("Forget Password", "Creating a constructor");
						// the sending account's login comes from the settings cynono.mail.user and cynono.mail.password
						String mailer = System.getProperty("cynono.mail.user", "mailer@mail.example");
						// The same address is used to log in to the mail account and as the From
						// address passed to sendMail.
						GmailSender sender = new GmailSender(mailer, System.getProperty("cynono.mail.password", "YOUR_MAIL_PASSWORD"));
						Log.d("Forget Password", "Constructor made");
						String subject = "cynoNo Password Assistance";
						// The body uses \r\n line breaks, the line ending used in mail text.
						String body = "Dear cynoNo customer,\r\n"
								+ "It seems that you've forgotten your password. Don't worry!! Its our pleasure helping you.\r\n"
								+ "Your password is: "
								+ pswd
								+ "\r\n\r\n"
								+ "This is an auto genreated mail. Please feel free to reply back for any further queries.\r\n\r\n"
								+ "Sincerely,\r\n" + "Team cynoNo";
						// Arguments are subject, body, sender address and recipient, where the
						// recipient is the address the user typed.
						sender.sendMail(subject, body, mailer, email);
						Log.d("Forget Password", "Mail sent");
						executed = 1;
					}
					else
						executed = -1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure, including failure to send the mail, is reported as the general
				// error.
				executed = -1;
			}
			// The return value is not used; onPostExecute decides the outcome from executed.
			return "true";
		}

	}
}
