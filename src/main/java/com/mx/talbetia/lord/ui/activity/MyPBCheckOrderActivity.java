/*
 * Runs an order confirmation screen in one of two modes, chosen by the "from" intent extra. With
 * "PBCOrder" it shows quantity and pay-type controls and starts with a CHECHORDER request. With
 * any other value it shows the address section and starts with CHECKADDRESS. Each request builds a
 * param map (mostly mid, token and bid), wraps it under "request" and "param", encodes it with
 * RequestEncoder, and runs it in an OrderRequestTask, or a PayTask for ALIPAY, with a callback
 * object that receives this activity. Order state lives in package-private fields so those
 * separate callback and listener classes can reach it, and onStart reloads the chosen address from
 * UserSession.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ConfirmDialog.ConfirmDialogBuilder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store45142.R;

import java.util.HashMap;

import api.ApiConfig;
import config.AppConfig;
import session.UserSession;
import data.DataMap;
import ordertask.OrderRequestTask;
import pay.PayTask;

public class MyPBCheckOrderActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout backButton;
	private TextView titleText;
	private RelativeLayout addressTitleLayout;
	/**
	 * Package-private, unlike most views here, so separate classes holding this activity can set
	 * the receiver, phone and address text.
	 */
	TextView receiverText;
	TextView phoneText;
	TextView addressText;
	private RelativeLayout editButton;
	public ImageView goodsImage;
	public TextView goodsDescribe;
	public TextView goodsPrice;
	public TextView remainingNumber;
	public TextView remainingNumberTitle;
	public TextView goodsDecrease;
	public TextView goodsNum;
	public TextView goodsAdd;
	public TextView packetTail;
	private RelativeLayout payLayout;
	private RelativeLayout distributionLayout;
	private RadioGroup payTypeGroup;
	RadioButton payTypeButton0;
	RadioButton payTypeButton1;
	RadioButton payTypeButton2;
	private RelativeLayout freeShippingLayout;
	private TextView freeShippingText;
	private EditText addressEditText;
	private TextView totalSumText;
	private Button submitOrderButton;
	private Button submitAddressButton;
	private RelativeLayout bottomBar2;
	RelativeLayout bottomBar;
	private String fromType;
	String bid;
	private KeyboardListenRelativeLayout keyboardLayout;
	/** 总黄金 */
	int goldBalance = 0;
	int goldCost = 0;
	/** 最大可选数量 */
	int maxCount = 0;
	/** 商品数量 */
	int goodsCount = 0;
	/** 单价 */
	int unitPrice = 1;
	/** 订单id */
	String orderId = "0";
	
	/**
	 * Sent as "ordercode" by alipay; payByMoney instead takes the code as an argument.
	 */
	String orderCode = "0";

	/**
	 * Compared with "3" on submit to require enough gold, and sent as "paytype" in the ALIPAY
	 * request.
	 */
	String payType = "0";
	/** 用来描述文字编辑框的文字 */
	String addressDescription;
	
	/** 空字符串 */
	String emptyText = "";
	String unusedText;
	String unusedText2 = "";
	String unusedText3 = "";
	String unusedText4 = "";
	/** 地址DataMap */
	DataMap<String, String> addressMap;
	/** 最终选中的地址ID */
	String addressId;
	
	/**
	 * Sent unchanged as the "data" param of the ALIPAY request; nothing in this class assigns it.
	 */
	String data;

	@SuppressLint("HandlerLeak")
	Handler orderHandler = new OrderHandler(this);
	@SuppressLint("HandlerLeak")
	Handler payHandler = new PayHandler(this);

	/**
	 * Must run after setContentView, since every lookup reads the inflated mypb_order_check
	 * layout; onCreate calls it before any visibility switch touches these fields.
	 */
	private void initViews() {
		keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.check_order_lay);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.the_title);
		titleText.setText(getResources().getString(R.string.check_the_order));
		
		addressTitleLayout = (RelativeLayout) findViewById(R.id.the_address_title);
		receiverText = (TextView) findViewById(R.id.name);
		phoneText = (TextView) findViewById(R.id.phone);
		addressText = (TextView) findViewById(R.id.address);
		editButton = (RelativeLayout) findViewById(R.id.edit_btn);
		
		goodsImage = (ImageView) findViewById(R.id.goods_image);
		goodsDescribe = (TextView) findViewById(R.id.goods_describe);
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		remainingNumber = (TextView) findViewById(R.id.remaining_number);
		remainingNumberTitle = (TextView) findViewById(R.id.remaining_number_title);
		goodsDecrease = (TextView) findViewById(R.id.goods_decrease);
		goodsNum = (TextView) findViewById(R.id.goods_num);
		goodsAdd = (TextView) findViewById(R.id.goods_add);
		packetTail = (TextView) findViewById(R.id.the_packet_tail);
		
		payLayout = (RelativeLayout) findViewById(R.id.the_pay_lay);
		payTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
		payTypeButton0 = (RadioButton) findViewById(R.id.radioGroupButton0);
		payTypeButton1 = (RadioButton) findViewById(R.id.radioGroupButton1);
		payTypeButton2 = (RadioButton) findViewById(R.id.radioGroupButton2);
		
		distributionLayout = (RelativeLayout) findViewById(R.id.the_distribution_lay);
		freeShippingLayout = (RelativeLayout) findViewById(R.id.free_shipping_title);
		freeShippingText = (TextView) findViewById(R.id.free_shipping);
		addressEditText = (EditText) findViewById(R.id.editText);
		
		totalSumText = (TextView) findViewById(R.id.total_sum_check);
		submitOrderButton = (Button) findViewById(R.id.submit_order);
		submitAddressButton = (Button) findViewById(R.id.submit_address);
		bottomBar2 = (RelativeLayout) findViewById(R.id.bottom_bar2);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		
		// The free-text address box starts hidden in both modes; the submit_address handler still
		// reads its text.
		addressEditText.setVisibility(View.GONE);
		
		// The pay-type and keyboard listeners are separate classes given this activity, so they
		// work through its fields.
		payTypeGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
		
		keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardStateListener(this));
		
		goodsDecrease.setOnClickListener(this);
		goodsAdd.setOnClickListener(this);
		packetTail.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		submitOrderButton.setOnClickListener(this);
		submitAddressButton.setOnClickListener(this);
		
	}

	/** 返回按钮确认框 */
	public void showReturnDialog(){
		// Shown from the back button instead of finishing directly; whether the screen closes is
		// left to the dialog's listeners.
		ConfirmDialogBuilder builder =new ConfirmDialogBuilder(this);
		builder.setMessage(getResources().getString(R.string.order_dialog_message));
		builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new OrderConfirmCancelListener(this));
		builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new OrderConfirmListener(this));
		Dialog dialog =builder .create();
		dialog .show();
	}
	
	/**
	 * 商品减少或增加操作
	 * @param count   变化后的数量
	 */
	public void updateGoodsCount(int count){
		goodsNum.setText(count+"");
		// The total is count times unitPrice in int arithmetic, e.g. count 3 at unitPrice 25 shows
		// the currency symbol followed by 75.
		totalSumText.setText(getResources().getString(R.string.currency_symbol)+(count*unitPrice));
	}
	
	/**
	 * 发送确认订单信息请求
	 * @param bid  朋币id
	 */
	public void checkOrder(String bid){
		
		// Besides mid, token and bid, the order check sends filter "1" and the app version code.
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("token", UserSession.userInfo.get("token"));
		sendHashMap.put("bid", bid);
		sendHashMap.put("filter", "1");
		sendHashMap.put("versioncode", AppConfig.versionCode);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","CHECHORDER");
		dataMap.put("param", sendHashMap);
		// The param map is nested under "param" beside the request name, and both are encoded
		// together into one string for the task.
		String resultString =RequestEncoder.encode(dataMap);
		
		// 不记录包含token的参数
		Log.i("resultString", "map CHECHORDER== "+dataMap.get("request"));
		// The task gets the root layout as its container; the callback also gets the task, so it
		// can reach it when the response arrives.
		OrderRequestTask checkOrderTask = new OrderRequestTask("", this, (ViewGroup)findViewById(R.id.check_order_lay), resultString);
		checkOrderTask.execute(new CheckOrderCallback(this, checkOrderTask));
		
	}
	
	/**
	 * 
	 * @param bid           朋币id
	 * @param buyCount      购买数量
	 * @param payType       支付方式
	 */
	public void addOrder(String bid,int buyCount,String payType){
		// Unlike checkOrder, this adds the chosen count and pay type; payType is also handed to
		// AddOrderCallback so the response handling knows which payment path was picked.
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("token", UserSession.userInfo.get("token"));
		sendHashMap.put("bid", bid);
		
		sendHashMap.put("count", buyCount);
		sendHashMap.put("paytype", payType);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","ADDORDER");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		// 不记录包含token的参数
		Log.i("resultString", "map ADDORDER== "+dataMap.get("request"));
		OrderRequestTask addOrderTask = new OrderRequestTask("", this, (ViewGroup)findViewById(R.id.check_order_lay), resultString);
		addOrderTask.execute(new AddOrderCallback(this, addOrderTask, payType));
	}
	

	/**
	 * 确认订单页面 发送确认地址信息请求
	 */
	public void addAddress(String description,String bid,String orderId,String addressId){
		// Sends the order id as "id", the chosen address id as "aid" and the free text as
		// "description", all taken from the arguments.
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("token", UserSession.userInfo.get("token"));
		sendHashMap.put("bid", bid);
		
		sendHashMap.put("id", orderId);
		sendHashMap.put("aid", addressId);
		sendHashMap.put("description", description);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","ADDADDRESS");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		OrderRequestTask addAddressTask = new OrderRequestTask("", this, (ViewGroup)findViewById(R.id.check_order_lay), resultString);
		addAddressTask.execute(new AddAddressCallback(this, addAddressTask));
	}
	/** 通过钱支付朋币    */
	public void payByMoney(String orderCode){
		// Only mid, token and the order code are sent; no bid is needed for this payment request.
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("token", UserSession.userInfo.get("token"));
		
		sendHashMap.put("ordercode", orderCode);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","PAYBYM");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		OrderRequestTask payByMTask = new OrderRequestTask("", this, (ViewGroup)findViewById(R.id.check_order_lay), resultString);
		payByMTask.execute(new PayByMoneyCallback(this, payByMTask));
	}
	/** 阿里支付  */
	public void alipay(){
		// Unlike the other requests, all order values come from fields (orderId, orderCode, data,
		// payType), so they must be set before this is called.
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("token", UserSession.userInfo.get("token"));
		sendHashMap.put("oid", orderId);
		sendHashMap.put("ordercode", orderCode);
		sendHashMap.put("data", data);
		sendHashMap.put("paytype", payType);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","ALIPAY");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		// PayTask gets ApiConfig.payUrl explicitly and no view container, unlike the
		// OrderRequestTask calls.
		PayTask payTask =new PayTask("",this,null,resultString, ApiConfig.payUrl);
		payTask.execute(new AlipayCallback(this, payTask));
	}
	/**
	 * Starts the address mode: asks the server about the address for this bid and hands the
	 * response to CheckAddressCallback.
	 */
	public void checkAddress(String bid){
		HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
		sendHashMap.put("mid", AppConfig.mid);
		sendHashMap.put("token", UserSession.userInfo.get("token"));
		sendHashMap.put("bid", bid);
		
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("request","CHECKADDRESS");
		dataMap.put("param", sendHashMap);
		String resultString =RequestEncoder.encode(dataMap);
		
		OrderRequestTask checkAddressTask = new OrderRequestTask("", this, (ViewGroup)findViewById(R.id.check_order_lay), resultString);
		checkAddressTask.execute(new CheckAddressCallback(this, checkAddressTask));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ImageLoader.playClickAnimation(backButton, 0.75f);
			showReturnDialog();
			break;
		case R.id.edit_btn:
			ImageLoader.playClickAnimation(editButton, 0.75f);
			Intent editButtonIntent = new Intent(this,AddressActivity.class);
			// AddressActivity is told "from" is "0"; "id" carries the current address's aid, or
			// "hascheckbox" when no address has been picked yet.
			editButtonIntent.putExtra("from", "0");
			if(!(addressMap==null)){
				editButtonIntent.putExtra("id", addressMap.get("aid"));
			}else{
				editButtonIntent.putExtra("id", "hascheckbox");
			}
			startActivity(editButtonIntent);
			break;
			
			
		case R.id.submit_order:
			ImageLoader.playClickAnimation(submitOrderButton, 0.95f);
			// With a null or empty bid the button does nothing beyond its animation.
			if (!(bid==null||bid.equals(""))) {
				
				
				if (payType.equals("3")) {
					// With pay type "3", submission stops when the total, goodsCount times unitPrice,
					// exceeds goldBalance. The break leaves the switch before the dialog is built.
					if ((goldBalance-goodsCount*unitPrice)<0) {
						// Example: goldBalance 100, goodsCount 3, unitPrice 40 gives 100 - 120 =
						// -20, so the toast shows and no dialog opens.
						Toast.makeText(this, getResources().getString(R.string.havenot_gold), Toast.LENGTH_SHORT).show();
						break;
					}
				}
				ConfirmDialogBuilder  builder =new ConfirmDialogBuilder(this);
				builder.setMessage(getResources().getString(R.string.sure_to_submit));
				builder .setNegativeButton(getResources().getString(R.string.cancel), new SubmitCancelListener(this));
				// The actual addOrder call is left to the positive listener; cancelling leaves the
				// screen unchanged.
				builder.setPositiveButton(getResources().getString(R.string.determine), new SubmitConfirmListener(this));
				Dialog dialog =builder.create(); 	
				dialog.show();
				
			}
			break; 
			
			
		case R.id.goods_decrease:
			ImageLoader.playClickAnimation(goodsDecrease, 0.75f);
			
			// Keeps the count at 1 or more: at 1, 1 - 1 = 0 fails the test and nothing changes.
			if ((goodsCount-1)>0) {
				goodsCount --;
				updateGoodsCount(goodsCount);
			}
			break;
			
			
		case R.id.goods_add:
			ImageLoader.playClickAnimation(goodsAdd, 0.75f);
			// Caps the count at maxCount; while maxCount is 0 the add button has no effect.
			if ((goodsCount+1)<=maxCount) {
				goodsCount ++;
				updateGoodsCount(goodsCount);
			}
			break;
			
			
		case R.id.the_packet_tail:
			ImageLoader.playClickAnimation(packetTail, 0.75f);
			// Jumps straight to maxCount with no bounds check, so it can lower the count or set it
			// to 0 if maxCount is 0.
			goodsCount = maxCount;
			updateGoodsCount(goodsCount);
			break;
			
			
		case R.id.submit_address:
			ImageLoader.playClickAnimation(submitAddressButton, 0.95f);
			// The description is stored before the address check, so it is kept even when the
			// toast path runs.
			addressDescription = addressEditText.getText().toString();
			// addressId is set in onStart from the selected address, so this needs an address
			// picked first.
			if (!(addressId==null||addressId.equals(""))) {
				
				ConfirmDialogBuilder builder =new ConfirmDialogBuilder(this);
				builder.setMessage(getResources().getString(R.string.sure_to_submit));
				builder .setNegativeButton(getResources().getString(R.string.cancel), new AddressCancelListener(this));
				builder.setPositiveButton(getResources().getString(R.string.determine), new AddressConfirmListener(this));
				Dialog dialog =builder .create(); 		
				dialog.show();
				
			}else{
				Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypb_order_check);
		
		// Each extra is copied only when non-null and non-empty; otherwise the field stays null.
		if((!(getIntent().getStringExtra("from")==null))&&(!getIntent().getStringExtra("from").equals(""))){
			fromType = getIntent().getStringExtra("from");
		}
		if((!(getIntent().getStringExtra("bid")==null))&&(!getIntent().getStringExtra("bid").equals(""))) {
			bid = getIntent().getStringExtra("bid");
			
		}
		initViews();
		// Any from value other than "PBCOrder", including none, selects the address mode below.
		if (fromType != null && fromType.length() != 0 && fromType.equals("PBCOrder")) {
			// Order mode: hide the address header and show price, stock, quantity buttons and
			// payment choice.
			addressTitleLayout.setVisibility(View.GONE);
			
			goodsPrice.setVisibility(View.VISIBLE);
			remainingNumber.setVisibility(View.VISIBLE);
			remainingNumberTitle.setVisibility(View.VISIBLE);
			goodsDecrease.setVisibility(View.VISIBLE);
			goodsAdd.setVisibility(View.VISIBLE);
			packetTail.setVisibility(View.VISIBLE);
			
			payLayout.setVisibility(View.VISIBLE);
			distributionLayout.setVisibility(View.GONE);
			bottomBar2.setVisibility(View.VISIBLE);
			
			submitAddressButton.setVisibility(View.GONE);
			// 加载网络数据
			checkOrder(bid);
			
		}else{
			// Address mode: show the address header and delivery section, and make the quantity
			// and price widgets INVISIBLE so they keep their layout space.
			addressTitleLayout.setVisibility(View.VISIBLE);
			
			goodsPrice.setVisibility(View.INVISIBLE);
			remainingNumber.setVisibility(View.INVISIBLE);
			remainingNumberTitle.setVisibility(View.INVISIBLE);
			goodsDecrease.setVisibility(View.INVISIBLE);
			goodsAdd.setVisibility(View.INVISIBLE);
			packetTail.setVisibility(View.INVISIBLE);
			
			payLayout.setVisibility(View.GONE);
			distributionLayout.setVisibility(View.VISIBLE);
			bottomBar2.setVisibility(View.GONE);
			
			submitAddressButton.setVisibility(View.VISIBLE);
			// 加载网络数据
			checkAddress(bid);
		}
	}

	@Override
	protected void onStart() {
		// Runs on every return to the screen, so an address picked in AddressActivity shows up
		// when that activity closes.
		if (!(UserSession.selectedAddress==null||UserSession.selectedAddress.equals(""))) {
			addressMap =UserSession.selectedAddress;
			
			receiverText.setText("\t"+addressMap.get("receiver"));
			phoneText.setText("\t"+addressMap.get("phone"));
			addressText.setText(addressMap.get("address"));
			// Supplies the aid that the submit_address handler requires and addAddress sends.
			addressId = addressMap.get("aid");
		}
		super.onStart();
	}
	

	
}
