package com.example.zzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing, login, logout, applying and cancelling from the app's own screens, against the stand-in server on stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = Ui.server("stubs/data");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		Ui.stop(server);
	}

	private Main main;

	private Main startMain() throws Exception {
		main = Robolectric.buildActivity(Main.class).setup().get();
		Ui.settle();
		return main;
	}

	private ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView1);
	}

	private MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	private void login(String card, String password) throws Exception {
		Ui.click(main.findViewById(R.id.login));
		AlertDialog dlg = Ui.dialog();
		((EditText) dlg.findViewById(R.id.username)).setText(card);
		((EditText) dlg.findViewById(R.id.pass)).setText(password);
		Ui.click(dlg.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private JobInfo openJob(String jobno) throws Exception {
		return Robolectric.buildActivity(JobInfo.class, new Intent().putExtra("jobno", jobno)).setup().get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsPageOneOfCityOneAndRefreshesIt() throws Exception {
		startMain();
		ListView lv = list(main);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), Ui.column(lv, "jobno"));
		assertEquals("保定", Ui.column(lv, "city").get(0));
		assertEquals("超市促销员", Ui.column(lv, "job").get(0));
		assertEquals("招聘中", Ui.column(lv, "flag").get(0));
		Object before = lv.getAdapter();
		Ui.click(main.findViewById(R.id.btnworklist));
		assertNotSame(before, lv.getAdapter());
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), Ui.column(lv, "jobno"));
	}

	@Test
	public void cityButtonsLoadTheirCityFromPageOne() throws Exception {
		startMain();
		app().setCurrentPage(2);
		Ui.click(main.findViewById(R.id.btnsjz));
		assertEquals(Arrays.asList("4001", "4002"), Ui.column(list(main), "jobno"));
		assertEquals(1, app().getCurrentPage());
		Ui.click(main.findViewById(R.id.btnxt));
		assertEquals(Arrays.asList("邢台"), Ui.column(list(main), "city"));
		Ui.click(main.findViewById(R.id.btnjn));
		assertEquals(Arrays.asList("7001"), Ui.column(list(main), "jobno"));
		assertEquals(7, app().getCityid());
	}

	@Test
	public void footerPagesForwardAndBackNeverBelowOne() throws Exception {
		startMain();
		ListView lv = list(main);
		Ui.click(lv.findViewById(R.id.btnNext));
		assertEquals(Arrays.asList("1006", "1007"), Ui.column(lv, "jobno"));
		Ui.click(lv.findViewById(R.id.btnPre));
		Ui.click(lv.findViewById(R.id.btnPre));
		assertEquals(1, app().getCurrentPage());
		assertEquals("1001", Ui.column(lv, "jobno").get(0));
	}

	@Test
	public void rowOpensItsDetailsAndBack() throws Exception {
		startMain();
		ListView lv = list(main);
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(JobInfo.class.getName(), intent.getComponent().getClassName());
		JobInfo info = Robolectric.buildActivity(JobInfo.class, intent).setup().get();
		assertEquals("1003", text(info, R.id.zpbh));
		assertEquals("餐厅服务员", text(info, R.id.gzgw));
		assertEquals("1", text(info, R.id.tv_gzme));
		assertEquals("0", text(info, R.id.tv_ordernum));
		assertEquals("包工作餐", text(info, R.id.tv_bz));
		Ui.click(info.findViewById(R.id.button1));
		assertEquals(Main.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginKeepsTheDialogOnAWrongPasswordThenClosesItAndRemembersTheCard() throws Exception {
		startMain();
		// as on Android 10 and later: the phone hands the app no device id
		shadowOf(main.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		login("20130001", "wrong");
		assertTrue(Ui.dialog().isShowing());
		assertEquals("会员卡号与密码不一致！", ShadowToast.getTextOfLatestToast());
		assertFalse(app().getLogin());

		((EditText) Ui.dialog().findViewById(R.id.pass)).setText("123456");
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(app().getLogin());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(Ui.dialog().isShowing());
		assertEquals("20130001", main.getSharedPreferences("zzxy", 0).getString("cardname", null));

		Ui.click(main.findViewById(R.id.login));
		assertEquals("该用户已经登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void logoutSaysWhetherAnybodyWasLoggedIn() throws Exception {
		startMain();
		login("20130001", "123456");
		Ui.click(main.findViewById(R.id.btnzhuxiao));
		assertEquals("已经注销成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(app().getLogin());
		Ui.click(main.findViewById(R.id.btnzhuxiao));
		assertEquals("尚未登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyOnceThenTheServiceRefusesTheSecond() throws Exception {
		startMain();
		JobInfo guest = openJob("1002");
		Button btn = (Button) guest.findViewById(R.id.btn_return);
		assertEquals("会员请登录后报名！", btn.getText().toString());
		Ui.click(btn);
		assertEquals(Main.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

		login("20130001", "123456");
		JobInfo info = openJob("1002");
		btn = (Button) info.findViewById(R.id.btn_return);
		assertEquals("立即报名", btn.getText().toString());
		Ui.click(btn);
		assertEquals("预定成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(MyJobList.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", text(openJob("1002"), R.id.tv_ordernum));

		Ui.click(btn);
		ShadowAlertDialog failed = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("预定失败！", failed.getTitle());
		assertEquals("您已经报过这个工作了！", failed.getMessage());
	}

	@Test
	public void myApplicationsAsksAGuestToLogIn() throws Exception {
		startMain();
		Ui.click(main.findViewById(R.id.btnmanagework));
		assertEquals("尚未登录，登录后才可以查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(Ui.dialog().findViewById(R.id.username) != null);
	}

	@Test
	public void myApplicationsListsAndCancelsOnce() throws Exception {
		startMain();
		login("20130002", "abc123");
		Ui.click(openJob("4001").findViewById(R.id.btn_return));
		Ui.click(main.findViewById(R.id.btnmanagework));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyJobList.class.getName(), intent.getComponent().getClassName());
		MyJobList mine = Robolectric.buildActivity(MyJobList.class, intent).setup().get();
		Ui.settle();
		ListView lv = list(mine);
		assertEquals(Arrays.asList("4001"), Ui.column(lv, "zpbh"));
		assertEquals("商场导购", Ui.column(lv, "zpzw").get(0));
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		Button cancel = (Button) row.findViewById(R.id.btn1);
		assertEquals("退订", cancel.getText().toString());

		Ui.click(cancel);
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("已退", cancel.getText().toString());
		assertEquals("退订成功！", ShadowToast.getTextOfLatestToast());
		Ui.click(cancel);
		assertEquals("该工作已经退订！", ShadowToast.getTextOfLatestToast());

		MyJobList again = Robolectric.buildActivity(MyJobList.class).setup().get();
		Ui.settle();
		assertEquals(Arrays.asList("已退"), Ui.column(list(again), "btn1"));
	}
}
