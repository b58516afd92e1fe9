package com.example.zzxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The three screens open on their layouts, with no server: a failed request only says so. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void mainStartsUnderMyAppAndSaysWhenTheNetworkFails() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
		assertNotNull(main.findViewById(R.id.btnsjz));
		assertNotNull(main.findViewById(R.id.btnxt));
		assertNotNull(main.findViewById(R.id.btnjn));
		Ui.settle();
		assertEquals("网络不好，请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) main.findViewById(R.id.listView1)).getCount());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void jobInfoAndMyJobListOpenOnTheirLayouts() throws Exception {
		JobInfo info = Robolectric.buildActivity(JobInfo.class, new Intent().putExtra("jobno", "1001")).setup().get();
		assertNotNull(info.findViewById(R.id.tv_bz));
		assertNotNull(info.findViewById(R.id.btn_return));
		MyJobList list = Robolectric.buildActivity(MyJobList.class).setup().get();
		Ui.settle();
		assertNotNull(list.findViewById(R.id.listView1));
		assertEquals("网络不好，请稍后重试！", ShadowToast.getTextOfLatestToast());
	}
}
