/*
 * Subclasses give one layout and a bind method. getView inflates that layout only when no recycled
 * view is passed in, and it calls bind on every call. bind therefore has to set every field and
 * listener it uses, or a reused row keeps the values of an earlier item.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import data.DataMap;

/** A list whose rows, one DataMap each, show in one layout. */
public abstract class RowAdapter extends BaseAdapter {
	protected final Context context;
	/**
	 * The caller's list is held by reference, so its changes show up after notifyDataSetChanged.
	 */
	protected final ArrayList<DataMap<String, Object>> items;
	private final int layout;

	protected RowAdapter(Context context, ArrayList<DataMap<String, Object>> items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with the parent so its layout params apply, but does not attach; the
			// ListView attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, items.get(position));
		return convertView;
	}

	/** Shows the item in the row. */
	protected abstract void bind(View row, DataMap<String, Object> item);
}
