/*
 * First step of a case entry form: it binds the input fields, fills their suggestion lists from
 * DatabaseHandler, and checks input as the user types or leaves a field. The views and chosen
 * values sit in public static fields that Add_case2 reads directly, so this fragment's
 * onCreateView must run before Add_case2 touches them. Case number results go to an error icon and
 * to Add_case3.valid[0].
 */
package app.cynono.com;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class Add_case1 extends Fragment implements TextWatcher, View.OnFocusChangeListener{    
	public void onDoubleTap()
	{

	}


	private Typeface tf;
	DatabaseHandler dbs;
	View inflatedView = null;

	/**
	 * Static, so each new onCreateView replaces the references every other class sees; they point
	 * at the most recently inflated view.
	 */
	public static AutoCompleteTextView et1, et3, et4;
	public static EditText et2, et6;	
	public static Spinner et5;
	/**
	 * Only s5 is assigned in this class, to the name of the selected case stage.
	 */
	public static String s1, s2, s3, s4, s5;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		inflatedView = inflater.inflate(R.layout.activity_add_case, null);

		dbs = new DatabaseHandler(this.getActivity().getBaseContext());
		String fontPath = "Fonts/Roboto-Medium.ttf";
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

		et1 = (AutoCompleteTextView)inflatedView.findViewById(R.id.editText1);
		et2 = (EditText)inflatedView.findViewById(R.id.editText2);
		et3 = (AutoCompleteTextView)inflatedView.findViewById(R.id.editText3);
		et4 = (AutoCompleteTextView)inflatedView.findViewById(R.id.editText4);
		et5 = (Spinner)inflatedView.findViewById(R.id.case_stage);
		et6 = (EditText)inflatedView.findViewById(R.id.editText5);


		et1.setTypeface(tf);
		et2.setTypeface(tf);
		et3.setTypeface(tf);
		et4.setTypeface(tf);
		et6.setTypeface(tf);

		fontPath = "Fonts/Roboto-Black.ttf";
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		TextView t1, t2, t3, t4, t5;
		t1 =(TextView)inflatedView.findViewById(R.id.textView1);
		t2 =(TextView)inflatedView.findViewById(R.id.textView2);
		t3 =(TextView)inflatedView.findViewById(R.id.textView3);
		t4 =(TextView)inflatedView.findViewById(R.id.textView4);
		t5 =(TextView)inflatedView.findViewById(R.id.textView5);

		t1.setTypeface(tf);
		t2.setTypeface(tf);
		t3.setTypeface(tf);
		t4.setTypeface(tf);
		t5.setTypeface(tf);

		//Spinner adapter
		String [] itemArray = getResources().getStringArray(R.array.case_stages);
		ArrayList<String> itemList = new ArrayList<String>(Arrays.asList(itemArray));
		// The adapter is backed by a growable ArrayList, because the add calls below extend it; an
		// ArrayAdapter built over a plain array throws on add.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity().getBaseContext(), android.R.layout.simple_spinner_item, itemList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		et5.setAdapter(adapter);

		String []caseStages = dbs.getAllcaseStages();
		for(int i=0; i<caseStages.length; i++)
		{
			Log.d("caseStage"+i, caseStages[i]);
			
				adapter.setNotifyOnChange(true);
				// Stages saved in the database are appended after the resource stages, so spinner
				// positions cover the resource array first and then the database list.
				adapter.add(caseStages[i]);
		}

		et5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// The position is turned back into a name by rebuilding the same concatenation the
				// adapter was filled with; with 5 resource stages and 2 saved ones, position 6 is
				// the second saved stage. This depends on the database returning the same stages
				// in the same order as when the adapter was filled.
				final int index=arg0.getSelectedItemPosition();
				
				
				String[] arr, caseStages, allCStage=null;
				
				arr=getResources().getStringArray(R.array.case_stages);				
				caseStages=dbs.getAllcaseStages();
				
				
				
				int arrlen=arr.length+caseStages.length;
				
				allCStage=new String[arrlen];
				
				System.arraycopy(arr, 0, allCStage, 0, arr.length);
				System.arraycopy(caseStages, 0, allCStage, arr.length, caseStages.length);
				
				s5=allCStage[index];
				
				
				// Picking the stage named Others reveals et6 and focuses it so a custom stage can
				// be typed; any other choice hides it.
				if(s5.equalsIgnoreCase("Others"))
				{
					et6.setVisibility(View.VISIBLE);
					et6.requestFocus();
				}
				else
					et6.setVisibility(View.GONE);

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		String []petitioners = dbs.getAllPetitioners();
		String []defendants = dbs.getAllDefendant();
		int plen,dlen;
		plen = petitioners.length;
		dlen = defendants.length;
		// Sized for the case with no overlap; each defendant already listed as a petitioner leaves
		// one slot unused.
		String p_d[] = new String[plen+dlen];
		//Copying petitioner names
		int i=0;
		for(i=0;i<petitioners.length;i++)
			p_d[i]=new String(petitioners[i]);
		//Copying Defendant names not matching with Petitioner names
		for(int d=0;d<defendants.length;d++)
		{
			boolean flag=true;
			// Only defendants matching a petitioner are skipped; repeats within either list are
			// kept. Petitioners {A, B} and defendants {B, C} give p_d = {A, B, C, ""}.
			for(int k=0;k<petitioners.length;k++)
			{
				if(defendants[d].equals(petitioners[k]))
				{
					flag=false;
					break;
				}
				
			}
			if(flag){
				p_d[i++]=new String(defendants[d]);
			}
		}
		//Making empty string ""   printed  for the remaining empty slots in p_d[]
		if(i<p_d.length){
			for(int j=i;j<p_d.length;j++)
				p_d[j]=new String("");
		}
		//Setting adapter for petitioner_defendant
		for(int k=0;k<p_d.length;k++)
			Log.d("pet_defs"+k, p_d[k]);
		ArrayAdapter<String> pet_def_adapter = new ArrayAdapter<String>(this.getActivity().getBaseContext(), android.R.layout.simple_dropdown_item_1line, p_d);
		
		// Both party fields share the merged list, so either one suggests every petitioner and
		// defendant.
		et3.setAdapter(pet_def_adapter);
		et1.setAdapter(pet_def_adapter);
		String []courtnames = dbs.getAllCourtname();
		ArrayAdapter<String> courtadapter = new ArrayAdapter<String>(this.getActivity().getBaseContext(), android.R.layout.simple_dropdown_item_1line, courtnames);
		et4.setAdapter(courtadapter);

		//Listeners
		et2.addTextChangedListener(this);
		et1.setOnFocusChangeListener(this);
		et2.setOnFocusChangeListener(this);
		et3.setOnFocusChangeListener(this);
		et4.setOnFocusChangeListener(this);

		return inflatedView;
	}


	@Override
	public void afterTextChanged(Editable s) {
		Log.d("afterTxtchang", "called");

		// The typed text is compared with every stored case number; a match sets the error, makes
		// Add_case3.valid[0] false and stops, otherwise the loop leaves it true with no error. An
		// empty table always counts as valid.
		String []casenums = dbs.getAllCasenum();

		if(casenums.length != 0)
		{
			for(String casenum : casenums)
			{
				if(s.toString().equals(casenum))
				{
					et2.setError("This casenumber already exists");
					Add_case3.valid[0] = false;
					break;
				}
				else
				{
					Add_case3.valid[0] = true;
					et2.setError(null);
				}
			}
		}
		else
		{
			Add_case3.valid[0] = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		Log.d("onTxtchang", "called");

		// Repeats the afterTextChanged check, so each keystroke reads the stored case numbers
		// twice.
		String []casenums = dbs.getAllCasenum();

		if(casenums.length != 0)
		{
			for(String casenum : casenums)
			{
				if(s.toString().equals(casenum))
				{
					et2.setError("This casenumber already exists");
					Add_case3.valid[0] = false;
					break;
				}
				else
				{
					Add_case3.valid[0] = true;
					et2.setError(null);
				}
			}
		}
		else
		{
			Add_case3.valid[0] = true;
		}

	}



	@Override
	public void onFocusChange(View tv, boolean hasfocus) {
		// Required-field checks run only when a field loses focus, not while typing.
		if(hasfocus==false)      
			validate((TextView) tv);
	}
	/**
	 * Returns true when the field is empty and shows an error built from its hint, e.g. a hint
	 * Court gives "Court is required"; otherwise returns false and leaves any earlier error in
	 * place.
	 */
	public boolean validate(TextView tv)
	{
		boolean flag=false;
		if(tv.getText().toString().equals("")){
			tv.setError(tv.getHint()+" is required");
			return (flag=true);
		}
		return flag;
	}

}
