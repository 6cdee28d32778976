/*
 * Builds a high-priority alert notification for the case number passed in the "CaseN" extra;
 * tapping it opens View_case with that number in "Calling Case". The static NOTIFICATION_ID
 * advances after each post, so each notification gets its own id, and onDestroy cancels the most
 * recently posted one. The sound repeats (FLAG_INSISTENT) until the user responds.
 */
package app.cynono.com;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

@SuppressLint("InlinedApi")
public class NotificationService extends Service {
	private NotificationManager mManager;
	Notification notification;
	/**
	 * Static, so the count is shared by every instance in the process. It starts at 1 and is
	 * incremented after each post.
	 */
	private static int NOTIFICATION_ID = 1;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("In Notification Service", "Making the manager");
		mManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		try{
		// A null intent or any other exception in this block is caught below, and no notification
		// is posted.
		Log.d("Notification Service","Getting the case number associated = "+intent.getStringExtra("CaseN"));
		View_case.flag=true;
		Intent intent1 = new Intent(getApplicationContext(), View_case.class);
		intent1.putExtra("Calling Case", intent.getStringExtra("CaseN"));
		// setFlags replaces any existing flags, and addFlags then adds two more, so all four
		// apply. NEW_TASK is needed because the start comes from a service context.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A unique data URI makes each Intent distinct for PendingIntent matching, so an earlier
		// notification's PendingIntent is not reused.
		intent1.setData(Uri.parse("custom://" + System.currentTimeMillis()));
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		Log.d("Notification Service","Intent and PendingIntent made");
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		 notification = new NotificationCompat.Builder(getApplicationContext())
		 .setContentTitle("Alarm")
	        .setContentText("Case number "+intent.getStringExtra("CaseN")+" needs attention")
	        .setContentIntent(pendingNotificationIntent)
	        .setSmallIcon(R.drawable.ic_launcher)
	        .setAutoCancel(true).setPriority(8)
	        .setSound(soundUri)
	        .setTicker("A case has to be viewed")
	        .build();
		// FLAG_INSISTENT keeps repeating the sound until the notification is cancelled or the
		// shade is opened.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;
		// no DEFAULT_SOUND, which would play the notification tone instead of the alarm sound set above
		notification.defaults|= Notification.DEFAULT_VIBRATE;
		notification.ledARGB = 0xffffa500;
		notification.ledOnMS = 800; //Set led blink
		notification.ledOffMS = 1000; //Set led blink
		Log.d("Notification Id ", NOTIFICATION_ID+"");
		// Post-increment: the first call posts id 1 and leaves the counter at 2, so onDestroy
		// cancels id 1.
		mManager.notify(NOTIFICATION_ID++, notification);
		Log.d("NOTIFICATION", "Notficiation Set");
	}
	catch(Exception e){
		e.printStackTrace();
	}

		}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only the last id posted. Earlier notifications from this service remain.
		mManager.cancel(NOTIFICATION_ID-1);
	}

}
