/*
 * A login form that writes the typed phone and password to the shared preferences, sets the login
 * flag, and restarts the home screen in a fresh task so that it picks up the saved account.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;

/**
 * Saves the account where the main window reads it and restarts the main window through the
 * launcher; HomeShopActivity.loginAccount logs it in.
 */
public class LoginActivity extends BaseActivity {
	EditText phoneText, passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_login);
		phoneText = (EditText) findViewById(R.id.me_login_phone);
		passwordText = (EditText) findViewById(R.id.me_login_password);
		findViewById(R.id.me_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is trimmed but the password is stored exactly as typed.
				PreferenceHelper.getInstance().getEditor()
						.putString("phone_account", phoneText.getText().toString().trim())
						.putString("pwd_account", passwordText.getText().toString())
						.putBoolean("check_box_login", true).commit();
				Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
				// NEW_TASK with CLEAR_TASK drops every activity in the task, this form included,
				// so back from the home screen does not return here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		});
	}
}
