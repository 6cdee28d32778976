/*
 * Adds no behaviour. It passes headers and child map to ExpandableListAdapter, so every screen
 * using it renders exactly like the parent.
 */
package app.cynono.com;

import android.content.Context;

import java.util.List;
import java.util.Map;

// the same groups and children, for RunningCase and TodaysCase
public class ExpandableListAdapterForRunning extends ExpandableListAdapter {

	public ExpandableListAdapterForRunning(Context context, List<String> listDataHeader,
			Map<String, List<String>> listChildData) {
		super(context, listDataHeader, listChildData);
	}
}
