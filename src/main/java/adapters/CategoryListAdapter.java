/*
 * Shows each top-level category as one row of category_list_item that holds only its name.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mx.store45142.R;

import java.util.ArrayList;

import data.DataMap;

/** The top-level categories of the category tab: one name a row. */
public class CategoryListAdapter extends RowAdapter {

	public CategoryListAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		super(context, items, R.layout.category_list_item);
	}

	/**
	 * Every item needs a "name", since toString is called on it.
	 */
	@Override
	protected void bind(View row, DataMap<String, Object> item) {
		((TextView) row.findViewById(R.id.category_list_name)).setText(item.get("name").toString());
	}
}
