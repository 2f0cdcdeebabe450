/*
 * Store-introduction screen. initViews inflates the layout, caches its views and gives each
 * tappable view an ActionClickListener with a fixed action id; onCreateView then binds cached
 * storeInfo or starts a STOREINFO request whose StoreInfoCallback2 stores and binds the result.
 * The header sections and back button report a tab index to the host's StoreActionListener, the
 * collect button sends an AFAV request that triggers a reload on success, and the phone, QR code,
 * hours and address views open the dialer, the QR screen or dialogs. context is set in onAttach
 * and is needed by every request and dialog.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.common.util.TimeFormatter;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.HashMap;

import favorite.AddFavoriteTask;
import config.AppConfig;
import session.UserSession;
import data.DataMap;
import task.LoadTask;

/***
 *  店铺信息界面
 */
public class StoreInfoFragment extends Fragment {
	/**
	 * Package-private views that StoreInfoCallback2 writes into when a load completes.
	 */
	ImageView headerLogo;
	private ImageView shopkeeperLogo,phoneLogo,qrcodeLogo;
	TextView storeName,collectButton,fansText,allBabyText,newText,discountText,broadcastText;
	TextView introduceText,addressText,shopkeeperText,phoneText;
	private TextView businessHoursText;
	private RelativeLayout returnButton,allBabyLayout,newLayout,discountLayout,broadcastLayout;
	private TextView titleText;
	private View rootView;
	/**
	 * Last loaded store map, shared with StoreInfoCallback2; null means nothing has loaded yet,
	 * which makes onCreateView send a request.
	 */
	DataMap<String, Object> storeInfo = null;
	/**
	 * Set from getActivity() in onAttach and used for requests, dialogs and intents; it is null
	 * before attach.
	 */
	Context context;
	/**
	 * Mirrors the collect value from the last bind and decides whether a tap on the collect button
	 * sends a request.
	 */
	private boolean collected = false;
	/**
	 * Filled from the "hours" entry by bindStoreInfo; each entry's "start" and "end" strings are
	 * parsed as ints for the hours dialog.
	 */
	private ArrayList<DataMap<String, String>>businessHours;
	/**
	 * Host callback for tab switches, set through setActionListener and called without a null
	 * check, so it must be set before the section or back views are tapped.
	 */
	private StoreActionListener listener;
	/**
	 * Puts the section number into the arguments bundle under "index", which the framework keeps
	 * when it recreates the fragment.
	 */
	public static StoreInfoFragment newInstance(int sectionNumber) {
		StoreInfoFragment fragment = new StoreInfoFragment();
		Bundle args = new Bundle();
		args.putInt("index", sectionNumber);
		fragment.setArguments(args);
		
		return fragment;
	} 
	/**
	 * Inflates a new root view on each call, so every onCreateView gets fresh view references and
	 * fresh listeners.
	 */
	private void initViews(){
		rootView = getActivity().getLayoutInflater().inflate(R.layout.store_contactseller, null);
		
		returnButton = (RelativeLayout)rootView.findViewById(R.id.left_return_btn);
		returnButton.setVisibility(View.VISIBLE);
		titleText = (TextView)rootView.findViewById(R.id.title_name);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getResources().getString(R.string.shop_introduction));
		
