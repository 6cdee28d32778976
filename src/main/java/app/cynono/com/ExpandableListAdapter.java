/*
 * Shows each header as an expandable group and the list stored under that header in the map as its
 * children. Every child lookup goes from group position to header string to map entry. So each
 * header must have a map entry, or getChild and getChildrenCount throw a NullPointerException.
 */
package app.cynono.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

// the headers as groups and their detail strings as children
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * Group order comes from this list alone.
	 */
	private List<String> _listDataHeader;
	/**
	 * The lookup uses whatever equality the given map uses. With the IdentityHashMap that
	 * TodaysCase passes, the key must be the same String object that sits in the header list.
	 */
	private Map<String, List<String>> _listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			Map<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Example: with headers [A, B] and B mapped to [x, y], getChild(1, 1) returns y.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view is reused, and its text is always reset for the current child.
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_item, parent, false);
		((TextView) convertView.findViewById(R.id.lblListItem)).setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_group, parent, false);
		((TextView) convertView.findViewById(R.id.lblListHeader)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows fire click callbacks.
		return true;
	}
}
