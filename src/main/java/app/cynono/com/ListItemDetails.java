/*
 * A mutable holder for one row's label and the int drawable resource id that CustomListAdapter
 * passes to setImageResource.
 */
package app.cynono.com;

// one row of Menu's and Control_panel's lists: a name and its icon
public class ListItemDetails {
	private String name;
	private int image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
