/*
 * Drives the main list's pull-to-refresh and rescans. A short pull leaves the list as it was, a
 * long pull picks up a file copied after start, and the refresh menu item drops a deleted one.
 * Other tests cover a pull with the card removed, where the scan runs on a background executor and
 * toasts an error. One covers refresh under two CurrentPlatform shadows. The last taps a row,
 * which stops playback and fills the length and range fields.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kilo.com.activity.Mp3cutActivity;

import host.CurrentPlatform;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MainListTest extends AppTestBase {

	/**
	 * Presses at y 5, moves down in 20 px steps to 5 + distance, then lifts; the header shows
	 * about half the travel.
	 */
	private void pull(int distance) {
		ListView list = view(R.id.lvMain);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
		// For distance 30 the moves land at 5 and 25, revealing at most 10 px of header; for 400
		// the travel goes far past any header height.
		for (int y = 5; y <= 5 + distance; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 5 + distance, 0));
		idle();
	}

	private String count() {
		return ((TextView) view(R.id.tvShowCount)).getText().toString();
	}

	@Test
	public void aLongPullRescansTheCardAndAShortOneDoesNot() throws Exception {
		// Runs AsyncTask work inline, so the rescan finishes within the pull.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File bell = copyExample("morning_bell.mp3", "");
		start();
		// Copied after start, so only a rescan can find it.
		copyExample("river_song.mp3", "");
		TextView label = (TextView) main.findViewById(R.id.pull_to_refresh_text);

		pull(30);
		assertEquals("共有1项", count());
		// The label is back to the pull text, so the refresh completed and the header returned to
		// DONE.
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());

		pull(400);
		assertEquals("共有2项", count());
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());

		bell.delete();
		menu(1);// 刷新列表
		assertEquals("共有1项", count());
		assertEquals("river_song.mp3", Mp3cutActivity.list.get(0).getTitle());
	}

	@Test
	public void aPullWithoutACardSaysSoAndEnds() throws Exception {
		// A real background thread makes the scan's error path reach the UI through the main
		// looper.
		ExecutorService background = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(background);
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		pull(400);
		// Shutdown and await let the queued scan finish before idle() delivers its result to the
		// main thread.
		background.shutdown();
		background.awaitTermination(10, TimeUnit.SECONDS);
		idle();
		assertEquals(main.getString(R.string.expression_cry) + "-查找音乐出错： SDCard没有插入或SDCard不能读取~",
				ShadowToast.getTextOfLatestToast());
		// The failure still ends the refresh.
		assertEquals(main.getString(R.string.pull_to_refresh_pull_label),
				((TextView) main.findViewById(R.id.pull_to_refresh_text)).getText().toString());
	}

	/**
	 * With both CurrentPlatform shadows, refresh must still find the new file and leave no
	 * receiver from the app's package registered.
	 */
	@Test
	@Config(shadows = { CurrentPlatform.ProtectedBroadcasts.class, CurrentPlatform.Scanner.class })
	public void whereTheMountBroadcastIsRefusedTheScannerIsAskedDirectly() throws Exception {
		copyExample("morning_bell.mp3", "");
		start();
		assertEquals("共有1项", count());
		copyExample("river_song.mp3", "");
		menu(1);// 刷新列表
		assertEquals("共有2项", count());
		assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(wrapper -> wrapper.broadcastReceiver.getClass().getName().startsWith("kilo.com")));
	}

	@Test
	public void tappingARowMakesItTheCurrentAudioAndStopsThePlayingOne() throws Exception {
		copyExample("morning_bell.mp3", "");
		File river = copyExample("river_song.mp3", "");
		start();
		pick("morning_bell.mp3");
		view(R.id.btnPlay).performClick();
		assertEquals(Mp3cutActivity.PLAYING, Mp3cutActivity.play_state);

		pick("river_song.mp3");
		// Picking another row stops playback.
		assertEquals(Mp3cutActivity.NO_PLAY, Mp3cutActivity.play_state);
		assertEquals(river.getAbsolutePath(), Mp3cutActivity.currentAudio.getPath());
		long duration = Mp3cutActivity.currentAudio.getDuration();
		assertTrue(duration > 19000);
		// Size shows in whole kilobytes (integer division by 1024) and duration in seconds as a
		// double.
		assertEquals("音乐总长：" + river.length() / 1024 + "K   时长：" + duration / 1000.0 + "s",
				((TextView) view(R.id.tvLength)).getText().toString());
		assertEquals("0.0", ((TextView) view(R.id.etBegin)).getText().toString());
		// The end field defaults to the full duration in seconds, formatted as a float; begin
		// defaults to 0.0.
		assertEquals(String.valueOf(duration / 1000f), ((TextView) view(R.id.etEnd)).getText().toString());
	}
}
