/*
 * Builds a focusable, full-width popup with one tappable text row for each attribute map, in list
 * order. Tapping a row posts message what 0 to the handler, with that row's "name" as obj, and
 * then closes the popup. Callers show it with showAtLocation.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.store45142.R;

import java.util.ArrayList;

import data.DataMap;

/** Lists the goods' attributes; a pick is sent to the handler (obj = its name) and closes the popup. */
public class AttributesPopupWindow {
	/**
	 * The popup is held rather than extended so that each row's click listener can reach it and
	 * dismiss it.
	 */
	private final PopupWindow popup;

	public AttributesPopupWindow(Context context, final Handler handler, ArrayList<DataMap<String, String>> attributes,
			String promotionId) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// The last argument true makes the popup focusable, so it takes input from the window
		// beneath. An empty attributes list gives an empty popup.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		for (final DataMap<String, String> attribute : attributes) {
			TextView item = new TextView(context);
			item.setText(attribute.get("name"));
			item.setTextColor(context.getResources().getColor(R.color.font_color));
			item.setPadding(30, 30, 30, 30);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The name is read from the map when the row is tapped. The message goes out
					// before the dismiss, so the handler gets the pick as the popup closes.
					handler.obtainMessage(0, attribute.get("name")).sendToTarget();
					popup.dismiss();
				}
			});
			list.addView(item);
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}
}
