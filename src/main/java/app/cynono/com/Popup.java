/*
 * Activity that shows a search filter as a dialog: a spinner picks the search kind (positions 0 to
 * 4), and each pick shows or hides the input views, loads autocomplete suggestions from
 * DatabaseHandler, and sets Menu.popup and selectionMode. The image button reads those two values,
 * copies the entered text or dates into the static edittext and edittext2 fields, starts the
 * RunningCase action and finishes this activity. For the date range kind, tapping either date text
 * opens a DateDialogFragment whose callback writes the picked date back. Input reaches later
 * screens only through static fields, so edittext, edittext2 and Menu.popup must be set before the
 * intent starts.
 */
package app.cynono.com;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class Popup extends FragmentActivity 
{
	/**
	 * Date picker fragments; showDialog assigns fragnd for both date fields, and fragpd is not
	 * assigned in this class.
	 */
	DateDialogFragment fragnd;
	DateDialogFragment fragpd;
    /**
     * Calendar behind the date pickers, created when position 4 is chosen and changed by every
     * picked date; nowpd is set to the same object, so both names read and change one instance.
     */
    Calendar nownd;
	Calendar nowpd;
	/**
	 * 1 means the dateFrom picker is open, 2 means dateTo; set by the date click listeners just
	 * before showDialog, which reads it to choose the view to update.
	 */
	int pickedDateField = 0;
	/**
	 * 1 only for the case stage search (position 2); the button then skips the text check because
	 * edittext was filled by the CaseStage listener, not from et1.
	 */
	int selectionMode = 0;
	
	String[] caseStageValues;
	String selectedCaseStage;

	/**
	 * Static so the values outlive this activity; the button writes both before starting
	 * RunningCase.
	 */
	public static String edittext="";
	public static String edittext2="";
	TextView dateFrom,dateTo;
	AutoCompleteTextView et1;
	AutoCompleteTextView ET;
	Spinner CaseStage;
	ImageButton im;
	String[] day;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		// Keeps the activity open when the user touches outside the dialog window.
		setFinishOnTouchOutside(false);

		// Final so the spinner listener below can query it on every selection.
		final DatabaseHandler dbs = new DatabaseHandler(getBaseContext());

		selectionMode = 0;

		dateFrom = (TextView) findViewById(R.id.dateFrom);
		dateTo = (TextView) findViewById(R.id.dateTo);
		CaseStage = (Spinner) findViewById(R.id.CaseStageSpinner);
		
		// Filled from case_stages; the stage listener reads the same array, so a spinner position
		// maps straight to its string.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getBaseContext(),
				R.array.case_stages, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		CaseStage.setAdapter(adapter);
		
		et1 = (AutoCompleteTextView) findViewById(R.id.ET1);
		ET = (AutoCompleteTextView) findViewById(R.id.ET2);
		im = (ImageButton) findViewById(R.id.IB1);

		im.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Date range search: the dates are copied as shown, day-month-year with no zero
				// padding and a 1-based month.
				if(Menu.popup==3)
				{
					edittext=dateFrom.getText().toString();
					edittext2=dateTo.getText().toString();
					Log.d(edittext,edittext2);

					Intent openStartingPoint = 
							new Intent("app.cynono.com.RunningCase");
					// NO_HISTORY keeps RunningCase off the back stack. setFlags replaces any flags already
					// on the intent.
					openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(openStartingPoint);
					Popup.this.finish();
				}	
				else
				{
					// Case stage search: edittext already holds the stage chosen in CaseStage, so
					// no field is read or checked.
					if(selectionMode==1)
					{
						Intent openStartingPoint = 
								new Intent("app.cynono.com.RunningCase");
						openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						startActivity(openStartingPoint);
						Popup.this.finish();
					}
					else
					{				
						// Only et1 must be non-empty after trimming; ET may be blank. On empty
						// input the error is shown and the activity stays open.
						edittext=et1.getText().toString().trim();
						edittext2=ET.getText().toString().trim();
						if(edittext!=null && edittext.length()>0){
							Log.d(edittext,edittext2);
	
							Intent openStartingPoint = 
									new Intent("app.cynono.com.RunningCase");
							openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							startActivity(openStartingPoint);
							Popup.this.finish();
						}
						else
							et1.setError("Empty field.");
					}
				}
			}
		});

		Spinner spinner2 = (Spinner) findViewById(R.id.spinner2);

		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, 
				R.array.spinner_list2, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);

		// Runs on each selection and rebuilds the whole layout, so each branch must set the
		// visibility of every input view itself.
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int index=arg0.getSelectedItemPosition();
				String[] courtnames,casenums;
				ArrayAdapter<String> courtadapter;
				// Positions 0 and 1 differ only in the suggestion source, case numbers versus
				// court names; both set Menu.popup to 1, which sends the button down the text
				// path.
				if(index==0)
				{
					casenums = dbs.getAllCasenum();
					courtadapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_dropdown_item_1line, casenums);
					et1.setAdapter(courtadapter);
					Menu.popup=1;
					
					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.GONE);
					
					TextView tex4=(TextView)findViewById(R.id.from);
					tex4.setVisibility(View.GONE);
					TextView tex5=(TextView)findViewById(R.id.TO);
					tex5.setVisibility(View.GONE);
					
					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.GONE);
					ET.setVisibility(View.GONE);
					dateFrom.setVisibility(View.GONE);
					dateTo.setVisibility(View.GONE);
					et1.setVisibility(View.VISIBLE);
					CaseStage.setVisibility(View.GONE);
					selectionMode = 0;
				}
				else if(index==1)
				{
					courtnames = dbs.getAllCourtname();
					courtadapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_dropdown_item_1line, courtnames);
					et1.setAdapter(courtadapter);
					Menu.popup=1;
					
					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.GONE);
					
					TextView tex4=(TextView)findViewById(R.id.from);
					tex4.setVisibility(View.GONE);
					TextView tex5=(TextView)findViewById(R.id.TO);
					tex5.setVisibility(View.GONE);
					
					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.GONE);
					ET.setVisibility(View.GONE);
					dateFrom.setVisibility(View.GONE);
					dateTo.setVisibility(View.GONE);
					CaseStage.setVisibility(View.GONE);
					et1.setVisibility(View.VISIBLE);
					selectionMode = 0;
				}
				else if(index==2)
				{
					// Case stage search; the CaseStage listener is registered again on each pick
					// of this position, replacing the previous one.
					Menu.popup=1;
					selectionMode = 1;
					
					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.GONE);
					
					TextView tex4=(TextView)findViewById(R.id.from);
					tex4.setVisibility(View.GONE);
					TextView tex5=(TextView)findViewById(R.id.TO);
					tex5.setVisibility(View.GONE);
					
					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.GONE);
					ET.setVisibility(View.GONE);
					et1.setVisibility(View.GONE);
					dateFrom.setVisibility(View.GONE);
					dateTo.setVisibility(View.GONE);
					CaseStage.setVisibility(View.VISIBLE);  // KHULA
					
					selectionMode = 1;
									
					CaseStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
							int index = arg0.getSelectedItemPosition();
							caseStageValues = getResources().getStringArray(R.array.case_stages);
							// Position indexes the same case_stages array the adapter was built
							// from, so the stored text matches what the user sees.
							selectedCaseStage = caseStageValues[index];
							selectionMode = 1;
							edittext = selectedCaseStage;
						}
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
				}
				else if(index==3)
				{
					// Builds one suggestion list for both party fields. Example: petitioners {A,
					// B}, defendants {B, C} give an array of length 4, A and B copied, C added at
					// index 2, defTempIndex ends at 3, and slot 3 gets "". Only defendants equal
					// to a petitioner are dropped.
					String[] petitioners = dbs.getAllPetitioners();
					String[] defendants = dbs.getAllDefendant();
					int plen = petitioners.length;
					int dlen = defendants.length;
					String[] pet_defs = new String[plen+dlen];

					for(int i=0;i<petitioners.length;i++)
						pet_defs[i] = new String(petitioners[i]);

					int defTempIndex=petitioners.length;

					boolean noMatch = true;
					
					// add each defendant that is not already listed as a petitioner
					for(int i=0;i<dlen;i++)
					{
						noMatch = true;
						for(int j=0;j<plen;j++)
						{
						  if(defendants[i].equals(petitioners[j]))
						  {
							  noMatch = false;
							  break;
						  }
						}
						if(noMatch == true)
						{
							pet_defs[defTempIndex++] = new String(defendants[i]);
						}
					}

					// Slots left by dropped defendants are filled with empty strings so the
					// adapter gets no null entries.
					if(defTempIndex<pet_defs.length)
					{
						for(int i=defTempIndex;i<pet_defs.length;i++)
							pet_defs[i] = new String("");
					}

					for(int i=0;i<pet_defs.length;i++)
						Log.d("pet_defs"+i, pet_defs[i]);	

					ArrayAdapter<String> pet_def_adapter = new ArrayAdapter<String>(getBaseContext(), 
							android.R.layout.simple_dropdown_item_1line, pet_defs);
					et1.setAdapter(pet_def_adapter);
					// Both fields share one adapter, so either party can be picked from the
					// combined list.
					ET.setAdapter(pet_def_adapter);

					// Popup value 2 also takes the text path in the button; ET stays optional.
					Menu.popup=2;

					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.GONE);

					TextView tex4=(TextView)findViewById(R.id.from);
					// INVISIBLE, unlike GONE, keeps this label's space in the layout.
					tex4.setVisibility(View.INVISIBLE);
					TextView tex5=(TextView)findViewById(R.id.TO);
					tex5.setVisibility(View.GONE);

					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.VISIBLE);
					ET.setVisibility(View.VISIBLE);
					CaseStage.setVisibility(View.GONE);
					dateFrom.setVisibility(View.GONE);
					dateTo.setVisibility(View.GONE);
					et1.setVisibility(View.VISIBLE);
					selectionMode = 0;
				}
				else if(index==4){
					// Date range search: popup value 3 makes the button read the two date views.
					Menu.popup=3;
					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.INVISIBLE);
					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.INVISIBLE);
					TextView tex4=(TextView)findViewById(R.id.from);
					tex4.setVisibility(View.VISIBLE);
					TextView tex5=(TextView)findViewById(R.id.TO);
					tex5.setVisibility(View.VISIBLE);
					ET.setVisibility(View.GONE);
					CaseStage.setVisibility(View.GONE);
					et1.setVisibility(View.GONE);
					dateFrom.setVisibility(View.VISIBLE);
					dateTo.setVisibility(View.VISIBLE);
					
	                nownd = Calendar.getInstance();
	    			// Same instance, not a copy, so both date fields share one Calendar.
	    			nowpd = nownd;
	    			
	    			selectionMode = 0;

	    			dateFrom.setPaintFlags(dateFrom.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	    			dateTo.setPaintFlags(dateTo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

	    			// Shows today's date; Calendar.MONTH is zero-based, hence the +1.
	    			dateFrom.setText((String.valueOf(nownd.get(Calendar.DAY_OF_MONTH))+"-"+String.valueOf(nownd.get(Calendar.MONTH)+1)+"-"+String.valueOf(nownd.get(Calendar.YEAR))));
					// Reads day from nownd and month and year from nowpd; since both are one
					// object, dateTo starts equal to dateFrom.
					dateTo.setText((String.valueOf(nownd.get(Calendar.DAY_OF_MONTH))+"-"+String.valueOf(nowpd.get(Calendar.MONTH)+1)+"-"+String.valueOf(nowpd.get(Calendar.YEAR))));
	    
	    			dateFrom.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View v) {
	    					pickedDateField = 1;
	                		showDialog();
	                	}
	    			});
	                
	                dateTo.setOnClickListener(new View.OnClickListener() {
	    				public void onClick(View v) {
	    					pickedDateField = 2;
	                		showDialog();
	                	}
	    			});
				}
				day= getResources().getStringArray(R.array.spinner_list2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

    /**
     * Creates a new picker each call, starting at nownd. Both callbacks store the picked date in
     * nownd, so whichever field is opened next starts from the last date picked in either field.
     * The month passed to the callback is stored in nownd unchanged and displayed as month+1,
     * which treats it as zero-based like Calendar.
     */
    public void showDialog()
    {
    	if(pickedDateField == 1)
    	{
    		fragnd = DateDialogFragment.newInstance(this, new Add_case2.DateDialogFragmentListener()
            {
				@Override
				public void updateChangedDate(int year, int month, int day)
				{
					dateFrom.setText(String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year));
					nownd.set(year, month, day);
				}}, nownd);

    		fragnd.show(getSupportFragmentManager(), "DateDialogFragment");
    	}	
    	else if(pickedDateField == 2)
    	{
    		fragnd = DateDialogFragment.newInstance(this, new Add_case2.DateDialogFragmentListener()
            {
				@Override
				public void updateChangedDate(int year, int month, int day)
				{
					dateTo.setText(String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year));
					nownd.set(year, month, day);
				}}, nownd);

    		fragnd.show(getSupportFragmentManager(), "DateDialogFragment");
    	}	
    }
    
    @Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Runs after super.onBackPressed, which finishes this activity, and sets the static
		// View_case.indicator to 1 only when leaving by the back key.
		View_case.indicator = 1;
	}
}
