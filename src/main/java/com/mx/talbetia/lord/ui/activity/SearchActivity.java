/*
 * A search screen: the back button closes it, and the search button opens the common goods list
 * with the trimmed keyword, tagged as coming from this screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mx.store45142.R;

/** A keyword field; searching opens the goods list of the goods whose names hold it. */
public class SearchActivity extends BaseActivity {
	EditText keywordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		((TextView) findViewById(R.id.the_title)).setText(R.string.goods_search);
		keywordEdit = (EditText) findViewById(R.id.search_keyword);
		findViewById(R.id.left_return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed keyword also serves as the list's title; an empty field is sent as
				// it is.
				String keyword = keywordEdit.getText().toString().trim();
				Intent intent = new Intent(SearchActivity.this, CommonGoodsListActivity.class);
				intent.putExtra("FROM_LAY", "SearchActivity");
				intent.putExtra("keyword", keyword);
				intent.putExtra("title", keyword);
				// This screen stays open, so back from the list returns to the keyword field.
				startActivity(intent);
			}
		});
	}
}
