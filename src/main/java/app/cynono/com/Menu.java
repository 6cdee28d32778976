/*
 * Shows a five-row menu whose rows open activities by reflection, an options menu with tutorial,
 * sync and a checkable item, and a daily 8 am alarm tied to that item. The checkable item's state
 * lives under "check" in the "my_prefs" preferences. onCreateOptionsMenu captures the item in cb,
 * onPrepareOptionsMenu and onResume restore it from preferences, and a tap toggles and saves it.
 * Restoring it also arms the alarm through tnotif or cancels it. Sync runs in LongOperation off
 * the UI thread in three steps: push deleted case numbers, reconcile each local case with the
 * server, then download cases the server lists as missing. The activity fields failed, sync and
 * syncS carry each step's outcome to onPostExecute.
 */
package app.cynono.com;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.tjeannin.apprate.AppRate;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * alarmManager and pendingIntent are assigned only inside tnotif, so each cancel path checks
 * alarmManager for null and does nothing until this instance has scheduled an alarm.
 */
@SuppressLint("NewApi")
public class Menu extends ListActivity{
	/**
	 * Row labels: index i here pairs with cases[i] and image[i], because GetSearchResults adds
	 * rows in array order and onListItemClick indexes cases by row position.
	 */
	String[] classes={"Add Case","Running Case","Decided Case","Today's Case","Control Panel"};
	/**
	 * Each entry must be the simple name of an activity in package app.cynono.com, because
	 * onListItemClick loads it with Class.forName.
	 */
	String[] cases={"MainActivity","RunningCase","DecidedCase","TodaysCase","ConfirmPassword"};
	/**
	 * GetSearchResults reads only the first classes.length entries, so this array must be at least
	 * as long as classes.
	 */
	int[] image={R.drawable.addcase,R.drawable.runningcase,R.drawable.decidedcase,R.drawable.todayscase,R.drawable.controlpanel,R.drawable.controlpanel};
	/**
	 * Request code for the alarm PendingIntent built in tnotif.
	 */
	public static int NONE = 0;
	public static boolean counter=false;
	/**
	 * Both are reset to 0 in onCreate, and popup again on every row click.
	 */
	public static int popup,backButton;
	MenuItem cb;
	Intent alarmIntent;
	View parent;
	ListItemDetails item_details;
	android.view.Menu m;
	public AlarmManager alarmManager;
	PendingIntent pendingIntent;
	/**
	 * Set by LongOperation on its worker thread and read in onPostExecute: sync reports the
	 * per-case pass, syncS the download of missing cases.
	 */
	boolean sync=false;
	boolean syncS=false;
	/**
	 * Field initializers run at construction with this activity as the context. db supplies the
	 * deleted-case and case cursors, while dbs receives the writes made during sync.
	 */
	final DatabaseHandler db = new DatabaseHandler(this);
	final DatabaseHandler dbs = new DatabaseHandler(this);
	/**
	 * Supplies the account email sent with every sync request.
	 */
	final Userdb udb = new Userdb(this); 
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		popup=0;
		backButton=0;
		try{	
		// Only a launch carrying a true "Login" extra offers the sync dialog. The empty catch
		// keeps a failure here from stopping the list setup below.
		if(getIntent().getBooleanExtra("Login", false)){
			new AlertDialog.Builder(this)
			.setTitle("Synchronise")
			.setMessage("You've just logged in. Do you want to Sync with our servers to get back your data?")
			.setPositiveButton("Sync", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					boolean status = cd.isConnectingToInternet();
					// Connectivity is checked once before starting. LongOperation checks again
					// before each case and before the download step.
					if(status){
						new LongOperation().execute("");
					}
					else
						Toast.makeText(getApplicationContext(),"No Internet Connection detected", Toast.LENGTH_LONG).show();
				}
			})
			.setNegativeButton("Not now", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
		}
		
	}
	catch(Exception e){
		
	}
		ArrayList<ListItemDetails> result = GetSearchResults();
		// Row position in this adapter equals the array index used by onListItemClick.
		setListAdapter(new CustomListAdapter(result, getApplicationContext()));
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setOverscrollFooter(getResources().getDrawable(R.drawable.footer));
		getListView().setFooterDividersEnabled(false);		
		// AppRate is configured to prompt no earlier than 2 days after install and 5 launches.
		new AppRate(this)
		.setMinDaysUntilPrompt(2)
		.setMinLaunchesUntilPrompt(5)
		.init();
    }
	@Override
    public void onPause() {
        super.onPause();
        Log.d("cynoNo", "onPause");
        // Writes the checkbox state to "check" in my_prefs. cb is assigned only in
        // onCreateOptionsMenu, so before that the stored state stays as it is.
        if(cb!=null)
        	save(cb.isChecked());
    }
	 @Override
	    public void onResume() {
	        super.onResume();
	        Log.d("cynoNo", "onResume");
	        if(cb!=null){
	        	cb.setChecked(load());
	        }
	    }
	/**
	 * Scans all running services (Integer.MAX_VALUE asks for every entry) and matches on the fully
	 * qualified class name.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	/**
	 * commit writes synchronously, so the stored value is current before the method returns.
	 */
	private void save(boolean checked) {
        SharedPreferences appSharedPrefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        Editor prefsEditor = appSharedPrefs.edit();

        prefsEditor.putBoolean("check", checked);
        Log.d("cynoNo Save state", String.valueOf(checked));
        prefsEditor.commit();
   }
	/**
	 * Besides reading "check", it re-arms the daily alarm when the flag is true and
	 * NotificationService1 is not running, and cancels this instance's alarm when it is false. The
	 * else-if test is the exact negation, so it acts as a plain else.
	 */
	private boolean load() {
        SharedPreferences appSharedPrefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        Log.d("Load", String.valueOf(appSharedPrefs.getBoolean("check", false)));
        if(appSharedPrefs.getBoolean("check", false)) {
        	if(!isMyServiceRunning(NotificationService1.class)){
        		// schedule the daily alarm
        		tnotif();
           	}
           }
           else if(!appSharedPrefs.getBoolean("check", false)) {
        	   if(alarmManager!=null)
           alarmManager.cancel(pendingIntent);
           }
        return appSharedPrefs.getBoolean("check", false);
   }
	/**
	 * Builds the broadcast PendingIntent for AlarmReceiver1, clears any schedule already held by
	 * it, and sets a daily RTC_WAKEUP repeat starting at the next 8:00:00.
	 */
	private void tnotif(){
	   	alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
	    alarmIntent = new Intent(this, AlarmReceiver1.class);
	    // The PendingIntent is created before the data URI is set on the next line, so the URI is
	    // not part of it. With the same request code and receiver, every call yields the same
	    // PendingIntent, which the cancel calls match.
	    pendingIntent = PendingIntent.getBroadcast(this, NONE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    alarmIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
	    alarmManager.cancel(pendingIntent);
	     Calendar alarmStartTime = Calendar.getInstance();
	        Calendar now = Calendar.getInstance();
	        alarmStartTime.set(Calendar.HOUR_OF_DAY, 8);
	        alarmStartTime.set(Calendar.MINUTE, 0);
	        alarmStartTime.set(Calendar.SECOND, 0);
	        // At 09:30, today's 08:00 has passed, so the first alarm is tomorrow 08:00. At 07:15,
	        // it is today 08:00.
	        if (now.after(alarmStartTime)) {
	            Log.d("cynoNo", "Added a day");
	            alarmStartTime.add(Calendar.DATE, 1);
	        }
	        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	        Log.d("cynoNo", "Alarms set for everyday 8 am.");
	}
	/**
	 * A fresh ListItemDetails is created on each pass, so the reused field item_details ends up
	 * holding only the last row.
	 */
	private ArrayList<ListItemDetails> GetSearchResults(){
		ArrayList<ListItemDetails> results = new ArrayList<ListItemDetails>();
		for (int i = 0; i < classes.length; i++) {
			item_details = new ListItemDetails();
			item_details.setName(classes[i]);
			item_details.setImage(image[i]);
			results.add(item_details);
		}
		return results;
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// popup is cleared before the target is resolved.
		String className=cases[position];
		popup=0;
		super.onListItemClick(l, v, position, id);
		try {
			Class ourClass;
			// A name that does not resolve only prints the stack trace, and no activity opens.
			ourClass = Class.forName("app.cynono.com."+className);
			Intent ourIntent = new Intent(Menu.this, ourClass);
			startActivity(ourIntent);
			Log.d("class name is ",className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu){
		Log.d("cynoNo", "onPrepareOpitonsMenu");
		SharedPreferences appSharedPrefs = getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
		 Log.d("Loading in OnPrepareOptions",String.valueOf(appSharedPrefs.getBoolean("check", false)));
		 cb.setChecked(appSharedPrefs.getBoolean("check", false));
		Log.d("cynoNo", "OnPrepareOptionsMenu");
		if(appSharedPrefs.getBoolean("check", false)) {
        	if(!isMyServiceRunning(NotificationService1.class)){
        		// schedule the daily alarm
        		tnotif();
        	}
           }
           else if(!appSharedPrefs.getBoolean("check", false)){
        	   if(alarmManager!=null)
           alarmManager.cancel(pendingIntent);
           }
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sync, menu);
		// Kept so onPause, onResume and onPrepareOptionsMenu can read and set the checkable item
		// outside menu callbacks.
		cb=menu.findItem(R.id.chkbox);
		Log.d("cynoNo","NOTIF INITIALIZED");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    case R.id.action_settings:
	    	// Started by action name, so some activity must declare this action in an intent
	    	// filter or startActivity throws.
	    	Intent openStartingPoint = new Intent("app.cynono.com.TutorialMainActivity");
			startActivity(openStartingPoint);
	        break;
	    case R.id.action_sync:
	    	ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			boolean status = cd.isConnectingToInternet();
			if(status){
				new LongOperation().execute("");
			}
			else
				Toast.makeText(getApplicationContext(),"No Internet Connection detected", Toast.LENGTH_LONG).show();
	        break;
	    case R.id.chkbox:
	    	
	    	// Checkable menu items are not toggled automatically, so the handler flips the state
	    	// itself.
	    	if(cb.isChecked()){
	    		cb.setChecked(false);
	    		//alarmmanager off; none was set here when the service was running as the menu opened
	    		if(alarmManager!=null)
	    		alarmManager.cancel(pendingIntent);
	    		Log.d("Checkbox", "UnChecked");

	    	}
	    	else{
	    	//alarm on.
	    		cb.setChecked(true);
	    		tnotif();
	    		Toast.makeText(getApplicationContext(), "Regular Notifications for cases listed today is now set. You'll be notified at 8:00 am everyday", Toast.LENGTH_LONG).show();
	    		Log.d("Checkbox", "Checked");
	    	}
	    	// Saved right after the toggle so a later load or onPrepareOptionsMenu sees the new
	    	// value. Execution then falls into default, which only breaks.
	    	save(cb.isChecked());
	    default:
	        break;
	    }
	    // Every item, including unknown ones, is reported as handled.
	    return true;
	}
	/**
	 * Runs the sync. onPreExecute shows a blocking dialog, doInBackground does all network and
	 * database work on a worker thread, and onPostExecute dismisses the dialog and reports the
	 * combined result.
	 */
	private class LongOperation  extends AsyncTask<String, Void, String>{
		ProgressDialog progressDialog;
		/**
		 * Becomes true only when the server answers the deleted-case upload with anything other
		 * than "1". The case pass and download step are then skipped.
		 */
		boolean failed=false;
		@Override
		protected void onPreExecute() {
			Log.d("AsyncTask", "onPreExecuted() method called");
	    	// The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
	    	// dismisses it.
	    	progressDialog = ProgressDialog.show(Menu.this, "Sync", "Syncing data between cloud and your device...",true,false);
		}
		@Override
		protected String doInBackground(String... params) {
			Log.d("AsyncTask", "doInBackground() method called");
			Log.d("Current Position", getClass().toString());
			String emailid=udb.getEmail();
			Cursor delcases=db.getDelCases();
			// Starts as true. Any break out of the per-case loop, or a case the backend refuses,
			// sets it back to false.
			sync=true;
			UserFunctions uf=new UserFunctions();
			// The delete step runs only when trash rows exist. On success "1" the local trash is
			// reset. If parsing throws, failed stays false, the trash is kept, and the case pass
			// still runs.
			if(delcases.getCount()>0){
				JSONObject jsond=uf.sendDeletedCaseNo(emailid, delcases);
				try {
					Log.e("JSON",jsond.toString());
					if(jsond.getString("success").equals("1")){
						db.resetTrash();
					}
					else{
						failed=true;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			delcases.close();
			if(!failed){
				JSONObject json;
				Cursor cr=db.queryCase();
				// the loop stops at the first case that fails to sync
				for(int i=0;i<cr.getCount();i++){
					ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
					boolean status = cd.isConnectingToInternet();
					if(status){
						json = uf.sync(emailid,cr, i);
						try{
						// "case" is read before "resp". If it is absent, the JSONException handler
						// below clears sync and ends the loop.
						JSONObject json_case = json.getJSONObject("case");
						if(json.getString("resp")!=null){
					    	// resp 1 overwrites the local case, date and client rows with the
					    	// server's values. 2 does nothing. 3 and 4 upload the local rows,
					    	// differing only in the final flag passed to send_case_data. Any other
					    	// number falls through with no action.
					    	int resp = Integer.parseInt(json.getString("resp"));
	                        Log.d("Resp equals to", resp+"");
	                        if(resp==1){
	                        	
	                            // Storing case in db
	                        Log.d("Update case: ", "Updating case..");
	                            dbs.updateCase(new Case(json_case.getString("Defendant"), json_case.getString("Case_number"), json_case.getString("Petitioner"),json_case.getString("Court_name"),json_case.getString("Case_stage")));
	                            // Stores the server's updated_at for this case number alongside
	                            // the updated row.
	                            dbs.changeUpdatedAt(json_case.getString("Case_number"), json_case.getString("updated_at"));
	                            // Storing dates in db
	                            Log.d("update date: ", "Updating date..");
	                            dbs.updateDate(new Date(json_case.getString("Case_number"),json_case.getString("Next_date"),json_case.getString("Previous_Date"),json_case.getString("Fee_Settled"),json_case.getString("Fee_Paid"),json_case.getString("Remarks")));
	                           
	                            // Storing client in db
	                            Log.d("Update client: ", "Updating client..");
	                            dbs.updateClient(new Client(json_case.getString("Case_number"),json_case.getString("Client_phone_no"),json_case.getString("Client_email_id"),json_case.getString("Client_address")));
	                            
	                            
	                        Log.d("Update: ", "Updating finish..");
	                        	
	                        }
	                        else if(resp==2){
	                        	
	                        }
	                        else if(resp==3 || resp==4){
	                        	String cno="";
	                        	try {
	                                cno = json_case.getString("Case_number");
	                                Cursor clist=dbs.queryCase(cno);
	                                Cursor dlist=dbs.queryDate(cno);
	                                Cursor cllist=dbs.queryClient(cno);
	                                UserFunctions uf1=new UserFunctions();
	                                JSONObject json1;
	                                if(resp==3){
	                                	json1 = uf1.send_case_data(emailid, clist, dlist, cllist,false);
	                                }
	                                else{
	                                	json1 = uf1.send_case_data(emailid, clist, dlist, cllist,true);
	                                }
	                                // The three per-case cursors are closed once the upload call
	                                // returns.
	                                clist.close();
	                                dlist.close();
	                                cllist.close();
		                        	if (json1.getString("success")!= null) {
		                        		// A success value that does not parse as an integer throws
		                        		// NumberFormatException, caught by the inner Exception
		                        		// handler, which ends the loop.
		                        		int res = Integer.parseInt(json1.getString("success")); 
		                                Log.d("Res =", res+"");
		                                if(res==1){
		                                	Log.e("success","case inserted at server");	
		                                }
		                                else{
		                            		// the backend refused this case: say so and go on with the next one
		                            		runOnUiThread(new Runnable() {
		                            			public void run() {
		                            				Toast.makeText(getApplicationContext(), "Sync Failed",Toast.LENGTH_SHORT).show();
		                            			}
		                            		});
		                            		sync=false;
		                                }
		                        	}
		                        	else{
		                        		// the backend refused this case: say so and go on with the next one
		                        		runOnUiThread(new Runnable() {
		                        			public void run() {
		                        				Toast.makeText(getApplicationContext(), "Sync Failed",Toast.LENGTH_SHORT).show();
		                        			}
		                        		});
		                        		sync=false;
		                        	}
	                            } catch (JSONException excp) {
	                                excp.printStackTrace();
	                                sync=false;
	                                // break here exits the per-case for loop, not only this try.
	                                break;
	                            }catch(Exception e){
	                            	e.printStackTrace();
	                            	sync=false;
	                            	break;
	                            }
	                        }		                        
					    }
					    else{
					    	Log.d("Resp not received", "");
	                        sync=false;
	                        break;
					    }
						}catch (NumberFormatException excp) {
			                excp.printStackTrace();
			                sync=false;
			                break;
			            }catch(JSONException e){
			            	e.printStackTrace();
			            	sync=false;
			            	break;
			            } catch(Exception e){
			            	e.printStackTrace();
			            	sync=false;
			            	break;
			            }
					}
					else{
						// Toasts must be shown from the UI thread, so doInBackground posts them
						// with runOnUiThread.
						runOnUiThread(new Runnable() {
					        public void run() {
					    		Toast.makeText(getApplicationContext(),"No Internet Connection detected", Toast.LENGTH_LONG).show();
					        }
					    });
						sync=false;
						break;
					}
				}
				// The download step runs whenever failed is false and a connection exists, even if
				// the per-case loop stopped early. Its outcome goes to syncS, not sync.
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				boolean status = cd.isConnectingToInternet();
				if(status){
					try{
						syncS=true;
						// The same cursor cr is sent again here. It is closed only after this
						// step.
						json=uf.sendAllCaseNo(emailid, cr);
						if(!json.getString("Difference").equals("")){
							// Inside a character class the pipe is literal, so "A1|B2" splits into
							// {"A1", "B2"}. An empty Difference skips the download entirely.
							String casenums[]=json.getString("Difference").split("[|]");
							Log.d("total casenums =", casenums.length+"");
							for(int i=0;i<casenums.length;i++){
								Log.d("Casenums are", casenums[i]);
							}
							UserFunctions uf1=new UserFunctions();
							JSONObject jsonr;
							for(int i=0;i<casenums.length;i++){
								// Each missing case is fetched on its own and inserted with add
								// methods. Any exception stops the remaining fetches and clears
								// syncS.
								jsonr=uf1.getCaseDetails(emailid, casenums[i]);
								JSONObject jsonr_case = jsonr.getJSONObject("case");
				                // Storing case in db
				                Log.d("Insert case: ", "Inserting case..");
				                    dbs.addCase(new Case(jsonr_case.getString("Defendant"), jsonr_case.getString("Case_number"), jsonr_case.getString("Petitioner"),jsonr_case.getString("Court_name"),jsonr_case.getString("Case_stage")));
				                    dbs.changeUpdatedAt(jsonr_case.getString("Case_number"), jsonr_case.getString("updated_at"));
				                // Storing dates in db
				                    Log.d("insert date: ", "inserting date..");
				                    dbs.addDate(new Date(jsonr_case.getString("Case_number"),jsonr_case.getString("Next_date"),jsonr_case.getString("Previous_Date"),jsonr_case.getString("Fee_Settled"),jsonr_case.getString("Fee_Paid"),jsonr_case.getString("Remarks")));
				                // Storing client in db
				                   Log.d("insert client: ", "inserting client..");
				                   dbs.addClient(new Client(jsonr_case.getString("Case_number"),jsonr_case.getString("Client_phone_no"),jsonr_case.getString("Client_email_id"),jsonr_case.getString("Client_address")));
				             Log.d("Insert: ", "Inserting finish..");
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
						syncS=false;
					}catch(Exception e){
						e.printStackTrace();
						syncS=false;
					}
				}
				else{
					runOnUiThread(new Runnable() {
				        public void run() {
				    		Toast.makeText(getApplicationContext(),"No Internet Connection detected", Toast.LENGTH_LONG).show();
				        }
				    });
					syncS=false;
				}
				cr.close();
			}
			else{
				// Reached only when the deleted-case upload was refused. sync remains true here,
				// so failed alone drives the final message.
				runOnUiThread(new Runnable() {
			        public void run() {
						Toast.makeText(getApplicationContext(), "Sync Failed",Toast.LENGTH_LONG).show();
			        }
			    });
			}
		Log.d("Current Position", getClass().toString());
	    return "true";
		}

		@Override
		protected void onProgressUpdate(Void... values) {}

	    
	    @Override
	    protected void onPostExecute(String result) {
	    	Log.d("AsyncTask", "onPostExecuted() method called");
			progressDialog.dismiss();
			Log.d("!Failed,syncS,sync=", (!failed)+","+syncS+","+sync);
			// All three must hold. For example, if deletions are accepted but the connection drops
			// halfway through the case loop, sync is false and the user sees "could not be
			// completed".
			if(!failed&&syncS&&sync){
				Toast.makeText(getApplicationContext(), "Sync completed",Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(getApplicationContext(), "Sync could not be completed at the moment",Toast.LENGTH_LONG).show();
			}
	    }   	
	}  
}
