/*
 * Covers the help dialog and the exit confirmation on the back key. The negative button keeps the
 * app and playback running. The positive button stops playback, saves the list in shared
 * preferences and calls System.exit(0). A security manager turns that exit into an exception so
 * assertions can run afterwards. A fresh activity then shows the saved list restored even after
 * the file is deleted.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;

import kilo.com.activity.Mp3cutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HelpExitTest extends AppTestBase {

	@Test
	public void helpShowsTheHelpText() throws Exception {
		start();
		menu(0);// 帮助
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("帮助", shadowOf(help).getTitle().toString());
		ViewGroup view = (ViewGroup) shadowOf(help).getView();
		// The help view holds two text children: the head first, then the content.
		assertEquals(main.getString(R.string.help_head), ((TextView) view.getChildAt(0)).getText().toString());
		assertEquals(main.getString(R.string.help_content), ((TextView) view.getChildAt(1)).getText().toString());
		assertEquals("确定", help.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	/** Refuses System.exit, so that the test JVM lives on. */
	private static class NoExit extends SecurityManager {
		/**
		 * Left empty so every other permission check passes; only checkExit throws.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			// The message carries the exit status and is asserted below as "exit 0".
			throw new SecurityException("exit " + status);
		}
	}

	private AlertDialog askToExit() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void confirmingExitSavesTheListForTheNextStart() throws Exception {
		File bell = startAndPick("morning_bell.mp3");
		view(R.id.btnPlay).performClick();

		askToExit().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();// 要的
		idle();
		// The dialog closed without finishing the activity, and playback went on.
		assertFalse(main.isFinishing());
		assertEquals(Mp3cutActivity.PLAYING, Mp3cutActivity.play_state);

		// Installed only around the exit click and removed in finally, so later tests run without
		// it.
		System.setSecurityManager(new NoExit());
		try {
			askToExit().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 算了
			idle();
			// Reaching this line means exit was never called.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Mp3cutActivity.NO_PLAY, Mp3cutActivity.play_state);
		// A non-empty "list" entry in the "base64" preferences shows the list was written.
		assertTrue(main.getSharedPreferences("base64", 0).getString("list", "").length() > 0);

		// With the file gone, the next start can show it only from the saved list.
		bell.delete();
		// Only create() runs, so the list comes from what onCreate restores.
		Mp3cutActivity next = Robolectric.buildActivity(Mp3cutActivity.class).create().get();
		ListView list = (ListView) next.findViewById(R.id.lvMain);
		assertEquals(bell.getAbsolutePath(), ((Mp3cutActivity.list.get(0))).getPath());
		// Row 0 is the pull-to-refresh header, so the first file shows at position 1.
		assertEquals("morning_bell.mp3", list.getItemAtPosition(1).toString());
	}
}
