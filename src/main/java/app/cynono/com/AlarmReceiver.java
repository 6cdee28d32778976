/*
 * On an alarm broadcast, cancels the alarm matching a PendingIntent built here and starts
 * NotificationService with the case number carried by the incoming intent.
 */
package app.cynono.com;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

@SuppressLint("ServiceCast")
public class AlarmReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
				Intent alarmintent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
				// Reads View_case.caseno at receive time; the case number passed on below comes
				// from the incoming intent instead.
				alarmintent.putExtra("CaseN", View_case.caseno);
				alarmintent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
		
				PendingIntent sender =
						PendingIntent.getBroadcast(context.getApplicationContext(), 0, alarmintent
						, PendingIntent.FLAG_UPDATE_CURRENT);
				
				AlarmManager am =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		
				Intent myIntent = new Intent(context, NotificationService.class);
				
				// Unique data keeps the intents for different cases distinct
				myIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				
				// AlarmManager.cancel removes any alarm whose intent matches sender's;
				// FLAG_UPDATE_CURRENT only refreshes extras of an existing match.
				am.cancel(sender);
			
				Log.d("Alarm Reciever", "Case number: "+intent.getStringExtra("CaseN"));
				
				myIntent.putExtra("CaseN", intent.getStringExtra("CaseN"));
				context.startService(myIntent);
				
	}

}
