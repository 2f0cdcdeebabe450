package adapters;

import android.content.Context;

import java.util.ArrayList;

import data.DataMap;

/** The goods rows of a search (from names the page that lists them). */
public class CategoryAdapter extends GoodsAdapter {

	public CategoryAdapter(Context context, ArrayList<DataMap<String, Object>> items, String from) {
		super(context, items);
	}
}
