/*
 * Login screen that signs a user in with a phone number and password, asks for an SMS code with a
 * 60-second resend countdown, and turns a quick double back press into an app exit. findViews
 * binds the widgets and builds the loading dialog, and initViews then attaches every listener to
 * them, so the two must run in that order. The login button checks the phone number, shows the
 * dialog and queues a request through requestLogin. On success the returned user is saved and the
 * screen hands over to the password page or the main tab page. The code button starts a Timer
 * whose ticks reach the screen through a Handler, and the shared count and timer fields decide
 * whether another code may be sent.
 */
package com.galdetor.supplier.login;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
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
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.HmdSupplierApplication;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.login.bean.RegistVerifyBean;
import com.galdetor.supplier.login.bean.UserLoginBean;
import com.galdetor.supplier.login.request.LoginVcodeRequest;
import com.galdetor.supplier.login.request.UserLoginRequest;
import com.galdetor.supplier.personcenter.ForgetPinActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LoginsActivity extends BaseActionBarActivity {

    private EditText activity_login_et_name, activity_login_et_vcode;
    private EditText activity_login_et_pwd;
    private TextView activity_login_btn_pin_fetch;
    private Button activity_login_btn_logon;
    private ImageView icon_password_visibility;
    private TextView call_phone;
    private Dialog loadingDialog;
    private Activity mInstance = this;
    private String userName = null;
    private String userPwd = null;
    private TextView getrecode;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long firstBackPressTime = 0;
    /**
     * Prefix of the countdown text; the handler appends the remaining seconds and a closing
     * bracket.
     */
    private String timerMsg = "已发送(";
    private String timerSendMsg = "重新发送";
    /**
     * Seconds left in the code countdown, where 60 means idle; it is decremented on the Timer
     * thread and read on the main thread by the handler.
     */
    int count = 60;
    /**
     * Non-null only while a countdown runs; cancleTimer sets it back to null.
     */
    Timer timer;
    TimerTask task;
    String vCode = "";
    private String phoneNum;
    /**
     * Created while the activity is constructed, so it delivers the timer's messages on that
     * thread, where the views may be changed.
     */
    Handler handler = new Timerhandler();
    /**
     * Last login request queued by requestLogin, kept so the dialog's dismiss listener can cancel
     * it.
     */
    UserLoginRequest userLoginRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        // findViews must run first: it fills the widget fields and builds loadingDialog, which
        // initViews uses.
        findViews();
        initViews(savedInstanceState);

    }

    @Override
    protected void findViews() {
        activity_login_et_name = (EditText) findViewById(R.id.activity_login_et_name);
        activity_login_et_vcode = (EditText) findViewById(R.id.activity_login_et_vcode);
        activity_login_et_pwd = (EditText) findViewById(R.id.activity_login_et_pwd);
        activity_login_btn_pin_fetch = (TextView) findViewById(R.id.activity_login_btn_pin_fetch);
        activity_login_btn_logon = (Button) findViewById(R.id.activity_login_btn_logon);
        icon_password_visibility = (ImageView) findViewById(R.id.icon_password_visibility);
        getrecode = (TextView) findViewById(R.id.getrecode);
        call_phone = (TextView) findViewById(R.id.call_phone);

        loadingDialog = FrameUtils.createLoadingDialog(this, "正在登录...");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        icon_password_visibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field counts as hidden only when its type is exactly text plus password; any
                // other type, including the visible one set below, is switched back to hidden.
                if (activity_login_et_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    activity_login_et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    icon_password_visibility.setSelected(true);
                } else {
                    activity_login_et_pwd
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    icon_password_visibility.setSelected(false);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                activity_login_et_pwd.setSelection(activity_login_et_pwd.getText().length());
            }
        });
        getrecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = activity_login_et_name.getText().toString();
                if (FrameUtils.isPhoneNumberValid(phoneNum)) {
                    // only send when no countdown is running
                    if (60 == count && timer == null) {
                        showToast(count + "秒后才可以发送！");
                        // The request is queued and the countdown started at once, without waiting
                        // for the reply; an error reply stops the countdown so the button can send
                        // again.
                        requestLoginBindVcode(phoneNum, new Listener<BaseResponseBean<RegistVerifyBean>>() {
                            @Override
                            public void onSuccess(BaseResponseBean<RegistVerifyBean> response) {
                                RegistVerifyBean registVerifyBean = response.getData();

                            }

                            @Override
                            public void onError(NetroidError error) {
                                // 发送失败：停止倒计时，可以重新发送
                                cancleTimer();
                                // Resetting count to 60 along with cancleTimer lets the next click
                                // pass the idle check.
                                count = 60;
                                getrecode.setText(timerSendMsg);
                            }
                        });
                        startTimer();
                    }
                } else {
                    showToast("手机号格式错误");
                }
            }
        });
        activity_login_btn_logon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                phoneNum = activity_login_et_name.getText().toString();
                Log.i("phoneNum--->", "" + phoneNum);
                if (FrameUtils.isPhoneNumberValid(phoneNum)) {
                    // The dialog stays up until onFinish; its dismissal also cancels the request
                    // through the dismiss listener set at the end of initViews.
                    loadingDialog.show();
                    vCode = activity_login_et_vcode.getText().toString();
                    requestLogin(new Listener<BaseResponseBean<UserLoginBean>>() {

                        @Override
                        public void onSuccess(BaseResponseBean<UserLoginBean> response) {

                            UserLoginBean userLoginBean = response.getData();
                            // With null data nothing happens beyond closing the dialog, and the
                            // screen stays open.
                            if (userLoginBean != null) {
                                String isUpdPwd = userLoginBean.getIsUpdPwd();
                                // User info is saved before the flag is checked, so it is stored
                                // even when the flag is invalid.
                                SharePrefUtils.updateUserInfo(LoginsActivity.this, userLoginBean);
                                // isUpdPwd "0" opens ForgetPinActivity and "1" opens the tab
                                // screen on tab 0; any other value only shows a toast.
                                if ("0".equals(isUpdPwd)) {
                                    Intent intent = new Intent(LoginsActivity.this, ForgetPinActivity.class);
                                    LoginsActivity.this.startActivity(intent);
                                } else if ("1".equals(isUpdPwd)) {
                                    Intent intent = new Intent(LoginsActivity.this, HmdFrameTabActivity.class);
                                    SharePrefUtils.setTabIndex(LoginsActivity.this, 0);
                                    LoginsActivity.this.startActivity(intent);
                                } else {
                                    LoginsActivity.this.showToast("无效登录请求，强制退出");
                                }
                                // Runs after all three branches, so this screen closes whatever
                                // the flag was.
                                LoginsActivity.this.finish();
                            }
                        }

                        @Override
                        public void onError(NetroidError error) {
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.dismiss();
                        }
                    });

                } else {
                    showToast("手机号格式错误");
                }
            }

        });
        activity_login_btn_pin_fetch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        activity_login_btn_pin_fetch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginsActivity.this, ForgetPinActivity.class);
                startActivity(intent);

            }
        });
        call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly only when CALL_PHONE is granted; otherwise
                // ACTION_DIAL opens the dialer with the number filled in.
                Intent phone = new Intent(checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:"+"4000000000"));
                startActivity(phone);
            }
        });
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the one in onFinish after the request has
                // completed.
                if (userLoginRequest != null) {
                    userLoginRequest.cancel();
                }
            }
        });
    }

    /**
     * 用户注册 --> 发验证码
     */
    public void requestLoginBindVcode(String phoneNum, Listener<BaseResponseBean<RegistVerifyBean>> responselistener) {

        Mlog.log("UserLoginService-requestRegistFinish-用户注册-发送短信验证码 -phoneNum=" + phoneNum);
        // Sent with the fixed transaction code R0001 and queued on the shared NetroidManager
        // queue; the reply goes to the listener passed in.
        LoginVcodeRequest request = new LoginVcodeRequest(phoneNum, "R0001", responselistener);
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 用户登录请求
     */
    public void requestLogin(Listener<BaseResponseBean<UserLoginBean>> responselistener) {
        // Reads the password straight from the field and sends its DigestUtils.md5 digest;
        // phoneNum must already be set by the caller, as the login click does.
        String md5Password = DigestUtils.md5(activity_login_et_pwd.getText().toString());
        userLoginRequest = new UserLoginRequest(phoneNum, md5Password, responselistener);
        userLoginRequest.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(userLoginRequest);
    }

    /**
     * Schedules a tick every 1000 ms after a 1000 ms delay; each tick decrements count and sends
     * the new value as msg.what. Example: the first tick sends 59, shown as 已发送(59), and the
     * sixtieth sends 0.
     */
    private void startTimer() {
        task = new TimerTask() {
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
     * Shows the value carried in the message, then checks the shared count: at 0 it restores 60,
     * replaces the text with the resend label and stops the timer.
     */
    private final class Timerhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            getrecode.setText(timerMsg + String.valueOf(msg.what) + ")");
            if (count == 0) {
                count = 60;
                getrecode.setText(timerSendMsg);
                cancleTimer();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Timer.cancel stops future runs; clearing both fields lets the send check treat the countdown
     * as idle again.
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks reach the handler after the screen is destroyed.
        cancleTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // A press more than 2000 ms after the recorded one only shows the hint and records its
            // own time. Example: presses at 0 ms and 1500 ms exit the app, while presses at 0 ms
            // and 2500 ms show the hint twice.
            if (secondTime - firstBackPressTime > 2000) {
                showToast("再按一次退出程序");
                firstBackPressTime = secondTime;
            } else {

                // Loops over a copy of the shared list, so finishing activities cannot disturb the
                // iteration; the process is then killed.
                ArrayList<Activity> tempActivityManager = new ArrayList<Activity>(HmdSupplierApplication.activityManager);
                for (Activity activity : tempActivityManager) {
                    activity.finish();
                }

                HmdSupplierApplication.getInstance().exit();
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                manager.killBackgroundProcesses(getPackageName());
                Process.killProcess(Process.myPid());

            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Back presses are always consumed here; other keys go to the default handling.
        return true;
    }


}
