/*
 * Builds a popup that filters by one of five modes picked in spinner2, then opens DecidedCase.
 * Each mode choice changes which inputs are visible, loads autocomplete suggestions from
 * DatabaseHandler, and sets two flags: the shared static Menu.popup and the local selectionMode.
 * On submit, those flags decide which inputs are copied into the public static edittext and
 * edittext2. In date mode, tapping the from or to label calls showDialog, and dateTarget tells the
 * dialog callback which label to rewrite.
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

public class PopupForDecided extends FragmentActivity 
{

	String selectedCaseStage;
	/**
	 * Public static, so the values outlive finish() and other classes can read them after this
	 * popup closes.
	 */
	public static String edittext="";
	public static String edittext2="";
	String[] caseStageValues;
	Spinner CaseStage;
	TextView dateFrom;
	TextView dateTo;
	ImageButton submitButton;
	AutoCompleteTextView ET;
	AutoCompleteTextView et1;
	DateDialogFragment fragnd;
	/**
	 * Stays null until mode 4 is chosen, and showDialog only runs from listeners attached in that
	 * mode.
	 */
	Calendar nownd;
	Calendar nowpd;
	DateDialogFragment fragpd;
	/**
	 * A value of 1 targets dateFrom and 2 targets dateTo; any other value makes showDialog do
	 * nothing.
	 */
	int dateTarget = 0;
	String[] day;
	/**
	 * Only mode 2 sets this to 1. Submit then reads no text fields and relies on edittext, which
	 * the CaseStage listener fills.
	 */
	int selectionMode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		
		// Keeps the popup open when the user touches outside it, so it closes only through submit
		// or back.
		setFinishOnTouchOutside(false);
		
		// Declared final so the anonymous spinner listener can query it for suggestions.
		final DatabaseHandler dbs = new DatabaseHandler(getBaseContext());
		
		selectionMode=0;
		dateFrom = (TextView)findViewById(R.id.dateFrom);
		
		dateTo = (TextView)findViewById(R.id.dateTo);
		
		CaseStage = (Spinner)findViewById(R.id.CaseStageSpinner);
		
		// Built from case_stages, the same array the stage listener reads later, so a spinner
		// position maps straight to its text.
		ArrayAdapter<CharSequence>  Spinneradapter1= ArrayAdapter
				.createFromResource(getBaseContext(),R.array.case_stages,android.R.layout.simple_spinner_item);

		Spinneradapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		CaseStage.setAdapter(Spinneradapter1);
		
		et1=(AutoCompleteTextView)findViewById(R.id.ET1);
		ET=(AutoCompleteTextView)findViewById(R.id.ET2);
		
		submitButton=(ImageButton)findViewById(R.id.IB1);
		
		submitButton.setOnClickListener(new View.OnClickListener() 
		{
				@Override
				public void onClick(View arg0) 
				{
					// Menu.popup is tested first, so date mode wins whatever selectionMode holds.
					if(Menu.popup==3) {
						// Copies the labels' displayed text, which has the day-month-year form
						// written in mode 4 or by the date dialog.
						edittext = dateFrom.getText().toString();
						edittext2 = dateTo.getText().toString();
						
						Intent openStartingPoint = new Intent(PopupForDecided.this, DecidedCase.class);
						// NO_HISTORY keeps DecidedCase off the back stack once the user leaves it,
						// and finish() removes this popup.
						openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY );
					    startActivity(openStartingPoint);
					    finish();
					}
					
					else if (selectionMode == 1) {
						
						// Nothing is read from the inputs here. If no stage has been selected,
						// edittext keeps whatever value it already had.
						Log.d("Spinner Selection::::: ", edittext);
						Intent openStartingPoint = new Intent(PopupForDecided.this, DecidedCase.class);
						openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY );
					    startActivity(openStartingPoint);	
						finish();
					}
					
					else {
							// Trimmed, so input made only of whitespace counts as empty.
							edittext=et1.getText().toString().trim();
							edittext2=ET.getText().toString().trim();
	
							// toString() never returns null, so the length test is the real guard.
							// Only et1 is required, and edittext2 may be empty.
							if(edittext!=null && edittext.length()>0){
								Intent openStartingPoint = new Intent(PopupForDecided.this, DecidedCase.class);
								openStartingPoint.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY );
							    // If no activity resolves the intent, the code only logs and the
							    // popup stays open.
							    if(openStartingPoint.resolveActivity(getPackageManager())!=null)
							    {
							    	startActivity(openStartingPoint);	
									finish();	
							    }
							    else
							    {
							    	Log.d("Activity Intent","Activity Intent");
							    }
							}
							else{
								et1.setError("Empty field.");	
							}
						}
					}
				});
		
		
		Spinner spinner2 = (Spinner) findViewById(R.id.spinner2);
		
		ArrayAdapter<CharSequence>  Spinneradapter2 = ArrayAdapter
				.createFromResource(this,R.array.spinner_list2,android.R.layout.simple_spinner_item);

		Spinneradapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(Spinneradapter2);
		
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Positions 0 to 4 choose the modes in the order of spinner_list2. Any other
				// position only refreshes day.
				int index = arg0.getSelectedItemPosition();

				if(index==0)
				{
					String[] casenums = dbs.getAllCasenum();
					ArrayAdapter<String> courtadapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_dropdown_item_1line,casenums);
					et1.setAdapter(courtadapter);
					// Menu.popup is 1 for the first three modes, 2 for the paired-name mode and 3
					// for the date range.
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
					
					selectionMode=0;
				}
				else if(index==1)
				{
					
					String [] courtnames =  dbs.getAllCourtname();
					ArrayAdapter<String> courtadapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_dropdown_item_1line,courtnames);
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
					
					selectionMode=0;
				}
				else if(index==2)
				{
					Menu.popup=1;
					selectionMode=1;
					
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
					CaseStage.setVisibility(View.VISIBLE);
					selectionMode=1;
					
					// Attached each time mode 2 is chosen, replacing any earlier listener on
					// CaseStage.
					CaseStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							int index = arg0.getSelectedItemPosition();
							caseStageValues = getResources().getStringArray(R.array.case_stages);
							// Indexes the same resource array the adapter shows, so the chosen
							// position gives the matching text.
							selectedCaseStage = caseStageValues[index];
							selectionMode=1;
							
							edittext = selectedCaseStage;
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					
				}
				else if (index == 3) 
				{
					String [] petitioners =  dbs.getAllPetitioners();
					String [] defendants = dbs.getAllDefendant();
					
					int plen=petitioners.length;
					int dlen=defendants.length;
					// Sized for the case with no overlap; any unused trailing slots are filled
					// later.
					String [] pet_defs = new String[plen+dlen];
					
					int i;
					
					boolean exists;
					
					int j,n=0;
					
					for(i=0;i<petitioners.length;i++)
					{
						pet_defs[i] = new String(petitioners[i]);
					}
					// defendants not already among the petitioners are appended after them
					n=petitioners.length;
					// Here exists ends false when the defendant equals some petitioner, and only
					// defendants with exists still true are appended at n.
					for(i=0;i<dlen;i++)
					{
						exists=true;
						for(j=0;j<plen;j++)
						{
							if(defendants[i].equals(petitioners[j]))
							{
								exists=false;
								break;
							}
						}
						if(exists)
						{
							pet_defs[n]=new String(defendants[i]);
							n++;
						}
					}
					
					// Fills the trailing slots with empty strings so the adapter gets no nulls.
					// For example, petitioners {A,B} and defendants {B,C} leave n at 3 in an array
					// of length 4, so slot 3 becomes "".
					if(n<pet_defs.length)
					{
						for(i=n;i<pet_defs.length;i++)
							pet_defs[i] = new String("");
					}
						
					for(i=0;i<pet_defs.length;i++)
						Log.d("pet_defs"+i,pet_defs[i]);
					
					ArrayAdapter<String> pet_def_adapter =  new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_dropdown_item_1line,pet_defs);
					et1.setAdapter(pet_def_adapter);
					// Both fields share one adapter, so either side of the pair offers the same
					// merged names.
					ET.setAdapter(pet_def_adapter);
					
					Menu.popup=2;
					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.GONE);
					TextView tex=(TextView)findViewById(R.id.from);
					// INVISIBLE keeps the view's space in the layout, whereas GONE removes it.
					tex.setVisibility(View.INVISIBLE);
					TextView tex1=(TextView)findViewById(R.id.TO);
					tex1.setVisibility(View.GONE);
					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.VISIBLE);
					ET.setVisibility(View.VISIBLE);
					
					CaseStage.setVisibility(View.GONE);
					dateFrom.setVisibility(View.GONE);
					dateTo.setVisibility(View.GONE);
					
					et1.setVisibility(View.VISIBLE);
					
					selectionMode=0;
				}
				else if(index==4)
				{
					Menu.popup=3;
					
					TextView juga=(TextView)findViewById(R.id.jugaddd);
					juga.setVisibility(View.INVISIBLE);
					TextView tex2=(TextView)findViewById(R.id.vs);
					tex2.setVisibility(View.INVISIBLE);
					TextView tex=(TextView)findViewById(R.id.from);
					tex.setVisibility(View.VISIBLE);
					TextView tex1=(TextView)findViewById(R.id.TO);
					tex1.setVisibility(View.VISIBLE);
					ET.setVisibility(View.GONE); 
					CaseStage.setVisibility(View.GONE);
					et1.setVisibility(View.GONE);
					dateFrom.setVisibility(View.VISIBLE);
					dateTo.setVisibility(View.VISIBLE);
					
					// A new Calendar each time mode 4 is chosen, so both labels reset to the
					// current date.
					nownd = Calendar.getInstance();
					
					// Assigns the same object, not a copy, so nownd and nowpd always hold the same
					// date.
					nowpd = nownd;
					selectionMode=0;
					//Set underline on TextViews
					
					dateFrom.setPaintFlags(dateFrom.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
					dateTo.setPaintFlags(dateTo.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);

					//SET TEXT IN DATE FROM AND DATE TO
					dateFrom.setText(new StringBuilder().append(nownd.get(Calendar.DATE)).append("-")
							.append(nownd.get(Calendar.MONTH)+1).append("-").append(nownd.get(Calendar.YEAR)));
					
					// Takes the day from nownd and the month and year from nowpd. These are one
					// object, so the parts agree.
					dateTo.setText(new StringBuilder().append(nownd.get(Calendar.DATE)).append("-")
				
							.append(nowpd.get(Calendar.MONTH)+1).append("-").append(nowpd.get(Calendar.YEAR)));
					
					dateFrom.setOnClickListener(new View.OnClickListener() 
					{

						@Override
						public void onClick(View v) 
						{
							dateTarget=1;
							showDialog();
						}
					});

					dateTo.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							dateTarget=2;
							showDialog();
						}
					});
					
						
				}

				day=getResources().getStringArray(R.array.spinner_list2); //taking from strings.xml
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
	}
	
	/**
	 * Opens DateDialogFragment seeded with nownd, and the callback writes the picked date into the
	 * chosen label. Both branches store the date back into nownd, so picking a "to" date also
	 * changes where the next "from" dialog starts.
	 */
	public void showDialog() {
		   
		if(dateTarget==1)
		{
			fragnd = DateDialogFragment.newInstance(PopupForDecided.this, new Add_case2.DateDialogFragmentListener() {
				
				@Override
				public void updateChangedDate(int year, int month, int day) {
					// The month arrives zero-based, as in Calendar, so month 0 is displayed as 1.
					dateFrom.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year));
					nownd.set(year, month, day);
					
					
				}
			}, nownd);
			// Both branches reuse fragnd and the same tag for the dialog.
			fragnd.show(getSupportFragmentManager(), "DateDialogFragment");
		}

		else if(dateTarget == 2){
			fragnd = DateDialogFragment.newInstance(PopupForDecided.this, new Add_case2.DateDialogFragmentListener() {
			
			
				@Override
					public void updateChangedDate(int year, int month, int day) {
					dateTo.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year));
					nownd.set(year, month, day);
				}
			}, nownd);
			fragnd.show(getSupportFragmentManager(), "DateDialogFragment");
		}		
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		// Sets View_case.indicator after the default back handling has finished this activity.
		View_case.indicator=1;
	}
}
