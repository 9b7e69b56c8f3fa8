/*
 * Sets up process-wide services when the app starts: a Volley request queue, AVOSCloud push, an
 * ActiveAndroid database with three model classes, and a feedback agent. The static fields
 * mContext and mRequestQueue are only assigned in onCreate, so the static helpers addRequest,
 * getVersion and getContext depend on onCreate having run first. Push channel membership depends
 * on the user id stored in shared preferences, with the login name used when the id is empty.
 * openPush subscribes to those channels and closePush unsubscribes from them.
 */
package com.garrolio.ubossmerchant;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.common.UFeedbackAgent;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.model.table.AnnMsg;
import com.garrolio.ubossmerchant.model.table.Notice;
import com.garrolio.ubossmerchant.model.table.PayMsg;
import com.garrolio.ubossmerchant.util.LocalDataUtil;
import com.garrolio.ubossmerchant.util.StringUtil;
import com.garrolio.ubossmerchant.volley.VolleyQueue;

public class UBossApplication extends Application {

	/**
	 * Application context, null until onCreate runs.
	 */
	private static Context mContext;
	/**
	 * Set once in onCreate; addRequest dereferences it, so it fails if called before then.
	 */
	public static RequestQueue mRequestQueue;
	private UFeedbackAgent agent;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must be stored first, because the push setup that follows reads it back through
		// getContext().
		mContext = getApplicationContext();

		mRequestQueue = VolleyQueue.init(mContext);//Volley初始化

		initPushService();//推送服务初始化

		// Only the model classes added in initActiveAndroid are registered through this
		// configuration.
		initActiveAndroid();//数据库initActiveAndroid

		// Created last, so getAgent returns null until onCreate finishes.
		agent = new UFeedbackAgent(this.getApplicationContext());
		agent.sync();//开启反馈服务

	}

	protected void initActiveAndroid(){
		// 使用Configuration.Builder初始化
		Configuration.Builder configurationBuilder = new Configuration.Builder(
				getApplicationContext());
		configurationBuilder.addModelClass(AnnMsg.class);
		configurationBuilder.addModelClass(PayMsg.class);
		configurationBuilder.addModelClass(Notice.class);
		ActiveAndroid.initialize(configurationBuilder.create());
	}

	public UFeedbackAgent getAgent() {
		return agent;
	}

    /**
     * 推送服务初始化
     */
	protected void initPushService() {
		// The installation save and the PushService calls below rely on this initialization having
		// run first.
		AVOSCloud.initialize(getApplicationContext(),"YOUR_APP_ID","YOUR_CLIENT_KEY");//初始化

		//推送服务初始化
		AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {
					AVInstallation.getCurrentInstallation().getInstallationId();
				} else {
					Toast.makeText(UBossApplication.getContext(),
							"推送服务初始化错误,错误信息:" + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Notifications on channels subscribed without an explicit activity class open
		// MainActivity.
		PushService.setDefaultPushCallback(getContext(), MainActivity.class);
	}

	/**
	 * 添加推送
	 * @param channel
	 */
	public void subscribe(String channel,Class cls){
		PushService.subscribe(getApplicationContext(), channel, cls);
	}

	/**
	 * Same as the two-argument form, with MainActivity as the activity to open.
	 */
	public void subscribe(String channel){
		PushService.subscribe(getApplicationContext(), channel, MainActivity.class);
	}

	/**
	 * 撤销推送
	 * @param channel
	 */
	public void unSubscribe(String channel){
		PushService.unsubscribe(getApplicationContext(), channel);
	}

	/**
	 * Unsubscribes from each channel in order, then saves the installation once and logs its id on
	 * success. An empty array skips the loop, but the save still runs.
	 */
	public void unSubscribe(String[] channels){
		for(String channel:channels){
			unSubscribe(channel);
		}

		AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {
					String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
					Log.i("installationId",installationId);
				} else {
					Toast.makeText(UBossApplication.getContext(),
							"推送服务初始化错误,错误信息:" + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}


	
	public static void addRequest(Request reqest){//添加http请求到请求队列
		mRequestQueue.add(reqest);
	}

	/**
	 * Returns versionCode from the package info, or 0 when the package lookup throws
	 * NameNotFoundException.
	 */
	public static int getVersion(){//获得应用的版本号
		PackageManager pm=mContext.getPackageManager();
		PackageInfo pi;
		int versionCode=0;
		try {
			pi=pm.getPackageInfo(mContext.getPackageName(), 0);
			String versinoName=pi.versionName;
			versionCode=pi.versionCode;
			Log.i("VersionName", "versinoName="+versinoName+" versionCode="+versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static Context getContext(){//获得主线程的上下文实例对象
		return mContext;
	}

	public static ImageLoader getImageLoader() {
		return VolleyQueue.getImageLoader();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Releases the ActiveAndroid database after the base class has finished terminating.
		ActiveAndroid.dispose();
	}

	/**
	 * The stored id takes priority over the login name. For id "42", the app channel and "42" are
	 * dropped. With an empty id and login "bob", the app channel and "bob" are dropped. If both
	 * are empty, nothing is unsubscribed, not even the app channel.
	 */
	public void closePush(){
		String LOGIN= LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"login");
		String ID=LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"id");
		if(!StringUtil.isEmpty(ID)){
			Log.i("closePush","com.uboss.garrolio,"+ID);
			unSubscribe(new String[]{"com.uboss.garrolio",ID});
		}else{
			if(!StringUtil.isEmpty(LOGIN)){
				Log.i("closePush","com.uboss.garrolio,"+LOGIN);
				unSubscribe(new String[]{"com.uboss.garrolio",LOGIN});
			}
		}
	}

	/**
	 * The user channel uses the id if set, otherwise the login name. The app channel is subscribed
	 * afterwards in every case, even when both stored values are empty.
	 */
	public void openPush(){
		String LOGIN= LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"login");
		String ID=LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME,"id");
		if(!StringUtil.isEmpty(ID)){
			Log.i("openPush",ID);
			subscribe(ID);
		}else{
			if(!StringUtil.isEmpty(LOGIN)) {
				Log.i("openPush",LOGIN);
				subscribe(LOGIN);
			}
		}

		Log.i("openPush","com.uboss.garrolio");
		subscribe("com.uboss.garrolio");
	}

}
