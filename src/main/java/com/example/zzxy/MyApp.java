package com.example.zzxy;

import android.app.Application;

public class MyApp extends Application {
	private int cityid = 1;
	private int currentPage = 1;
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

	public void setCurrentPage(int id){
		currentPage = id;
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
	}

	public void logout(){
		setLogin(false);
	}
}
