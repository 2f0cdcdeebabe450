package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.activity.CommonGoodsListActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/** The sub-categories of the selected category; a row opens the goods list of its type. */
public class CategoryDetailAdapter extends RowAdapter {

	public CategoryDetailAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		super(context, items, R.layout.category_detail_item);
	}

	@Override
	protected void bind(View row, final DataMap<String, Object> item) {
		((TextView) row.findViewById(R.id.category_detail_name)).setText(item.get("name").toString());
		((TextView) row.findViewById(R.id.category_detail_des)).setText(item.get("des").toString());
		ImageLoader.displayImage(item.get("img").toString(), (ImageView) row.findViewById(R.id.category_detail_pic),
				ImageView.ScaleType.FIT_CENTER);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CommonGoodsListActivity.class);
				intent.putExtra("FROM_LAY", "category");
				intent.putExtra("type", item.get("id").toString());
				intent.putExtra("title", item.get("name").toString());
				context.startActivity(intent);
			}
		});
	}
}
