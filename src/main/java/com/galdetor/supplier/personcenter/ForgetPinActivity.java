/*
 * Lets a user reset the password with a phone number, an SMS verification code and a new password.
 * Tapping the fetch label checks the phone format, queues the code request and starts a 60-second
 * countdown: a Timer thread decrements count each second and posts it to a Handler, which updates
 * the label and stops the timer at zero. Tapping modify hashes the new password with MD5 and sends
 * it with the phone number and code, and on success the screen closes. When the stored
 * update-password flag is "0", this is treated as a forced first change: success opens the tab
 * frame, and going back exits the application.
 */
package com.galdetor.supplier.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.utils.DigestUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.login.bean.RegistVerifyBean;
import com.galdetor.supplier.login.bean.UserLoginBean;
import com.galdetor.supplier.login.request.LoginVcodeRequest;
import com.galdetor.supplier.login.request.RegisterLoginRequest;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 功能描述:忘记密码重置密码 <br>  
 * 
 */
public class ForgetPinActivity extends BaseActionBarActivity {

	
	EditText acticity_forgetpin_phone_et;
	EditText acticity_forgetpin_pin_et;
	EditText acticity_forgetpin_vcode_et;
	ImageView icon_password_visibility;
	Button fragment_personcenter_modify;
	TextView acticity_forgetpin_vcode_fetch;
	
	 /**
	  * Set by startTimer and cleared by cancleTimer; a null timer is one of the two conditions
	  * that let a new code request go out.
	  */
	 TimerTask task;
	 Timer timer;

	private String phoneNum;
	private String timerMsg = "已发送(";
	private String timerSendMsg = "重新发送";
	/**
	 * Seconds left in the countdown, where 60 means idle. It is decremented on the Timer thread
	 * and reset to 60 by the handler and by the request error callback.
	 */
	int count = 60;
	String vCode="";
	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * safely update the views.
	 */
	Handler handler = new Timerhandler(); 
	/**
	 * True while the stored update-password flag is "0"; then both back paths exit the application
	 * instead of just finishing this screen.
	 */
	boolean firstLogin = true;
	
	/**
	 * After a 1 s delay, each tick decrements count and sends the new value as message.what, so
	 * the first tick sends 59 and the sixtieth sends 0, which makes the handler stop the timer.
	 */
	private void startTimer() {
        task = new TimerTask(){
			@Override
			public void run() {
				Message message = new Message();
				message.what = --count;
				handler.sendMessage(message);
			}
        };
    	timer = new Timer();
    	timer.schedule(task, 1000, 1000);
    }


