package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import kilo.com.activity.Mp3cutActivity;
import kilo.com.cg.MyPlayerSurfaceView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTestBase {

	private void press(int id) {
		view(id).performClick();
		idle();
	}

	private int playImage() {
		return shadowOf(view(R.id.btnPlay).getBackground()).getCreatedFromResId();
	}

	/**
	 * A finger put down at (x, y) on the cutting view and moved slowly to toX, so that no fling
	 * moves the track afterwards.
	 */
	private void drag(float x, float y, float toX) {
		View sfView = view(R.id.sfView);
		long now = SystemClock.uptimeMillis();
		sfView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		sfView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
		sfView.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, toX, y, 0));
		sfView.dispatchTouchEvent(MotionEvent.obtain(now, now + 2100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** Types into a time field and leaves it. */
	private void type(int id, String text) {
		EditText field = view(id);
		field.requestFocus();
		field.setText(text);
		((View) view(id == R.id.etBegin ? R.id.etEnd : R.id.etBegin)).requestFocus();
	}

	@Test
	public void playsFromTheBeginTimePausesResumesAndJumps() throws Exception {
		startAndPick("morning_bell.mp3");
		press(R.id.btnNext);// nothing loaded yet
		assertEquals(Mp3cutActivity.NO_PLAY, Mp3cutActivity.play_state);

		((EditText) view(R.id.etBegin)).setText("5");
		press(R.id.btnPlay);
		assertEquals(Mp3cutActivity.PLAYING, Mp3cutActivity.play_state);
		assertEquals(R.drawable.btn_play, playImage());
		assertEquals(5000, main.getPlayerCurrentPosition());

		idleFor(1000);
		press(R.id.btnPlay);
		assertEquals(Mp3cutActivity.STOP, Mp3cutActivity.play_state);
		assertEquals(R.drawable.btn_pause, playImage());
		idleFor(1000);
		assertEquals(6000, main.getPlayerCurrentPosition());

		press(R.id.btnPlay);
		assertEquals(Mp3cutActivity.PLAYING, Mp3cutActivity.play_state);
		press(R.id.btnNext);
		assertEquals(11000, main.getPlayerCurrentPosition());
		press(R.id.btnPre);
		assertEquals(6000, main.getPlayerCurrentPosition());

		idleFor(20000);// past the end of the file
		assertEquals(Mp3cutActivity.NO_PLAY, Mp3cutActivity.play_state);
		assertEquals(R.drawable.btn_stop, playImage());
	}

	@Test
	public void playbackStopsAtTheEndMarkerWithTheStoppedImage() throws Exception {
		startAndPick("morning_bell.mp3");
		type(R.id.etEnd, "15");
		((EditText) view(R.id.etBegin)).setText("12");
		press(R.id.btnPlay);
		idleFor(4000);// the drawing thread sees the playhead past the end marker
		for (int i = 0; i < 200 && playImage() != R.drawable.btn_stop; i++) {
			Thread.sleep(10);
			idle();// runs what the thread hands to the UI thread
		}
		assertEquals(Mp3cutActivity.NO_PLAY, Mp3cutActivity.play_state);
		assertEquals(R.drawable.btn_stop, playImage());
	}

	@Test
	@Config(qualifiers = "w120dp")// the track is longer than half the screen, so it stays scrolled
	public void leavingATimeFieldMovesItsMarkerOrToasts() throws Exception {
		startAndPick("morning_bell.mp3");
		MyPlayerSurfaceView playerView = view(R.id.sfView);
		String care = main.getString(R.string.expression_care) + "-";

		type(R.id.etBegin, "3");
		assertEquals(15f, playerView.getStart_x(), 0.01f);// 200 ms a pixel
		type(R.id.etEnd, "12");
		assertEquals(60f, playerView.getEnd_x(), 0.01f);

		type(R.id.etBegin, "abc");
		assertEquals(care + "请输入正确的开始时间哦~~", ShadowToast.getTextOfLatestToast());
		type(R.id.etBegin, "99");
		assertEquals(15f, playerView.getStart_x(), 0.01f);

		drag(200, 60, 150);// empty space: the track scrolls left
		float scrolled = playerView.getStart_x();
		assertTrue(scrolled < 15f);
		ShadowToast.reset();
		type(R.id.etEnd, "2");// before the start at 3 s
		assertEquals(care + "结束时间要比开始时间大哦~~", ShadowToast.getTextOfLatestToast());
		type(R.id.etEnd, "10");
		assertEquals(scrolled - 15f + 50f, playerView.getEnd_x(), 0.01f);
	}

	@Test
	public void aShortTrackScrolledAsideSpringsBackWithItsMarkers() throws Exception {
		startAndPick("morning_bell.mp3");// shorter than half the screen
		MyPlayerSurfaceView playerView = view(R.id.sfView);
		type(R.id.etBegin, "3");
		type(R.id.etEnd, "12");
		drag(200, 60, 150);// empty space: the track scrolls left
		for (int i = 0; i < 100 && playerView.getStart_x() != 15f; i++) {
			Thread.sleep(10);
		}
		assertEquals(15f, playerView.getStart_x(), 0.01f);
		assertEquals(60f, playerView.getEnd_x(), 0.01f);
	}

	@Test
	public void draggingTheEndMarkerByItsDrawnImageMovesTheEnd() throws Exception {
		startAndPick("morning_bell.mp3");
		MyPlayerSurfaceView playerView = view(R.id.sfView);
		float end = playerView.getEnd_x();
		// the end image is drawn from end-16 to end, and from height-44 to height-20
		drag(end - 8, playerView.getHeight() - 22, 60);
		assertEquals(60f, playerView.getEnd_x(), 0.01f);
		assertEquals("12.0", ((EditText) view(R.id.etEnd)).getText().toString());
	}

	@Test
	public void theStartMarkerLeftSelectedOnAnUnscrolledTrackStaysWhereItWasDragged() throws Exception {
		startAndPick("morning_bell.mp3");
		MyPlayerSurfaceView playerView = view(R.id.sfView);
		float end = playerView.getEnd_x();
		drag(8, 42, 40);// the start image is drawn from start to start+16, and from 30 to 54
		for (int i = 0; i < 100; i++) {// about ten frames of the drawing thread
			Thread.sleep(10);
			assertEquals(40f, playerView.getStart_x(), 0.01f);
			assertEquals(end, playerView.getEnd_x(), 0.01f);
		}
		type(R.id.etBegin, "8");// 8 s from the track start, which is still at x = 0
		assertEquals(40f, playerView.getStart_x(), 0.01f);
	}
}
