/*
 * Shows a prompt to bind a WeChat account. Its close and back controls just finish the activity,
 * while the bind button starts JFBindWechatActivity for a result under request code 1009. The
 * returned code is checked in onActivityResult, where an empty value shows a failure toast. The
 * phone number and login-judge extras are read from the intent and carried through saved instance
 * state, but the web token callback and from-web flag are read from the intent only.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.BaseActivity;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;

public class JFForceBindWechatActivity extends BaseActivity {

	private String extraTel;
	private String loginJudge;
	private String needTokenCallback;
	private boolean fromWeb;

	@BindView(R2.id.iv_close) ImageView ivClose;
	@BindView(R2.id.tv_last_step) TextView laststep;
	@BindView(R2.id.btn_bind_wechat) Button bindWechat;

	@Override
	public void readIntentExtras() {
		super.readIntentExtras();

		Intent intent = getIntent();
		this.extraTel = intent.getStringExtra("extra_tel");
		this.loginJudge = intent.getStringExtra("key_login_judge");

		// These two values are not written in onSaveInstanceState, unlike extraTel and loginJudge.
		needTokenCallback = intent.getStringExtra("KEY_WEB_NEED_TOKEN_CALLBACK");
		fromWeb = intent.getBooleanExtra("key_is_from_web", false);
	}

	@Override
	public void startWechatLogin() {
		super.startWechatLogin();
		// Returns before any window change when resources are not available.
		if (getResources() == null) {
			return;
		}
		// Only in landscape on API 19 or higher is the status bar made translucent; API 23 or
		// higher also gets light status-bar icons and a layout drawn behind the status bar.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		}
	}

	@OnClick(R2.id.iv_close) public void closePage(View v){
		finish();
	}

	@OnClick(R2.id.tv_last_step) public void back(View v){
		finish();
	}

	@OnClick(R2.id.btn_bind_wechat) public void bindWechat(View v){

		// The request code 1009 must match the check in onActivityResult, or the result falls
		// through to the base class.
		JFBindWechatActivity.startForResult(this, "", 1009);
	}


	@Override
	public int getLayoutId() {
		return R.layout.account_activity_wechat_bind;
	}


	@Override protected void setEmptyContentView() {
		super.setEmptyContentView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code, and a cancelled result, is passed to the base class unchanged.
		if (requestCode == 1009 && resultCode == RESULT_OK) {

			String code = data.getStringExtra("wechat_code");
			if(TextUtils.isEmpty(code)){
				LoginUiHelper.showToast(getApplicationContext(),
						"\u5fae\u4fe1\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
				return;
			}
			handleWechatCode(code);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys reuse the intent extra names, and restoreState reads back the same keys.
		outState.putString("extra_tel", extraTel);
		outState.putString("key_login_judge", loginJudge);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// Null on a fresh start, which leaves the values taken from the intent in place.
		if (savedInstanceState == null) {
			return;
		}

		this.extraTel = savedInstanceState.getString("extra_tel");
		this.loginJudge = savedInstanceState.getString("key_login_judge");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void handleWechatCode(String code) {

	}

}