    /**
     * Clearing timer lets the fetch label's timer == null check pass again; cancel stops further
     * ticks, but a message already posted can still reach the handler.
     */
    private void cancleTimer() {
    	if (timer != null) {
	    	timer.cancel();
	    	timer = null;
    	}
    	
    	if (task != null) {
    		task = null;
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpin);
		Intent intent = getIntent();
		if(null!=intent) {
			// Only the stored flag is read here; nothing is taken from the intent itself.
			firstLogin = "0".equals(SharePrefUtils.getIsUpdPwd(this));
		}
		findViews();
		initViews(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		icon_password_visibility.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap toggles between masked text and visible password, and the icon's
				// selected state follows visible mode.
				if (acticity_forgetpin_pin_et.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					acticity_forgetpin_pin_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					icon_password_visibility.setSelected(true);
				} else {
					acticity_forgetpin_pin_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					icon_password_visibility.setSelected(false);
				}
				// Changing the input type can move the cursor, so it is put back at the end of the
				// text.
				acticity_forgetpin_pin_et.setSelection(acticity_forgetpin_pin_et.getText().length());
			}
		});
		
		acticity_forgetpin_vcode_fetch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNum = acticity_forgetpin_phone_et.getText().toString();
				 if (!FrameUtils.isPhoneNumberValid(phoneNum)) {
					 showToast("手机号格式错误");
				 } else {
					 // A request goes out only when no countdown is running, meaning count is back
					 // at 60 and there is no timer; a tap during the countdown does nothing.
					 if (60 == count && timer == null) {
						 showToast(count + "秒后才可以发送！");
						 
						 // The countdown starts as soon as the request is queued, not when it
						 // succeeds.
						 requestLoginBindVcode(phoneNum, new Listener<BaseResponseBean<RegistVerifyBean>>() {

							@Override
							public void onSuccess(
									BaseResponseBean<RegistVerifyBean> response) {
								RegistVerifyBean registVerifyBean = response.getData();
								
							}
							@Override
							public void onError(NetroidError error) {
								// 发送失败：停止倒计时，可以重新发送
								cancleTimer();
								// Resetting count and dropping the timer lets the user ask for a
								// code again right away.
								count = 60;
								acticity_forgetpin_vcode_fetch.setText(timerSendMsg);
							}
						});
						 /**
						  * 开始定时
						  */
						 startTimer();
					 }
				 }
			}
		});

		fragment_personcenter_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				
				phoneNum = acticity_forgetpin_phone_et.getText().toString();
				// vCode must be stored before the call because requestModifyPin reads this field
				// rather than a parameter.
				vCode = acticity_forgetpin_vcode_et.getText().toString();
				// Only the MD5 digest of the entered password is sent.
				String pin = DigestUtils.md5(acticity_forgetpin_pin_et.getText().toString());
				requestModifyPin(phoneNum,pin,new Listener<BaseResponseBean<UserLoginBean>>() {
					
					@Override
					public void onSuccess(BaseResponseBean<UserLoginBean> response) {
						ToastUtils.show(ForgetPinActivity.this, "修改成功！");
						// On a forced first change the flag is saved as "1" and the tab frame
						// opens on tab 0; the screen finishes in both cases.
						if (firstLogin) {
							SharePrefUtils.setIsUpdPwd(ForgetPinActivity.this, "1");
							Intent intent = new Intent(ForgetPinActivity.this, HmdFrameTabActivity.class);
							SharePrefUtils.setTabIndex(ForgetPinActivity.this, 0);
							startActivity(intent);
							firstLogin = false;
						}
						ForgetPinActivity.this.finish();
					}
					
					@Override
					public void onError(NetroidError error) {
					}
				});
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no ticks keep running after the screen is destroyed.
		cancleTimer();
	}

	@Override
	public void onBack() {
		if (firstLogin) {
			HmdSupplierApplication.getInstance().exit();
		} else {
			super.onBack();
		}
	}

	@Override
	protected void findViews() {
		acticity_forgetpin_phone_et    = (EditText) findViewById(R.id.acticity_forgetpin_phone_et);
		acticity_forgetpin_pin_et    = (EditText) findViewById(R.id.acticity_forgetpin_pin_et);
		acticity_forgetpin_vcode_et    = (EditText) findViewById(R.id.acticity_forgetpin_vcode_et);
		icon_password_visibility    = (ImageView) findViewById(R.id.icon_password_visibility);
		fragment_personcenter_modify= (Button)   findViewById(R.id.fragment_personcenter_modify);
		acticity_forgetpin_vcode_fetch    = (TextView) findViewById(R.id.acticity_forgetpin_vcode_fetch);
	}
	
	
		
	/**
	 * Runs on the main thread and shows "已发送(N)" for each tick; when count reaches 0 it restores
	 * the resend label, resets count to 60 and cancels the timer.
	 */
	private final class Timerhandler extends Handler {
	     @Override
	     public void handleMessage(Message msg) { 
	    	acticity_forgetpin_vcode_fetch.setText(timerMsg + String.valueOf(msg.what) + ")");
	    	if (0 == count) {
	    		count = 60;
		    	acticity_forgetpin_vcode_fetch.setText(timerSendMsg);
		    	cancleTimer();
	    	}	
            super.handleMessage(msg);  
	     }
	}
	
	
	/**
	 * 手机号注册信息 完成 -发送短信验证码-接口调用  注册，找回密码 
	 * @param phoneNum
	 */
	public void requestLoginBindVcode(String phoneNum
			,Listener<BaseResponseBean<RegistVerifyBean>> responselistener){
		
		Mlog.log("UserLoginService-requestRegistFinish-用户注册-发送短信验证码 -phoneNum=" + phoneNum);
		// The request carries the phone number and the fixed string "R0001", and the listener
		// receives the server response.
		LoginVcodeRequest request = new LoginVcodeRequest(phoneNum, "R0001", responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	
	
	
	
	/**
	 * 用手机号、验证码和新密码修改密码-接口调用
	 * @param phoneNum
	 */
	public void requestModifyPin(String phoneNum
			,String passWd
			,Listener<BaseResponseBean<UserLoginBean>> responselistener){
		
		Mlog.log("UserLoginService-requestRegistFinish-用户注册-发送短信验证码 -phoneNum=" + phoneNum);
		// The code comes from the vCode field set in the modify click handler; the phoneNum
		// argument shadows the field of the same name.
		RegisterLoginRequest request = new RegisterLoginRequest(phoneNum, vCode, passWd, responselistener);
		request.setForceUpdate(true);
		NetroidManager.getInstance().addToRequestQueue(request);
	}
	

	 @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		initActionBar();
	   return super.onCreateOptionsMenu(menu);
	 }

	/**
	 * Called from onCreateOptionsMenu, so the custom title bar is built when the options menu is
	 * created.
	 */
	private void initActionBar() {
		 final ActionBar bar = getSupportActionBar();
				bar.setElevation(0);
			bar.setDisplayShowHomeEnabled(true);

			LayoutInflater mInflater = LayoutInflater.from(this);
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);//ActionBar布局
			View v = mInflater.inflate(R.layout.actionbar_secondlevel, null);
			TextView actionbar_tv_title = ((TextView) v.findViewById(R.id.actionbar_tv_title));
			actionbar_tv_title.setText("修改密码");//设置ACTIONBAR标题
			View actionbar_secondlevel_tv_back_container = (View)v.findViewById(R.id.actionbar_secondlevel_tv_back_container);
			actionbar_secondlevel_tv_back_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Follows the same rule as onBack: finish normally, or exit the application on
					// a forced first change.
					if (!firstLogin) {
						ForgetPinActivity.this.finish();
					} else {
						HmdSupplierApplication.getInstance().exit();
					}
				}
			});
			bar.setCustomView(v, layout);
			bar.setDisplayShowCustomEnabled(true);
			// Relies on the custom view's parent being a Toolbar; zeroing its insets lets the
			// custom layout span the full width.
			Toolbar toolbar =(Toolbar) bar.getCustomView().getParent();
			toolbar.setContentInsetsAbsolute(0, 0);

	}
	 
	 
}
