/*
 * Account menu listing View Profile, Reset Password, Delete Account and Logout with an icon for
 * each. The rows come from three parallel arrays and are shown through
 * CustomListAdapterForControlPanel. A tap maps the row position to an activity class name in this
 * package. Logout asks for confirmation, then logs out through UserFunctions, restarts at Login in
 * a fresh task and clears DatabaseHandler data. Back also restarts the task, at Menu.
 */
package app.cynono.com;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Control_panel extends ListActivity 
{
	static final public int NONE = 0;
	/**
	 * classes, cases and image are parallel: index i in each describes the same row, so all three
	 * must keep the same length and order.
	 */
	String[] classes =  { "View Profile", "Reset Password","Delete Account", "Logout"}; 
	String[] cases =  {"Profile_view","ChangePassword","Del_accnt","Login"}; 
	int image[]={R.drawable.view_edit_profile,R.drawable.reset_password,R.drawable.del_accnt,R.drawable.logout};
	ListItemDetails item_details;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    ArrayList<ListItemDetails> result=GetSearchResults();
        setListAdapter(new CustomListAdapterForControlPanel(result,getApplicationContext()));
        this.getListView().setBackgroundColor(Color.WHITE);
        getListView().setOverscrollFooter(getResources().getDrawable(R.drawable.footer));
        getListView().setFooterDividersEnabled(false);
	}
	

	/**
	 * Pairs label i with image i, so image must be at least as long as classes or the loop throws.
	 */
	private ArrayList<ListItemDetails> GetSearchResults()
	{
		ArrayList<ListItemDetails> results = new ArrayList<ListItemDetails>();
		for(int i=0;i< classes.length;i++)
		{
		// A new object on each pass keeps the rows from sharing one instance, even though the
		// field is reused.
		item_details= new ListItemDetails();
	    item_details.setName(classes[i]);
	    item_details.setImage(image[i]);
	    results.add(item_details);
		}	
	    return results;
	}
	
	  protected void onListItemClick(ListView l, View v, int position, long id)
	  {
		  String className = cases[position]; 
		    super.onListItemClick(l, v, position, id);
		    try 
		    {
		      // Runs for Logout too, so the class named Login must exist or the
		      // ClassNotFoundException skips the dialog and only prints a stack trace.
		      Class ourClass = Class.forName("app.cynono.com." + className);
		      // Position 3 is fixed to Logout; reordering the arrays means changing this index.
		      if(position==3)
		      {
		    	  new AlertDialog.Builder(this).setTitle("Logout")
		    	    .setMessage("Any unsynchronised data will be lost. Are you sure you want to logout?")
		    	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		    	    {
		    	        public void onClick(DialogInterface dialog, int which)
		    	        {
		    	        	UserFunctions logout=new UserFunctions();
		    	        	logout.logoutUser(getApplicationContext());
		    	        	Intent launchAnotherActivity = new Intent(Control_panel.this, Login.class);
		    	    		// NEW_TASK with CLEAR_TASK drops the existing back stack, so Back from
		    	    		// Login cannot return to the signed-in screens.
		    	    		launchAnotherActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    	    		startActivity(launchAnotherActivity);
		    	    		Toast.makeText(getBaseContext(), "Successfully Logged Out",Toast.LENGTH_SHORT).show();
		    	    		finish();
		    	    		// Still runs after finish(), because finish only schedules the
		    	    		// activity's teardown.
		    	    		DatabaseHandler dbh=new DatabaseHandler(getApplicationContext()); 
							 dbh.deldata();
		    	        }
		    	    })
		    	    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		    	    {
		    	        public void onClick(DialogInterface dialog, int which) 
		    	        {
		    	        // do nothing
		    	        }
		    	    })
		    	    .setIcon(android.R.drawable.ic_dialog_alert)
		    	     .show();
		      }
		      else{
		    	  Intent ourIntent = new Intent(this, ourClass);
		          startActivity(ourIntent);
		      }
		      
		      }
		    catch (ClassNotFoundException e)
		    {
		      e.printStackTrace();
		    }
	      }
	  public void onBackPressed()
		{
			super.onBackPressed();
			
			// Resolved by action name, so the Menu activity must declare this action; the flags
			// rebuild the task with Menu as its only screen.
			Intent intent = new Intent("app.cynono.com.Menu");
			 // set the new task and clear flags
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    startActivity(intent);
		    finish();
			
		}

}
