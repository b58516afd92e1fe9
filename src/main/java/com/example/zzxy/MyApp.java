/*
 * Holds the process-wide chosen city, page number and login flag shared by the activities,
 * starting at city 1, page 1 and logged out. On creation it also relaxes the thread policy.
 */
package com.example.zzxy;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

public class MyApp extends Application {
	private int cityid = 1;
	private int currentPage = 1;
	/**
	 * Kept only in memory, so a new process starts logged out even though credentials may be saved
	 * in preferences.
	 */
	private boolean isLogin;

	public int getCityid(){
		return cityid;
	}

	public void setCityid(int id){
		cityid = id;
	}

	public int getCurrentPage(){
		return currentPage;
    }

	public void setCurrentPage(int page){
		currentPage = page;
    }

	public boolean getLogin(){
		return isLogin;
    }

	public void setLogin(boolean login){
		isLogin = login;
    }

	public void onCreate(){
		super.onCreate();
		setLogin(false);
		// 界面线程上的联网调用对每个界面都放开，进程从 JobInfo 或 MyJobList 重建时也一样
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	public void logout(){
		setLogin(false);
	}
}
