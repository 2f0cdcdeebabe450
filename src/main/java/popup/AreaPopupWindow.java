/*
 * A popup listing area names. The constructor inflates the popup layout and fills its list with
 * each area's "name" in the given order. A row click passes the area map at that same position to
 * the listener. The listener must be set through setOnAreaSelectListener before the user picks,
 * since the click handler calls it directly.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mx.store45142.R;

import java.util.ArrayList;

import callback.ResultCallback;
import data.DataMap;

/** The area picker of the home tab: one row per area name; a pick hands that area to the listener. */
public class AreaPopupWindow extends PopupWindow {
	private ResultCallback listener;

	public AreaPopupWindow(Context context, final ArrayList<DataMap<String, Object>> areas) {
		// The final true makes the popup focusable, so it takes input focus and the back key can
		// close it.
		super(LayoutInflater.from(context).inflate(R.layout.home_area_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ArrayList<String> names = new ArrayList<String>();
		for (DataMap<String, Object> area : areas) {
			// Row positions match the areas indexes because names are added in the same order; an
			// area without "name" throws here.
			names.add(area.get("name").toString());
		}
		ListView areaList = (ListView) getContentView().findViewById(R.id.home_area_list);
		areaList.setAdapter(new ArrayAdapter<String>(context, R.layout.home_area_item, names));
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 2 hands back areas.get(2); the popup is not dismissed here.
				listener.onResult(areas.get(position));
			}
		});
	}

	public void setOnAreaSelectListener(ResultCallback listener) {
		this.listener = listener;
	}
}
