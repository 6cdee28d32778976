/*
 * Passes its list and context straight to CustomListAdapter, so the control panel's rows behave
 * exactly like the menu's.
 */
package app.cynono.com;

import android.content.Context;

import java.util.ArrayList;

// the same rows of icon and name, for Control_panel's list
public class CustomListAdapterForControlPanel extends CustomListAdapter {

	public CustomListAdapterForControlPanel(ArrayList<ListItemDetails> results, Context context) {
		super(results, context);
	}
}