		headerLogo = (ImageView)rootView.findViewById(R.id.store_contactseller_header_log);
		storeName = (TextView)rootView.findViewById(R.id.store_contactseller_header_name);
		collectButton = (TextView)rootView.findViewById(R.id.store_collection);
		fansText = (TextView)rootView.findViewById(R.id.store_header_fans_num);
		businessHoursText= (TextView)rootView.findViewById(R.id.store_business_hours);
		allBabyText = (TextView)rootView.findViewById(R.id.store_contactseller_allbaby);
		newText = (TextView)rootView.findViewById(R.id.store_contactseller_new);
		discountText = (TextView)rootView.findViewById(R.id.store_contactseller_discount);
		broadcastText = (TextView)rootView.findViewById(R.id.store_contactseller_broadcast);
		allBabyLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_allbaby_lay);
		newLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_new_lay);
		discountLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_discount_lay);
		broadcastLayout = (RelativeLayout)rootView.findViewById(R.id.store_contactseller_broadcast_lay);
		
		introduceText = (TextView)rootView.findViewById(R.id.store_introduce_content);
		addressText = (TextView)rootView.findViewById(R.id.store_introduce_address_content);
		shopkeeperText = (TextView)rootView.findViewById(R.id.store_shopkeeper);
		shopkeeperLogo = (ImageView)rootView.findViewById(R.id.store_shopkeeper_log);
		phoneText = (TextView)rootView.findViewById(R.id.store_service_telephone);
		phoneLogo = (ImageView)rootView.findViewById(R.id.store_service_telephone_log);
		qrcodeLogo = (ImageView)rootView.findViewById(R.id.store_qrcode_log);
		
		// Each id below selects one case in ActionClickListener.onClick, so changing an id here
		// means changing that switch as well.
		collectButton.setOnClickListener(new ActionClickListener(0));
		allBabyLayout.setOnClickListener(new ActionClickListener(1));
		newLayout.setOnClickListener(new ActionClickListener(2));
		discountLayout.setOnClickListener(new ActionClickListener(3));
		broadcastLayout.setOnClickListener(new ActionClickListener(4));
		shopkeeperLogo.setOnClickListener(new ActionClickListener(5));
		phoneLogo.setOnClickListener(new ActionClickListener(6));
		qrcodeLogo.setOnClickListener(new ActionClickListener(7));
		
		returnButton.setOnClickListener(new ActionClickListener(8));
		businessHoursText.setOnClickListener(new ActionClickListener(9));
		addressText.setOnClickListener(new ActionClickListener(10));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are rebuilt first so cached data is bound onto the new view objects rather than
		// ones from an earlier view.
		initViews();
		// With no cached map a request is sent with rootView as container and no dialog; a
		// non-empty cached map is bound directly; an empty map also triggers a reload.
		if(storeInfo == null ){
			loadStoreInfo(context, (ViewGroup)rootView,false);
		}else if(storeInfo != null && storeInfo.size() != 0) {
			bindStoreInfo(headerLogo, storeName, fansText, allBabyText, newText, discountText, broadcastText, collectButton, storeInfo);
			// Each detail text is set only for a non-null, non-empty value, so missing keys keep
			// the layout's own text.
			if(storeInfo != null && storeInfo.size() !=0 && storeInfo.get("info")!=null && !storeInfo.get("info").equals("")){
				introduceText.setText(storeInfo.get("info").toString());
			}
			if(storeInfo != null && storeInfo.size() !=0 && storeInfo.get("address")!=null && !storeInfo.get("address").equals("")){
				addressText.setText(storeInfo.get("address").toString());
			}
			if(storeInfo != null && storeInfo.size() !=0 && storeInfo.get("phone")!=null && !storeInfo.get("phone").equals("")){
				phoneText.setText(storeInfo.get("phone").toString());
			}
			if(storeInfo != null && storeInfo.size() !=0 && storeInfo.get("app_name")!=null && !storeInfo.get("app_name").equals("")){
				shopkeeperText.setText(storeInfo.get("app_name").toString());
			}
		}else {
			loadStoreInfo(context, (ViewGroup)rootView,false);
		}
		
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity() returns the attached activity, so context is ready
		// before onCreateView runs.
		context = getActivity();
	}
	
	//执行 网络请求 店铺信息
	public void loadStoreInfo(Context context,ViewGroup container,boolean showDialog){
		// Sends AppConfig mid and uid with the session token, or an empty token when none is held,
		// encodes the request with RequestEncoder and runs it as a LoadTask; container and
		// showDialog are handed to the task unchanged.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", AppConfig.mid);
		param.put("uid", AppConfig.uid);
		if(null != UserSession.userInfo && null != UserSession.userInfo.get("token") 
				&& UserSession.userInfo.get("token").length() != 0){
			param.put("token", UserSession.userInfo.get("token"));
		}else {
			param.put("token","");
		}
		HashMap<String, Object> jsonData = new HashMap<String, Object>();
		jsonData.put("request", "STOREINFO");
		jsonData.put("param", param);
		String jsonStr = RequestEncoder.encode(jsonData);
		
		// The task is also passed into its own callback because StoreInfoCallback2.onSuccess reads
		// status and result from it.
		LoadTask storeInfoTask = new LoadTask("", context,container , jsonStr,showDialog);
		storeInfoTask.execute(new StoreInfoCallback2(this, storeInfoTask, context));
	}
	//绑定数据
	public void bindStoreInfo(ImageView headerLogo,TextView storeName,TextView fans,TextView allBaby,TextView newData,
			TextView discount,TextView broadcast,TextView collect ,DataMap<String, Object> storeInfo){
		// Fills the header views from the map, each only when its value is non-null and non-empty,
		// reads the hours list and sets the collected flag and the collect button's look; a null
		// or empty map changes nothing.
		if(storeInfo != null && storeInfo.size() != 0 && !storeInfo.equals("")){
			// A missing "hours" key leaves businessHours null, which the hours dialog treats as no
			// hours; a value that is not an ArrayList throws ClassCastException here.
			businessHours = (ArrayList<DataMap<String, String>>) storeInfo.get("hours");
			if(storeInfo.get("pic") != null && !storeInfo.get("pic").equals("") && storeInfo.get("pic").toString().length() != 0){
				ImageLoader.displayImage(storeInfo.get("pic").toString(), headerLogo, ImageView.ScaleType.FIT_XY);
			}
			
			if(storeInfo.get("app_name") != null && !storeInfo.get("app_name").equals("") && storeInfo.get("app_name").toString().length() != 0){
				storeName.setText(storeInfo.get("app_name").toString());
			}
			if(storeInfo.get("fans") != null && !storeInfo.get("fans").equals("") && storeInfo.get("fans").toString().length() != 0){
				fans.setText(storeInfo.get("fans").toString());
			}
			if(storeInfo.get("goods") != null && !storeInfo.get("goods").equals("") && storeInfo.get("goods").toString().length() != 0){
				allBaby.setText(storeInfo.get("goods").toString());
			}
			if(storeInfo.get("newIn") != null && !storeInfo.get("newIn").equals("") && storeInfo.get("newIn").toString().length() != 0){
				newData.setText(storeInfo.get("newIn").toString());
			}
			if(storeInfo.get("discount") != null && !storeInfo.get("discount").equals("") && storeInfo.get("discount").toString().length() != 0){
				discount.setText(storeInfo.get("discount").toString());
			}
			if(storeInfo.get("news") != null && !storeInfo.get("news").equals("") && storeInfo.get("news").toString().length() != 0){
				broadcast.setText(storeInfo.get("news").toString());
			}
			Drawable collectDrawable = null;
			// Only the exact string "Y" counts as collected; any other value, a missing key
			// included, shows the follow style and leaves collected false so the next tap sends an
			// add request.
			if(storeInfo.get("collect") != null && !storeInfo.get("collect").equals("") && storeInfo.get("collect").toString().length() != 0
					&& storeInfo.get("collect").toString().equals("Y")){
				collected = true;
				collectDrawable = getResources().getDrawable(R.drawable.haveyes);
				// setCompoundDrawables draws nothing without bounds, so each drawable is sized to
				// its minimum width and height before it is attached.
				collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
				collect.setCompoundDrawables(collectDrawable, null, null, null);
				collect.setText(getResources().getString(R.string.already_collected));
				collect.setTextColor(0xFF838281);
				collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner4));
			}else {
				collected = false;
				collectDrawable = getResources().getDrawable(R.drawable.focuson);
				collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
				collect.setCompoundDrawables(collectDrawable, null, null, null);
				collect.setText(getResources().getString(R.string.focus_on));
				collect.setTextColor(Color.WHITE);
				collect.setBackgroundDrawable(getResources().getDrawable(R.drawable.ellipse_red_background_bg2));
			}
			
		}
	}
	
	/**
	 * One instance per tappable view; the id given at construction replaces the default of 100 and
	 * picks the branch in onClick.
	 */
	class ActionClickListener implements View.OnClickListener{
		/**
		 * Gives the dialog listeners a way back to this fragment, for example to its context when
		 * navigating to the address.
		 */
		final StoreInfoFragment fragment = StoreInfoFragment.this;
		private int actionId = 100;
		public ActionClickListener(int id){
			actionId = id;
		}
		@Override
		public void onClick(View v) {
			switch (actionId) {
			case 0:
				//添加收藏
				ImageLoader.playClickAnimation(collectButton, 0.9f);
				// Passes the flag from the last bind; toggleCollect acts only when it is false.
				toggleCollect(collected);
				break;
			case 1:
				ImageLoader.playClickAnimation(allBabyLayout, 0.9f);
				// The four header sections send their own index 1 to 4 to the host, while the back
				// button sends 0.
				listener.onTabSelected(1);
				break;
			case 2:
				ImageLoader.playClickAnimation(newLayout, 0.9f);
				listener.onTabSelected(2);
				break;
			case 3:
				ImageLoader.playClickAnimation(discountLayout, 0.9f);
				listener.onTabSelected(3);
				break;
			case 4:
				ImageLoader.playClickAnimation(broadcastLayout, 0.9f);
				listener.onTabSelected(4);
				break;
			case 6:
				//拨打电话
				ImageLoader.playClickAnimation(phoneLogo, 0.9f);
				// The number is the phone view's current text, so it is the last bound value or
				// the layout's own text; ACTION_DIAL opens the dialer with it filled in but does
				// not place the call.
				final String number = phoneText.getText().toString();
				if(number != null && !number.equals("") && number.length() != 0){
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+number));  
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		            startActivity(intent);
				}
				break;
			case 7:
				//执行点击二维码功能
				ImageLoader.playClickAnimation(qrcodeLogo, 0.8f);
				// The QR screen receives uid plus app_name and pic from storeInfo, with empty
				// strings when the map or a key is missing.
				Intent qrCodeIntent = new Intent(context,BarCodeTestActivity.class);
				qrCodeIntent.putExtra("uid", AppConfig.uid);
				if(storeInfo != null && storeInfo.get("app_name") != null && !storeInfo.get("app_name").equals("")){
					qrCodeIntent.putExtra("app_name", storeInfo.get("app_name").toString());
				}else {
					qrCodeIntent.putExtra("app_name", "");
				}
				if(storeInfo != null && storeInfo.get("pic") != null && !storeInfo.get("pic").equals("")){
					qrCodeIntent.putExtra("app_log", storeInfo.get("pic").toString());
				}else {
					qrCodeIntent.putExtra("app_log", "");
				}
				
				startActivity(qrCodeIntent);
				break;
			case 8:
				//返回键
				ImageLoader.playClickAnimation(returnButton, 0.75f);
				listener.onTabSelected(0);
				break;
			case 9:
				//营业时间
				ImageLoader.playClickAnimation(businessHoursText, 0.95f);
				StringBuffer sb = new StringBuffer();
		        AlertDialog.Builder hoursDialogBuilder = new AlertDialog.Builder(context);
		        hoursDialogBuilder.setTitle(getResources().getString(R.string.business_hours));
		        // Each entry becomes one tab-indented "start ~ end" line with both times formatted
		        // by TimeFormatter, so two entries give two lines; a non-numeric start or end
		        // throws NumberFormatException, and a null or empty list shows a fixed message
		        // instead.
		        if (businessHours != null && !businessHours.equals("") && businessHours.size() != 0) {
		        	for(int i = 0; i < businessHours.size(); i++){
		        		int start = Integer.parseInt(businessHours.get(i).get("start"));
		        		int end = Integer.parseInt(businessHours.get(i).get("end"));
		        		sb.append("\t\t");
			            sb.append(TimeFormatter.format(start));
			            sb.append("\t\t"+"~"+"\t\t");
			            sb.append(TimeFormatter.format(end));
			            sb.append("\n");
		        	}
		        	hoursDialogBuilder.setMessage(sb.toString());
				}else {
					hoursDialogBuilder.setMessage("\t\t24小时营业");
				}
		        
		        hoursDialogBuilder.setPositiveButton(getResources().getString(R.string.determine),new HoursDialogListener(this));
		        hoursDialogBuilder.create().show();
				break;
				
			case 10:
				//地址
				ImageLoader.playClickAnimation(addressText, 0.95f);
				// The address is read from the view at click time and captured by
				// AddressNavigateListener; both branches below attach the same buttons and only
				// the message changes.
				final String resultString = addressText.getText().toString();
		        AlertDialog.Builder addressDialogBuilder = new AlertDialog.Builder(context);
		        addressDialogBuilder.setTitle(getResources().getString(R.string.warm_prompt));
		        Log.i("resultString", "address== "+resultString);
		        if(!resultString.equals("") && resultString != null && resultString.length() != 0){
		        	addressDialogBuilder.setMessage("\t\t店铺地址:\n"+"\t\t\t\t"+resultString+"\n\n\t\t\t是否使用地图导航?"); 
		        }else {
		        	addressDialogBuilder.setMessage("\t\t店铺没有标明所在地址!");
				}
		        addressDialogBuilder.setPositiveButton(getResources().getString(R.string.determine),new AddressNavigateListener(this, resultString));
		        addressDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),new CancelDialogListener(this));
		        addressDialogBuilder.create().show();
				break;

			default:
				break;
			}
		}
		
	}
	/**
	 * The host must call this before the section or back views are tapped, since those branches
	 * call the listener directly.
	 */
	public void setActionListener(StoreActionListener actionListener){
		this.listener = actionListener;
	}
	/**
	 * Only the not-collected case sends a request: with a token it posts AFAV with type "2" and
	 * the store uid as oid, and ReloadCallback reloads store info so bindStoreInfo redraws the
	 * button; without a token it opens LoginActivity. When collect is true nothing happens.
	 */
	public void toggleCollect(final boolean collect) {
		if (!collect) {
			if (null != UserSession.userInfo && null != UserSession.userInfo.get("token")
					&& UserSession.userInfo.get("token").length() != 0) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mid", AppConfig.mid);
				param.put("oid", AppConfig.uid);
				param.put("type", "2");
				param.put("token", UserSession.userInfo.get("token"));
				HashMap<String, Object> jsonData = new HashMap<String, Object>();
				jsonData.put("request", "AFAV");
				jsonData.put("param", param);
				String jsonStr = RequestEncoder.encode(jsonData);
				AddFavoriteTask task = new AddFavoriteTask("", context, null,
						jsonStr);
				task.execute(new ReloadCallback(this));
			} else {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				// The "from" extra is passed to LoginActivity with the value "HomeStoreActivity".
				loginIntent.putExtra("from", "HomeStoreActivity");
				startActivity(loginIntent);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Implemented by the host to switch tabs; it receives 0 for the back button and 1 to 4 for the
	 * four header sections.
	 */
	public interface StoreActionListener{
		public void onTabSelected(int tabId); 
	}
}
