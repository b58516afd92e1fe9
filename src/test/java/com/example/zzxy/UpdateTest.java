package com.example.zzxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The update check, the download with progress, the install intent and the retry. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private static final byte[] PACKAGE = "new package bytes".getBytes(StandardCharsets.UTF_8);
	private static Path data;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		data = Files.createTempDirectory("update");
		server = Ui.server(data.toString());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		Ui.stop(server);
	}

	private static void serve(int verCode, boolean withPackage) throws Exception {
		Files.writeString(data.resolve("update_verson.asp"), "[{\"verCode\":\"" + verCode + "\",\"verName\":\"9.9\"}]");
		Files.deleteIfExists(data.resolve("z4.apk"));
		if (withPackage)
			Files.write(data.resolve("z4.apk"), PACKAGE);
	}

	private static void assertInstalled() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "Zzxy.apk");
		assertArrayEquals(PACKAGE, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void newerVersionDownloadsWithProgressAndInstalls() throws Exception {
		serve(2, true);
		Robolectric.buildActivity(Main.class).setup();
		Ui.settle();
		AlertDialog offer = Ui.dialog();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("9.9"));
		Ui.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.getProgress() > 0);
		assertTrue(shadowOf(progress).hasBeenDismissed());
		assertInstalled();
	}

	@Test
	public void sameVersionOffersNothingUntilTheButtonFindsANewer() throws Exception {
		serve(1, true);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Ui.settle();
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertTrue(shown instanceof ProgressDialog);
		serve(2, true);
		Ui.click(main.findViewById(R.id.imgbtnup));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("9.9"));
	}

	@Test
	public void failedDownloadOffersARetryThatDownloadsAgain() throws Exception {
		serve(2, false);
		Robolectric.buildActivity(Main.class).setup();
		Ui.settle();
		Ui.click(Ui.dialog().getButton(DialogInterface.BUTTON_POSITIVE));
		AlertDialog retry = Ui.dialog();
		assertEquals("新版本下载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("重新下载", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		serve(2, true);
		Ui.click(retry.getButton(DialogInterface.BUTTON_POSITIVE));
		assertInstalled();
	}
}
