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
import com.mx.talbetia.lord.ui.activity.LoginActivity;
import com.mx.talbetia.lord.ui.activity.MyPBCheckOrderActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;
import session.UserSession;

/**
 * Panic-buy rows (picture, name, shares needed and left); a row opens its check-order screen, or
 * the login screen for a guest.
 */
public class GoodsListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<DataMap<String, Object>> items;

	public GoodsListAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.panic_goods_item, parent, false);
		}
		final DataMap<String, Object> item = items.get(position);
		ImageLoader.displayImage((String) item.get("picture"), (ImageView) convertView.findViewById(R.id.panic_item_image),
				ImageView.ScaleType.CENTER_CROP);
		((TextView) convertView.findViewById(R.id.panic_item_name)).setText((String) item.get("name"));
		((TextView) convertView.findViewById(R.id.panic_item_count)).setText(
				context.getString(R.string.panic_item_count, item.get("total"), item.get("remain")));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null
						&& UserSession.userInfo.get("token").length() != 0) {
					intent = new Intent(context, MyPBCheckOrderActivity.class);
					intent.putExtra("from", "PBCOrder");
					intent.putExtra("bid", (String) item.get("bid"));
				} else {
					intent = new Intent(context, LoginActivity.class);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
