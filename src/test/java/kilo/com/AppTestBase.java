package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import kilo.com.activity.Mp3cutActivity;
import kilo.com.bus.ScoreRecorder;

import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from a fresh process state, with the host side installed and mp3s on the card. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected File sdcard;
	protected ActivityController<Mp3cutActivity> controller;
	protected Mp3cutActivity main;
	protected Dialog recorder;

	@Before
	public void freshProcess() throws Exception {
		Mp3cutActivity.list = null;
		Mp3cutActivity.currentAudio = null;
		Mp3cutActivity.play_state = Mp3cutActivity.NO_PLAY;
		Mp3cutActivity.audioChanged = false;
		Field instance = ScoreRecorder.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		sdcard = Host.install();
	}

	/** The drawing threads of MyPlayerSurfaceView spin until told to stop. */
	@After
	public void stopDrawingThreads() throws Exception {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().equals("kilo.com.cg.MyPlayerSurfaceView$MyThread")) {
				Field isRun = thread.getClass().getField("isRun");
				isRun.setAccessible(true);
				isRun.setBoolean(thread, false);
			}
		}
	}

	protected File copyExample(String name, String dir) throws Exception {
		File target = new File(sdcard, dir + name);
		target.getParentFile().mkdirs();
		Files.copy(new File("examples", name).toPath(), target.toPath());
		return target;
	}

	/** Starts with this example on the card and picks it in the list. */
	protected File startAndPick(String name) throws Exception {
		File file = copyExample(name, "");
		start();
		pick(name);
		return file;
	}

	protected Mp3cutActivity start() {
		controller = Robolectric.buildActivity(Mp3cutActivity.class).setup();
		main = controller.get();
		idle();
		return main;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(int id) {
		return (T) main.findViewById(id);
	}

	/** Taps the row of the main list that shows the file with this title. */
	protected void pick(String title) {
		ListView list = view(R.id.lvMain);
		for (int i = 0; i < list.getCount(); i++) {
			if (String.valueOf(list.getItemAtPosition(i)).equals(title)) {
				list.performItemClick(list.getChildAt(i), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Opens the grid menu with the menu key and returns its grid. */
	protected GridView openMenu() {
		main.onMenuOpened(0, null);
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
	}

	/** Opens the grid menu and taps the item at this position. */
	protected void menu(int position) {
		openMenu().performItemClick(null, position, position);
		idle();
	}

	protected void openRecorder() {
		menu(5);// 语音录入
		recorder = ShadowDialog.getLatestDialog();
	}

	/** Records for this long: the one button starts the recording, then stops it. */
	protected void record(long millis) throws InterruptedException {
		Button play = (Button) recorder.findViewById(R.id.btnRecorderPlay);
		play.performClick();
		assertEquals(main.getString(R.string.recorder_stop), play.getText().toString());
		assertEquals(R.drawable.record_starting,
				shadowOf(recorder.findViewById(R.id.ivRecorder).getBackground()).getCreatedFromResId());
		Thread.sleep(millis);// the app times a recording by the wall clock
		play.performClick();
		assertEquals(main.getString(R.string.recorder_start), play.getText().toString());
	}

	/** Taps 使用 in the recorder. */
	protected void use() {
		recorder.findViewById(R.id.btnRecorderUse).performClick();
		idle();
	}
}
