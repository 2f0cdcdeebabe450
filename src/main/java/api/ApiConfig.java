package api;

/** Where the requests go: the system property store.server, else this machine. */
public class ApiConfig {
	private static final String server = System.getProperty("store.server", "http://localhost:8080");
	public static String apiUrl = server + "/api";
	public static String hintUrl = server + "/hint";
	public static String payUrl = server + "/pay";
	public static String webBaseUrl = server + "/web/";
}
