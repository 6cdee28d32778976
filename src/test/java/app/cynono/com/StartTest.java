/*
 * Starts the app under Robolectric the way the Android launcher would, then checks which screen
 * comes first. launch turns the manifest's launcher intent into its activity class and runs it
 * through setup. texts walks the visible view tree and collects each text. With no stored user the
 * test expects Login and its title. With a user already in Userdb it expects the launcher to
 * finish and hand over to Menu.
 */
package app.cynono.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	// the launcher that the manifest names, as Android starts it
	static Activity launch() throws Exception {
		// getLaunchIntentForPackage gives null when no activity is declared as launcher, and the
		// next line would then throw NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("app.cynono.com");
		// asSubclass throws ClassCastException if the named component is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the screen is laid out
		// before the tests read it.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	static void texts(View view, StringBuilder out) {
		// A view that is invisible or gone hides its whole subtree, so none of its children are
		// collected.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Buttons and EditTexts are TextViews too. An empty field shows its hint in brackets,
			// so a field with hint Email gives "[Email]", and a field with no hint gives "[null]".
			out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	@Test
	public void launcherOpensLoginAndShowsItsScreen() throws Exception {
		Activity first = launch();
		assertEquals(Login.class, first.getClass());
		StringBuilder screen = new StringBuilder();
		texts(first.getWindow().getDecorView(), screen);
		System.out.println("First screen (" + first.getClass().getSimpleName() + "):\n" + screen);
		// This is a substring check, so "Login" in any visible text or hint passes, including a
		// button label.
		assertTrue(screen.toString().contains("Login"));
	}

	@Test
	public void launcherOpensMenuWhenAUserIsStored() throws Exception {
		new Userdb(RuntimeEnvironment.getApplication()).addUser("Asha", "secret1", "asha@law.in", "u1", "2026-12-01", "9876543210");
		Activity first = launch();
		// The test expects the launcher to close itself once it finds a stored user.
		assertTrue(first.isFinishing());
		assertEquals(Menu.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
	}
}
