/*
 * Shows one stored case, with its parties, court, stage, client contact, hearing dates and fees,
 * in fields that start read-only. From there the user can set a reminder alarm, text the client,
 * or use the options menu to unlock the fields, edit them and save them back. onCreate fills the
 * fields from the last row of the case, client and date cursors from DatabaseHandler, narrowed to
 * the case number in the Intent when the static flag is true. Editing attaches text and focus
 * listeners that keep the shared valid[] flags current. The save button writes the case, date and
 * client rows only when every flag and the required-field check pass, then locks the fields again.
 * spValue and the loaded nextDate/prevDate are shared between loading, the spinner listener and
 * saving, so saving relies on onCreate having set them first.
 */
package app.cynono.com;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.cynono.com.Add_case2.DateDialogFragmentListener;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class View_case extends FragmentActivity implements TextWatcher,OnFocusChangeListener {
	Calendar nownd;
	Calendar nowpd;
	DatabaseHandler dbs;
	Cursor caselist;
	Cursor clientlist;
	Cursor datelist;
	/**
	 * Editable fields: 0 case number, 1 phone, 2 email, 3 address, 4 fee settled, 5 fee received,
	 * 6 balance, 7 remark, 8 free-text case stage shown in place of the spinner when "Others" is
	 * chosen.
	 */
	EditText[] tv=new EditText[9];
	public static String caseno;
	/**
	 * Label views, which only receive the Roboto-Black typeface in onCreate.
	 */
	TextView[] textViews=new TextView[14];
	DateDialogFragment fragnd;
	DateDialogFragment fragpd;
	/**
	 * Tells showDialog which date a picked value goes to: 1 writes the next date (nd), 2 writes
	 * the previous date (pd).
	 */
	int datePickerTarget=0;
	/**
	 * Autocomplete fields: 0 petitioner, 1 defendant, 2 court name.
	 */
	AutoCompleteTextView[] actv=new AutoCompleteTextView[3];
	/**
	 * Set by the save button to true only when case number, petitioner, defendant and court name
	 * are all non-empty.
	 */
	public static boolean reqrd;
	public static int indicator;
	Button bt1,bt2,bt3;
	Spinner sp;
	public String[] itemArray;
	public ArrayList<String> itemList;
	public ArrayAdapter<String> adapter ;
	/**
	 * Validation flags read by the save button: 0 case number not already in use, 1 fee settled
	 * and fee received are consistent, 2 phone format, 3 email format, 4 previous date not after
	 * next date; all start true in onCreate.
	 */
	boolean[] valid=new boolean[5];
	public static boolean flag=false; //true: query the given case; false: query all
	/**
	 * Case stage that will be saved; set from the spinner by setCaseStage or the item listener, or
	 * replaced by the free-text stage at save time.
	 */
	String spValue;
	/**
	 * Next and previous dates as loaded from the database; the save button compares them with the
	 * shown dates to decide whether the old next date becomes the previous date.
	 */
	String nextDate,prevDate;
	Button ok,cancel;
	TimePicker tp;
	DatePicker dp;
	TextView nd,pd;
	
	LinearLayout viewLayout;
	LinearLayout viewFooter;
	private ScrollView scrollView;
	String[] caseStageNames;
	  @Override 
      protected void onCreate(Bundle savedInstanceState) { 
          super.onCreate(savedInstanceState); 
          setContentView(R.layout.activity_view);
          indicator=0;
          dbs=new DatabaseHandler(this);
          
          Intent intent = getIntent();
          // Case number passed by the calling screen; it is used both for the queries below and as
          // the case number attached to reminder alarms.
          caseno= intent.getStringExtra("Calling Case");
          
          Log.d("View_case ", caseno);
          
          for(int i=0;i<5;i++)
        	  valid[i]=true;
          
          textViews[0]=(TextView)this.findViewById(R.id.textView1);
          textViews[1]=(TextView)this.findViewById(R.id.textView3);
          textViews[2]=(TextView)this.findViewById(R.id.textView5);
          textViews[3]=(TextView)this.findViewById(R.id.textView7);
          textViews[4]=(TextView)this.findViewById(R.id.textView9);
          textViews[5]=(TextView)this.findViewById(R.id.textView11);
          textViews[6]=(TextView)this.findViewById(R.id.textView13);
          textViews[7]=(TextView)this.findViewById(R.id.textView15);
          textViews[8]=(TextView)this.findViewById(R.id.textView17);
          textViews[9]=(TextView)this.findViewById(R.id.textView19);
          textViews[10]=(TextView)this.findViewById(R.id.textView21);
          textViews[11]=(TextView)this.findViewById(R.id.textView23);
          textViews[12]=(TextView)this.findViewById(R.id.textView25);
          textViews[13]=(TextView)this.findViewById(R.id.textView27);
          String fontPath="Fonts/Roboto-Black.ttf";
          Typeface tf= Typeface.createFromAsset(getAssets(),fontPath);
          int j;
          for(j=0;j<textViews.length;j++)
        	  textViews[j].setTypeface(tf);
          
          
          
          
          tv[0]=(EditText)this.findViewById(R.id.textView2);
          actv[0]=(AutoCompleteTextView)this.findViewById(R.id.textView4);
          sp=(Spinner)this.findViewById(R.id.case_stage);
          itemArray = getResources().getStringArray(R.array.case_stages);
          itemList = new ArrayList<String>(Arrays.asList(itemArray));
          adapter = new ArrayAdapter<String>(getBaseContext(),
	              android.R.layout.simple_spinner_item,
	              itemList);
	      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	      sp.setAdapter(adapter);
          
          actv[1]=(AutoCompleteTextView)this.findViewById(R.id.textView8);
          actv[2]=(AutoCompleteTextView)this.findViewById(R.id.textView10);
          tv[1]=(EditText)this.findViewById(R.id.textView12); // phone
          tv[2]=(EditText)this.findViewById(R.id.textView14); // email
          tv[3]=(EditText)this.findViewById(R.id.textView16); //address
          nd=(TextView)this.findViewById(R.id.textView18);
      	  pd=(TextView)this.findViewById(R.id.textView20);
      	  nd.setPaintFlags(nd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
      	  pd.setPaintFlags(pd.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
          tv[4]=(EditText)this.findViewById(R.id.textView22); // fee settled
          tv[5]=(EditText)this.findViewById(R.id.textView24); // amnt recvd
          tv[6]=(EditText)this.findViewById(R.id.textView26); // balance amnt
          tv[7]=(EditText)this.findViewById(R.id.textView28); //remark
          tv[8]=(EditText)this.findViewById(R.id.editText1); //case stage
          
          bt1=(Button)this.findViewById(R.id.button1);
          bt2=(Button)this.findViewById(R.id.button2);
          bt3=(Button)this.findViewById(R.id.button3);
          	
          // Start in view mode: save is off while the alarm and SMS buttons are on, the reverse of
          // the edit menu's state.
          bt2.setEnabled(false);
          bt1.setEnabled(true);
          bt3.setEnabled(true);
        
          tv[8].setVisibility(View.GONE); // case stage
          sp.setVisibility(View.VISIBLE);
          // The SMS button is hidden on devices without telephony, since it launches an sms:
          // intent.
          final boolean hasTelephony = getPackageManager()
    	            .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    	 if(!hasTelephony)
    		 bt3.setVisibility(View.INVISIBLE);
          fontPath="Fonts/Roboto-Medium.ttf";
          tf= Typeface.createFromAsset(getAssets(),fontPath);
          for(j=0;j<tv.length;j++)
        	  tv[j].setTypeface(tf);
          for(j=0;j<actv.length;j++)
        	  actv[j].setTypeface(tf);
          nd.setTypeface(tf);
          pd.setTypeface(tf);
          tv[0].setOnFocusChangeListener(this); // casenum
          actv[0].setOnFocusChangeListener(this); // petitioner
          actv[1].setOnFocusChangeListener(this); // defendant
          actv[2].setOnFocusChangeListener(this); //courtname
          Log.d("view: ","findview done ..");
          
          Log.d("flag=",""+flag);
          // Both branches take the last row of each cursor below, so with flag false the fields
          // show the final row of each unfiltered query.
          if(flag)// queryCase
          {
        	   caselist=dbs.queryCase(caseno);
        	   datelist=dbs.queryDate(caseno);
        	   clientlist=dbs.queryClient(caseno);
          }
          else // query all
          {
        	   caselist=dbs.queryCase();
        	   clientlist=dbs.queryClient();
        	   datelist=dbs.queryDate();
          }
          if (caselist.moveToLast())
          {
           	 // Case cursor columns used here: 0 case number, 1 petitioner, 2 case stage, 3
           	 // defendant, 4 court name.
           	 tv[0].setText(  caselist.getString(0));
           	 actv[0].setText(caselist.getString(1)); 
           	 actv[1].setText(caselist.getString(3));
           	 actv[2].setText(caselist.getString(4));
           	String str=caselist.getString(2);
           	Log.d("str=",str);
           		// Selects the stored stage in the spinner and also sets spValue, which the save
           		// button reads.
           		setCaseStage(str);
          }
          // The spinner stays non-clickable until the edit menu item enables it.
          sp.setClickable(false);
          if( !caselist.isClosed() )     //if not already closed
                caselist.close( );
          Log.d("view: ","caselist extracted ..");
          
          // Client cursor columns 1 to 3 hold phone, email and address.
          if(clientlist.moveToLast())
          {
           	 tv[1].setText(clientlist.getString(1));
           	 tv[2].setText(clientlist.getString(2));
           	 tv[3].setText(clientlist.getString(3));
          }
          	if( !clientlist.isClosed() )     //if not already closed
 		     clientlist.close( );
          	Log.d("view: ","clientlist extracted ..");
          	
          	
        	// Date cursor columns: 1 next date, 2 previous date, 3 remarks, 4 fee settled, 5 fee
        	// received; the balance is not stored and is derived as settled minus received.
        	if(datelist.moveToLast())
        	{ 
        		Log.d("remarks",datelist.getString(3));
        		Log.d("feesttld",datelist.getString(4));
        		Log.d("feepaid",datelist.getString(5));
        		Log.d("balance",""+(Integer.parseInt(datelist.getString(4))-Integer.parseInt(datelist.getString(5))));
        		// Kept apart from the TextViews so the save button can tell whether the user
        		// changed the shown dates.
        		nextDate=datelist.getString(1);
	    	   	prevDate=datelist.getString(2);
	         	nd.setText(datelist.getString(1));
	         	pd.setText(datelist.getString(2));
	         	tv[4].setText(datelist.getString(4));
	         	tv[5].setText(datelist.getString(5));
	         	tv[6].setText(""+(Integer.parseInt(datelist.getString(4))-Integer.parseInt(datelist.getString(5))));
	         	tv[7].setText(datelist.getString(3));
	         	//last entry         	         	
         	}
        	  if( !datelist.isClosed() )     //if not already closed
        		  datelist.close( );
        	
          bt2.setOnClickListener(new OnClickListener()
          {

  			@Override
  			public void onClick(View arg0) {
  				
  				
  				//check if mandatory fields have been entered or not
  	        	if(tv[0].getText().length()>0 && actv[0].getText().length()>0 && actv[1].getText().length()>0 && actv[2].getText().length()>0)
  			        reqrd=true;
  				else
  			        reqrd=false;    
  			        
  			        // Rechecked on save because their focus listeners only run when the fields
  			        // lose focus.
  			        validate_email();
  			        validate_phone();
  	  		    
  			        Log.d("rqrd",""+reqrd);
  			        Log.d("valid[0]",""+valid[0]);
  			        Log.d("valid[1]",""+valid[1]);
  			        Log.d("valid[2]",""+valid[2]);
  			        Log.d("valid[3]",""+valid[3]);
  			        Log.d("valid[4]",""+valid[4]);
  			        if (valid[0] && valid[1] && valid[2] && valid[3] && valid[4] && reqrd)
  			        {
  			        	// Empty fees are stored as "0" so the balance below can always be parsed.
  			        	if(tv[5].getText().toString().equals(""))
  			        		tv[5].setText("0");
  			        	if(tv[4].getText().toString().equals(""))
  			        		tv[4].setText("0");
  			        	// Party and court names are stored with only their first letter
  			        	// capitalised, through standardize.
  			        	String s1=standardize(actv[1].getText().toString());
  			        	String s0=standardize(actv[0].getText().toString());
  			        	String s2=standardize(actv[2].getText().toString());
  			        	// With "Others" chosen, the typed stage is saved instead; a blank entry
  			        	// falls back to the literal "Others".
  			        	if(spValue.equalsIgnoreCase("Others"))
  			        	{
  			        		spValue=tv[8].getText().toString().trim();
  			        		if(spValue.length()<1)
  			        			spValue="Others";
  			        	}
  			        	
  			        	Log.d("Update case: ","Updating case..");
 	                   dbs.updateCase(new Case(s1,tv[0].getText().toString(), s0,s2,spValue));
		         	   // Date roll-over: when the next date was changed but the previous date was
		         	   // left as loaded, the old next date moves into the previous date, unless
		         	   // the old next date was the text "Decided".
		         	   if(!(nextDate.equals(nd.getText().toString())))
		         		   if(prevDate.equals(pd.getText().toString()))
		         			   if(!nextDate.equals("Decided"))
		         			   pd.setText(nextDate);
		         		   
		         	   		// The case's updated-at value is set to the current time as a
		         	   		// java.sql.Timestamp string, on every successful save.
		         	   		java.util.Date date= new java.util.Date();
		         	   		Timestamp tsp= new Timestamp(date.getTime());
		         	   		dbs.changeUpdatedAt(tv[0].getText().toString(), tsp.toString());
		         	   		Log.d("update date: ","Updating date..");
		         	   		
		         	   	dbs.updateDate(new Date(tv[0].getText().toString(),nd.getText().toString(),pd.getText().toString(),
	                    tv[4].getText().toString(),tv[5].getText().toString(),tv[7].getText().toString()));
		         	   	
	                   Log.d("Update client: ","Updating client..");
 	         	   	dbs.updateClient(new Client(tv[0].getText().toString(),tv[1].getText().toString(),tv[2].getText().toString(),tv[3].getText().toString()));
 	         	   	Log.d("Update: ","Updating finish..");
 	         	   	// Both fees hold digits here, because empty ones were set to "0" above.
 	         	   	// Example: settled 5000 and received 1500 show a balance of 3500.
 	         	   	tv[6].setText(""+(Integer.parseInt(tv[4].getText().toString())-Integer.parseInt(tv[5].getText().toString())));
 	         	  Toast.makeText(getApplicationContext(),"Please click on the sync icon on the Menu page to create a backup on cloud",Toast.LENGTH_LONG)
 	 		      .show();
 	         	   	int i;
 	         	   	// Returning to view mode: all fields lose focusability and the buttons go back
 	         	   	// to the state set in onCreate.
 	         	   	for(i=0;i<tv.length;i++)
 	         	   		tv[i].setFocusable(false);
 	         	   	for(i=0;i<3;i++)
 	         	   		actv[i].setFocusable(false);
 	         	   	// Makes the spinner show the saved stage; a free-text stage is added to the
 	         	   	// adapter first by setCaseStageAdapter if the database now lists it.
 	         	   	setCaseStage(spValue);
 	         	   	tv[8].setVisibility(View.GONE); // case stage editText
 		          	sp.setVisibility(View.VISIBLE);
 	         	   	sp.setClickable(false);
			    	bt2.setEnabled(false);
			    	bt1.setEnabled(true);
			    	bt3.setEnabled(true);
			    	nd.setClickable(false);
		        	pd.setClickable(false);
  			        }
  			        else
  			        	if(!reqrd)
			      			 Toast.makeText(View_case.this.getBaseContext().getApplicationContext(),"Some required field(s) are left blank", Toast.LENGTH_LONG).show();
			      		else if(!valid[4])
			      			Toast.makeText(View_case.this.getBaseContext().getApplicationContext(),"prevs date should fall before next date",Toast.LENGTH_LONG).show();
			      		else
  			        		Toast.makeText(View_case.this.getBaseContext().getApplicationContext(),"Some field(s) are not valid ",Toast.LENGTH_LONG).show();
  			}
          	  
          });
     	 
          bt1.setOnClickListener(new OnClickListener()
          {

  			@Override
  			public void onClick(View arg0) {
  				showTimePickerDialog();
  			}
          	  
          });
          
          bt3.setOnClickListener(new OnClickListener()
          {

  			@Override
  			public void onClick(View arg0) {
  				String message;
  				
  				// Builds the client SMS from the shown petitioner, defendant, next date and court,
  				// and opens the messaging app addressed to the phone field with that body
  				// prefilled.
  				message="Dear Client, the next date in your case "+ actv[0].getText().toString()+" v/s "+ actv[1].getText().toString()+
  						" is "+nd.getText().toString()+ " and it is listed in "+actv[2].getText().toString(); 
                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+tv[1].getText().toString()));
                  intent.putExtra("sms_body", message);
                  startActivity(intent);
  			}
          	  
          });
          
    
	  }
	  @Override
	  public boolean onCreateOptionsMenu(android.view.Menu menu) {
	  // Inflate the menu; this adds items to the action bar if it is present.
	  getMenuInflater().inflate(R.menu.view_menu, menu);
	  return true;
	  }
	  
	  
	  
	  /**
	   * Adds to the spinner adapter every stage returned by the database that is not already in
	   * it, so repeated calls never add a stage twice.
	   */
	  public void setCaseStageAdapter()
	  {
		  
		  String[] caseStages=dbs.getAllcaseStages();
		  String[] arr=getResources().getStringArray(R.array.case_stages);
		  
		  int length=caseStages.length + arr.length;
		  String[] allCStage=new String[length];
		  System.arraycopy(arr, 0, allCStage, 0, arr.length);
		  System.arraycopy(caseStages, 0, allCStage, arr.length, caseStages.length);
		  
		  // Linear search against the adapter's current items; setNotifyOnChange(true) makes each
		  // add refresh the spinner at once.
		  for(int i=0;i<caseStages.length;i++)
		  {
			  boolean exists=false;
			  for(int j=0;j<adapter.getCount();j++)
			  {
				  if(caseStages[i].equals(adapter.getItem(j)))
				  {
					  exists=true;
					  break;
				  }
			  }
			  if(!exists)
			  {
				  Log.d("add in adptr"+i,caseStages[i]);
				  adapter.setNotifyOnChange(true);
				  adapter.add(caseStages[i]);
			  }
				  
		  }
		  
		  
	  }
	  
	  /**
	   * Refreshes the adapter, then selects the first item equal to str and copies that item into
	   * spValue.
	   */
	  public void setCaseStage(String str)
		{
		 setCaseStageAdapter();
		 int i;
		  for(i=0;i<adapter.getCount();i++)
			  if(str.equals(adapter.getItem(i)))
				  {
				  sp.setSelection(i);
				  break;}
      	 spValue=adapter.getItem(i);
      	Log.d("set spValue",adapter.getItem(i));
		}
	  /**
	   * Opens a dialog with date and time pickers; OK schedules a one-shot RTC_WAKEUP broadcast to
	   * AlarmReceiver at the chosen minute, carrying the case number.
	   */
	  public void showTimePickerDialog() {

		  Log.d("REMINDER", "Show Time Picker Entered from View Case");
		  
		  final Dialog dialog=new Dialog(this);
		  dialog.setContentView(R.layout.date_time_layout);
		  
		  dialog.setTitle("Choose Date and Time");
		  dialog.show();
		  ok=(Button)dialog.findViewById(R.id.alarm_set);
		  ok.setOnClickListener(new View.OnClickListener() 
		  {

			  @Override
			  public void onClick(View v)
			  {
				  dp=(DatePicker)dialog.findViewById(R.id.datePicker1);
				  tp=(TimePicker)dialog.findViewById(R.id.timePicker1);
				  
				  
				  
				  // Starts from now, so seconds and milliseconds of the current time remain in the
				  // alarm time while date, hour and minute come from the pickers.
				  Calendar cal= Calendar.getInstance();
				  
				  
				  cal.set(Calendar.MONTH, dp.getMonth());
				  cal.set(Calendar.YEAR, dp.getYear());
				  cal.set(Calendar.DAY_OF_MONTH, dp.getDayOfMonth());
				  
				  cal.set(Calendar.HOUR_OF_DAY, tp.getCurrentHour());
				  cal.set(Calendar.MINUTE, tp.getCurrentMinute());
				  
				  Intent alarmintent=new Intent(getApplicationContext(), AlarmReceiver.class);
				  
				  alarmintent.putExtra("CaseN", caseno);

			  	  Log.d("Running Case", "Added Case number "+caseno+" to the alarmintent");
				  
				  // A distinct data URI built from the current time makes each alarm Intent
				  // unequal to earlier ones, so the FLAG_UPDATE_CURRENT PendingIntent does not
				  // replace an alarm already set for another time.
				  alarmintent.setData(Uri.parse("custom://"+System.currentTimeMillis()));
				  PendingIntent sender=PendingIntent.getBroadcast(getApplicationContext(), 0, alarmintent,  PendingIntent.FLAG_UPDATE_CURRENT);
				  AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
				  // Cancels only a pending alarm matching this new PendingIntent, which the unique
				  // URI makes unlikely to exist.
				  am.cancel(sender);
				  am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
					    
				  Log.d("Alarm Set", "day = "+dp.getDayOfMonth()+" month = "+(dp.getMonth()+1)+" year = "+dp.getYear()+
				  						" hours "+tp.getCurrentHour()+" minutes = "+tp.getCurrentMinute());
					   
				  dialog.dismiss();
				  
				  // DatePicker months count from 0, so 1 is added for display, as in the log line.
				  Toast.makeText(getApplicationContext(),"Alarm set for "+dp.getDayOfMonth()+"/"+(dp.getMonth()+1)+"/"+
				  						dp.getYear()+" at "+tp.getCurrentHour()+":"+tp.getCurrentMinute(),Toast.LENGTH_LONG).show();
			  }
		  });
		  cancel=(Button)dialog.findViewById(R.id.cancel_alarm);
		  cancel.setOnClickListener(new View.OnClickListener() 
		  {

			  @Override
			  public void onClick(View v)
			  {
				  dialog.cancel();
			  }
		  });
	  }
	
	  
	  
	  /**
	   * Any menu item switches the buttons to edit state and refreshes the stage adapter; only
	   * action_edit unlocks the fields and attaches the listeners.
	   */
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	 // Handle presses on the action bar items
		  Log.d("edit","clicked");
		  String[] courtnames;
		  String[] pet_defs;
		  String[] petitioners;
		  String[] defendants;
		  
		  nownd=Calendar.getInstance();
		  // Both names refer to the same Calendar object, so a date picked for either field
		  // becomes the starting date of both pickers.
		  nowpd=nownd;
		  //set case_stages adapter
		  setCaseStageAdapter();
		  bt2.setEnabled(true);
		  bt1.setEnabled(false);
		  bt3.setEnabled(false);
		  switch (item.getItemId()) {
		  case R.id.action_edit:                           // make fields editable
			  Log.d("edit","focusing");
			  // The case number gets a text watcher for the duplicate check, yet stays
			  // non-focusable because the loop below starts at index 1.
			  tv[0].addTextChangedListener(this);
	          tv[4].addTextChangedListener(this);
	          tv[5].addTextChangedListener(this);
	          nd.addTextChangedListener(this);
	          pd.addTextChangedListener(this);
	          tv[1].setOnFocusChangeListener(this);
	          tv[2].setOnFocusChangeListener(this);
	          int i;
	          for( i=1;i<tv.length;i++)  // all editTexts except case number
	          {
	        	  tv[i].setFocusableInTouchMode(true);       
	        	  tv[i].setFocusable(true);       
	          }
	          // Balance is derived from the two fees, so it is not edited directly.
	          tv[6].setEnabled(false);
	          
	          sp.setClickable(true);
	          // If the stored stage is "Others", the free-text field replaces the spinner right
	          // away.
	          if(sp.getSelectedItem().toString().equals("Others"))
	        	  {
	        	  	sp.setVisibility(View.GONE);
	        	  	tv[8].setVisibility(View.VISIBLE); // case stage editText
	        	  		tv[8].requestFocus();
	        	  }	          
	          nd.setClickable(true);
	          pd.setClickable(true);
	          // Next and previous dates are changed only through date-picker dialogs, chosen
	          // through datePickerTarget.
	          nd.setOnClickListener(new View.OnClickListener() {
	            	
	          	
	  			@Override
	  			public void onClick(View arg0) { 
	  				datePickerTarget=1;
	  				showDialog();
	  			 }
	            });
	          pd.setOnClickListener(new View.OnClickListener() {
	            	
	  			@Override
	  			public void onClick(View arg0) { 
	  				datePickerTarget=2;
	  				showDialog();
	  			 }
	            });
	          for(i=0;i<3;i++) // autocompletetextviews
	          {
	        	  actv[i].setFocusableInTouchMode(true);       
	        	  actv[i].setFocusable(true);
	        	  
	          } 
	          actv[0].requestFocus();
	          break;
	          
	    default:
	          break;
	  }
		  
		  
		  // Choosing "Others" swaps the spinner for the free-text stage field; any other choice
		  // just updates spValue.
		  sp.setOnItemSelectedListener(new OnItemSelectedListener()
		  {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				spValue=sp.getSelectedItem().toString();
				Log.d("spValue",spValue);
				if(spValue.equals("Others"))
				{
					sp.setVisibility(View.GONE);
					tv[8].setVisibility(View.VISIBLE); // case stage editText
		        	  tv[8].requestFocus();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			  
		  });
		  
		  // Merges petitioners and defendants into one suggestion list used by both party fields;
		  // a defendant equal to some petitioner is skipped.
		  petitioners=dbs.getAllPetitioners();
		  defendants=dbs.getAllDefendant();
		  int plen=petitioners.length;
		  int dlen=defendants.length;
		  pet_defs=new String[plen+dlen];
		  int n=0;
		  for(int i=0;i<petitioners.length;i++)
			  pet_defs[n++]=new String(petitioners[i]);
		  for(int i=0;i<dlen;i++)
			  {
			  		boolean absent=true;
			  		for(int j=0;j<plen;j++)
			  			{
				  			if(defendants[i].equals(petitioners[j]))
				  				{
				  					absent=false;
				  					break;
				  				}
			  			}
			  		if(absent)
			  			pet_defs[n++]=new String(defendants[i]);
			  }
		  // Slots left by skipped defendants are filled with empty strings, e.g. petitioners A, B
		  // and defendants B, C give A, B, C and one "".
		  if(n<pet_defs.length)
			  for(int i=n;i<pet_defs.length;i++)
				  pet_defs[i]=new String("");
		  for(int i=0;i<pet_defs.length;i++)
			  Log.d("pet_defs"+i,pet_defs[i]);
		  ArrayAdapter<String> pet_def_adapter=new ArrayAdapter<String>
		  (getBaseContext(), android.R.layout.simple_dropdown_item_1line, pet_defs);
		  
		  actv[0].setAdapter(pet_def_adapter);
		  actv[1].setAdapter(pet_def_adapter);
		  
		  // Court suggestions come straight from the stored court names.
		  courtnames=dbs.getAllCourtname();
		  ArrayAdapter<String> courtadapter=new ArrayAdapter<String>(getBaseContext(),
	              android.R.layout.simple_dropdown_item_1line, courtnames);
		  actv[2].setAdapter(courtadapter);
		  
		  return true;
	  
  }
	  /**
	   * Shows the date picker for the field chosen by datePickerTarget; the listener writes
	   * day-month-year with month plus one and without zero padding, then moves the shared
	   * Calendar to the picked day.
	   */
	  public void showDialog()
	  {
		
		  if(datePickerTarget==1)
		  {
			  
			  fragnd = DateDialogFragment.newInstance(this, new DateDialogFragmentListener() {

				
				@Override
				public void updateChangedDate(int year, int month, int day) {
					nd.setText( new StringBuilder().append((day)).append("-")
					.append(month+1).append("-")
					.append(year));	
					// Writing nd or pd fires the text watcher added in edit mode, which runs
					// compareDate.
					nownd.set(year, month, day);
				}

		        
		        
		      },nownd);
			  
		      fragnd.show(getSupportFragmentManager(), "DateDialogFragment");
		  }
		  else if (datePickerTarget==2)
		  {
			  fragpd = DateDialogFragment.newInstance(this, new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int year, int month, int day) {
						pd.setText( new StringBuilder().append((day)).append("-")
							.append(month+1).append("-")
							.append(year));
						nowpd.set(year, month, day);
					}

			          
			      },nowpd);  
		      fragpd.show(getSupportFragmentManager(), "DateDialogFragment");
		  }
		  
	  }

	  
	  @Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Phone and email are format-checked when focus changes; any other watched field only
			// gets an error when it is empty.
			TextView tvw=(TextView)v;
			if(tv[1].getId()==tvw.getId())
	        	  validate_phone();
	         else if (tv[2].getId()==tvw.getId())
	          validate_email();
	         else if(tvw.getText().toString().equals(""))
	         {
	        	 // The message starts with the field's text, which is empty here, so it reads "is
	        	 // required".
	        	 tvw.setError(tvw.getText()+"is required");
	         }
	         else
	        	 tvw.setError(null);
		}
	  /**
	   * Works out which field changed by comparing the Editable's hash with each watched field's
	   * text hash, then runs that field's check.
	   */
	  @Override
	      public void afterTextChanged(Editable str) {
	      	
	              if(tv[0].getText().hashCode()==str.hashCode())
	              {
	            	  String[] casenums=dbs.getAllCasenum();
	            	  if(casenums.length==0)
	                      valid[0]=true;
	            	  else
	            	  {
	                  // valid[0] ends false only if the typed number equals a stored one; every
	                  // non-matching entry sets it back to true until a match breaks the loop.
	                  for(String casenum:casenums)
	                      if(str.toString().equals(casenum))
	                          {
	                          	tv[0].setError("This casenumber already exists");
	                              valid[0]=false;
	                              break;
	                          }
	                     else
	                          {
	                              valid[0]=true;
	                          }	      }    
	              }
	              else if(tv[5].getText().hashCode()==str.hashCode())
	            	  check_feep();
	              else if(tv[4].getText().hashCode()==str.hashCode())
	              {
	            	  check();
	            	  check_feep();
	              }
	              else
	              {
	            	  // Either date changing reruns the same comparison of both dates.
	            	  if(nd.getText().hashCode()==str.hashCode())
	            		  compareDate();
	            	  if(pd.getText().hashCode()==str.hashCode())
	            		  compareDate();
	              }
	      }

	      @Override
	      public void beforeTextChanged(CharSequence str, int arg1, int arg2,
	              int arg3) {

	      }

	      /**
	       * The fee checks also run here, so each fee edit is checked both during and after the
	       * change.
	       */
	      @Override
	      public void onTextChanged(CharSequence str, int arg1, int arg2,
	              int arg3) {
	      	
	              if(tv[5].getText().hashCode()==str.hashCode())
	            	  check_feep();
	              if(tv[4].getText().hashCode()==str.hashCode())
	              {
	            	  check();
	            	  check_feep();
	              }
	      }
	      /**
	       * Fee received is enabled only while fee settled has text; clearing fee settled also
	       * clears fee received and marks the fees valid.
	       */
	      public void check()
	      {
	    	  if(tv[4].getText().toString().length()>0)
	        	  tv[5].setEnabled(true);
	          else
	          {
	        	  tv[5].setEnabled(false);
	        	  tv[5].setText("");
	        	  valid[1]=true;
	          }	      	
	          
	      }
	      /**
	       * Parses both fees, flags text that is not a number, and when fee received is a number
	       * checks it against fee settled and updates the balance.
	       */
	      void check_feep()
	      {
	    	  	int feest=0;
        	  	int feep=0;
        	  	// false once fee settled holds text that is not a number; fee paid can't make the fees valid then
        	  	boolean settledValid=true;
        	  	try
        	  	{
        	  		feest=Integer.parseInt(tv[4].getText().toString());        		   
        	  	}
        	  	catch(Exception excp)
        	  	{
        	  		if(tv[4].getText().toString().length()>0)
        	  		{
        	  			tv[4].setError("Invalid input");
        	  			valid[1]=false;
        	  			settledValid=false;
        	  		}
        	  		Log.d("exception",excp.getMessage());
        	  	}
        	  	try
        	  	{
        	  		feep=Integer.parseInt(tv[5].getText().toString());
        	  	}
        	  	catch(Exception excp)
             {
        		if(tv[5].getText().toString().length()>0)
        		{
        			tv[5].setError("Invalid input");
        			valid[1]=false;
        		}
        		else
        			valid[1]=settledValid;
        		Log.d("exception",excp.getMessage());
        		// An unparsable fee paid stops here, so the comparison and balance update are
        		// skipped and valid[1] keeps the false set above. An empty field leaves valid[1]
        		// to what fee settled holds.
        		return;
             }
        	  	// The length check limits the comparison to fewer than 10 characters; e.g. settled
        	  	// 2000 with received 2500 sets the error and valid[1] to false.
        	  	if(tv[5].getText().length()>0 && tv[5].getText().length()<10)
        	  	{
        	  		if(feep>feest)
        	  		{
        	  			tv[5].setError("fee paid should be less than fee settled");
        	  			valid[1]=false;
        	  		}
        	  		else
        	  		{
        	  			tv[5].setError(null);
        	  			valid[1]=settledValid;
	        	  		tv[6].setText(""+(feest-feep));
        	  		}
        	  		Log.d("feepaid1",""+feep);
        	  		Log.d("feesettled1",""+feest);
        	  	}
        	  	
	        	  
	      }
	      
	      /**
	       * Phone is optional; when given it must be an optional leading plus followed by 10 to 13
	       * digits, so 9 digits fail and a plus with 12 digits passes.
	       */
	      public void validate_phone()
	      {
	      	String phone = tv[1].getText().toString().trim();
	      	Pattern pattern =Pattern.compile("^[+]?\\d{10,13}$");
	          Matcher matcher = pattern.matcher(phone);
	          if(phone.length()>0)
	          {
	              if(matcher.matches())
	              	{
	              		valid[2]=true;
	              	}
	              else{
	              	tv[1].setError("Invalid Phone No.");
	              	valid[2]=false;
	              }

	          }else valid[2]=true;
	      }
	      public void validate_email()
	      {
	      	String email = tv[2].getText().toString().trim();
	      	// The address must end in one or more dot-separated parts of 2 or more word characters.
	      	// An empty email counts as valid.
	      	String emailPattern = "^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$";
	      	
	          if(email.length()>0)
	          {
	              if(email.matches(emailPattern))
	              	{
	              		valid[3]=true;
	              	}
	              else{
	              	tv[2].setError("invalid email address");
	              	valid[3]=false;
	              }

	          }else valid[3]=true;
	      }
	      
	      /**
	       * Parses both shown dates as day-month-year and sets valid[4] false only when the
	       * previous date is later than the next date; equal dates pass.
	       */
	      void compareDate()
	      {
	    	  SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	    	  java.util.Date nxtdate,predate;
	    	  
	    	  try 
	    	  {
				 nxtdate=sdf.parse(nd.getText().toString());
				
				Log.d("NextDate", nxtdate.toString());
				predate=sdf.parse(pd.getText().toString());
				Log.d("PrevsDate", predate.toString());
				if(predate.after(nxtdate))
				{
					Log.d("Date comparing", "prevs date falls after next date");
					pd.setError("Prevs date falls after next date");
					valid[4]=false;
				}
				else
				{
					Log.d("Date comparing", "prevs date is before/equal to next date");
					pd.setError(null);
					valid[4]=true;
				}
				
	    	  }
	    	  catch(ParseException e)
	    	  {
	    		  e.printStackTrace();
	    	  }
	    	
	    		  
	      }
	      
	  

	 @Override
	 public void onBackPressed()
	  {
		  super.onBackPressed();
		  finish();
	  }
	
	 /**
	  * Lowercases the whole string, then uppercases the first character only if it is a letter a
	  * to z, e.g. "HIGH court" becomes "High court".
	  */
	 String standardize(String str)
	 {
		 char[] arr=str.toLowerCase().toCharArray();
		 if(arr[0]>='a' && arr[0]<='z')
			 arr[0]-=32;
		 String standrd=new String(arr);
		 Log.d("standardized",standrd);
		 return standrd;
		 
	 }


}
