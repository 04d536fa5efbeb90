/*
 * Application subclass that keeps a static handle to itself for code without a Context. In
 * onCreate it sets up the server index, image loading, the crash handler and the push-listening
 * service. gotoLogin opens the login screen from any Context.
 */
package com.galdetor.supplier.applicaton;

import android.content.Context;
import android.content.Intent;

import com.galdetor.mobile.am.commoncomponents.constants.ConstantsNetInterface;
import com.galdetor.mobile.am.constants.HConstant;
import com.galdetor.mobile.am.core.application.CoreApplication;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.ToastUtils;
import com.galdetor.supplier.BuildConfig;
import com.galdetor.supplier.login.LoginsActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * 自定义的应用程序类
 */
public class HmdSupplierApplication extends CoreApplication {
	/**
	 * Application唯一静态对象
	 */
	private static HmdSupplierApplication	mInstance;

	/**
	 * Returns null until onCreate has reached the assignment of mInstance.
	 */
	public static HmdSupplierApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		ConstantsNetInterface.Server_Url_Index = BuildConfig.Server_Url_Index;
		// Server index 0 turns off HConstant.isCoreOutputlog; this happens before super.onCreate()
		// runs.
		if(ConstantsNetInterface.Server_Url_Index ==0 ){
			HConstant.isCoreOutputlog = false;
		}
		super.onCreate();
		mInstance = this;
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// ImageLoader is configured once per process with default settings; image loads should
		// come after this.
		ImageLoader.getInstance().init(configuration);
		ConstantsNetInterface.Server_Url_Index = BuildConfig.Server_Url_Index;
		CatchThreable.getInstance().init(this);
		//开启监听信鸽推送消息的service
		startService(new Intent(mInstance, XGMessageService.class));
	}
	
	public static void gotoLogin(Context mCtxt) {
		// An empty message skips the toast in the overload below.
		gotoLogin(mCtxt,"");
	}

	public static void gotoLogin(Context mCtxt,String msg) {
		Mlog.log("跳转到登录界面-gotoLogin"+"-mCtxt="+mCtxt+", msg="+msg);
		if (!StringUtils.isEmpty(msg)){
			ToastUtils.show(mCtxt,msg);
		}
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity Context, such as the
		// application itself.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mCtxt, LoginsActivity.class);//传 当前上下文 和跳转的 Activity.Class 
		mCtxt.startActivity(intent);//启动一个Activity
	}
	
	@Override
	public void exit(){
		// Pending croutons are cancelled before the core exit runs.
		Crouton.cancelAllCroutons();
		super.exit();
	}
}
