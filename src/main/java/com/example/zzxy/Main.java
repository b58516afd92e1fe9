/*
 * Shows a paged list of jobs for a chosen city, fetched over SOAP from a web service, and handles
 * login, logout and app-update prompts. A full load runs getJobList on a worker thread and posts
 * the raw response string to handler. The handler calls parseData on the UI thread to build the
 * rows and adapter, then dismisses pDialog. The city id, page number and login flag live in the
 * shared MyApp object, so buttons write them there before a load and the footer paging buttons
 * read them back. Login sends user, password and device id to the same service and saves the
 * credentials on success.
 */
package com.example.zzxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Main extends Activity {
	/**
	 * Replaced by a new dialog on every full load; handler dismisses whichever one is current when
	 * the result arrives.
	 */
	private ProgressDialog pDialog = null;
	private ProgressDialog updateProgressDialog = null;
	/**
	 * Message code whose msg.obj carries the fetched response string.
	 */
	private static final int LOADCOMPELETE = 0;
	private SimpleAdapter sadpter;
	private MyApp myapp;
	private UpdateManager updateMan;
	/**
	 * Rows behind sadpter; the paging buttons clear and refill this same list so that
	 * notifyDataSetChanged shows the new page.
	 */
	private ArrayList<HashMap<String, Object>> arr;
	private View loadMoreView;
	private Button btnPre;
	private Button btnNext;

	/**
	 * Created on the activity's thread, so handleMessage runs there and parseData can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == LOADCOMPELETE) {
				parseData((String) msg.obj);
				pDialog.dismiss();
			}
		}
	};

	/**
	 * Callbacks from UpdateManager; updateProgressDialog exists only after the user accepts an
	 * update, hence the null and isShowing checks.
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadProgressChanged(int progress) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing())
				updateProgressDialog.setProgress(progress);
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			// 关闭下载提示
			if (updateProgressDialog != null && updateProgressDialog.isShowing())
				updateProgressDialog.dismiss();

			// On success the downloaded package is handed to update(); on failure the user can
			// retry via downloadPackage or close the prompt with no action.
			if (sucess) {
				updateMan.update();
			} else {

				DialogHelper.Confirm(Main.this, R.string.dialog_error_title, R.string.dialog_downfailed_msg,
						R.string.dialog_downfailed_btndown, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateMan.downloadPackage();
							}
						}, R.string.dialog_downfailed_btnnext, null);
			}
		}

		@Override
		public void downloadCanceled() {
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo) {
			// updateInfo is placed between two resource strings; when hasUpdate is false nothing
			// is shown.
			if (hasUpdate)
				DialogHelper.Confirm(Main.this,
						getText(R.string.dialog_update_title),
						getText(R.string.dialog_update_msg).toString() + updateInfo
								+ getText(R.string.dialog_update_msg2).toString(),
						getText(R.string.dialog_update_btnupdate), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 显示下载文件的进度条
								updateProgressDialog = new ProgressDialog(Main.this);
								updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));

								updateProgressDialog.setIndeterminate(false);
								updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								// With max 100, the values passed to downloadProgressChanged are
								// shown as percentages.
								updateProgressDialog.setMax(100);
								updateProgressDialog.setProgress(0);
								updateProgressDialog.show();

								updateMan.downloadPackage();
							}
						}, getText(R.string.dialog_update_btnnext), null);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		myapp = (MyApp) getApplication();

		updateMan = new UpdateManager(getApplicationContext(), appUpdateCb);
		// The update check starts here and runs alongside the first list load below.
		updateMan.checkUpdate();

		pDialog = ProgressDialog.show(Main.this, "请稍后...", "正在加载数据。。。", true);
		new Thread() {
			public void run() {
				// getJobList returns an empty string on failure, so parseData still runs and the
				// handler still dismisses the dialog.
				handler.obtainMessage(LOADCOMPELETE,getJobList(myapp.getCityid(), myapp.getCurrentPage())).sendToTarget();
			};
		}.start();

		ImageButton btnupdate = (ImageButton) findViewById(R.id.imgbtnup);
		btnupdate.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
			updateMan.checkUpdate();				
			}
		});
		
		
		ImageButton btnworklist = (ImageButton) this.findViewById(R.id.btnworklist);
		btnworklist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads whatever city and page MyApp holds, so after paging to page 3 this
				// reloads page 3.
				pDialog = ProgressDialog.show(Main.this, "请稍后...", "正在加载数据。。。", true);
				new Thread() {
					public void run() {
						handler.obtainMessage(LOADCOMPELETE,
								getJobList(myapp.getCityid(), myapp.getCurrentPage())).sendToTarget();
					};
				}.start();
			}
		});

		Button btnsjz = (Button)findViewById(R.id.btnsjz);
		btnsjz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
					// City 4 and page 1 are stored in MyApp first so later paging continues from
					// this city; the worker passes the same literals directly.
					myapp.setCityid(4);	myapp.setCurrentPage(1);
					pDialog = ProgressDialog.show(Main.this, "请稍后...", "正在加载数据。。。", true);
					new Thread() {
						public void run() {
							handler.obtainMessage(LOADCOMPELETE,
									getJobList(4, 1)).sendToTarget();
						};
					}.start();
			}
		});
		Button btnxt = (Button)findViewById(R.id.btnxt);
		btnxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
					// Same pattern as the previous button, for city 10.
					myapp.setCityid(10);	myapp.setCurrentPage(1);
					pDialog = ProgressDialog.show(Main.this, "请稍后...", "正在加载数据。。。", true);
					new Thread() {
						public void run() {
							handler.obtainMessage(LOADCOMPELETE,
									getJobList(10, 1)).sendToTarget();
						};
					}.start();
			}
		});
		Button btnjn = (Button)findViewById(R.id.btnjn);
		btnjn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
					// Same pattern, for city 7.
					myapp.setCityid(7);	myapp.setCurrentPage(1);
					pDialog = ProgressDialog.show(Main.this, "请稍后...", "正在加载数据。。。", true);
					new Thread() {
						public void run() {
							handler.obtainMessage(LOADCOMPELETE, getJobList(7, 1)).sendToTarget();
						};
					}.start();
			}
		});
		ImageButton btnlogin = (ImageButton) findViewById(R.id.login);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLoginDialog();
			}
		});
		ImageButton btnmanagework = (ImageButton) findViewById(R.id.btnmanagework);
		btnmanagework.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Viewing the managed job list requires login; otherwise the user is offered the
				// login dialog.
				if (!myapp.getLogin()) {
					Dialog mdialog = new AlertDialog.Builder(Main.this).setTitle("提示")
							.setMessage("尚未登录，登录后才可以查看")
							.setIcon(R.drawable.ic_launcher)
							.setNegativeButton("登录", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									showLoginDialog();
								}
							})
							.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create(); // 创建
					mdialog.show();
				} else {
					Intent itent = new Intent();
					itent.setClass(Main.this, MyJobList.class);
					startActivity(itent);
				}

			}
		});
		ImageButton btnzhuxiao =(ImageButton) findViewById(R.id.btnzhuxiao);
		btnzhuxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myapp.getLogin()){
					// Only the in-memory flag is cleared; credentials saved in preferences stay.
					myapp.logout();
					Toast.makeText(Main.this, "已经注销成功！", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Main.this,"尚未登录！",  Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Shows a notice if already logged in, otherwise a non-cancelable login form that stays open
	 * after a rejected login by toggling the dialog's mShowing field.
	 */
	public void showLoginDialog() {
		// 创建对话框
		if (myapp.getLogin()) {
			Dialog aldialog = new AlertDialog.Builder(Main.this).setTitle("提示")
					.setMessage("该用户已经登录！")
					.setIcon(R.drawable.ic_launcher)
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			aldialog.show();
		} else {
			final View loginview = LayoutInflater.from(Main.this).inflate(R.layout.login, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("会员登录").setView(loginview)
					.setPositiveButton("登录", new DialogInterface.OnClickListener() {
						@SuppressWarnings("static-access")
						public void onClick(DialogInterface dialog, int which) {
							EditText user = (EditText) loginview.findViewById(R.id.username);
							EditText pass = (EditText) loginview.findViewById(R.id.pass);
							String struser = user.getText().toString();
							String strpass = pass.getText().toString();
							// getDeviceId may throw SecurityException, in which case imie stays
							// null and is sent as null.
							TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
							String imie = null;
							try {
								imie = tm.getDeviceId();
							} catch (SecurityException e) {
								// Android 10 起应用拿不到设备号，与系统给旧应用的一样按 null 发送
							}
							SoapObject request = new SoapObject("http://webservice.example/webservices", "GetValidateResult_im");
							request.addProperty("username", struser);
							request.addProperty("password", strpass);
							request.addProperty("imie", imie);
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
									SoapEnvelope.VER12);
							envelope.bodyOut = request;
							envelope.dotNet = true;
							HttpTransportSE ht = new HttpTransportSE("http://webservice.example/webservices/WSjoblist.asmx");
							try {
								// The SOAP call runs inside the click handler on the UI thread,
								// which the thread policy set in MyApp allows.
								ht.call(null, envelope);
								if (envelope.getResponse() != null) {
									Object sp = envelope.getResponse();
									String str = sp.toString();
									// Only a response equal to "true", ignoring case, counts as
									// success; any other text is treated as a card number and
									// password mismatch.
									if (str.equalsIgnoreCase("true")) {
										// Credentials go into the private "zzxy" preferences file;
										// commit writes them synchronously.
										SharedPreferences sharep = Main.this.getSharedPreferences("zzxy", MODE_PRIVATE);
										SharedPreferences.Editor editor = sharep.edit();
										editor.putString("cardname", struser);
										editor.putString("cardpwd", strpass);
										editor.commit();
										myapp.setLogin(true);
										// 登录失败时改过的 mShowing 改回，对话框才会关闭
										Field field = dialog.getClass().getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, true);
										Toast.makeText(Main.this, "登录成功！", Toast.LENGTH_SHORT).show();
									} else {
										// 登录失败时保持对话框不关闭
										Field field = dialog.getClass().getSuperclass()
												.getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(dialog, false);
										Toast.makeText(Main.this, "会员卡号与密码不一致！",
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
								Toast.makeText(Main.this, "网络不好，请稍后重试！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						// Sets mShowing back to true so Cancel closes the dialog even after a
						// failed attempt left it false.
						public void onClick(DialogInterface dialog, int which) {
							try {
								Field field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).setCancelable(false);
			// Because the builder set cancelable to false, the back key cannot close the dialog;
			// only its two buttons do.
			Dialog dlg = builder.create();
			dlg.show();
		}
	}

	// 访问得到后台的数据
	public String getJobList(int cityid, int currentPage) {
		// Stays empty when the call fails or the response is null. This method is also called from
		// the paging buttons on the UI thread; runOnUiThread makes the toast work from either
		// thread.
		String str = "";
		SoapObject request = new SoapObject("http://webservice.example/webservices", "getJobListTable");
		// City and page are sent as ints.
		request.addProperty("cityid", cityid);
		request.addProperty("page", currentPage);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE("http://webservice.example/webservices/WSjoblist.asmx");
		try {
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				Object sp = envelope.getResponse();
				str = sp.toString();
			}
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(Main.this, "网络不好，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			});

		}
		return str;
	}

	// 解析数据
	public void parseData(String str) {
		// Expects {"data":{"TableInfo":[...]}} and copies each element's seven fields into a map
		// keyed by the names the adapter binds. On input that does not parse, such as the empty
		// string from a failed fetch, JSONException is caught and the list view is left as it was.
		ListView lv = (ListView) this.findViewById(R.id.listView1);
		arr = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray jarray = new JSONObject(str).getJSONObject("data").getJSONArray(
					"TableInfo");
			for (int i = 0; i < jarray.length(); i++) {
				// The cast assumes every array element is a JSON object.
				JSONObject jb = (JSONObject) jarray.opt(i);
				HashMap<String, Object> hmap = new HashMap<String, Object>();
				// getString throws JSONException when a key is missing, which abandons the whole
				// page.
				hmap.put("jobno", jb.getString("jobno"));
				hmap.put("city", jb.getString("城市"));
				hmap.put("flag", jb.getString("状态"));
				hmap.put("num", jb.getString("人数"));
				hmap.put("job", jb.getString("工作"));
				hmap.put("time", jb.getString("集合时间"));
				hmap.put("price", jb.getString("工资"));
				arr.add(hmap);
			}
			// Inflated on every call but attached only while the list has no footer, so the paging
			// listeners are set up once.
			loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null);
			if (lv.getFooterViewsCount() == 0) {
				btnPre = (Button) loadMoreView.findViewById(R.id.btnPre);
				btnNext = (Button) loadMoreView.findViewById(R.id.btnNext);
				btnPre.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The page is clamped at 1: from page 1, current becomes 0, then 1, and
						// page 1 is fetched again.
						Integer current = myapp.getCurrentPage() - 1;
						if (current < 1)
							current = 1;
						myapp.setCurrentPage(current);
						// Fetched synchronously on the UI thread, with no progress dialog.
						String strLoadMore = getJobList(myapp.getCityid(), current);
						JSONArray arrLoadMore;
						try {
							arrLoadMore = new JSONObject(strLoadMore).getJSONObject("data")
									.getJSONArray("TableInfo");
							// Cleared only after the JSON parses, so a failed fetch keeps the
							// current rows while MyApp already holds the new page number.
							arr.clear();
							for (int i = 0; i < arrLoadMore.length(); i++) {
								JSONObject jbLoadMore = (JSONObject) arrLoadMore.opt(i);
								HashMap<String, Object> hmapMoreLoad = new HashMap<String, Object>();
								hmapMoreLoad.put("jobno", jbLoadMore.getString("jobno"));
								hmapMoreLoad.put("city", jbLoadMore.getString("城市"));
								hmapMoreLoad.put("flag", jbLoadMore.getString("状态"));
								hmapMoreLoad.put("num", jbLoadMore.getString("人数"));
								hmapMoreLoad.put("job", jbLoadMore.getString("工作"));
								hmapMoreLoad.put("time", jbLoadMore.getString("集合时间"));
								hmapMoreLoad.put("price", jbLoadMore.getString("工资"));
								arr.add(hmapMoreLoad);
							}
							sadpter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
				btnNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No upper bound is checked; an empty TableInfo array leaves the list
						// empty.
						myapp.setCurrentPage(myapp.getCurrentPage() + 1);
						Integer current = myapp.getCurrentPage();
						String strLoadMore = getJobList(myapp.getCityid(), current);
						JSONArray arrLoadMore;
						try {
							arrLoadMore = new JSONObject(strLoadMore).getJSONObject("data")
									.getJSONArray("TableInfo");
							arr.clear();
							for (int i = 0; i < arrLoadMore.length(); i++) {
								JSONObject jbLoadMore = (JSONObject) arrLoadMore.opt(i);
								HashMap<String, Object> hmapMoreLoad = new HashMap<String, Object>();
								hmapMoreLoad.put("jobno", jbLoadMore.getString("jobno"));
								hmapMoreLoad.put("city", jbLoadMore.getString("城市"));
								hmapMoreLoad.put("flag", jbLoadMore.getString("状态"));
								hmapMoreLoad.put("num", jbLoadMore.getString("人数"));
								hmapMoreLoad.put("job", jbLoadMore.getString("工作"));
								hmapMoreLoad.put("time", jbLoadMore.getString("集合时间"));
								hmapMoreLoad.put("price", jbLoadMore.getString("工资"));
								arr.add(hmapMoreLoad);
							}
							sadpter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				lv.addFooterView(loadMoreView);
			}
			// A new adapter over the new arr is built on each full load; the paging buttons use
			// the sadpter and arr fields, so they always act on the latest ones.
			sadpter = new SimpleAdapter(this, arr, R.layout.job_list, new String[] { "jobno", "city", "flag",
					"num", "job", "time", "price" }, new int[] { R.id.jobno, R.id.city, R.id.flag, R.id.num,
					R.id.job, R.id.time, R.id.price });
			lv.setAdapter(sadpter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// The job number is read from the tapped row's TextView and passed to JobInfo
					// as the "jobno" extra.
					intent.putExtra("jobno", ((TextView) view.findViewById(R.id.jobno)).getText());
					intent.setClass(Main.this, JobInfo.class);
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
