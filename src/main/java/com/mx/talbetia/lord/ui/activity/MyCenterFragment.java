/*
 * Builds the shop's personal-center screen: it inflates one page, gives its rows their labels and
 * sends every tap to a single MenuClickListener that branches on an integer index. When
 * UserSession.userInfo holds a non-empty token, the fragment starts background requests for order
 * status, for points (only when a cid is also present) and for money. Each request is a nested map
 * encoded by RequestEncoder and run by a task whose callback receives this fragment. The lifecycle
 * order matters: onAttach stores context, onCreateView builds the views, and onResume sets the
 * header to logged-in or guest mode every time the screen appears. The click handlers read the
 * shared static UserSession maps and the userInfo and payType fields.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.DampView;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.RoundImageView;
import com.mx.store45142.R;

import data.DataMap;
import config.AppConfig;
import session.UserSession;
import task.IntegralTask;
import request.AsyncRequestTask;
import request.UserInfoTask;
import popup.SettingsPopup;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 我的
 */
public class MyCenterFragment extends Fragment {

    /**
     * Callback type that a host can register through setListener to be told of an index selection.
     */
    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }

    /**
     * Stored by onAttach from getActivity(). It is used for intents, toasts, the settings popup
     * and every request task, so it must be set before initViews runs.
     */
    Context context;
    View rootView;

    TextView settingsButton,                                               //设置
            accountText,                                                   //账号
            qmjfText,                                                      //圈米积分
            rechargeButton;                                                //去充值
    private TextView rechargeRecordButton;                                 //充值记录

    RoundImageView headImage;                                              //头像

    LinearLayout goldLayout;                                               //金豆父布局

    TextView theGold;                                                      //我的金豆


    private RelativeLayout noPayLayout,           //未付款
            noDeliveryLayout,                                      //未发货
            noGoodsLayout,                                         //未收货
            noEvaluationLayout,                                    //未评价
            noRefundLayout,                                        //退款、退货
            headLayout;
    TextView noPayCount,                                      //未付款数目
            noDeliveryCount,                                       //未发货数目
            noGoodsCount,                                          //未收货数目
            noEvaluationCount,                                     //未评价数目
            noRefundCount;                                         //退款、退货数目

    /**
     * Order-status data that click cases 1 to 3 read under the keys "unpay", "wait" and "road".
     * While it is null, those cases only show a toast and return. onCreateView also uses its null
     * state together with requested to decide whether to load.
     */
    DataMap<String, Object> userInfo = null;

    /**
     * Becomes true the first time onCreateView loads data for a logged-in user. Later calls to
     * onCreateView on the same instance then return the view without sending requests.
     */
    boolean requested = false;

    private TextView addressText,
            orderText,
            storeText,
            productText,
            messageBoxText,
            hotNewsText,
            movieText,
            afterServiceText,
            aboutText,
            indianaRecordsText,//夺宝清单
    universalServiceText;//用户服务


    private SettingsPopup settingsPopup;

    private OnIndexSelectedListener listener;
    /**
     * Built in initViews as a UserInfoHandler bound to this fragment and passed straight into
     * SettingsPopup, so the popup's messages come back through it.
     */
    Handler handler;
    /**
     * Starts empty and is passed unchanged as the "pay_type" extra when the recharge button (case
     * 16) is tapped.
     */
    String payType = "";

    /**
     * The pattern "0.00" always writes two decimal places, for example 3.5 becomes "3.50" and 12
     * becomes "12.00".
     */
    DecimalFormat moneyFormat = new DecimalFormat("0.00");

    /**
     * Inflates the page, creates the handler and popup, finds every view and attaches one
     * MenuClickListener to each clickable view. Its index numbers must match the case labels in
     * MenuClickListener.onClick. Every other method that touches a view field depends on this
     * having run, which is why onCreateView calls it first.
     */
    @SuppressLint("HandlerLeak")
    private void initViews() {
        // Uses the activity's inflater with no parent, not the inflater passed to onCreateView.
        // Each call replaces rootView and every view field with fresh instances.
        rootView = this.getActivity().getLayoutInflater()
                .inflate(R.layout.mall_my_center_page, null);
        // The handler is created first because the SettingsPopup constructor on the next line
        // takes it.
        handler = new UserInfoHandler(this);
        settingsPopup = new SettingsPopup(context, handler);

        // 设置
        settingsButton = (TextView) rootView
                .findViewById(R.id.mycenter_editor_btn);
        // Set here as a default; onResume later rewrites this text for both the logged-in and the
        // guest state.
        settingsButton.setText(getResources().getString(R.string.set_up));
        // 账号
        accountText = (TextView) rootView.findViewById(R.id.mall_myaccount_num);
        // 积分
        qmjfText = (TextView) rootView.findViewById(R.id.my_qmjf);
        // The header layout is looked up first so it can be handed to the DampView scroll
        // container on the next line.
        headLayout = (RelativeLayout) rootView
                .findViewById(R.id.mall_mycenter_head);
        ((DampView) rootView.findViewById(R.id.mall_mycenter_scrollview)).setView(headLayout);
        // 头像
        headImage = (RoundImageView) rootView
                .findViewById(R.id.mall_mycenter_head_image);
        //待付款 去付款
        noPayLayout = (RelativeLayout) rootView
                .findViewById(R.id.mycenter_state_nopay);

        //代发货 配送中
        noDeliveryLayout = (RelativeLayout) rootView
                .findViewById(R.id.mycenter_state_nodelivery);
        //待收货
        noGoodsLayout = (RelativeLayout) rootView
                .findViewById(R.id.mycenter_state_nogoods);
        //待评论
        noEvaluationLayout = (RelativeLayout) rootView
                .findViewById(R.id.mycenter_state_noevaluation);
        //退货退款
        noRefundLayout = (RelativeLayout) rootView
                .findViewById(R.id.mycenter_state_norefund);

        //订单数量  去付款
        noPayCount = (TextView) rootView.findViewById(R.id.mycenter_state_nopay_num);

        //订单数量  配送中
        noDeliveryCount = (TextView) rootView.findViewById(R.id.mycenter_state_nodelivery_num);

        //订单数量  待收货
        noGoodsCount = (TextView) rootView.findViewById(R.id.mycenter_state_nogoods_num);

        //订单数量  待评论
        noEvaluationCount = (TextView) rootView.findViewById(R.id.mycenter_state_noevaluation_num);

        //订单数量  退货退款
        noRefundCount = (TextView) rootView.findViewById(R.id.mycenter_state_norefund_num);

        //我的金豆 我的花币
        goldLayout = (LinearLayout) rootView.findViewById(R.id.the_gold_lay);
        // Sits inside goldLayout, whose visibility onResume switches between VISIBLE and GONE
        // depending on login state.
        theGold = (TextView) rootView.findViewById(R.id.the_gold);
        //充值点我
        rechargeButton = (TextView) rootView.findViewById(R.id.goto_recharge);
        //充值记录
        rechargeRecordButton = (TextView) rootView.findViewById(R.id.recharge_record);


        // These rows are found here and are all labelled below.
        addressText = (TextView) rootView.findViewById(R.id.mall_myaddress);
        orderText = (TextView) rootView.findViewById(R.id.mall_myorder);
        //夺宝记录
        indianaRecordsText = (TextView) rootView.findViewById(R.id.my_indiana_records);
        storeText = (TextView) rootView.findViewById(R.id.mall_mystore);
        productText = (TextView) rootView.findViewById(R.id.mall_myproduct);
        messageBoxText = (TextView) rootView.findViewById(R.id.mall_mymessage_box);
        hotNewsText = (TextView) rootView.findViewById(R.id.mall_mythefood);
        movieText = (TextView) rootView.findViewById(R.id.mall_mylatest_movie);
        afterServiceText = (TextView) rootView.findViewById(R.id.mall_myafter_service);
        universalServiceText = (TextView) rootView.findViewById(R.id.mall_universal_service);//用户服务
        aboutText = (TextView) rootView.findViewById(R.id.mall_myabout_our);
        // Each row label gets two tab characters in front of the localized string, so "\t\t" plus
        // the address text is what the row shows.
        addressText.setText("\t\t" + getResources().getString(R.string.shipping_address));
        orderText.setText("\t\t" + getResources().getString(R.string.my_orders));
        indianaRecordsText.setText("\t\t" + getResources().getString(R.string.indiana_records));//夺宝记录
        storeText.setText("\t\t" + getResources().getString(R.string.collection_shops));
        productText.setText("\t\t" + getResources().getString(R.string.my_collection));
        messageBoxText.setText("\t\t" + getResources().getString(R.string.the_message_box));
        hotNewsText.setText("\t\t" + getResources().getString(R.string.hot_news));
        movieText.setText("\t\t" + getResources().getString(R.string.my_movie));
        afterServiceText.setText("\t\t" + getResources().getString(R.string.after_sales_service));
        universalServiceText.setText("\t\t" + getResources().getString(R.string.universal_service));//用户服务
        aboutText.setText("\t\t" + getResources().getString(R.string.about_us));
        //设置按钮 点击事件
        settingsButton.setOnClickListener(new MenuClickListener(0));
        //未付款
        noPayLayout.setOnClickListener(new MenuClickListener(1));
        //未发货
        noDeliveryLayout.setOnClickListener(new MenuClickListener(2));
        //未收货
        noGoodsLayout.setOnClickListener(new MenuClickListener(3));
        //未评价
        noEvaluationLayout.setOnClickListener(new MenuClickListener(4));
        //退货退款
        noRefundLayout.setOnClickListener(new MenuClickListener(5));

        // Indices 6 to 19 map to the menu rows, the avatar and the recharge buttons. Renumbering
        // any of them means changing the matching case in onClick.
        addressText.setOnClickListener(new MenuClickListener(6));
        orderText.setOnClickListener(new MenuClickListener(7));
        storeText.setOnClickListener(new MenuClickListener(8));
        productText.setOnClickListener(new MenuClickListener(9));
        messageBoxText.setOnClickListener(new MenuClickListener(10));
        hotNewsText.setOnClickListener(new MenuClickListener(11));
        movieText.setOnClickListener(new MenuClickListener(12));
        afterServiceText.setOnClickListener(new MenuClickListener(13));
        aboutText.setOnClickListener(new MenuClickListener(14));
        headImage.setOnClickListener(new MenuClickListener(15));
        rechargeButton.setOnClickListener(new MenuClickListener(16));
        rechargeRecordButton.setOnClickListener(new MenuClickListener(17));
        indianaRecordsText.setOnClickListener(new MenuClickListener(18));//夺宝记录
        universalServiceText.setOnClickListener(new MenuClickListener(19));//用户服务
    }

    /**
     * Asks for the points balance of one cid by sending the body {request:"QMJF", param:{mid,
     * cid}}. The body goes through RequestEncoder to an IntegralTask tied to rootView, and
     * IntegralCallback receives both this fragment and the task. Callers pass only a non-empty cid
     * taken from UserSession.
     */
    void loadByCid(String cid) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("mid", AppConfig.mid);
        param.put("cid", cid);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("request", "QMJF");
        params.put("param", param);

        String reqJson = RequestEncoder.encode(params);

        IntegralTask task = new IntegralTask("", context,
                (ViewGroup) rootView, reqJson);

        task.execute(new IntegralCallback(this, task));
    }

    /**
     * Factory that stores the given index in the argument Bundle under the key "index" before
     * returning the new fragment.
     */
    public static MyCenterFragment newInstance(int index) {
        MyCenterFragment f = new MyCenterFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        f.setArguments(b);
        return f;
    }

    /**
     * Rebuilds the views on every call and loads data only once per fragment instance. The load
     * needs a non-empty token, a null userInfo and requested still false. onResume, which runs
     * after this, sends the same order-status and points requests again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initViews();
        // This test for a non-null userInfo and a non-empty "token" is the login check that this
        // class repeats before every action needing a signed-in user.
        if (UserSession.userInfo != null
                && UserSession.userInfo.get("token") != null
                && UserSession.userInfo.get("token").length() != 0) {
            // First creation: userInfo is null and requested is false, so requested becomes true
            // and the requests below run. On a second creation requested is already true, so the
            // method returns the fresh rootView without loading.
            if (userInfo == null && !requested) {
                requested = true;
            } else {
                return rootView;
            }
            // 获取订单状态
            loadOrderStatus((ViewGroup) rootView, false);
            // Points are requested only when the session holds a cid that is non-null and
            // non-empty. Otherwise only the order status is loaded.
            if (UserSession.userInfo.get("cid") != null && UserSession.userInfo.get("cid").length() != 0) {
                // 圈米积分
                loadByCid(UserSession.userInfo.get("cid"));
            }
        }
        return rootView;
    }

    /**
     * Sends a "MONEY" request with filter "1". It reads the token directly, so it must only run
     * while UserSession.userInfo is non-null. onResume calls it only in the logged-in branch.
     */
    public void loadMoney() {

        // Unlike the other requests, this map is typed String to Object. The filter value "1" is
        // sent as a string literal.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("token", UserSession.userInfo.get("token"));
        param.put("mid", AppConfig.mid);
        param.put("filter", "1");
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("request", "MONEY");
        params.put("param", param);

        String reqJson = RequestEncoder.encode(params);
        // The task gets a null ViewGroup, whereas the order and points tasks are given rootView.
        // The result is handled by PayTypeCallback, which receives this fragment and the task.
        AsyncRequestTask task = new AsyncRequestTask(
                "", context, null, reqJson);

        task.execute(new PayTypeCallback(this, task));
    }


    /**
     * By the time super.onAttach returns, getActivity() returns the activity being attached, so
     * context matches the activity parameter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = this.getActivity();
    }

    // 获取订单状态
    public void loadOrderStatus(ViewGroup viewGroup, boolean loadingTooltip) {
        // Reads the token directly. Callers must first confirm that UserSession.userInfo is non-null.
        HashMap<String, String> param = new HashMap<String, String>();
        // The body is {request:"ORDERSTATUS", param:{mid, token}}. The task below is built with
        // rootView and not with the viewGroup argument, and UserInfoCallback receives this
        // fragment and the task.
        param.put("mid", AppConfig.mid);
        param.put("token", UserSession.userInfo.get("token"));

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("request", "ORDERSTATUS");
        params.put("param", param);

        String reqJson = RequestEncoder.encode(params);

        UserInfoTask task = new UserInfoTask("", context,
                (ViewGroup) rootView, reqJson);

        task.execute(new UserInfoCallback(this, task));
    }

    /**
     * Replaces any earlier listener. Passing null clears it.
     */
    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs each time the fragment becomes visible, so the header always reflects the current login
     * state. Logged in, it fills the account name and avatar, sends the order-status, points and
     * money requests and shows the gold section. As a guest, it shows the login label, the guest
     * name and the default avatar, and hides the gold section.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.userInfo != null
                && UserSession.userInfo.get("token") != null
                && UserSession.userInfo.get("token").length() != 0) {
            // The button says "set up" when logged in and "login" as a guest; case 0 in onClick
            // makes the same login check to choose between the popup and LoginActivity.
            settingsButton.setText(getResources().getString(R.string.set_up));
            //获取登录账号
            SharedPreferences sp = PreferenceHelper.getInstance().getPreferences();
            // The account name comes from the "phone_account" preference. If the key is missing,
            // the empty default leaves the account text blank.
            String name = sp.getString("phone_account", "");
            accountText.setText(name);
            // The avatar is loaded only when the session's "logo" is non-null and non-empty;
            // otherwise the image view keeps whatever it already shows.
            if (UserSession.userInfo.get("logo") != null
                    && !UserSession.userInfo.get("logo").equals("")) {
                ImageLoader.displayImage(UserSession.userInfo
                                .get("logo"), headImage,
                        ImageView.ScaleType.CENTER_CROP);
            }
            // 获取订单状态
            loadOrderStatus((ViewGroup) rootView, false);
            if (UserSession.userInfo.get("cid") != null && UserSession.userInfo.get("cid").length() != 0) {
                // 圈米积分
                loadByCid(UserSession.userInfo.get("cid"));
            }
            // The gold and recharge section is visible only in this logged-in branch; the guest
            // branch hides it with GONE so it takes no space.
            goldLayout.setVisibility(View.VISIBLE);
            this.loadMoney();
        } else {
            // Guest mode: the same button then acts as the entry to the login screen.
            settingsButton.setText(getResources().getString(R.string.the_login));
            accountText
                    .setText(getResources().getString(R.string.tourists));
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.head));
            goldLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One instance is made per clickable view, and it keeps the index it was given. Entries that
     * need a login send guests to LoginActivity, some with the extra from="home". Entries that
     * need data or a URL do nothing, or only show a toast, when that data is missing.
     */
    class MenuClickListener implements View.OnClickListener {
        final MyCenterFragment fragment = MyCenterFragment.this;

        /**
         * The default of 100 is always overwritten by the constructor; any index with no matching
         * case reaches default and does nothing.
         */
        private int index = 100; // 默认为100

        public MenuClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            // Every case first plays ImageLoader's click animation on its own view. The float
            // argument differs by view: 0.8 for settings, 0.85 for the recharge buttons and 0.95
            // for the rest.
            switch (index) {
                // 设置
                case 0:
                    ImageLoader.playClickAnimation(settingsButton, 0.8F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        // Logged in: the settings popup opens below the button, shifted by 90 on
                        // the x axis and 0 on the y axis.
                        settingsPopup.showAsDropDown(settingsButton, 90, 0);
                    } else {
                        Intent it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // 待付款
                case 1:
                    ImageLoader.playClickAnimation(noPayLayout, 0.95F);
                    // Order tiles depend on userInfo. Before it is filled, a tap only shows the
                    // reminder toast and returns early.
                    if (userInfo == null) {
                        Toast.makeText(context,
                                R.string.toast_reminder_colourful8,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 为空不跳转
                    if (userInfo.size() != 0
                            && userInfo.get("unpay").toString() != null
                            && userInfo.get("unpay").toString().length() != 0
                            && !userInfo.get("unpay").toString().equals("")) {
                        if (UserSession.userInfo != null
                                && UserSession.userInfo.get("token") != null
                                && UserSession.userInfo.get("token").length() != 0) {
                            Intent it = new Intent(context,
                                    MyOrderActivity.class);
                            it.putExtra("from", "home_unpay");
                            it.putExtra("status", "1");
                            startActivity(it);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("from", "home");
                            it.setClass(context, LoginActivity.class);
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(context,
                                R.string.toast_reminder_colourful8,
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                // 待配货
                case 2:
                    ImageLoader.playClickAnimation(noDeliveryLayout, 0.95F);
                    if (userInfo == null) {
                        Toast.makeText(context,
                                R.string.toast_reminder_colourful8,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same rule as case 1, using the "wait" value and opening the list with
                    // from="home_wait" and status "2".
                    if (userInfo.size() != 0
                            && userInfo.get("wait").toString() != null
                            && userInfo.get("wait").toString().length() != 0
                            && !userInfo.get("wait").toString().equals("")) {
                        if (UserSession.userInfo != null
                                && UserSession.userInfo.get("token") != null
                                && UserSession.userInfo.get("token").length() != 0) {
                            Intent it = new Intent(context,
                                    MyOrderActivity.class);
                            it.putExtra("from", "home_wait");
                            it.putExtra("status", "2");
                            startActivity(it);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("from", "home");
                            it.setClass(context, LoginActivity.class);
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(context,
                                R.string.toast_reminder_colourful8,
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                // 配送中
                case 3:

                    ImageLoader.playClickAnimation(noGoodsLayout, 0.95F);
                    if (userInfo == null) {
                        Toast.makeText(context,
                                R.string.toast_reminder_colourful8,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same rule as case 1, using the "road" value and opening the list with
                    // from="home_road" and status "3".
                    if (userInfo.size() != 0
                            && userInfo.get("road").toString() != null
                            && userInfo.get("road").toString().length() != 0
                            && !userInfo.get("road").toString().equals("")) {
                        if (UserSession.userInfo != null
                                && UserSession.userInfo.get("token") != null
                                && UserSession.userInfo.get("token").length() != 0) {
                            Intent it = new Intent(context,
                                    MyOrderActivity.class);
                            it.putExtra("from", "home_road");
                            it.putExtra("status", "3");
                            startActivity(it);
                        } else {
                            Intent it = new Intent();
                            it.putExtra("from", "home");
                            it.setClass(context, LoginActivity.class);
                            startActivity(it);
                        }
                    } else {
                        Toast.makeText(context,
                                R.string.toast_reminder_colourful8,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 待评价
                case 4:
                    ImageLoader.playClickAnimation(noEvaluationLayout, 0.95F);
                    // Cases 4 and 5 never navigate; each tap shows only the reminder toast.
                    Toast.makeText(context,
                            R.string.toast_reminder_colourful8,
                            Toast.LENGTH_SHORT).show();
                    break;
                // 退款
                case 5:
                    ImageLoader.playClickAnimation(noRefundLayout, 0.95F);
                    Toast.makeText(context,
                            R.string.toast_reminder_colourful8,
                            Toast.LENGTH_SHORT).show();
                    break;
                // The address screen needs a login; guests go to LoginActivity without a "from"
                // extra.
                case 6:
                    ImageLoader.playClickAnimation(addressText, 0.95F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context, AddressActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // Opens the full order list with from="home_alllist" and no status extra, unlike
                // the filtered tiles in cases 1 to 3.
                case 7:
                    ImageLoader.playClickAnimation(orderText, 0.95F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context, MyOrderActivity.class);
                        it.putExtra("from", "home_alllist");
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.putExtra("from", "home");
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // Cases 8 and 9 open the same MyCollectionActivity. Only the "from" extra differs:
                // "StoreCollection" here and "GoodsCollection" in case 9.
                case 8:
                    ImageLoader.playClickAnimation(storeText, 0.95F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context,
                                MyCollectionActivity.class);
                        it.putExtra("from", "StoreCollection");
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.putExtra("from", "home");
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                case 9:
                    ImageLoader.playClickAnimation(productText, 0.95F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context,
                                MyCollectionActivity.class);
                        it.putExtra("from", "GoodsCollection");
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.putExtra("from", "home");
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // The message box opens without a login check and carries FROM_LAY="shop_message".
                case 10:
                    ImageLoader.playClickAnimation(messageBoxText, 0.95F);
                    Intent intent = new Intent(context, MessageBoxActivity.class);
                    intent.putExtra("FROM_LAY", "shop_message");
                    startActivity(intent);
                    break;
                // Opens HtmlActivity at the session's "news" URL, passed as "addressUrl". If urls
                // is null or empty, or the entry is missing or empty, the tap does nothing beyond
                // the animation.
                case 11:
                    ImageLoader.playClickAnimation(hotNewsText, 0.95F);
                    if (UserSession.urls != null
                            && UserSession.urls.size() != 0
                            && UserSession.urls.get("news") != null
                            && !UserSession.urls.get("news").equals("")) {
                        String content = UserSession.urls.get("news");
                        Intent it = new Intent(context, HtmlActivity.class);
                        it.putExtra("addressUrl", content);
                        startActivity(it);
                    }
                    break;
                // Same as case 11 but with the "movie" entry of UserSession.urls.
                case 12:
                    ImageLoader.playClickAnimation(movieText, 0.95F);
                    if (UserSession.urls != null
                            && UserSession.urls.size() != 0
                            && UserSession.urls.get("movie") != null
                            && !UserSession.urls.get("movie").equals("")) {
                        String content = UserSession.urls.get("movie");
                        Intent it = new Intent(context, HtmlActivity.class);
                        it.putExtra("addressUrl", content);
                        startActivity(it);
                    }
                    break;
                // After-sales and about-us (case 14) open directly, with no login check.
                case 13:
                    ImageLoader.playClickAnimation(afterServiceText, 0.95F);
                    Intent afterServicesIntent = new Intent(context, AfterServiceActivity.class);
                    startActivity(afterServicesIntent);
                    break;
                case 14:
                    ImageLoader.playClickAnimation(aboutText, 0.95F);
                    Intent aboutIntent = new Intent(context,
                            AboutOurActivity.class);
                    startActivity(aboutIntent);
                    break;
                // Logged in: a dialog titled with the modify-picture text plus "..." appears. Its
                // negative button uses a CameraListener and its positive button a PhotoListener,
                // each built with this MenuClickListener. Guests go to LoginActivity with
                // from="home".
                case 15:
                    ImageLoader.playClickAnimation(headImage, 0.95F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {

                        new AlertDialog.Builder(context)
                                .setTitle(
                                        getResources().getString(
                                                R.string.modify_the_picture)
                                                + "...")
                                .setNegativeButton(
                                        getResources().getString(
                                                R.string.camera_picture),
                                        new CameraListener(this))
                                .setPositiveButton(
                                        getResources().getString(
                                                R.string.photo_picture),
                                        new PhotoListener(this)).show();
                    } else {
                        Intent it = new Intent();
                        it.putExtra("from", "home");
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // The recharge screen receives the current payType, which is the empty string
                // unless something has replaced it.
                case 16:
                    ImageLoader.playClickAnimation(rechargeButton, 0.85F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context, GotoRechargeActivity.class);
                        it.putExtra("pay_type", payType);
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // Cases 17 and 18 open their record lists for logged-in users and LoginActivity
                // for guests, with no extras.
                case 17:
                    ImageLoader.playClickAnimation(rechargeRecordButton, 0.85F);
                    if (UserSession.userInfo != null
                            && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context, IRechargeRecordListActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                case 18://夺宝记录
                    ImageLoader.playClickAnimation(indianaRecordsText, 0.95F);
                    if (UserSession.userInfo != null && UserSession.userInfo.get("token") != null
                            && UserSession.userInfo.get("token").length() != 0) {
                        Intent it = new Intent(context, IndianaRecordsListActivity.class);
                        startActivity(it);
                    } else {
                        Intent it = new Intent();
                        it.setClass(context, LoginActivity.class);
                        startActivity(it);
                    }
                    break;
                // Opens the universal-service list with no login check. Control then passes into
                // default, which only breaks.
                case 19:
                    ImageLoader.playClickAnimation(universalServiceText, 0.95F);
                    Intent universalServiceIntent = new Intent(context, UniversalServiceListActivtiy.class);
                    startActivity(universalServiceIntent);
                default:

                    break;
            }

        }
    }
}
