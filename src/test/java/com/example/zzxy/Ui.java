package com.example.zzxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;

/** What the tests do as a person would: wait for the app's threads, click, read lists and dialogs. */
final class Ui {

	/** Runs the main looper until the app's own threads have ended and what they posted has run. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean running = false;
			for (Thread t : Thread.getAllStackTraces().keySet())
				running |= t.getClass().getName().startsWith("com.example.zzxy.");
			if (!running) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("the app's threads did not end");
	}

	static void click(View v) throws InterruptedException {
		v.performClick();
		settle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The values of one column of a list's rows, footer left out. */
	static List<Object> column(ListView lv, String key) {
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
			values.add(((Map<?, ?>) lv.getAdapter().getItem(i)).get(key));
		return values;
	}

	/** Starts the stand-in server of stubs/ on the port that http.proxyPort names, and waits for it. */
	static Process server(String dataFolder) throws Exception {
		String port = System.getProperty("http.proxyPort");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WSjoblist.java", port, dataFolder)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stand-in.log"))).start();
		for (int i = 0; i < 300 && p.isAlive(); i++) {
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return p;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		p.destroy();
		throw new AssertionError("the stand-in server did not start: see target/stand-in.log");
	}

	static void stop(Process server) throws InterruptedException {
		server.destroy();
		server.waitFor();
	}
}
