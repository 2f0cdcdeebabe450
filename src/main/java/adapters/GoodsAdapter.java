package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/** Goods rows: picture, name, price and sold count. */
public class GoodsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public GoodsAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false);
		}
		DataMap<String, Object> item = items.get(position);
		((TextView) convertView.findViewById(R.id.goods_item_name)).setText(item.get("name").toString());
		((TextView) convertView.findViewById(R.id.goods_item_price)).setText(context.getString(R.string.currency_symbol) + item.get("price"));
		((TextView) convertView.findViewById(R.id.goods_item_sold)).setText(context.getString(R.string.goods_sold, item.get("sold")));
		ImageLoader.displayImage(item.get("picture").toString(), (ImageView) convertView.findViewById(R.id.goods_item_pic),
				ImageView.ScaleType.FIT_CENTER);
		return convertView;
	}
}
