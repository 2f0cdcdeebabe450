package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mx.store45142.R;

import java.util.ArrayList;

import data.DataMap;

/** The top-level categories of the category tab: one name a row. */
public class CategoryListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public CategoryListAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.category_list_name)).setText(items.get(position).get("name").toString());
		return convertView;
	}
}
