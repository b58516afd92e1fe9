/*
 * Checks a server for a newer app build, downloads the package to external storage and starts its
 * install. checkUpdate and downloadPackage each run on their own thread. They write results into
 * shared fields such as hasNewVersion, newVersion and progress, and post step codes to
 * updateHandler. updateHandler forwards each step to the UpdateCallback. update opens the file
 * that downloadPackage saves, so it only works after downloadCompleted reports success.
 * cancelDownload sets a flag that the download loop polls.
 */
package com.example.zzxy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager {
	
	//更新检测URL
	public static final String UPDATE_CHECKURL="http://www.jobsite.example/update/update_verson.asp";
	//下载URL
	public static final String UPDATE_DOWNURL="http://www.jobsite.example/update/z4.apk";

	public static final String UPDATE_APKNAME = "Zzxy.apk";
	public static final String UPDATE_SAVENAME = "Zzxy.apk";
	
	//更新步骤
	private static final int UPDATE_CHECKCOMPLETED = 1;
	private static final int UPDATE_DOWNLOADING = 2;
	private static final int UPDATE_DOWNLOAD_ERROR = 3;
	private static final int UPDATE_DOWNLOAD_COMPLETED = 4;
	private static final int UPDATE_DOWNLOAD_CANCELED = 5;
	
	private String curVersion;
	private String newVersion;
	private int curVersionCode;
	private int newVersionCode;
	
	private Boolean hasNewVersion; //检测结果
	private String updateInfo; //版本更新信息
	
	/**
	 * The root of external storage plus a slash. downloadPackage writes UPDATE_SAVENAME here and
	 * update reads it from here.
	 */
	private String savefolder = Environment.getExternalStorageDirectory()
			.toString() + "/";
	private Boolean canceled;
	private int progress;
	
	private Context ctx;
	private UpdateCallback callback;
	
	/**
	 * The default constructor binds this handler to the looper of the thread that creates the
	 * UpdateManager. Callback methods therefore run there, not on the worker threads.
	 */
	Handler updateHandler =new Handler() {
		public void handleMessage(Message msg)
		{       
			switch (msg.what)
			{
				case UPDATE_CHECKCOMPLETED:
					callback.checkUpdateCompleted(hasNewVersion,newVersion);
					break;
				case UPDATE_DOWNLOADING:
					callback.downloadProgressChanged(progress);
					break;
				case UPDATE_DOWNLOAD_COMPLETED:
					callback.downloadCompleted(true,"");
					break;
				case UPDATE_DOWNLOAD_CANCELED:
					callback.downloadCanceled();
					break;
				case UPDATE_DOWNLOAD_ERROR:
					// msg.obj carries the exception message. If that message is null,
					// String.valueOf turns it into the text "null".
					callback.downloadCompleted(false,String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
    };
    
    public interface UpdateCallback{
    	public void checkUpdateCompleted(Boolean hasUpdate,CharSequence updateInfo);
    	public void downloadProgressChanged(int progress);
    	public void downloadCompleted(Boolean sucess,CharSequence error);
    	public void downloadCanceled();
	}
    
	public UpdateManager(Context context,UpdateCallback callback)
	{
		ctx=context;
		this.callback=callback;
		canceled = false;
		getCurVersion();
		
	}
	public String getNewVersionName(){
		return newVersion;
	}
	public String getUpdateInfo(){
		return updateInfo;
	}
	private void getCurVersion()
	{
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			curVersion=pInfo.versionName;
			curVersionCode=pInfo.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update",e.getMessage());
			// When the package lookup fails, a fixed fallback version is used, so checkUpdate
			// still has a code to compare against.
			curVersion="1.1.1000";
			curVersionCode=111000;
		}
	}
	
	public void checkUpdate()
	{
		// Reset before the thread starts, so a failed or empty check reports false.
		hasNewVersion=false;
		new Thread(){
			public void run()
			{
				try {
					String verjson=NetHelper.httpStringGet(UPDATE_CHECKURL);
					JSONArray array=new JSONArray(verjson);
					if(array.length()>0)
					{
						JSONObject obj=array.getJSONObject(0);
						try{
							// Only the first array element is read. verCode must parse as an int
							// and exceed the installed code; for example, 111001 against 111000
							// sets hasNewVersion.
							newVersionCode=Integer.parseInt(obj.getString("verCode"));
							newVersion=obj.getString("verName");
							updateInfo="";
							if(newVersionCode>curVersionCode) hasNewVersion=true;
						}catch(Exception e)
						{
							newVersionCode=-1;
							newVersion="";
							updateInfo="";
						}
					}
				} catch (Exception e) {
					Log.e("update",e.toString());
				}
				// Sent even after an exception, so the callback always gets a result for each
				// check.
				updateHandler.sendEmptyMessage(UPDATE_CHECKCOMPLETED);
			}
		}.start();		
	}
	
	public void update()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(savefolder, UPDATE_SAVENAME)),"application/vnd.android.package-archive");
		// Needed because ctx may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	public void downloadPackage() 
	{
		canceled = false;
		new Thread() {
			public void run() {
				try 
				{
					URL url = new URL(UPDATE_DOWNURL);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					File ApkFile = new File(savefolder, UPDATE_SAVENAME);
					// Any earlier package is removed, so the new one is written into a fresh file.
					if (ApkFile.exists()) {
						ApkFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte[] buf = new byte[512];
					while (true) {
						int numread = is.read(buf);
						count += numread;
						// Float division gives a percentage; for example, 1024 of 4096 bytes gives
						// 25.
						progress = (int) (((float) count / length) * 100);
						updateHandler.sendMessage(updateHandler.obtainMessage(
								UPDATE_DOWNLOADING));
						// A read of zero or fewer bytes ends the stream and reports completion.
						if (numread <= 0) {
							updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPLETED);
							break;
						}
						fos.write(buf, 0, numread);
						
						// The flag is checked only after each write, so one more chunk of up to
						// 512 bytes may be saved after cancelDownload.
						if(canceled){
							break;
						}
					}
					
					// A cancelled download sends only the cancel step, never completion.
					if(canceled){
						updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_CANCELED);
					}
					
					fos.close();
					is.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR,e.getMessage()));
				} catch (IOException e) {
					e.printStackTrace();
					updateHandler.sendMessage(updateHandler.obtainMessage(UPDATE_DOWNLOAD_ERROR,e.getMessage()));
				}

			}
		}.start();
	}
	
	public void cancelDownload(){
		canceled=true;
	}
}
