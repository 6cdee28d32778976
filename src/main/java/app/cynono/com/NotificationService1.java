/*
 * Posts a "Today's Case" notification from onHandleIntent, which IntentService runs on its worker
 * thread, reporting the number passed in the "Count" extra. Tapping it opens TodaysCase. The
 * notification id never changes here, so each new post replaces the previous one rather than
 * stacking. Menu checks whether this service is running before rescheduling its daily alarm.
 */
package app.cynono.com;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationService1 extends IntentService {

	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	/**
	 * Never changed, so every notify call targets the same notification.
	 */
	private static int NOTIFICATION_ID = 1;
	Notification notification;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	    /**
	     * The framework needs a public no-argument constructor. The string names the worker
	     * thread.
	     */
	    public NotificationService1() {
	         super("NotificationService1");
	    }
	    @Override
	    public int onStartCommand(Intent intent, int flags, int startId) {
	        // Delegating to IntentService keeps its queue: intents are handled one at a time, and
	        // the service stops once the queue is empty.
	        return super.onStartCommand(intent, flags, startId);
	  }
	    @Override
	    protected void onHandleIntent(Intent intent) {
	        Log.d("cynoNo", "Building Notification");
	        Context context = getApplicationContext();
	        
	        // Create a new Intent
	        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
	        Intent mIntent = new Intent(this, TodaysCase.class);
	        Bundle bundle = new Bundle();
	        
	        bundle.putString("test", "test");
	        
	        mIntent.putExtras(bundle);
	        // Creating the notification
	        pendingIntent= PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        final Resources res = this.getResources();
	        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            // If "Count" is missing, string concatenation gives the text "null cases are listed
            // today".
            notification = new NotificationCompat.Builder(this)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.ic_launcher))
            .setTicker("Today's cases")
            .setAutoCancel(true).setPriority(8).setSound(soundUri)
            .setContentTitle("Today's Case").setContentText(intent.getStringExtra("Count")+" cases are listed today")
            .build();
            notification.flags|= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            // no DEFAULT_SOUND, which would play the notification tone instead of the alarm sound set above
            notification.defaults|= Notification.DEFAULT_VIBRATE;
            notification.ledARGB = 0xffffa500;
            notification.ledOnMS = 800; //Set led blink
            notification.ledOffMS = 1000; //Set led blink
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    // Uses the manager fetched on the line above. The one assigned earlier in this method is
	    // replaced before it is used.
	    notificationManager.notify(NOTIFICATION_ID, notification);
	        Log.i("cynoNo", "Notifications sent.");
	    }

}
