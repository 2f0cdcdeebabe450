package session;

import java.util.ArrayList;

import data.DataMap;

/** What the app knows of the mall, the user and the loaded lists while it runs. */
public class UserSession {
	/** The logged-in user (token, logo, cid); null for a guest. */
	public static DataMap<String, String> userInfo;
	/** The mall's contact phone and address. */
	public static DataMap<String, String> contactInfo;
	/** The MALLSERVICE answer. */
	public static DataMap<String, Object> mallService;
	/** The news and movie addresses. */
	public static DataMap<String, String> urls;
	public static String appLogo;
	/** The areas of the area picker. */
	public static ArrayList<DataMap<String, Object>> locationList;
	public static String areaName;
	public static String longitude = "";
	public static String latitude = "";
	public static String integral = "";
	public static DataMap<String, String> selectedAddress;

	public static ArrayList<DataMap<String, Object>> buyEarlyList;
	public static ArrayList<DataMap<String, Object>> goodsSortData;
	public static ArrayList<DataMap<String, Object>> goodsList;
	public static ArrayList<DataMap<String, Object>> goodsCache;
	public static DataMap<String, Object> goodsCacheExtra;
	public static ArrayList<DataMap<String, Object>> integralList;
	public static ArrayList<DataMap<String, Object>> newGoodsList;
	public static ArrayList<DataMap<String, Object>> shopCategoryCache;
	public static ArrayList<DataMap<String, Object>> storeCategoryCache;
}
