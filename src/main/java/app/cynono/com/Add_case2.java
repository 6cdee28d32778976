/*
 * Second step of the case entry form, shown as a dialog fragment, holding the fees, the client
 * side and a next and a previous date. A radio group copies one of the party names typed in
 * Add_case1 into Add_case3.et12. Text watchers on both fee fields and both date labels rerun the
 * checks, which write their outcome to Add_case3.valid[1] for fees and valid[4] for dates. Tapping
 * a date label opens a DateDialogFragment whose callback writes the picked date back into the
 * label, which in turn triggers the date comparison.
 */
package app.cynono.com;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Add_case2 extends DialogFragment implements TextWatcher{

	/**
	 * Receives the picked date with a zero-based month, as Calendar uses, which is why callers add
	 * 1 before showing it.
	 */
	public interface DateDialogFragmentListener {
		void updateChangedDate(int year, int month,  int day);
	}
	
	DateDialogFragment fragnd, fragpd;
	
	private Typeface tf;
	public static String s6, s7, s8, s9, s10, s11;
	public static EditText et6, et7, et8;	
	/**
	 * Set to 1 when the next date label date_pr is tapped and 2 for the previous date label date;
	 * showDialog reads it to choose the target.
	 */
	int pickedDateField;
	static TextView date_pr, date;



	static RadioButton ClientSide;
	static RadioGroup radioGroup;


	View inflatedView = null;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String fontPath = "Fonts/Roboto-Medium.ttf";
		tf = Typeface.createFromAsset(this.getActivity().getAssets(), fontPath);
		inflatedView = inflater.inflate(R.layout.activity_add_case2, null);

		et6 = (EditText)inflatedView.findViewById(R.id.editText1);
		et7 = (EditText)inflatedView.findViewById(R.id.editText2);
		et8 = (EditText)inflatedView.findViewById(R.id.editText3);

		et6.setTypeface(tf);
		et7.setTypeface(tf);
		et8.setTypeface(tf);

		fontPath = "Fonts/Roboto-Black.ttf";
		tf = Typeface.createFromAsset(this.getActivity().getAssets(), fontPath);
		TextView t1, t2 , t3, t4, t5, t6;
		t1 =(TextView)inflatedView.findViewById(R.id.textView1);
		t2 =(TextView)inflatedView.findViewById(R.id.textView2);
		t3 =(TextView)inflatedView.findViewById(R.id.textView6);
		t4 =(TextView)inflatedView.findViewById(R.id.textView5);
		t5 =(TextView)inflatedView.findViewById(R.id.textView7);
		t6 =(TextView)inflatedView.findViewById(R.id.textView3);

		t1.setTypeface(tf);
		t2.setTypeface(tf);
		t3.setTypeface(tf);
		t4.setTypeface(tf);
		t5.setTypeface(tf);
		t6.setTypeface(tf);
		
		//Radio buttons
		radioGroup = (RadioGroup)inflatedView.findViewById(R.id.radioGp);
		int selectedID = radioGroup.getCheckedRadioButtonId();
		
		
		ClientSide = (RadioButton)inflatedView.findViewById(selectedID);
		// Defaults the client name to Add_case1.et3, matching the Petitioner choice below;
		// Add_case1's views must already exist when this runs.
		s11=Add_case1.et3.getText().toString();
		Log.d("RadioButton", s11);		
		
		
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				ClientSide = (RadioButton)inflatedView.findViewById(checkedId);
				
				//getValues in case of change
				if(ClientSide.getText().equals("Petitioner")){
					s11 = Add_case1.et3.getText().toString();
				}
				else if(ClientSide.getText().equals("Defendant")){
					s11 = Add_case1.et1.getText().toString();
				}
					
				Log.d("RadioButton value changed", s11);
			
				Add_case3.et12.setText(s11);
				
			}

		});

		Log.d("feepaid1", et7.getText().toString());
		Log.d("feesettled1", et6.getText().toString());

		nownd = Calendar.getInstance();
		et7.setEnabled(false);

		// nowpd refers to the same Calendar object as nownd, so picking either date moves both,
		// and each dialog opens on whichever date was picked last.
		nowpd = nownd;

		date_pr=(TextView)inflatedView.findViewById(R.id.textView4);
		date=(TextView)inflatedView.findViewById(R.id.date_picker);
		date_pr.setPaintFlags(date_pr.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		date.setPaintFlags(date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		//get current date
		date_pr.setText(nownd.get(Calendar.DAY_OF_MONTH)+"-"+(nownd.get(Calendar.MONTH)+1)+"-"+nownd.get(Calendar.YEAR));
		date.setText(nownd.get(Calendar.DAY_OF_MONTH)+"-"+(nowpd.get(Calendar.MONTH)+1)+"-"+nowpd.get(Calendar.YEAR));



		date_pr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickedDateField=1;
				showDialog();

			}
		});
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickedDateField=2;
				showDialog();
			}
		});


		et6.addTextChangedListener(this);
		et7.addTextChangedListener(this);
		date_pr.addTextChangedListener(this);
		date.addTextChangedListener(this);

		check();


		return inflatedView;
	}
	Calendar nownd;
	Calendar nowpd;

	public void showDialog()
	{
		if(pickedDateField==1)
		{
			// Each tap builds a new dialog starting at the stored calendar; the callback updates
			// the label and calendar, and the label change reaches the text watcher, which runs
			// compareDate.
			fragnd = DateDialogFragment.newInstance(this.getActivity(), new DateDialogFragmentListener() {

				@Override
				public void updateChangedDate(int year, int month, int day) {

					date_pr.setText(day+"-"+(month+1)+"-"+year);

					nownd.set(year, month, day);
					Log.d("date picker", "Showing up from tv1 next date ="+s6);

				}
			}, nownd);

			fragnd.show(getFragmentManager(), "DateDialogFragment");

		}
		else if(pickedDateField==2)
		{
			fragpd = DateDialogFragment.newInstance(this.getActivity(), new DateDialogFragmentListener() {

				@Override
				public void updateChangedDate(int year, int month, int day) {

					date.setText(day+"-"+(month+1)+"-"+year);

					nowpd.set(year, month, day);
					Log.d("date picker", "Showing up from textView s7 ="+s7);

				}
			}, nowpd);

			fragpd.show(getFragmentManager(), "DateDialogFragment");
		}
	}

	/**
	 * Clearing fee paid here fires this fragment's own text watcher on it, since the listener is
	 * attached before check() first runs; an empty fee settled counts as valid.
	 */
	public void check(){

		if(et6.getText().toString().length()>0)
		{
			et7.setEnabled(true);
		}
		else
		{
			et7.setEnabled(false);
			et7.setText("");
			Add_case3.valid[1]=true;
		}
	}


	// The changed field is identified by comparing text hash codes
	@Override
	public void afterTextChanged(Editable s) {
		if(et7.getText().hashCode()==s.hashCode())
			check_feep();
		// A change to fee settled reruns both the enable rule and the fee comparison, because the
		// allowed fee paid depends on it.
		if(et6.getText().hashCode()==s.hashCode())
		{
			check();
			check_feep();
		}
		if(date_pr.getText().hashCode()==s.hashCode())
		{
			Log.d("date_pr", "text changed");
			compareDate();
		}
		if(date.getText().hashCode()==s.hashCode())
		{
			Log.d("date", "text changed");
			compareDate();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}


	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		if(et7.getText().hashCode()==s.hashCode())
			check_feep();
		if(et6.getText().hashCode()==s.hashCode())
		{
			check();
			check_feep();
		}
		else if(date_pr.getText().hashCode()==s.hashCode())
		{
			Log.d("date_pr", "text changed");
			compareDate();
		}
		else if(date.getText().hashCode()==s.hashCode())
		{
			Log.d("date", "text changed");
			compareDate();
		}
	}

	/**
	 * Example: settled 500 and paid 600 gives an error and valid[1] false; paid 300 clears the
	 * error and sets valid[1] to whether settled parsed. An empty or unparsable settled leaves
	 * feest at 0.
	 */
	void check_feep()
	{

		int feep=0, feest=0;
		// false once fee settled holds text that is not a number; fee paid can't make the fees valid then
		boolean settledValid = true;

		try{
			feest = Integer.parseInt(et6.getText().toString());	
		}
		catch (Exception excp) {
			if(et6.getText().toString().length()>0)
			{
				et6.setError("Invalid input");
				Add_case3.valid[1] = false;
				settledValid = false;
			}
			Log.d("fest_exception", excp.getMessage());

		}

		try{
			feep = Integer.parseInt(et7.getText().toString());
		} catch (Exception excp) {
			// An empty fee paid is no error: validity then follows fee settled alone, and
			// returning skips the comparison below.
			if(et7.getText().toString().length()>0)
			{
				et7.setError("Invalid input");
				Add_case3.valid[1] = false;
			}
			else
				Add_case3.valid[1] = settledValid;
			Log.d("feep_exception", excp.getMessage());
			return;
		}

		// Only inputs of one to nine characters are compared; a ten-digit value that still fits an
		// int skips this block and leaves valid[1] as set earlier.
		if(et7.getText().length()>0 && et7.getText().length()<10)
		{
			if(feep > feest)
			{
				et7.setError("fee paid should be less than fee settled");
				Add_case3.valid[1] = false;
			}
			else
			{
				et7.setError(null);
				Add_case3.valid[1] = settledValid;
			}
			Log.d("feepaid1", feep+"");
			Log.d("feesettled1", feest+"");
		}
	}

	/**
	 * Both labels are parsed as day-month-year; the previous date may equal the next date but not
	 * fall after it. If either label fails to parse, the stack trace is printed and valid[4] keeps
	 * its earlier value.
	 */
	void compareDate()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date nxtdate = sdf.parse(date_pr.getText().toString());
			Log.d("NextDate", nxtdate.toString());
			Date predate = sdf.parse(date.getText().toString());
			Log.d("PrevsDate", predate.toString());
			if(predate.after(nxtdate))
			{
				Log.d("Date comparing", "prevs date falls after next date");
				date.setError("Prevs date falls after next date");
				Add_case3.valid[4] = false;
			}
			else
			{
				Log.d("Date comparing", "prevs date is before/equal to next date");
				date.setError(null);
				Add_case3.valid[4] = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
