/*
 * Each goods_list_item row shows the name, the price with the currency symbol in front, the sold
 * count formatted by goods_sold, and the picture fitted inside its view.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/** Goods rows: picture, name, price and sold count. */
public class GoodsAdapter extends RowAdapter {

	public GoodsAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		super(context, items, R.layout.goods_list_item);
	}

	@Override
	protected void bind(View row, DataMap<String, Object> item) {
		((TextView) row.findViewById(R.id.goods_item_name)).setText(item.get("name").toString());
		((TextView) row.findViewById(R.id.goods_item_price)).setText(context.getString(R.string.currency_symbol) + item.get("price"));
		((TextView) row.findViewById(R.id.goods_item_sold)).setText(context.getString(R.string.goods_sold, item.get("sold")));
		// "picture" must be present, since toString is called on it.
		ImageLoader.displayImage(item.get("picture").toString(), (ImageView) row.findViewById(R.id.goods_item_pic),
				ImageView.ScaleType.FIT_CENTER);
	}
}
