/*
 * Wraps every request the app sends to its backend. Each public method packs a "tag" naming the
 * operation, plus its own arguments, into form key=value pairs. It posts them through the one
 * shared JSONParser and returns the parsed JSONObject, or null when anything in the call throws.
 * Several methods read values straight from database cursors by column index, so callers must
 * supply rows with the expected column order. Login state is purely local: a row in Userdb means
 * logged in, and logout just clears those tables.
 */
package app.cynono.com;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserFunctions {

	/**
	 * Endpoint addresses, one per operation. These addresses are identical, so the "tag" parameter
	 * is what tells the server which action to perform.
	 */
	private static String loginURL = "https://backend.example/";
	private static String registerURL = "https://backend.example/";
	private static String userExistsURL = "https://backend.example/";
	private static String changePswrdURL = "https://backend.example/";
	private static String syncURL = "https://backend.example/";
	private static String sendCaseURL = "https://backend.example/";
	private static String updateCaseURL = "https://backend.example/";
	private static String delAccountURL = "https://backend.example/";
	private static String delCaseURL = "https://backend.example/";

	/**
	 * Values sent as the "tag" parameter. getPswrd, Casesinfo, DeletedCase and CaseDetails use
	 * literal tags written in their own methods instead.
	 */
	private static String login_tag = "login";
	private static String register_tag = "register";
	private static String userExists_tag = "userExists";
	private static String changePswrd_tag = "changePassword";
	private static String sync_tag = "sync";
	private static String sendCase_tag = "sendCase";
	private static String updateCase_tag = "updateCase";
	private static String delAccount_tag = "delAccount";

	/**
	 * Shared by every request made through this object.
	 */
	private JSONParser jsonParser = new JSONParser();

	// constructor
	public UserFunctions() {}

	public JSONObject loginUser(String email, String password) 
	{
		// list of parameters in the form key=value
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", login_tag));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json;
		// Any exception from the request or from parsing is caught and reported as a null result,
		// so callers must null-check before reading fields.
		try {
			json = jsonParser.getJSONFromUrl(loginURL, params);
		} 
		catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public JSONObject registerUser(String name, String email, String password, String phoneno)
	{
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", register_tag));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("phoneno", phoneno));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json;
		// getting JSON Object
		try {
			json = jsonParser.getJSONFromUrl(registerURL, params);
		} 
		catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public JSONObject userExists(String email)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", userExists_tag));
		params.add(new BasicNameValuePair("email", email));
		JSONObject json;
		//sent email id for this request
		try {
			json = jsonParser.getJSONFromUrl(userExistsURL, params);
			// If the parser returns null, toString throws a NullPointerException. The catch turns
			// that into the same null return as a network failure.
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public JSONObject changePswrd(String email, String password) 
	{
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", changePswrd_tag));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		JSONObject json;
		// getting JSON Object
		try {
			json = jsonParser.getJSONFromUrl(changePswrdURL, params);
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public JSONObject getPswrd(String email)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "getPswrd"));
		params.add(new BasicNameValuePair("email", email));
		JSONObject json;
		//sent email id for this request
		try {
			// Sends to the password-change endpoint. Only the "getPswrd" tag separates this
			// request from changePswrd.
			json = jsonParser.getJSONFromUrl(changePswrdURL, params);
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public JSONObject sync(String email, Cursor c, int i)
	{
		// sends the case number and its last update time of row i
		Log.d("Loop's value = ",String.valueOf(i));
		// Moves to row i before reading. Column 0 is sent as the case number and column 5 as its
		// last update time, so the cursor must have at least six columns in that order.
		c.moveToPosition(i);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", sync_tag));
		params.add(new BasicNameValuePair("email", email));
		// getString reads from the row just selected. If moveToPosition failed because i is out of
		// range, this read throws outside the try block rather than returning null.
		params.add(new BasicNameValuePair("caseno", c.getString(0)));
		params.add(new BasicNameValuePair("updatedAt", c.getString(5)));
		Log.d("params equal",params.toString());
		JSONObject json;
		try {
			json = jsonParser.getJSONFromUrl(syncURL, params);
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	
	public JSONObject sendAllCaseNo(String email, Cursor c){
		Log.d("Sending all case no's","to the server");
		// case numbers joined with "|"
		String cases = "";
		// Walks every row from the first and appends column 0 followed by "|". For example, cases
		// "A1" and "B2" give "A1|B2|", with a trailing separator. An empty cursor sends "" and
		// leaves the cursor where it was; otherwise the cursor ends on its last row.
		for(int j=0;j<c.getCount();j++){
			c.moveToPosition(j);
			cases+=c.getString(0)+"|";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "Casesinfo"));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("cases", cases));
		Log.d("params equal to ",params.toString());
		JSONObject json;
		// getting JSON Object
		try {
			// Goes to the sync endpoint; the "Casesinfo" tag selects the bulk case-number action
			// there.
			json = jsonParser.getJSONFromUrl(syncURL, params);
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	
	public JSONObject sendDeletedCaseNo(String email, Cursor c){
		Log.d("Sending all deleted case no's","to the server");
		// deleted case numbers joined with spaces
		String Delcases = "";
		// Same walk as sendAllCaseNo but with a trailing space as the separator. For example, rows
		// "7" and "12" give "7 12 ".
		for(int j=0;j<c.getCount();j++){
			c.moveToPosition(j);
			Delcases+=c.getString(0)+" ";
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "DeletedCase"));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("Delcases", Delcases));
		Log.d("params equal to ",params.toString());
		JSONObject json;
		// getting JSON Object
		try {
			// The only request sent to delCaseURL.
			json = jsonParser.getJSONFromUrl(delCaseURL, params);
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	
	public JSONObject getCaseDetails(String email, String caseno){
		Log.d("Sending case no for case details",caseno);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "CaseDetails"));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("caseno", caseno));
		Log.d("params equal to ",params.toString());
		JSONObject json;
		// getting JSON Object
		try {
			// Shares the sync endpoint with sync and sendAllCaseNo; the "CaseDetails" tag picks
			// the action.
			json = jsonParser.getJSONFromUrl(syncURL, params);
			Log.e("JSON",json.toString());
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}
	
	/**
	 * Reads the current row of each cursor without moving any of them, so the caller must position
	 * all three on the same case first. Columns 0 to 5 of caselist are sent. Column 0 of datelist
	 * and of clientlist is never read.
	 */
	public JSONObject send_case_data(String email,Cursor caselist,Cursor datelist,Cursor clientlist, boolean insert) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("Case_number", caselist.getString(0)));
		params.add(new BasicNameValuePair("Petitioner", caselist.getString(1)));
		params.add(new BasicNameValuePair("Case_stage", caselist.getString(2)));
		params.add(new BasicNameValuePair("Defendant", caselist.getString(3)));
		params.add(new BasicNameValuePair("Court_name", caselist.getString(4)));
		params.add(new BasicNameValuePair("Updated_at", caselist.getString(5)));

		//insert dates
		params.add(new BasicNameValuePair("Next_date", datelist.getString(1)));
		params.add(new BasicNameValuePair("Previous_Date", datelist.getString(2)));
		params.add(new BasicNameValuePair("Remarks", datelist.getString(3)));
		params.add(new BasicNameValuePair("Fee_Settled", datelist.getString(4)));
		params.add(new BasicNameValuePair("Fee_Paid", datelist.getString(5)));

		//client
		params.add(new BasicNameValuePair("Client_phone_no", clientlist.getString(1)));
		params.add(new BasicNameValuePair("Client_email_id", clientlist.getString(2)));
		params.add(new BasicNameValuePair("Client_address", clientlist.getString(3)));
		JSONObject json;
		// The flag chooses both the tag and the endpoint. true sends sendCase_tag to sendCaseURL;
		// false sends updateCase_tag to updateCaseURL. In both cases the tag is appended after all
		// the case fields.
		if(insert){
			params.add(new BasicNameValuePair("tag", sendCase_tag));
			Log.d("Sending insertion params",params.toString());
			// getting JSON Object
			try {
				json = jsonParser.getJSONFromUrl(sendCaseURL, params);
				Log.e("JSON",json.toString());
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			}
		}
		else{
			params.add(new BasicNameValuePair("tag", updateCase_tag));
			Log.d("Sending updation params",params.toString());
			// getting json object
			try {
				json = jsonParser.getJSONFromUrl(updateCaseURL, params);
				Log.e("JSON",json.toString());
			} catch (Exception e) {
				e.printStackTrace();
				json = null;
			}
		}
		return json;
	}

	public JSONObject delAccount(String email)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", delAccount_tag));
		params.add(new BasicNameValuePair("email", email));
		JSONObject json;
		//sent email id for this request
		try {
			// Only the request is made here; local tables are left untouched, so a caller that
			// also wants a logout must call logoutUser separately.
			json = jsonParser.getJSONFromUrl(delAccountURL, params);
			Log.e("JSON",json.toString());
		} 
		catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	public boolean isUserLoggedIn(Context context) 
	{
		// A new Userdb is opened on each call. Any row count above zero means logged in; the row's
		// contents are not checked.
		Userdb db = new Userdb(context);
		int count = db.getRowCount();
		if(count > 0)
		{
			//user logged in
			return true;
		}
		//user not logged in
		return false;
	}

	public boolean logoutUser(Context context)
	{
		Userdb db = new Userdb(context);
		// Clears the local tables only and sends nothing to the server. The result is always true.
		db.resetTables();
		return true;
	}

}
