package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/** The sub-categories of the selected category; a row opens the goods list of its type. */
public class CategoryDetailAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public CategoryDetailAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.category_detail_item, parent, false);
		}
		final DataMap<String, Object> item = items.get(position);
		((TextView) convertView.findViewById(R.id.category_detail_name)).setText(item.get("name").toString());
		((TextView) convertView.findViewById(R.id.category_detail_des)).setText(item.get("des").toString());
		ImageLoader.displayImage(item.get("img").toString(), (ImageView) convertView.findViewById(R.id.category_detail_pic),
				ImageView.ScaleType.FIT_CENTER);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommonGoodsListActivity.class);
				intent.putExtra("FROM_LAY", "category");
				intent.putExtra("type", item.get("id").toString());
				intent.putExtra("title", item.get("name").toString());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
