package share;

import android.content.Context;
import android.content.Intent;

import com.mx.store45142.R;

/** Hands a title, text and address to the platform's share sheet. */
public class ShareUtil {

	/** Shares through the platform's share sheet. */
	public static void share(Context context, String title, String text, String url) {
		open(context, title, text, url, R.string.goods_share);
	}

	/** Shares to friends. */
	public static void shareToFriends(Context context, String title, String text, String url) {
		open(context, title, text, url, R.string.news_share_friends);
	}

	/** Shares to the friend circle. */
	public static void shareToFriendCircle(Context context, String title, String text, String url) {
		open(context, title, text, url, R.string.news_share_circle);
	}

	private static void open(Context context, String title, String text, String url, int chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(intent, context.getString(chooserTitle)));
	}
}
