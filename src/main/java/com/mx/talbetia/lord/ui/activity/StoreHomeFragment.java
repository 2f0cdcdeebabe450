/*
 * Builds a store home page: a pull-to-refresh list whose header holds store info, a promotion
 * picture, recommended goods and a category strip, with a loading footer. onCreateView starts
 * STOREINFO, the event load, WEEK, STORETYPE and NEWGOOD only when their data is still null and
 * their *Requested flag is false. BUSINESS is sent on every build. Each request packs a "request"
 * name and a "param" map through RequestEncoder into a task whose callback fills the fields.
 * Pulling down sends all of these again with refresh true. Header buttons report tabs to the
 * TabSelectListener or add or remove the store as a favorite.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.store45142.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapters.CategoryAdapter;
import shop.BusinessRequestTask;
import config.AppConfig;
import session.UserSession;
import data.DataMap;
import favorite.AddFavoriteTask;
import favorite.RemoveFavoriteTask;
import task.ActionRequestTask;
import task.LoadTask;
import task.StoreTypeRequestTask;
import task.WeekRequestTask;

/**
 * Most fields are package-private and are handed, together with this fragment, to the listener and
 * callback classes it creates.
 */
public class StoreHomeFragment extends Fragment {
    /**
     * Whether the store is a favorite. Only bindStoreInfo sets it, from the "collect" value, and
     * the collect button passes it to toggleFavorite to choose between FAVDEL and AFAV.
     */
    private boolean collected = false;
    /**
     * Set in onAttach and null before it. Every request method passes it on to its task and
     * callback.
     */
    Context context;
    DataMap<String, Object> shopInfo = null;
    ArrayList<DataMap<String, Object>> weekItems = null;
    DataMap<String, Object> eventInfo = null;
    ArrayList<DataMap<String, Object>> storeTypes = null;
    /**
     * Each *Requested flag is set true just before its request starts, so a view built again does
     * not send a request already made. The collect button also sets storeInfoRequested.
     */
    boolean storeInfoRequested = false;
    boolean eventRequested = false;
    boolean weekRequested = false;
    boolean typeRequested = false;
    boolean goodsRequested = false;
    /**
     * Cleared when a pull-down refresh starts.
     */
    boolean refreshable = true;
    /**
     * Title text. It stays empty unless the host activity's intent carries a non-empty
     * "store_name".
     */
    private String storeName = "";
    String extraValue = null;

    ListView listView;

    ArrayList<DataMap<String, String>> stringItems;
    NewPullToRefreshView refreshView;


    private View pageView, headerView, loadingView;
    private RelativeLayout backButton;
    private TextView titleName;
    LinearLayout loadingLayout;
    TextView noGoodsText;
    ImageView headerImage, headerLogo;
    TextView headerName, headerFans, collectionButton, business;
    private RelativeLayout allBabyLayout, newLayout, discountLayout, broadcastLayout;
    TextView allBabyText, newText, discountText, broadcastText;

    RelativeLayout eventPicTitle;
    ImageView eventPic;

    RelativeLayout todaysRecommendationLayout, recommendGoodsLayout, recommendGoodsLayout2, recommendGoodsLayout3;
    ImageView recommendGoodsImage, recommendGoodsImage2, recommendGoodsImage3;
    TextView recommendGoodsContent, recommendGoodsContent2, recommendGoodsContent3, recommendGoodsPrice, recommendGoodsPrice2, recommendGoodsPrice3;

    RelativeLayout categoryLayout;
    LinearLayout categoryGallery;
    TextView recommendedName;
    CategoryAdapter categoryAdapter;

    private TabSelectListener listener;

    /**
     * Inflates the page, the list header and the loading footer with the activity's inflater,
     * finds every view and wires the click listeners. onCreateView calls it before touching any
     * view field. Calling it again would replace every view field with new views.
     */
    private void initViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        pageView = inflater.inflate(R.layout.store_home_page, null);
        headerView = inflater.inflate(R.layout.storehome_headlan, null);
        loadingView = inflater.inflate(R.layout.loading_lay, null);

