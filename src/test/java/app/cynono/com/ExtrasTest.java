/*
 * Tests two extra screens: the tutorial and the About screen. The tutorial is reached from the
 * Menu's settings item by action name, and its button finishes it. Only when it is started with a
 * "Register" extra of true does the button also start Menu. The About screen is resolved by action
 * through the package manager, and its text must carry a ForegroundColorSpan over exactly the
 * member lines.
 */
package app.cynono.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExtrasTest extends AppTest {

	@Test
	public void tutorialOpensFromMenuAndLeadsOnToMenuAfterRegister() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.action_settings);
		Intent open = started(menu);
		// The Menu opens the tutorial by action name rather than by class.
		assertEquals("app.cynono.com.TutorialMainActivity", open.getAction());
		TutorialMainActivity fromMenu = Robolectric.buildActivity(TutorialMainActivity.class, open).setup().get();
		// The tutorial text must mention "Running Case".
		assertTrue(((TextView) fromMenu.findViewById(R.id.textView1)).getText().toString().contains("Running Case"));
		click(fromMenu, R.id.button1);
		assertTrue(fromMenu.isFinishing());
		// Without the Register extra, the button only finishes the screen and starts nothing.
		assertNull(started(fromMenu));

		TutorialMainActivity afterRegister = Robolectric.buildActivity(TutorialMainActivity.class,
				new Intent("app.cynono.com.TutorialMainActivity").putExtra("Register", true)).setup().get();
		click(afterRegister, R.id.button1);
		assertEquals(Menu.class.getName(), started(afterRegister).getComponent().getClassName());
	}

	@Test
	public void aboutUsShowsTheMemberLinesInRed() {
		Intent about = new Intent("app.cynono.com.AboutUs");
		// The action string must resolve to AboutUs through the app's declared activities.
		assertEquals(AboutUs.class.getName(), app().getPackageManager().resolveActivity(about, 0).activityInfo.name);
		AboutUs screen = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		Spanned text = (Spanned) ((TextView) screen.findViewById(R.id.textView1)).getText();
		// Only the first foreground colour span is checked, and its range must cover the three
		// member lines exactly.
		ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals("--Devendra Mathur ( Sankatmochak ) \n--Rohit Vora ( Neta ) \n--Nikhil Bose ( Hacker ) ",
				text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());
	}
}
