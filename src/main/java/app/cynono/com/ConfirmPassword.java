/*
 * Gate in front of the control panel. The typed text is compared with the password stored in the
 * local Userdb; on a match Control_panel opens and this screen finishes, otherwise the field is
 * cleared and flagged. A separate link opens ForgetPassword instead.
 */
package app.cynono.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ConfirmPassword extends Activity
{

	EditText et;
	Button but;
	final Userdb db=new Userdb(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_password);
		
		et=(EditText)findViewById(R.id.editText1);
		but=(Button)findViewById(R.id.proceed);
		
		TextView tex=(TextView)findViewById(R.id.forgot);
		tex.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View arg0) 
			{
				// Resolved by action name, so an activity in the manifest must declare this action
				// in its intent filter.
				Intent openStartingPoint = new Intent("app.cynono.com.ForgetPassword");
				startActivity(openStartingPoint);
				finish();
			}
		});
		
		
		but.setOnClickListener(new View.OnClickListener() 
		{
			
			public void onClick(View arg0)
			{
				Userdb dbs = new Userdb(getApplicationContext());
				String password = dbs.getPswd();
				// The field text is never null, so a null stored password simply never matches.
				if(et.getText().toString().equals(password))
				{
					// Cleared before leaving so the typed password does not stay in the view.
					et.setText(null);
					Intent openStartingPoint = new Intent("app.cynono.com.Control_panel");
					startActivity(openStartingPoint);
					finish();
				}
				else
				{
					et.setError("Incorrect Password");
					et.setText("");
				}
			}
		});
		
	}

}
