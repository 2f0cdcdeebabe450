/*
 * Fills each news_list_item row with the item's "pic" (center-cropped), "title", "description" and
 * "time". A tap opens NewsDetailsActivity with the item's "id" as the "id" extra.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.activity.NewsDetailsActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import adapters.RowAdapter;
import data.DataMap;

/** News rows (picture, title, summary, date); a row opens its NewsDetailsActivity. */
public class NewsListAdapter extends RowAdapter {

	public NewsListAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		super(context, items, R.layout.news_list_item);
	}

	@Override
	protected void bind(View row, final DataMap<String, Object> news) {
		ImageLoader.displayImage((String) news.get("pic"), (ImageView) row.findViewById(R.id.news_item_pic),
				ImageView.ScaleType.CENTER_CROP);
		((TextView) row.findViewById(R.id.news_item_title)).setText((String) news.get("title"));
		((TextView) row.findViewById(R.id.news_item_description)).setText((String) news.get("description"));
		((TextView) row.findViewById(R.id.news_item_time)).setText((String) news.get("time"));
		// The listener is replaced on each bind, so a recycled row always opens the news it
		// currently shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetailsActivity.class);
				intent.putExtra("id", (String) news.get("id"));
				context.startActivity(intent);
			}
		});
	}
}
