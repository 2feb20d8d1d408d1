/*
 * Records takes through the recorder dialog on the main screen and checks what becomes of each. A
 * take that is used becomes the static Mp3cutActivity.currentAudio, with its type, duration, size
 * and length label, and can be played. A later take in the same dialog replaces an earlier one.
 * The back key deletes the take's file and leaves the same dialog ready to be shown again.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import java.io.File;

import kilo.com.activity.Mp3cutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecorderTest extends AppTestBase {
	@Test
	public void aRecordingBecomesTheCurrentAudioAndPlays() throws Exception {
		start();
		openRecorder();
		record(1000);
		use();
		assertFalse(recorder.isShowing());
		File take = new File(Mp3cutActivity.currentAudio.getPath());
		assertEquals("amr", Mp3cutActivity.currentAudio.getType());
		long duration = Mp3cutActivity.currentAudio.getDuration();
		// The duration is checked as a range, not an exact value, because it follows how long the
		// take really ran.
		assertTrue(duration >= 1000 && duration < 1500);
		// Example: a take of 1020 ms holds 51 frames. Its file is 6 + 51 × 32 = 1638 bytes, so
		// (1638 - 6) / 32 = 51 and 1020 / 20 = 51. The delta of 2 frames absorbs timing rounding.
		assertEquals(duration / 20, (take.length() - 6) / 32, 2);// 32 bytes a 20 ms frame after the header
		assertEquals(take.length(), Mp3cutActivity.currentAudio.getSize());
		// Size is whole kilobytes by integer division and duration is seconds as a double. For
		// example, 1638 bytes and 1020 ms give "音乐总长：1K   时长：1.02s".
		assertEquals("音乐总长：" + take.length() / 1024 + "K   时长：" + duration / 1000.0 + "s",
				((TextView) view(R.id.tvLength)).getText().toString());
		view(R.id.btnPlay).performClick();
		assertEquals(Mp3cutActivity.PLAYING, Mp3cutActivity.play_state);
	}

	@Test
	public void aSecondTakeInTheSameDialogIsTheOneUsed() throws Exception {
		start();
		openRecorder();
		record(300);
		record(800);
		use();
		assertTrue(new File(Mp3cutActivity.currentAudio.getPath()).exists());
		assertTrue(Mp3cutActivity.currentAudio.getDuration() >= 800);
	}

	@Test
	public void theBackKeyDiscardsTheTake() throws Exception {
		start();
		openRecorder();
		record(100);
		// Only plain files directly on the card are counted, so exactly one means the recording
		// created its output file before the back key.
		File[] takes = sdcard.listFiles(File::isFile);
		assertEquals(1, takes.length);
		recorder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(recorder.isShowing());
		assertFalse(takes[0].exists());
		// The identity check shows that the same dialog object is shown again, not a new one.
		menu(5);// the same dialog again, with no take in it
		assertTrue(recorder == ShadowDialog.getLatestDialog() && recorder.isShowing());
		use();
		assertEquals("你还没开始录音呢，现在就开始吧~", ShadowToast.getTextOfLatestToast());
		assertTrue(recorder.isShowing());
	}
}
