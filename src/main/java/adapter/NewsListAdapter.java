package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.activity.NewsDetailsActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/** News rows (picture, title, summary, date); a row opens its NewsDetailsActivity. */
public class NewsListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> newsList;

	public NewsListAdapter(Context context, ArrayList<DataMap<String, Object>> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
		}
		final DataMap<String, Object> news = newsList.get(position);
		ImageLoader.displayImage((String) news.get("pic"), (ImageView) convertView.findViewById(R.id.news_item_pic),
				ImageView.ScaleType.CENTER_CROP);
		((TextView) convertView.findViewById(R.id.news_item_title)).setText((String) news.get("title"));
		((TextView) convertView.findViewById(R.id.news_item_description)).setText((String) news.get("description"));
		((TextView) convertView.findViewById(R.id.news_item_time)).setText((String) news.get("time"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetailsActivity.class);
				intent.putExtra("id", (String) news.get("id"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
