/*
 * Gathers the whole add-case wizard on Save. It reads Add_case1's and Add_case2's fields through
 * their static views, checks them, and writes one case row, one date row and one client row, all
 * keyed by the case number. The shared valid array holds the flags the other pages set while the
 * user types; save re-checks phone and email itself before testing all five. A successful save
 * finishes the activity. Otherwise a toast names the first failing check.
 */
package app.cynono.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Last page of the add-case wizard: the client's details and Save, which stores what all three
 * pages hold.
 */
public class Add_case3 extends Fragment {
	/**
	 * Indices as in View_case: 0 case number not already used, 1 fees, 2 phone, 3 email, 4 date
	 * order. Add_case1 and Add_case2 set 0, 1 and 4 while the user types.
	 */
	public static boolean[] valid = {true, true, true, true, true};
	public static EditText et12;
	EditText et13, et14, et15;
	DatabaseHandler dbs;
	View inflatedView = null;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflatedView = inflater.inflate(R.layout.activity_add_case3, null);
		dbs = new DatabaseHandler(this.getActivity().getBaseContext());
		// a new wizard starts with every flag true, as the other pages start empty
		Arrays.fill(valid, true);
		et12 = (EditText)inflatedView.findViewById(R.id.editText12);
		et13 = (EditText)inflatedView.findViewById(R.id.editText13); // phone
		et14 = (EditText)inflatedView.findViewById(R.id.editText14); // email
		et15 = (EditText)inflatedView.findViewById(R.id.editText15); // address
		Button save = (Button)inflatedView.findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		return inflatedView;
	}

	/**
	 * Phone and email are validated only here, so their flags always reflect the text at the
	 * moment Save is pressed.
	 */
	void save()
	{
		String caseno = Add_case1.et2.getText().toString();
		String petitioner = Add_case1.et3.getText().toString();
		String defendant = Add_case1.et1.getText().toString();
		String court = Add_case1.et4.getText().toString();
		// These four fields are not trimmed, so a field holding only spaces counts as filled here.
		boolean reqrd = caseno.length()>0 && petitioner.length()>0 && defendant.length()>0 && court.length()>0;
		validate_phone();
		validate_email();
		// One false flag blocks the whole save. For example, a used case number leaves valid[0]
		// false, and with all required fields filled the user gets the generic invalid message.
		if (valid[0] && valid[1] && valid[2] && valid[3] && valid[4] && reqrd)
		{
			String stage = Add_case1.s5;
			// Choosing "Others" saves the typed stage instead; blank text keeps "Others".
			if (stage.equalsIgnoreCase("Others"))
			{
				stage = Add_case1.et6.getText().toString().trim();
				if (stage.length()<1)
					stage = "Others";
			}
			String feeSettled = Add_case2.et6.getText().toString();
			String feePaid = Add_case2.et7.getText().toString();
			// View_case parses both fees, so an empty one is saved as "0"
			if (feeSettled.equals(""))
				feeSettled = "0";
			if (feePaid.equals(""))
				feePaid = "0";
			// The three rows are linked only by caseno, which is why valid[0] must confirm the
			// number is not already used.
			dbs.addCase(new Case(defendant, caseno, petitioner, court, stage));
			dbs.addDate(new Date(caseno, Add_case2.date_pr.getText().toString(), Add_case2.date.getText().toString(),
					feeSettled, feePaid, Add_case2.et8.getText().toString()));
			dbs.addClient(new Client(caseno, et13.getText().toString().trim(), et14.getText().toString().trim(), et15.getText().toString()));
			Toast.makeText(getActivity().getApplicationContext(), "Case saved", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		else if (!reqrd)
			Toast.makeText(getActivity().getApplicationContext(), "Some required field(s) are left blank", Toast.LENGTH_LONG).show();
		else if (!valid[4])
			Toast.makeText(getActivity().getApplicationContext(), "prevs date should fall before next date", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(getActivity().getApplicationContext(), "Some field(s) are not valid ", Toast.LENGTH_LONG).show();
	}

	// as View_case: an optional "+" and 10 to 13 digits, or empty
	void validate_phone()
	{
		String phone = et13.getText().toString().trim();
		// The phone is trimmed first, so a 10-digit number with surrounding spaces passes. A
		// 5-digit "98765" fails, and a blank phone is allowed.
		valid[2] = phone.length()==0 || Pattern.matches("^[+]?\\d{10,13}$", phone);
		if (!valid[2])
			et13.setError("Invalid Phone No.");
	}

	void validate_email()
	{
		String email = et14.getText().toString().trim();
		valid[3] = email.length()==0 || email.matches("^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,})+$");
		if (!valid[3])
			et14.setError("invalid email address");
	}
}
