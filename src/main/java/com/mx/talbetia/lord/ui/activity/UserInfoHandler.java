/*
 * Refreshes MyCenterFragment's account area when it receives message 0; any other message does
 * nothing. A logged-in user gets the settings label, the saved phone account and the avatar when a
 * logo is present. They also get an order-status request when none is stored or pending, a cid
 * lookup when a cid exists, and the gold area with a money request. A guest gets the login label,
 * the tourist name, the default head image, zeroed badges and a hidden gold area.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.store45142.R;

import session.UserSession;

class UserInfoHandler extends Handler {
    final MyCenterFragment owner;

    UserInfoHandler(MyCenterFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            // A user counts as logged in only when UserSession.userInfo has a non-null, non-empty "token".
            // Anything else takes the guest branch below.
            if(UserSession.userInfo != null && UserSession.userInfo.get("token") != null && UserSession.userInfo.get("token").length() != 0)
            {
                owner.settingsButton.setText(owner.getResources().getString(R.string.set_up));
                // Falls back to an empty string when no phone account has been saved.
                String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
                owner.accountText.setText(account);
                if(UserSession.userInfo.get("logo") != null && !UserSession.userInfo.get("logo").equals(""))
                    com.mx.talbetia.lord.ui.view.ImageLoader.displayImage(UserSession.userInfo.get("logo"), owner.headImage, ImageView.ScaleType.CENTER_CROP);
                // The requested flag stops a repeated message 0 from sending a second order-status
                // request while one is pending. UserInfoCallback clears it on failure or on status
                // 1001.
                if(owner.userInfo == null && !owner.requested)
                {
                    owner.requested = true;
                    owner.loadOrderStatus((ViewGroup)owner.rootView, false);
                }
                if(UserSession.userInfo.get("cid") != null && UserSession.userInfo.get("cid").length() != 0)
                    owner.loadByCid(UserSession.userInfo.get("cid"));
                owner.goldLayout.setVisibility(View.VISIBLE);
                owner.loadMoney();
            } else
            {
                owner.settingsButton.setText(owner.getResources().getString(R.string.the_login));
                owner.accountText.setText(owner.getResources().getString(R.string.tourists));
                owner.headImage.setImageDrawable(owner.getResources().getDrawable(R.drawable.head));
                // INVISIBLE keeps the text's layout space.
                owner.qmjfText.setVisibility(View.INVISIBLE);
                // Clearing userInfo lets the next logged-in pass request order status again, since
                // the check above needs it to be null.
                owner.userInfo = null;
                owner.noPayCount.setText("0");
                owner.noDeliveryCount.setText("0");
                owner.noGoodsCount.setText("0");
                owner.noEvaluationCount.setText("0");
                owner.noRefundCount.setText("0");
                owner.goldLayout.setVisibility(View.GONE);
            }
            break;
        default:
            break;
        }
    }
}
