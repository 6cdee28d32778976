/*
 * Binds a list of ListItemDetails to rows inflated from list_row, setting each row's text and icon
 * from the item at that position.
 */
package app.cynono.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// rows of icon and name for Menu's list
public class CustomListAdapter extends BaseAdapter {
	/**
	 * The caller's list is held as given, so changes to it show once the adapter is told the data
	 * changed.
	 */
	private ArrayList<ListItemDetails> itemDetails;
	private LayoutInflater inflater;

	public CustomListAdapter(ArrayList<ListItemDetails> results, Context context) {
		itemDetails = results;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return itemDetails.size();
	}

	public Object getItem(int position) {
		return itemDetails.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id changes whenever items before it are added or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Both views are rebound on every call, so no text or
		// icon is left over from an earlier item.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.list_row, parent, false);
		((TextView) convertView.findViewById(R.id.name)).setText(itemDetails.get(position).getName());
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(itemDetails.get(position).getImage());
		return convertView;
	}
}