        backButton = (RelativeLayout) pageView.findViewById(R.id.left_return_btn);
        backButton.setVisibility(View.VISIBLE);

        titleName = (TextView) pageView.findViewById(R.id.title_name);
        titleName.setVisibility(View.VISIBLE);
        // storeName has already been read from the intent in onCreateView, so the title shows it.
        titleName.setText(storeName);

        loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);

        listView = (ListView) pageView.findViewById(R.id.storehome_lay_list);
        refreshView = (NewPullToRefreshView) pageView.findViewById(R.id.storehome_PullToRefreshView);

        // Header and footer become list rows, so positions passed to the item click listener count
        // the header row too.
        listView.addHeaderView(headerView);
        listView.addFooterView(loadingView);
        listView.setOnScrollListener(new StoreScrollListener(this));
        listView.setOnItemClickListener(new GoodsItemClickListener());

        headerImage = (ImageView) headerView.findViewById(R.id.storehome_header_imag);
        headerLogo = (ImageView) headerView.findViewById(R.id.storehome_header_log);
        headerName = (TextView) headerView.findViewById(R.id.storehome_header_name);
        headerFans = (TextView) headerView.findViewById(R.id.storehome_header_fans);
        business = (TextView) headerView.findViewById(R.id.storehome_business);
        collectionButton = (TextView) headerView.findViewById(R.id.storehome_collection);
        allBabyLayout = (RelativeLayout) headerView.findViewById(R.id.storehome_header_allbaby_lay);
        newLayout = (RelativeLayout) headerView.findViewById(R.id.storehome_header_new_lay);
        discountLayout = (RelativeLayout) headerView.findViewById(R.id.storehome_header_discount_lay);
        broadcastLayout = (RelativeLayout) headerView.findViewById(R.id.storehome_header_broadcast_lay);
        allBabyText = (TextView) headerView.findViewById(R.id.storehome_header_allbaby);
        newText = (TextView) headerView.findViewById(R.id.storehome_header_new);
        discountText = (TextView) headerView.findViewById(R.id.storehome_header_discount);
        broadcastText = (TextView) headerView.findViewById(R.id.storehome_header_broadcast);

        eventPicTitle = (RelativeLayout) headerView.findViewById(R.id.event_pic_title);
        eventPic = (ImageView) headerView.findViewById(R.id.event_pic);

        todaysRecommendationLayout = (RelativeLayout) headerView.findViewById(R.id.todays_recommendation_lay);
        recommendGoodsLayout = (RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay);
        recommendGoodsLayout2 = (RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay2);
        recommendGoodsLayout3 = (RelativeLayout) headerView.findViewById(R.id.recommend_goods_lay3);
        recommendGoodsImage = (ImageView) headerView.findViewById(R.id.recommend_goods_imag);
        recommendGoodsImage2 = (ImageView) headerView.findViewById(R.id.recommend_goods_imag2);
        recommendGoodsImage3 = (ImageView) headerView.findViewById(R.id.recommend_goods_imag3);
        recommendGoodsContent = (TextView) headerView.findViewById(R.id.recommend_goods_content);
        recommendGoodsContent2 = (TextView) headerView.findViewById(R.id.recommend_goods_content2);
        recommendGoodsContent3 = (TextView) headerView.findViewById(R.id.recommend_goods_content3);
        recommendGoodsPrice = (TextView) headerView.findViewById(R.id.recommend_goods_price);
        recommendGoodsPrice2 = (TextView) headerView.findViewById(R.id.recommend_goods_price2);
        recommendGoodsPrice3 = (TextView) headerView.findViewById(R.id.recommend_goods_price3);

        categoryLayout = (RelativeLayout) headerView.findViewById(R.id.category_lay);
        categoryGallery = (LinearLayout) headerView
                .findViewById(R.id.storehome_category_gallery);
        recommendedName = (TextView) headerView.findViewById(R.id.storehome_recommended_name);

        // Each listener gets a code that onClick switches on: 0 back, 1 collect, 2 to 5 the four
        // count blocks, 7 the event picture. No view uses code 6.
        backButton.setOnClickListener(new HomeClickListener(0));
        collectionButton.setOnClickListener(new HomeClickListener(1));
        allBabyLayout.setOnClickListener(new HomeClickListener(2));
        newLayout.setOnClickListener(new HomeClickListener(3));
        discountLayout.setOnClickListener(new HomeClickListener(4));
        broadcastLayout.setOnClickListener(new HomeClickListener(5));
        eventPic.setOnClickListener(new HomeClickListener(7));
    }

    /**
     * One listener class serves all header buttons; the code given at construction picks the
     * branch. Codes 0 and 2 to 5 report tabs 0 to 4, so setListener must have been called before
     * such a click.
     */
    private class HomeClickListener implements View.OnClickListener {
        private int clickType = 100;

        public HomeClickListener(int clickType) {
            this.clickType = clickType;
        }

        @Override
        public void onClick(View v) {
            switch (clickType) {
                case 0:
                    ImageLoader.playClickAnimation(backButton, 0.75f);
                    /**
                     * 返回键
                     */
                    listener.onTabSelected(0);
                    break;
                case 1:

                    ImageLoader.playClickAnimation(collectionButton, 0.9f);
                    // Set before toggling so that a later onCreateView does not start a second
                    // STOREINFO request.
                    storeInfoRequested = true;

                    /**
                     * 判断是否已经收藏
                     */
                    toggleFavorite(collected);
                    break;
                case 2:

                    ImageLoader.playClickAnimation(allBabyLayout, 0.9f);
                    listener.onTabSelected(1);
                    break;
                case 3:

                    ImageLoader.playClickAnimation(newLayout, 0.9f);
                    listener.onTabSelected(2);
                    break;
                case 4:

                    ImageLoader.playClickAnimation(discountLayout, 0.9f);
                    listener.onTabSelected(3);
                    break;
                case 5:

                    ImageLoader.playClickAnimation(broadcastLayout, 0.9f);
                    listener.onTabSelected(4);
                    break;
                case 7:

                    ImageLoader.playClickAnimation(eventPic, 0.98f);

                    // The event page opens only when a loaded event has a non-empty id. Before the
                    // event arrives, a tap only plays the animation.
                    if (eventInfo != null && eventInfo.size() != 0
                            && !eventInfo.equals("")
                            && eventInfo.get("id") != null
                            && !eventInfo.get("id").equals("")) {

                        Intent intent = new Intent();
                        intent.setClass(context, MallEventActivity.class);
                        intent.putExtra("id", eventInfo.get("id").toString());
                        intent.putExtra("from", "homeStore");
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a BUSINESS request for the given uid, using the page view as the task's container.
     * Unlike the other requests it has no guard flag, so it runs on every onCreateView.
     */
    private void loadBusiness(String uid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        Map<String, Object> moreMap = new HashMap<>();
        moreMap.put("request", "BUSINESS");
        moreMap.put("param", map);
        String resultString = RequestEncoder.encode(moreMap);
        Log.i("resultString", "map \u5e97\u94fa\u9996\u9875.\u6253\u70ca== " + moreMap);

        BusinessRequestTask businessTask = new BusinessRequestTask("", context, (ViewGroup) pageView, resultString);
        businessTask.execute(new BusinessCallback(this, businessTask));
    }

    /**
     * 提供对外的静态方法，用于创建自己的实例
     */
    public static StoreHomeFragment newInstance(int index) {
        StoreHomeFragment fragment = new StoreHomeFragment();
        //参数
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        //设置参数
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The name comes from the host activity's intent, not from this fragment's arguments.
        String name = getActivity().getIntent().getStringExtra("store_name");
        // A null or empty name keeps the empty default title.
        if (name != null && !name.equals("") && name.length() != 0) {
            storeName = name;
        }

        // initViews must run before the view fields below are used.
        initViews();

        // The loading footer and the no-goods text start hidden.
        loadingLayout.setVisibility(View.GONE);
        noGoodsText.setVisibility(View.GONE);

        // First build: start STOREINFO once. A rebuilt view that already holds a non-empty
        // shopInfo binds it straight away. If the request was sent but no answer has arrived, or
        // shopInfo is empty, neither branch runs.
        if (shopInfo == null && !storeInfoRequested) {
            storeInfoRequested = true;
            requestStoreInfo(context,
                    (ViewGroup) pageView, false);
        } else if (shopInfo != null && shopInfo.size() != 0) {
            bindStoreInfo(headerLogo, headerName, headerFans,
                    allBabyText, newText, discountText,
                    broadcastText, collectionButton, shopInfo);

            if (shopInfo != null && shopInfo.size() != 0
                    && shopInfo.get("brand") != null
                    && !shopInfo.get("brand").equals("")) {
                // The "brand" image fills the large header picture, while "pic" goes to the logo
                // in bindStoreInfo.
                ImageLoader.displayImage(shopInfo.get("brand").toString(),
                        headerImage, null);
            }
        }

        // loadData starts both the event thread and the delayed load, but only while no event is
        // loaded or requested.
        if (eventInfo == null && !eventRequested) {
            eventRequested = true;
            loadData();
        }

        if (weekItems == null && !weekRequested) {
            weekRequested = true;
            requestWeek(context,
                    (ViewGroup) pageView, false);
        }

        if (storeTypes == null && !typeRequested) {
            typeRequested = true;
            requestStoreType(context,
                    (ViewGroup) pageView, false);
        }

        // New goods live in UserSession rather than in this fragment, so a list already filled
        // elsewhere in the session skips this request. The pull-down refresh sets it to null
        // before asking again.
        if (UserSession.newGoodsList == null && !goodsRequested) {
            goodsRequested = true;
            // NEWGOOD is sent with goods id "0" and an empty action.
            requestAction(context, "0", "", "NEWGOOD",
                    (ViewGroup) pageView, false);
        }

        // The refresh listener is set again on every build, replacing any earlier one.
        refreshView
                .setOnHeaderRefreshListener(new HeaderRefreshListener(this));

        // AppConfig.uid is read at this moment, so a uid changed later is not picked up until the
        // next build.
        loadBusiness(AppConfig.uid);
        return pageView;
    }

    /**
     * Starts EventTask on a new thread at once. A Handler created on the calling thread then runs
     * DelayedLoadTask 800 ms later, so the caller's thread must have a Looper. Both onCreateView
     * and the refresh listener call it.
     */
    public void loadData() {
        Thread eventThread = new Thread(new EventTask(StoreHomeFragment.this));
        eventThread.start();

        // A new Handler is made on each call and earlier posts are not removed, so two refreshes
        // within 800 ms run DelayedLoadTask twice.
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedLoadTask(this), 800);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
    }

    /**
     * Fills one event slot from the entry at position. It always makes the layout visible, then
     * sets the picture, the name and a price. A non-zero "dprice" wins over "price". The click is
     * wired only when the list is non-empty. position must be a valid index of a non-empty list. A
     * null or empty list still shows the layout with its old content.
     */
    public void bindEventItem(Context context, int position,
                              ImageView eventImg, TextView eventTitle, TextView eventPrice, RelativeLayout eventLayout,
                              ArrayList<DataMap<String, Object>> eventItems) {

        eventLayout.setVisibility(View.VISIBLE);

        if (eventItems != null && eventItems.size() != 0
                && !eventItems.equals("")) {
            if (eventItems.get(position).get("picture") != null
                    && !eventItems.get(position).get("picture")
                    .equals("")
                    && eventItems.get(position).get("picture").toString()
                    .length() != 0) {
                ImageLoader
                        .displayImage(eventItems.get(position)
                                .get("picture").toString(),
                                eventImg, null);
            }
        }

        if (eventItems != null && eventItems.size() != 0
                && !eventItems.equals("")) {
            if (eventItems.get(position).get("name") != null
                    && !eventItems.get(position).get("name")
                    .equals("")
                    && eventItems.get(position).get("name").toString()
                    .length() != 0) {
                eventTitle.setText(eventItems.get(position).get("name")
                        .toString());
            }
        }

        if (eventItems != null && eventItems.size() != 0
                && !eventItems.equals("")) {
            // Example: dprice "0" parses to 0, so "price" is shown instead; dprice "12.5" shows
            // the currency symbol followed by "12.5". A dprice that is not a number throws
            // NumberFormatException.
            if (eventItems.get(position).get("dprice") != null
                    && !eventItems.get(position).get("dprice")
                    .equals("")
                    && eventItems.get(position).get("dprice").toString()
                    .length() != 0
                    && Float.parseFloat(eventItems.get(position).get("dprice")
                    .toString()) != 0) {
                eventPrice.setText(context.getResources().getString(
                        R.string.currency_symbol)
                        + eventItems.get(position)
                        .get("dprice").toString()
                );
            } else if (eventItems.get(position).get("price") != null
                    && eventItems.get(position).get("price")
                    .toString().length() != 0
                    && !eventItems.get(position).get("price")
                    .toString().equals("")) {
                eventPrice.setText(context.getResources().getString(
                        R.string.currency_symbol)
                        + eventItems.get(position).get("price")
                        .toString());
            }

            // Each listener keeps the list and the slot's position and reads the entry only when
            // clicked.
            eventLayout.setOnClickListener(new StoreItemClickListener(this, eventItems, position, eventLayout, context));
        }
    }

    /**
     * Sends STOREINFO with mid, uid and the session token. An empty token is sent when the session
     * has no user info or no non-empty token. StoreInfoCallback gets the task and context to
     * handle the answer.
     */
    public void requestStoreInfo(Context context,
                                 final ViewGroup viewGroup, boolean refresh) {

        Map<String, Object> switchMap = new HashMap<String, Object>();
        switchMap.put("mid", AppConfig.mid);
        switchMap.put("uid", AppConfig.uid);

        if (UserSession.userInfo != null
                && UserSession.userInfo.get("token") != null
                && UserSession.userInfo.get("token").length() != 0) {
            switchMap.put("token", UserSession.userInfo
                    .get("token"));
        } else {
            switchMap.put("token", "");
        }

        Map<String, Object> buyEarlyMap = new HashMap<String, Object>();
        buyEarlyMap.put("request", "STOREINFO");
        buyEarlyMap.put("param", switchMap);

        String resultString = RequestEncoder
                .encode(buyEarlyMap);

        // The refresh paths call this with a null viewGroup and refresh true; onCreateView passes
        // the page view and false.
        LoadTask loadTask = new LoadTask("", context, viewGroup,
                resultString, refresh);
        loadTask.execute(new StoreInfoCallback(this, loadTask, context));
    }

    /**
     * Sends the named request with uid, mid, goodsId as "id" and action. The same name also goes
     * to ActionRequestTask and ActionCallback, so one method serves several request kinds. Here it
     * is used only for NEWGOOD with id "0".
     */
    public void requestAction(Context context, String goodsId,
                              String action, String request, final ViewGroup viewGroup,
                              boolean refresh) {

        Map<String, Object> switchMap = new HashMap<String, Object>();
        switchMap.put("uid", AppConfig.uid);
        switchMap.put("mid", AppConfig.mid);
        switchMap.put("id", goodsId);
        switchMap.put("action", action);

        Map<String, Object> buyEarlyMap = new HashMap<String, Object>();
        buyEarlyMap.put("request", request);
        buyEarlyMap.put("param", switchMap);

        String resultString = RequestEncoder
                .encode(buyEarlyMap);

        ActionRequestTask actionTask = new ActionRequestTask("", context,
                viewGroup, request, resultString, refresh);
        actionTask.execute(new ActionCallback(this,
                request, context, actionTask));
    }

    /**
     * Rebuilds the category strip: it removes all child views, then adds one item per entry with
     * its picture, name and a click listener for its index. typeItems must not be null, because
     * its size is read in the loop header before the per-item checks. An empty list leaves the
     * strip empty.
     */
    public void fillCategories(Context context,
                               ArrayList<DataMap<String, Object>> typeItems,
                               LinearLayout categoryItemGallery) {

        LayoutInflater inflater = LayoutInflater.from(context);
        categoryItemGallery.removeAllViews();

        for (int i = 0; i < typeItems.size(); i++) {
            // Inflated with the gallery as parent but not attached, so the item keeps its layout
            // params and is added only once, by addView below.
            View categoryItem = inflater.inflate(R.layout.storehome_category_lay_scroll_item, categoryItemGallery, false);

            RelativeLayout scrollItemLayout = (RelativeLayout) categoryItem.findViewById(R.id.storehome_category_scroll_item_lay);
            ImageView imageView = (ImageView) categoryItem
                    .findViewById(R.id.storehome_category_gallery_image);
            TextView textView = (TextView) categoryItem
                    .findViewById(R.id.storehome_category_gallery_text);

            if (typeItems != null && typeItems.size() != 0
                    && typeItems.get(i).get("picture") != null
                    && !typeItems.get(i).get("picture").equals("")
                    && typeItems.get(i).get("picture").toString().length() != 0) {
                ImageLoader
                        .displayImage(typeItems.get(i)
                                .get("picture").toString(),
                                imageView, null);
            }

            if (typeItems != null && typeItems.size() != 0
                    && typeItems.get(i).get("name") != null
                    && !typeItems.get(i).get("name").equals("")
                    && typeItems.get(i).get("name").toString().length() != 0) {
                textView.setText(typeItems.get(i).get("name")
                        .toString());
            }

            // Each listener holds the list and its index i, and reads the entry only when clicked.
            scrollItemLayout.setOnClickListener(new CategoryClickListener(this, typeItems, i, categoryItem, context));

            categoryItemGallery.addView(categoryItem);
        }
    }

    /**
     * Copies the store map into the header views, each only when its key has a non-empty value. It
     * also sets collected and the collect button's icon, text, colour and background from
     * "collect". A null or empty map changes nothing, and collected keeps its previous value.
     */
    public void bindStoreInfo(ImageView headerLogo, TextView headerName,
                               TextView headerFans, TextView allBabyText,
                               TextView newText, TextView discountText,
                               TextView broadcastText, TextView collectionButton,
                               DataMap<String, Object> infoItem) {

        if (infoItem != null && infoItem.size() != 0
                && !infoItem.equals("")) {

            if (infoItem.get("pic") != null
                    && !infoItem.get("pic").equals("")
                    && infoItem.get("pic").toString().length() != 0) {
                ImageLoader.displayImage(infoItem
                        .get("pic").toString(), headerLogo,
                        ImageView.ScaleType.FIT_XY);
            }
            if (infoItem.get("app_name") != null
                    && !infoItem.get("app_name").equals("")
                    && infoItem.get("app_name").toString().length() != 0) {
                headerName.setText(infoItem
                        .get("app_name").toString());
            }
            if (infoItem.get("fans") != null
                    && !infoItem.get("fans").equals("")
                    && infoItem.get("fans").toString().length() != 0) {
                headerFans.setText(
                        infoItem.get("fans").toString());
            }

            if (infoItem.get("goods") != null
                    && !infoItem.get("goods").equals("")
                    && infoItem.get("goods").toString().length() != 0) {
                allBabyText.setText(infoItem
                        .get("goods").toString());
            }
            if (infoItem.get("newIn") != null
                    && !infoItem.get("newIn").equals("")
                    && infoItem.get("newIn").toString().length() != 0) {
                newText.setText(infoItem
                        .get("newIn").toString());
            }
            if (infoItem.get("discount") != null
                    && !infoItem.get("discount").equals("")
                    && infoItem.get("discount").toString().length() != 0) {
                discountText.setText(infoItem
                        .get("discount").toString());
            }
            if (infoItem.get("news") != null
                    && !infoItem.get("news").equals("")
                    && infoItem.get("news").toString().length() != 0) {
                broadcastText.setText(infoItem
                        .get("news").toString());
            }

            // Only the exact value "Y" counts as collected. Any other value, or none, shows the
            // follow state.
            if (infoItem.get("collect") != null
                    && !infoItem.get("collect").equals("")
                    && infoItem.get("collect").toString().length() != 0 && infoItem.get("collect").toString().equals("Y")) {
                collected = true;

                Drawable drawable = getResources().getDrawable(
                        R.drawable.haveyes);
                // setCompoundDrawables draws a drawable only within its bounds, so they are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                collectionButton.setCompoundDrawables(drawable, null, null, null);
                collectionButton.setText(getResources().getString(R.string.already_collected));
                collectionButton.setTextColor(0xFF838281);
                collectionButton
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.shape_corner4));

            } else {
                collected = false;

                Drawable drawable = getResources().getDrawable(
                        R.drawable.focuson);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                collectionButton.setCompoundDrawables(drawable, null, null, null);
                collectionButton.setText(getResources().getString(R.string.focus_on));
                collectionButton.setTextColor(Color.WHITE);
                collectionButton
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.ellipse_red_background_bg2));
            }
        }
    }

    /**
     * The host implements this. It receives 0 for the back button and 1 to 4 for the four count
     * blocks.
     */
    public interface TabSelectListener {
        void onTabSelected(int position);
    }

    /**
     * Must be called before any header click that reports a tab.
     */
    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The argument, not the field, chooses the branch; the collect button passes the field. If
     * true, it sends FAVDEL for the store. Otherwise it sends AFAV when the session has a
     * non-empty token, or opens the login page when it does not. Both requests carry mid, type "2"
     * and uid under "oid", and neither passes a container view.
     */
    public void toggleFavorite(boolean collected) {
        if (collected) {
            Map<String, Object> switchMap = new HashMap<String, Object>();
            switchMap.put("mid", AppConfig.mid);
            switchMap.put("oid", AppConfig.uid);
            switchMap.put("type", "2");
            // This branch reads the token without the null checks used in the add branch, so
            // UserSession.userInfo must be non-null when collected is true.
            switchMap.put("token", UserSession.userInfo.get("token"));

            Map<String, Object> removeMap = new HashMap<String, Object>();
            removeMap.put("request", "FAVDEL");
            removeMap.put("param", switchMap);

            String resultString = RequestEncoder
                    .encode(removeMap);

            RemoveFavoriteTask removalTask = new RemoveFavoriteTask("", context, null,
                    resultString);
            removalTask.execute(new RemoveFavoriteCallback(this));
        } else {
            if (UserSession.userInfo != null
                    && UserSession.userInfo.get("token") != null
                    && UserSession.userInfo.get("token").length() != 0) {
                Map<String, Object> switchMap = new HashMap<String, Object>();
                switchMap.put("mid", AppConfig.mid);
                switchMap.put("oid", AppConfig.uid);
                switchMap.put("type", "2");
                switchMap.put("token", UserSession.userInfo
                        .get("token"));

                Map<String, Object> addMap = new HashMap<String, Object>();
                addMap.put("request", "AFAV");
                addMap.put("param", switchMap);

                String resultString = RequestEncoder
                        .encode(addMap);

                AddFavoriteTask addTask = new AddFavoriteTask("", context, null, resultString);
                addTask.execute(new AddFavoriteCallback(this));
            } else {
                // Without a token the favorite is not added. The login page is opened with "from"
                // set to "HomeStoreActivity".
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("from", "HomeStoreActivity");
                startActivity(intent);
            }
        }
    }

    /**
     * Sends WEEK with only the uid. WeekGoodsCallback gets the task and context to handle the
     * answer.
     */
    public void requestWeek(Context context, final ViewGroup viewGroup,
                            boolean refresh) {

        Map<String, Object> switchMap = new HashMap<String, Object>();
        switchMap.put("uid", AppConfig.uid);

        Map<String, Object> buyEarlyMap = new HashMap<String, Object>();
        buyEarlyMap.put("request", "WEEK");
        buyEarlyMap.put("param", switchMap);

        String resultString = RequestEncoder
                .encode(buyEarlyMap);

        WeekRequestTask weekTask = new WeekRequestTask("", context, viewGroup,
                resultString, refresh);
        weekTask.execute(new WeekGoodsCallback(this,
                weekTask, context));
    }

    /**
     * Sends STORETYPE with only the uid. StoreTypeCallback gets the task and context to handle the
     * answer.
     */
    public void requestStoreType(Context context, final ViewGroup viewGroup,
                                 boolean refresh) {

        Map<String, Object> switchMap = new HashMap<String, Object>();
        switchMap.put("uid", AppConfig.uid);

        Map<String, Object> buyEarlyMap = new HashMap<String, Object>();
        buyEarlyMap.put("request", "STORETYPE");
        buyEarlyMap.put("param", switchMap);

        String resultString = RequestEncoder.encode(buyEarlyMap);

        StoreTypeRequestTask storeTask = new StoreTypeRequestTask("", context, viewGroup,
                resultString, refresh);
        storeTask.execute(new StoreTypeCallback(this,
                storeTask, context));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A category of the strip: opens that category's goods list.
     */
    static class CategoryClickListener implements View.OnClickListener {
        final StoreHomeFragment fragment;
        private final ArrayList<DataMap<String, Object>> items;
        private final int position;
        private final View view;
        private final Context context;

        CategoryClickListener(StoreHomeFragment fragment, ArrayList<DataMap<String, Object>> items, int position,
                              View view, Context context) {
            this.fragment = fragment;
            this.items = items;
            this.position = position;
            this.view = view;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Animates the whole category item, then opens the goods list built from the entry at
            // this position.
            ImageLoader.playClickAnimation(view, 0.9f);
            fragment.startActivity(StoreCategoryFragment.goodsListIntent(context, items.get(position)));
        }
    }

    /**
     * Pulling the list down loads the store, its event, picks, categories and new goods again.
     */
    static class HeaderRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
        final StoreHomeFragment fragment;

        HeaderRefreshListener(StoreHomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onHeaderRefresh(NewPullToRefreshView view) {
            // Clearing newGoodsList and categoryAdapter drops the old data before the new answers
            // arrive.
            UserSession.newGoodsList = null;
            fragment.categoryAdapter = null;
            fragment.refreshable = false;
            // These requests ignore the *Requested flags and leave them as they are. Each passes a
            // null container and refresh true.
            fragment.requestStoreInfo(fragment.context, null, true);
            // loadData starts the event thread and the delayed load just as on the first build.
            fragment.loadData();
            fragment.requestWeek(fragment.context, null, true);
            fragment.requestStoreType(fragment.context, null, true);
            fragment.requestAction(fragment.context, "0", "", "NEWGOOD", null, true);
        }
    }

    /**
     * AFAV of the store: reloads the store so the collect button shows the server's flag.
     */
    static class AddFavoriteCallback implements callback.TaskCallback {
        final StoreHomeFragment fragment;

        AddFavoriteCallback(StoreHomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess() {
            // collected is not flipped here. It changes only when the reloaded store info is bound
            // through bindStoreInfo.
            fragment.requestStoreInfo(fragment.context, null, true);
        }

        @Override
        public void onFailure() {
            // On failure, collected and the button stay as they were; only a toast is shown.
            android.widget.Toast.makeText(fragment.context, R.string.failure, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
