/*
 * Produces one operation entry by cutting the bell with the default save choice, and one error
 * entry by playing the bell after deleting it. It then opens LogTabActivity from menu item 4 and
 * checks each tab's text. Clearing the error tab empties only that log: after reopening, the
 * operation entry is intact and the cleared tab shows a placeholder.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;

import kilo.com.activity.LogTabActivity;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LogTest extends AppTestBase {
	/**
	 * Each entry starts with a bracketed timestamp, year-month-day hours:minutes:seconds, and a
	 * space.
	 */
	private static final String STAMP = "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] ";

	private LogTabActivity openLogs() {
		menu(4);// 查看日志
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Only the launch intent was recorded, so the activity is built from that intent.
		return Robolectric.buildActivity(LogTabActivity.class, intent).setup().get();
	}

	private static String text(LogTabActivity logs, int id) {
		return ((TextView) logs.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTabShowsItsEntriesWholeAndClearEmptiesOnlyThatLog() throws Exception {
		File bell = startAndPick("morning_bell.mp3");
		YoumiPointsManager.awardPoints(main, 10);
		((EditText) view(R.id.etBegin)).setText("2");
		((EditText) view(R.id.etEnd)).setText("6");
		view(R.id.btnCut).performClick();
		Dialog cut = ShadowDialog.getLatestDialog();
		cut.findViewById(R.id.btnSaveSure).performClick();// an operation entry
		idle();
		bell.delete();
		view(R.id.btnPlay).performClick();// a failed play: an error entry
		idle();

		LogTabActivity logs = openLogs();
		// The operation entry records title, range with one decimal, and save path, followed by a
		// blank line.
		assertTrue(text(logs, R.id.TextView01), text(logs, R.id.TextView01).matches(STAMP
				+ "morning_bell.mp3>剪切从：2.0s--6.0s保存到本地/sdcard/kilo/audio/morning_bell_片段.mp3\n\n"));
		TabHost tabs = logs.getTabHost();
		tabs.setCurrentTab(1);
		// (?s) lets . match newlines, so an error entry may span several lines.
		assertTrue(text(logs, R.id.TextView02), text(logs, R.id.TextView02).matches("(?s)" + STAMP + ".+"));

		logs.findViewById(R.id.btn_log_clear).performClick();
		// Clearing empties the visible tab at once.
		assertEquals("", text(logs, R.id.TextView02));
		logs = openLogs();
		assertTrue(text(logs, R.id.TextView01).matches(STAMP + ".+\n\n"));
		// After reopening, the cleared error log shows the placeholder text.
		assertEquals("没有日志信息", text(logs, R.id.TextView02));
		// btn_log_cancle closes the screen.
		logs.findViewById(R.id.btn_log_cancle).performClick();
		assertTrue(logs.isFinishing());
	}
}
