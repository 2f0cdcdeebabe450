/*
 * getView lets RowAdapter inflate or reuse the row and run bind, which sets the click target. It
 * then hands the row's name, description and picture views, with the position and the whole item
 * list, to the fragment's bindItem to fill. A tap opens CommonGoodsListActivity for the item's
 * type.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.activity.CategoryFragment;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;

import java.util.ArrayList;

import data.DataMap;

/**
 * The sub-categories of the selected category, each row shown by the fragment's bindItem; a row
 * opens the goods list of its type.
 */
public class CategoryDetailAdapter extends RowAdapter {
	private final CategoryFragment fragment;

	public CategoryDetailAdapter(Context context, ArrayList<DataMap<String, Object>> items, CategoryFragment fragment) {
		super(context, items, R.layout.category_detail_item);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView already ran bind, so the click listener is in place before the fragment
		// fills the views.
		View row = super.getView(position, convertView, parent);
		fragment.bindItem(position, (TextView) row.findViewById(R.id.category_detail_name),
				(TextView) row.findViewById(R.id.category_detail_des), (ImageView) row.findViewById(R.id.category_detail_pic),
				items);
		return row;
	}

	@Override
	protected void bind(View row, final DataMap<String, Object> item) {
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommonGoodsListActivity.class);
				intent.putExtra("FROM_LAY", "category");
				// Both "id" and "name" must be present; toString on a missing one throws
				// NullPointerException.
				intent.putExtra("type", item.get("id").toString());
				intent.putExtra("title", item.get("name").toString());
				context.startActivity(intent);
			}
		});
	}
}
