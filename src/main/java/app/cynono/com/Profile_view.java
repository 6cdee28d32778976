/*
 * Shows the stored user's name, email and phone number, which it reads as a map from Userdb. The
 * three label views use one font loaded from assets and the three value views use another.
 */
package app.cynono.com;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

public class Profile_view extends Activity {
	Cursor cursor;
	TextView[] labelViews = new TextView[3];
	TextView[] editViews = new TextView[3];
	boolean editable = false;
	
	/**
	 * Created when the activity object is constructed, receiving it as context before onCreate
	 * runs.
	 */
	final Userdb dbs= new Userdb(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_view);
		String fontPath;
		Typeface tf;
		Log.d("userdb", "dbs created");
		labelViews[0] = (TextView)findViewById(R.id.textView1);
		labelViews[1] = (TextView)findViewById(R.id.textView3);
		labelViews[2] = (TextView)findViewById(R.id.textView5);
	
		fontPath = "Fonts/Roboto-Black.ttf";
		// Typeface.createFromAsset throws if the font file is missing from assets.
		tf=Typeface.createFromAsset(getAssets(), fontPath);
		
		for(int i=0;i<labelViews.length;i++){
			labelViews[i].setTypeface(tf);
		}
		
		editViews[0] = (TextView)findViewById(R.id.editt1);
		editViews[1] = (TextView)findViewById(R.id.editt2);
		editViews[2] = (TextView)findViewById(R.id.editt3);
		
		
		fontPath = "Fonts/Roboto-Medium.ttf";
		tf=Typeface.createFromAsset(getAssets(), fontPath);
		for(int i=0;i<editViews.length;i++){
			editViews[i].setTypeface(tf);
		}
		
		// The keys must match those Userdb puts into the map, since a missing key makes get return
		// null.
		HashMap<String,String> user_details = dbs.getUserDetails();
		editViews[0].setText(user_details.get("name"));
		editViews[1].setText(user_details.get("email"));
		editViews[2].setText(user_details.get("phoneno"));
		
		
		Log.d("userdb","data entered in profile_view");
	}

	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Returns true without adding any menu items.
		return true;
	}

	

}
