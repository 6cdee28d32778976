/*
 * Lets the signed-in user set a new password. The OK click reads the user's email from the local
 * Userdb, requires a new password of at least six characters that matches the confirmation, checks
 * connectivity, and then runs LongOperation. LongOperation sends the email and password through
 * UserFunctions.changePswrd off the UI thread and records the outcome in a field, which
 * onPostExecute reads to close the screen or show a message. The email field is written by the
 * click handler and read by the background task, so it is always set before execute is called.
 */
package app.cynono.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Activity
{
	EditText npassword, nconfirmPassword;
    Button ok,can;
	private static String KEY_SUCCESS = "success";
	private static String KEY_ERROR = "error";
	private static String KEY_ERROR_MSG = "error_msg";
	/**
	 * Built at field initialisation with this activity as its context, and shared by the click
	 * handler and the background task.
	 */
	final Userdb dbs=new Userdb(this);
   	String email;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		npassword = (EditText) findViewById(R.id.EditText_Pwd1);
		nconfirmPassword = (EditText) findViewById(R.id.EditText_Pwd2);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View arg0)
			{
				//getting email from localdb starts
			     email =dbs.getEmail();
			     Log.d("email extracted",email);
				//Getting email from database ends
			if(npassword.getText().toString().length()<6)
			{
				npassword.setError("Minimum 6 character");
			}
			else if(!(npassword.getText().toString().equals(nconfirmPassword.getText().toString())))
			{
				Toast.makeText(getApplicationContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
			}
       	    else
			{
       	    	// Internet Connection Detector Starts
    			ConnectionDetector check=new ConnectionDetector(getApplicationContext());
    			Boolean isconnected=check.isConnectingToInternet();
    			// Internet Connection Detector Ends
    			
    			if(isconnected)
		       	{
				// doInBackground reads its input from the fields and ignores this argument.
				new LongOperation().execute("");
				}
				else
				{
					Toast.makeText(getApplicationContext(), "No Internet Connection detected",Toast.LENGTH_LONG).show();
				}
			}
			}
		});
		can = (Button) findViewById(R.id.cancel);
        can.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				finish();				
			}
		});
	}// end of onCreate
	private class LongOperation extends AsyncTask<String, Void, String>
	{
		ProgressDialog progressDialog;
		/**
		 * Outcome code read by onPostExecute: 1 means success, 0 means the server reported an
		 * error whose text is in error, and -1 means any other failure.
		 */
		int executed=0;
		String error="";
		@Override
		protected String doInBackground(String... arg0) 
		{
			String password=npassword.getText().toString();
			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.changePswrd(email, password);
			try
		    {
				// A positive error value means the server refused; a missing key makes getString
				// throw, which falls to the catch blocks and gives -1.
				if(Integer.parseInt(json.getString(KEY_ERROR)) > 0)
				{
		       		Log.d("error",json.getString(KEY_ERROR_MSG));
		       		executed=0;
		       		error=json.getString(KEY_ERROR_MSG);
		        }
		    	else if (json.getString(KEY_SUCCESS) != null) 
		        {
		        	String res = json.getString(KEY_SUCCESS); 
		            // Only a success value of exactly 1 counts; any other number gives -1.
		            if(Integer.parseInt(res) == 1)
		        	{
	            	// The local copy changes only after the server confirms, so ConfirmPassword
	            	// then checks against the new password.
	            	dbs.changePassword(npassword.getText().toString());
		            executed=1;

		            }
		            else
		        	{
		            	executed=-1;
		        	}
		      
			    }
		    }
		    catch (JSONException e) 
		    {
				e.printStackTrace();
				executed = -1;
			}catch(Exception e){
				e.printStackTrace();
				executed = -1;
			}
			// The result string is unused; the outcome travels through executed instead.
			return "true";	
		
	}

		@Override
		protected void onPostExecute(String result) 
		{
			Log.d("AsyncTask","onPostExecuted() method called");
			progressDialog.dismiss();
			if(executed==1)
				finish();
			if(executed==0)
			{
				// On a server-reported error both fields are cleared so the user must retype them.
				npassword.setText("");
				nconfirmPassword.setText("");
				Toast.makeText(getApplicationContext(),error, Toast.LENGTH_LONG).show();
			}
			if(executed==-1)
			{
				Toast.makeText(getApplicationContext(),"Oops! There was some error, please try again", Toast.LENGTH_LONG).show();
				
			}
		}

		@Override
		protected void onPreExecute() 
		{
			Log.d("AsyncTask","onPreExecuted() method called");	
			 // Indeterminate and not cancelable, so the dialog blocks input until onPostExecute
			 // dismisses it.
			 progressDialog=ProgressDialog.show(ChangePassword.this, "Change Password", "Your password is being changed at cynoNo server...", true, false);
		}//end of onPreExecute function
		
	}//end of class
}//end of main class
