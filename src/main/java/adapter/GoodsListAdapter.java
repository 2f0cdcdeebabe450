/*
 * Fills each panic-buy row with its picture (center-cropped), its name, and a count string
 * formatted from the item's "total" and "remain". It then sets the row's click target according to
 * whether the session holds a login token.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.ui.activity.LoginActivity;
import com.mx.talbetia.lord.ui.activity.MyPBCheckOrderActivity;
import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import adapters.RowAdapter;
import data.DataMap;
import session.UserSession;

/**
 * Panic-buy rows (picture, name, shares needed and left); a row opens its check-order screen, or
 * the login screen for a guest.
 */
public class GoodsListAdapter extends RowAdapter {

	public GoodsListAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
		super(context, items, R.layout.panic_goods_item);
	}

	@Override
	protected void bind(View row, final DataMap<String, Object> item) {
		ImageLoader.displayImage((String) item.get("picture"), (ImageView) row.findViewById(R.id.panic_item_image),
				ImageView.ScaleType.CENTER_CROP);
		((TextView) row.findViewById(R.id.panic_item_name)).setText((String) item.get("name"));
		((TextView) row.findViewById(R.id.panic_item_count)).setText(
				context.getString(R.string.panic_item_count, item.get("total"), item.get("remain")));
		// The listener is set again on every bind, so a recycled row opens the item it shows now.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Only a token that is present and non-empty counts as logged in; a missing
				// userInfo, a null token or "" all lead to the login screen.
				if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null
						&& UserSession.userInfo.get("token").length() != 0) {
					intent = new Intent(context, MyPBCheckOrderActivity.class);
					// The check-order screen receives "from" = "PBCOrder" and the goods' "bid".
					intent.putExtra("from", "PBCOrder");
					intent.putExtra("bid", (String) item.get("bid"));
				} else {
					intent = new Intent(context, LoginActivity.class);
				}
				context.startActivity(intent);
			}
		});
	}
}
