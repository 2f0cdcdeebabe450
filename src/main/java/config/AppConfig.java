package config;

/** The edition's settings: the current mall and the store being shown. */
public class AppConfig {
	/** The current mall's id. */
	public static String mid = System.getProperty("store.mid", "1");
	/** The mall of the qmsg edition, which logs in with QMSGLOGIN and asks for the areas. */
	public static String qmsgMid = System.getProperty("store.mid", "1");
	/** The mall of the area edition, which shows the area picker. */
	public static String areaMid = System.getProperty("store.mid", "1");
	/** The store being shown. */
	public static String uid = "";
	public static String product = "1";
	public static String versionCode = "1";
}
