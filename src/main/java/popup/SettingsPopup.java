package popup;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mx.store45142.R;

import session.UserSession;

/** The me tab's settings menu: log out clears the session user and reports 0 to the handler. */
public class SettingsPopup extends PopupWindow {

	public SettingsPopup(Context context, final Handler handler) {
		super(LayoutInflater.from(context).inflate(R.layout.me_settings_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.me_settings_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSession.userInfo = null;
				dismiss();
				handler.sendEmptyMessage(0);
			}
		});
	}
}
