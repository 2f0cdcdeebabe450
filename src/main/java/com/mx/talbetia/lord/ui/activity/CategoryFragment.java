/*
 * Shows a category page: a list of top-level categories beside a detail list whose first row is a
 * billboard image. onCreateView inflates fresh views each time. It then requests the categories
 * (MALLTYPE) or, when they are already held, puts the kept adapters back on the new lists. The
 * list callback fills the first list and asks for the first category's details (TYPETWO), which
 * the detail callback installs. Those callbacks and the click listeners in this package read and
 * write the package-private lists, adapters and request flags, so these fields are state shared
 * with them.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapters.CategoryDetailAdapter;
import adapters.CategoryListAdapter;
import config.AppConfig;
import data.DataMap;
import tasks.CategoryDetailTask;
import tasks.MallTypeTask;

public class CategoryFragment extends Fragment {

    private RelativeLayout backButton;
	private TextView titleText;
	private TextView titleName;
	
	private View categoryView;
	
	RelativeLayout searchLayout;     //搜索项的布局
	ListView 	   categoryList;     //一级分类栏
	ListView 	   detailList; 		 //二级分类栏
	ImageView      billboardImage;   //广告图
	Context context;                 //当前上下文的记录
	private View   billboardsView;
	
	private CategorySelectListener selectListener;
	public interface CategorySelectListener {
		public void onCategorySelected(int index);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initViews();
		 // Both of the first two branches send the same request: a null list is always
		 // re-requested, whatever the flag says, and so is an empty one.
		 if (categories == null && !categoriesRequested) {
			 categoriesRequested = true;
			 requestCategories(getResources().getString(R.string.please_later), (ViewGroup)categoryView, false);
		 } else if (categories == null || categories.size() == 0){
			 categoriesRequested = true;
			 requestCategories(getResources().getString(R.string.please_later), (ViewGroup)categoryView, false);
		 } else {
			 // Held categories with no adapter have never been shown, so the first category's
			 // details are fetched too; the branches above guarantee the list is not empty here.
			 if (categoryAdapter == null) {
				 categoryAdapter = new CategoryListAdapter(context, categories);
				 categoryList.setAdapter(categoryAdapter);
				 refreshDetails(true, categories.get(0).get("id").toString());
			 } else {
				 // The lists were inflated anew, so they take the kept adapters again.
				 categoryList.setAdapter(categoryAdapter);
				 detailList.setAdapter(detailAdapter);
			 }
			 // The click listener is set again because initViews replaced the old list view.
			 categoryList.setOnItemClickListener(new CategoryClickListener(this));
		 }
		 return categoryView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set here, before onCreateView runs, and both request methods hand it to their
		// tasks.
		context = getActivity();
	}
	
	public void setSelectListener(CategorySelectListener listener) {
		this.selectListener = listener;
	}
	/**
	 * 界面初始化
	 */
	private void initViews() {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		categoryView = layoutInflater.inflate(R.layout.mall_category_page, null);
		billboardsView = layoutInflater.inflate(R.layout.view_category_billboards, null);
		
		backButton = (RelativeLayout) categoryView.findViewById(R.id.left_return_btn);
		titleText = (TextView) categoryView.findViewById(R.id.the_title);
		titleName = (TextView) categoryView.findViewById(R.id.title_name);
		
		backButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(getResources().getString(R.string.category));

		searchLayout = (RelativeLayout) categoryView.findViewById(R.id.mall_category_search_lay);
		categoryList = (ListView) categoryView.findViewById(R.id.category_list_container);
		detailList = (ListView) categoryView.findViewById(R.id.category_detail_container);

		billboardImage = (ImageView) billboardsView.findViewById(R.id.view_category_billboards_pic);

		searchLayout.setOnClickListener(new SearchClickListener(this));
		
		// The billboard becomes the detail list's header, so list positions there are one more
		// than the detail entries they show.
		detailList.addHeaderView(billboardsView);
	}
	
	
	
    /**
     * Builds a MALLTYPE request with the configured mid and encodes it into the task's URL string;
     * CategoryListCallback applies the result.
     */
    public void requestCategories(final String msg, final ViewGroup container, final boolean anim) {
    	Map<String, Object> param = new HashMap<>();
    	param.put("mid", AppConfig.mid);
    	
        Map<String, Object> request = new HashMap<>();
        request.put("request", "MALLTYPE");
        request.put("param", param);

        String tmpUrl = RequestEncoder.encode(request);

        MallTypeTask task = new MallTypeTask("", this.context, container, tmpUrl, anim);
        task.execute(new CategoryListCallback(this, task));
    }

	/**
	 * Same shape as requestCategories, with the category id added and request name TYPETWO;
	 * CategoryDetailCallback applies the result.
	 */
	public void requestDetails(final String msg, final ViewGroup container, final boolean anim, String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("mid", AppConfig.mid);
        param.put("id", id);
        
        Map<String, Object> request = new HashMap<>();
        request.put("request", "TYPETWO");
        request.put("param", param);
        String tmpUrl = RequestEncoder.encode(request);
        CategoryDetailTask task = new CategoryDetailTask("", this.context, container, tmpUrl);
        task.execute(new CategoryDetailCallback(this, task));
	}
    
	/**
	 * 用于去除超长文字
	 * @param type 类型，name或describe
	 */
	private String truncate(String string, String type) {
		if (type.equals("name")) {
			//对一级分类的name进行长度限制
			if (string.length() > 4) {
				string = string.substring(0, 4);
			}
		} else if (type.equals("describe")) {
			//对二级分类的describel进行长度限制
			if (string.length() > 6) {
				string = string.substring(0, 6);
			}
		}
		return string;
	}
	
	public void bindItem(int position, TextView name, TextView describe, ImageView pic, ArrayList<DataMap<String, Object>> datas) {
		// A null list or an empty entry leaves the row as it was; inside an entry, each of name,
		// des and img is applied only when present and not empty, so a missing field keeps the
		// view's earlier content.
		if (datas == null || datas.equals("") || datas.get(position) == null ) {
		} else {
			if (datas.get(position).get("name") != null && !datas.get(position).get("name").equals("")) {
				name.setText(truncate(datas.get(position).get("name").toString(), "name"));
			}
			if (datas.get(position).get("des") != null && !datas.get(position).get("des").equals("")) {
				describe.setText(truncate(datas.get(position).get("des").toString(), "describe"));
			}
			if (datas.get(position).get("img") != null && !datas.get(position).get("img").equals("")) {
				loadImage(datas.get(position).get("img").toString(), pic, null);
			}
		}
	}
	
	// lets the detail callback load the billboard image through the private loader
	static void loadImage(CategoryFragment fragment, String url, ImageView view, ImageView.ScaleType scaleType) {
		fragment.loadImage(url, view, scaleType);
	}
	
	private void loadImage(String url, ImageView view, final ImageView.ScaleType scaleType) {
		// The shared loader from MyApplication draws the image with its common display options;
		// ImageLoadListener gets this fragment and the scale type, which is null for rows.
		MyApplication.getInstance().imageLoader.displayImage(url, view, MyApplication.getInstance().displayOptions, new ImageLoadListener(this, scaleType));
	}
	

	public static CategoryFragment newInstance(int index) {
		CategoryFragment fragment = new CategoryFragment();

		Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

	/**
	 * The callbacks set these fields; each Requested flag is set when its request starts and
	 * cleared on an empty, 1001 or failed result.
	 */
	CategoryListAdapter categoryAdapter;
	ArrayList<DataMap<String, Object>> categories = null;
	boolean categoriesRequested = false;
	
	CategoryDetailAdapter detailAdapter;
	ArrayList<DataMap<String, Object>> details = null;
	boolean detailsRequested = false;

	public void refreshDetails(boolean anim, String id) {
		// The old list is emptied in place, so an adapter still holding it shows no rows until the
		// callback installs the new result.
		if (details != null) {
			details.clear();
		}

		// anim is stored as the detailsRequested flag before the request goes out.
		detailsRequested = anim;
		requestDetails("", (ViewGroup)categoryView, detailsRequested, id);
	}

	@Override
    public void onResume() {
        super.onResume();
    }
}
