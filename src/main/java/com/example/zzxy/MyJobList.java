/*
 * Shows the jobs booked under the card name stored in preferences and lets the user cancel one.
 * onCreate shows a progress dialog and starts a worker thread that calls the getMyJobOrder SOAP
 * service through getJobList. The reply string goes back to the main thread through handler, where
 * parseData turns its JSON into rows in arr and binds them to the list with a SimpleAdapter. The
 * adapter's view binder gives each row's button a confirm dialog that calls the tuiJob service. On
 * success it marks that row as cancelled both in the button and in arr.
 */
package com.example.zzxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyJobList extends Activity {

	/**
	 * Shown in onCreate before the load thread starts, and dismissed by handler once the reply has
	 * been handled.
	 */
	private ProgressDialog pDialog = null;

	private static final int LOADCOMPELETE = 0;

	/**
	 * One map per job, keyed by the adapter's from-names. This is the adapter's backing list, so
	 * later edits to a row change what that row shows when it is rebound.
	 */
	private ArrayList<HashMap<String, Object>> arr = new ArrayList<HashMap<String, Object>>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == LOADCOMPELETE) {
				parseData((String) msg.obj);
				// Runs even when the reply could not be parsed, because parseData catches its own
				// JSONException.
				pDialog.dismiss(); // 隐藏进度条
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myjoblist);
		Button btnreturn = (Button) findViewById(R.id.button1);
		btnreturn.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Intent itent = new Intent();
				itent.setClass(MyJobList.this, Main.class);
				MyJobList.this.startActivity(itent);
				
			}

		});
		/* 显示进度条 */
		pDialog = ProgressDialog.show(this, "请稍后...", "正在加载数据。。。", true);
		new Thread() {
			public void run() {
				// Falls back to the literal "none" when no card name has been saved, and that
				// value is then sent as the user id.
				SharedPreferences spc = getSharedPreferences("zzxy", MODE_PRIVATE);
				handler.obtainMessage(LOADCOMPELETE,
						getJobList(spc.getString("cardname", "none")))
						.sendToTarget();

			};
		}.start();
	}

	/**
	 * Blocks until the SOAP 1.2 call, with .NET-style encoding, returns. It yields the response's
	 * string form, or an empty string when the response is null or the call throws. parseData
	 * cannot parse an empty string, so the list then stays empty.
	 */
	public String getJobList(String userid) {
		String methodname = "getMyJobOrder";
		String result = "";
		SoapObject rpc = new SoapObject("http://www.jobsite.example/webservices",
				methodname);
		rpc.addProperty("userid", userid);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		HttpTransportSE ht = new HttpTransportSE(
				"http://www.jobsite.example/webservices/WSjoblist.asmx");
		try {
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				Object sp = envelope.getResponse();
				result = sp.toString();
			}
		} catch (Exception e) {
			// 在后台线程中调用，提示需回到界面线程显示
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MyJobList.this, "网络不好，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return result;
	}

	public void parseData(String str) {
		try {
			// Expects an object whose "data" member holds a "TableInfo" array. A missing key or
			// malformed text throws JSONException, and the list is never given an adapter.
			JSONObject jsonobject = new JSONObject(str).getJSONObject("data");
			JSONArray jarray = jsonobject.getJSONArray("TableInfo");
			HashMap<String, Object> hmap;
			ListView lv = (ListView) findViewById(R.id.listView1);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jb = (JSONObject) jarray.opt(i);
				hmap = new HashMap<String, Object>();
				hmap.put("zpbh", jb.getString("catid"));
				// The title is jobid and jobid2 joined with no separator, so "A" and "12" give
				// "A12".
				hmap.put("zpzw", jb.getString("jobid") + jb.getString("jobid2"));
				hmap.put("gzdy", jb.getString("wage"));
				hmap.put("jhsj", jb.getString("meetingtime0"));
				// An istui value of "0" shows the cancel label. Any other value shows the
				// cancelled label, which the click handler checks.
				hmap.put("btn1", jb.getString("istui").equals("0")?"退订":"已退");
				arr.add(hmap);
			}
			SimpleAdapter sadpter = new SimpleAdapter(this, arr,
					R.layout.myjob, new String[] { "zpbh", "zpzw", "gzdy",
							"jhsj", "btn1" }, new int[] { R.id.zpbh,
							R.id.zpzw, R.id.gzdy, R.id.jhsj, R.id.btn1 });
			// Called for every bound view, but only the Button gets a click listener. Returning
			// false lets SimpleAdapter still set the button's text from btn1.
			SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof Button) {
						final Button btn = (Button) view;

						// 取回button的父view组件
						RelativeLayout oneListView = (RelativeLayout) btn
								.getParent();
						// The button must be a direct child of a RelativeLayout that also contains
						// zpbh. SimpleAdapter binds views in the order of the to array, so zpbh
						// already holds this row's value when btn1 is bound.
						TextView tv = (TextView) oneListView
								.findViewById(R.id.zpbh);

						final String zpbh = tv.getText().toString();

						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The state is read from the button text, so tapping an already
								// cancelled row only shows a toast.
								if (btn.getText().toString().equals("已退")) {
									Toast.makeText(MyJobList.this, "该工作已经退订！",
											Toast.LENGTH_SHORT).show();
								} else {
									// The positive button only closes the dialog; the negative
									// button performs the cancellation.
									Dialog alertDialog = new AlertDialog.Builder(
											MyJobList.this)
											.setTitle("提示")
											.setMessage(
													"确认要退订该工作么，退订后5小时不能报新工作！")
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton(
													"取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
														}
													})
											.setNegativeButton(
													"退订",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															SharedPreferences spc = getSharedPreferences(
																	"zzxy", MODE_PRIVATE);
															String cardname = spc
																	.getString(
																			"cardname",
																			"none");
															SoapObject request = new SoapObject(
																	"http://www.jobsite.example/webservices",
																	"tuiJob");
															request.addProperty(
																	"jobid",
																	zpbh);
															request.addProperty(
																	"userid",
																	cardname);

															SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
																	SoapEnvelope.VER12);

															envelope.bodyOut = request;
															envelope.dotNet = true;

															HttpTransportSE se = new HttpTransportSE(
																	"http://www.jobsite.example/webservices/WSjoblist.asmx");
															try {
																se.call(null,
																		envelope);

																if (envelope
																		.getResponse() != null) {
																	Object sp = envelope
																			.getResponse();

																	String str = sp.toString();
																	// Only this exact reply marks the row as cancelled.
																	// Any other reply is just shown as a toast.
																	if (str.equals("退订成功！")) {
																		btn.setText("已退");
																		// Updating arr as well keeps the cancelled label on
																		// this row when the adapter rebinds a recycled view.
																		for (HashMap<String, Object> row : arr)
																			if (zpbh.equals(row.get("zpbh"))) row.put("btn1", "已退");
																	}
																	Toast.makeText(
																			MyJobList.this,
																			str,
																			Toast.LENGTH_LONG)
																			.show();

																}

															} catch (Exception e) {
																Toast.makeText(MyJobList.this, "网络不好，请稍后重试！", Toast.LENGTH_SHORT).show();
															}

														}
													}).create();
									alertDialog.show();
								}
							}
						});
					}
					return false;
				}
			};

			sadpter.setViewBinder(binder);
			lv.setAdapter(sadpter);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
