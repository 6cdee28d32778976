package app.cynono.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Calendar;

public class AlarmReceiver1 extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
				DatabaseHandler db=new DatabaseHandler(context); //Create object to fetch data from database
		
				Log.d("cynoNo","In AlarmReceiver1");
				Calendar cal =Calendar.getInstance(); //object for fetching current date
				int month = cal.get(Calendar.MONTH)+1;   //fetching current Month
				int year = cal.get(Calendar.YEAR);       //fetching current Year
				int dayofmonth=cal.get(Calendar.DAY_OF_MONTH); //fetching current Day of Month 
				
				// The date is built unpadded as day-month-year, and it is compared as an exact
				// string with the stored dates in column 1.
				String todays_date =dayofmonth+"-"+month+"-"+year;   //Concating Day, Month and year to get today's date 
				Log.d("Current Date is :",todays_date); //displaying current date
				
				int count=0;
				Cursor caselist=db.queryCase(); //Cursor pointing to query-fetched data from DB for caseNo.
				Cursor datelist = db.queryDate();//Cursor pointing to query-fetched data from DB for case dates
				
				// Both cursors advance together, and the loop stops when either one runs out. Each
				// match adds one to count.
				if(caselist.moveToFirst() && datelist.moveToFirst())
				{
				 do{
					String decided_date = datelist.getString(1);  // fetching each date of case
					
					if(todays_date.equals(decided_date))        //comparing date with today's date
					{
						count++;                                //if date matches increase count
					}
					}while(caselist.moveToNext() && datelist.moveToNext());
				}
				caselist.close();
				datelist.close();
				db.close();
					
					SharedPreferences sharedPreferences = context.getSharedPreferences("my_prefs",Context.MODE_PRIVATE); 
							Log.d("Load", ""+sharedPreferences.getBoolean("check", false));
					
							
					// A notification is started only when at least one date is today and the
					// "check" preference is true. An unset preference counts as false.
					if(count > 0 && sharedPreferences.getBoolean("check", false))   //Check Appoinment of Case
					{
					Intent service1 = new Intent(context, NotificationService1.class);
					service1.putExtra("Count", count+"");
					// Unique data keeps each service intent distinct.
					service1.setData(Uri.parse("custom://" + System.currentTimeMillis()));
					context.startService(service1);
			        }
					else if(!sharedPreferences.getBoolean("check", false)) 
					{
						Log.d("cynoNo", "In Alarm Receiver and cb=unchecked");
					}
					else
					{
						Log.d("cynoNo", "Count = 0, nothing to display ");
						
					}
					
	}

}
