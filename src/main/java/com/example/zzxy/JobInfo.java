/*
 * Shows the details of one job, identified by the "jobno" extra of the launching intent, and lets
 * a logged-in user sign up for it. onCreate wires a back button to Main, then sets the label and
 * click handler of the sign-up button according to the login flag held by the application object.
 * It then fetches the job record from a SOAP web service, parses the reply as JSON and copies its
 * fields into the layout's text views. Signing up sends a second SOAP call with the stored card
 * name and the job number, and shows the outcome in a dialog.
 */
package com.example.zzxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class JobInfo extends Activity {

	/**
	 * Application object cast to MyApp; it is read only for its login flag.
	 */
	private MyApp myapp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.job_info);
    	
    	Button btnreturn=(Button) findViewById(R.id.button1);

    	// Builds a fresh intent, so nothing from this screen's intent is carried back to Main.
    	btnreturn.setOnClickListener(new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
   	

    			final Intent itent = new Intent();

    			itent.setClass(JobInfo.this,  Main.class);

    			JobInfo.this.startActivity(itent);

    	}
    	});  

		Intent intent= getIntent();
		// Shared by the details request and the sign-up request; if the extra is absent both send
		// null.
		final String jobno=intent.getStringExtra("jobno");
		SharedPreferences spc = getSharedPreferences("zzxy", MODE_PRIVATE);

		// Sent as the userid of the sign-up request; it falls back to "none" when the preference
		// file "zzxy" has never stored a card name.
		final String cardname=spc.getString("cardname", "none");
		//login
		myapp = (MyApp) getApplication(); 
		
		Button btn=(Button) findViewById(R.id.btn_return);
		// The login flag decides only this button's label and what a click does; the job details
		// below are fetched either way.
		if(!myapp.getLogin())
		{

			btn.setText("会员请登录后报名！");
			btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {
					// Reuses the incoming intent and only changes its target, so its extras,
					// including jobno, travel along to Main.
					Intent intent=getIntent();
					intent.setClass(JobInfo.this, Main.class);
					startActivity(intent);
				}
			});
			
		}
		else
		{
			
			btn.setText("立即报名");
			btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) {

					// SOAP 1.2 "orderJob" request carrying userid and jobno; dotNet = true selects
					// the .NET style of parameter encoding.
					SoapObject request=new SoapObject("http://www.parttime.example/webservices","orderJob");
					request.addProperty("userid", cardname);
					request.addProperty("jobno", jobno);
					SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER12);
					envelope.bodyOut=request;
					envelope.dotNet=true;
					HttpTransportSE se=new HttpTransportSE("http://www.parttime.example/webservices/WSjoblist.asmx");
					try
					{
						// The call returns only after the service replies or fails; a null
						// response shows no dialog and no toast.
						se.call(null,envelope);
						if(envelope.getResponse()!=null)
						{
							Object sp=envelope.getResponse();
							String returnstr=sp.toString();

							

							// Only the text "ok", in any letter case, counts as success; any other
							// reply text is shown in the failure dialog.
							if(returnstr.equalsIgnoreCase("ok"))
							{
								Dialog mdig = new AlertDialog.Builder(JobInfo.this)
								.setTitle("预定成功！")//设置对话框标题
								.setMessage(returnstr)//设置显示的内容
								.setIcon(R.drawable.ic_launcher)
								.setNegativeButton("确定",new DialogInterface.OnClickListener(){//添加返回按钮
									@Override
									public void onClick(DialogInterface dialog, int which) {//响应事件
										// Retargets the incoming intent, jobno extra included, to
										// the user's job list.
										Intent intent=getIntent();
										intent.setClass(JobInfo.this, MyJobList.class);
										startActivity(intent);
									}

								}).create();
								mdig.show();
      			    		  								
							}
							else{

								Dialog mdig = new AlertDialog.Builder(JobInfo.this)
								.setTitle("预定失败！")//设置对话框标题
								.setMessage(returnstr)//设置显示的内容
								.setIcon(R.drawable.ic_launcher)
								.setNegativeButton("确定",null).create();
								mdig.show();

							}

						}
					}
					catch(Exception e)
					{
						// Any exception from the call or from building the dialog ends in this
						// toast.
						Toast.makeText(JobInfo.this, "网络不好，请稍后重试！", Toast.LENGTH_SHORT).show();
					}

				}
			});

		}
		
		// Runs after both button handlers are set, so the buttons are already wired even if this
		// fetch fails.
		SoapObject request=new SoapObject("http://www.parttime.example/webservices","getJobInfoByID");
		request.addProperty("jobno", jobno);
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);
		envelope.bodyOut=request;
		envelope.dotNet=true;
		HttpTransportSE ht=new HttpTransportSE("http://www.parttime.example/webservices/WSjoblist.asmx");
		try{
			ht.call(null, envelope);
			JSONArray jarray = null;
			JSONObject jc=null;
			if (envelope.getResponse() != null){
				
				Object sp=envelope.getResponse();
				// Expected shape is an object whose "data" object holds a "TableInfo" array; only
				// the first row is read.
				JSONObject reader = new JSONObject(sp.toString());
				jc = reader.getJSONObject("data");
				jarray = jc.getJSONArray("TableInfo");
				// opt(0) yields null for an empty array, so the first getString below throws and
				// control goes to the catch block.
				JSONObject jb = (JSONObject)jarray.opt(0);
		    	TextView tv=(TextView)findViewById(R.id.zpbh);
		    	// getString throws on a missing key, which skips every later field while views set
		    	// before it keep their values.
		    	tv.setText(jb.getString("招聘编号"));
		    	TextView tv_gzgw=(TextView)findViewById(R.id.gzgw);
		    	tv_gzgw.setText(jb.getString("工作岗位"));
		    	TextView tv_gzdz=(TextView)findViewById(R.id.gzdz);
		    	tv_gzdz.setText(jb.getString("工作地址"));
		    	TextView tv_sex=(TextView)findViewById(R.id.tv_sex);
		    	tv_sex.setText(jb.getString("性别要求"));
		    	TextView tv_height=(TextView)findViewById(R.id.tv_height);
		    	tv_height.setText(jb.getString("身高要求"));
		    	TextView tv_gzme=(TextView)findViewById(R.id.tv_gzme);
		    	tv_gzme.setText(jb.getString("工作名额"));
		    	TextView tv_ordernum=(TextView)findViewById(R.id.tv_ordernum);
		    	tv_ordernum.setText(jb.getString("已报人数"));
		    	TextView tv_wage=(TextView)findViewById(R.id.tv_wage);
		    	tv_wage.setText(jb.getString("工资待遇"));
		    	TextView tv_ywrw=(TextView)findViewById(R.id.tv_ywrw);
		    	tv_ywrw.setText(jb.getString("有无任务"));
		    	TextView tv_jsfs=(TextView)findViewById(R.id.tv_jsfs);
		    	tv_jsfs.setText(jb.getString("结算方式"));
		       	TextView tv_bmjzsj=(TextView)findViewById(R.id.tv_bmjzsj);
		       	tv_bmjzsj.setText(jb.getString("报名截止时间"));
		       	TextView tv_gzrq=(TextView)findViewById(R.id.tv_gzrq);
		       	tv_gzrq.setText(jb.getString("工作日期"));
		       	TextView tv_gzsj=(TextView)findViewById(R.id.tv_gzsj);
		       	tv_gzsj.setText(jb.getString("工作时间"));
		       	TextView tv_jtsm=(TextView)findViewById(R.id.tv_jtsm);
		       	tv_jtsm.setText(jb.getString("具体说明"));
		       	TextView tv_sxjn=(TextView)findViewById(R.id.tv_sxjn);
		       	tv_sxjn.setText(jb.getString("所需技能"));
		       	TextView tv_gzfs=(TextView)findViewById(R.id.tv_gzfs);
		       	tv_gzfs.setText(jb.getString("工作方式"));
		       	TextView tv_jhsj=(TextView)findViewById(R.id.tv_jhsj);
		       	tv_jhsj.setText(jb.getString("集合时间"));
		       	TextView tv_jhsm=(TextView)findViewById(R.id.tv_jhsm);
		       	tv_jhsm.setText(jb.getString("集合时间具体说明"));
		       	TextView tv_jhdd=(TextView)findViewById(R.id.tv_jhdd);
		       	tv_jhdd.setText(jb.getString("集合地点"));
		       	TextView tv_ms=(TextView)findViewById(R.id.tv_ms);
		       	tv_ms.setText(jb.getString("面试"));
		       	TextView tv_bz=(TextView)findViewById(R.id.tv_bz);
		       	tv_bz.setText(jb.getString("备注"));
		    }
		}

		catch(Exception e)
		{
			// Parsing errors and network errors end in the same toast; the stack trace is the only
			// way to tell them apart.
			e.printStackTrace();
			Toast.makeText(JobInfo.this, "网络不好，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
		
		


	}

}
