package app.cynono.com;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

// the same groups and children, for RunningCase and TodaysCase
public class ExpandableListAdapterForRunning extends ExpandableListAdapter {

	public ExpandableListAdapterForRunning(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		super(context, listDataHeader, listChildData);
	}
}
