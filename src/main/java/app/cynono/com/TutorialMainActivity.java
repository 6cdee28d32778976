/*
 * Shows fixed help text and a Done button. The Register extra decides whether Done goes on to Menu
 * or just returns to the screen that opened the tutorial.
 */
package app.cynono.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// how to use the app's screens; opened after registering, it leads on to Menu
public class TutorialMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		TextView tutorial = (TextView) findViewById(R.id.textView1);
		tutorial.setText("Welcome to cynoNo, your case diary.\n\n"
				+ "Add Case: fill in the parties, case number, court and stage, swipe on to the dates and fees, then to the client's details, and Save.\n\n"
				+ "Running Case and Decided Case list your cases; tap one to see its details. A long press lets you view and edit it, add a reminder, mark it as decided or delete it.\n\n"
				+ "Today's Case lists the cases whose next date is today.\n\n"
				+ "The search icon on the lists finds cases by case number, court, stage, parties or a range of dates.\n\n"
				+ "On the main menu, tick Daily notification to be told each morning at 8:00 how many cases are listed that day, and use Sync to back your cases up to your account.");
		// Copied into a final so the click listener can read it. It is false when the tutorial is
		// opened without the extra.
		final boolean register = getIntent().getBooleanExtra("Register", false);
		Button done = (Button) findViewById(R.id.button1);
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (register)
					startActivity(new Intent(TutorialMainActivity.this, Menu.class));
				// finish runs in both cases, so after registering the tutorial is not left on the
				// back stack under Menu.
				finish();
			}
		});
	}
}
