/*
 * Follows the manual-search menu item into FileBrowserActivity. At the card root it expects the
 * bell and the music folder, with the folder icon on the folder row. It then descends into the
 * folder, taps a file, climbs back with the back button, and checks that a back key at root
 * finishes the screen. tvTitle is read as the record of the last path reported.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import kilo.com.activity.FileBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FileBrowserTest extends AppTestBase {

	/**
	 * Passes no row view and does not idle the looper, since FileBrowser reacts synchronously
	 * inside onItemClick.
	 */
	private static void tap(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void browsesIntoAFolderShowsAFileAndGoesBackUp() throws Exception {
		copyExample("morning_bell.mp3", "");
		File song = copyExample("river_song.mp3", "music/");
		start();
		menu(2);// 手动搜索
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FileBrowserActivity.class.getName(), intent.getComponent().getClassName());
		FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
		ListView list = (ListView) browser.findViewById(R.id.filebrowser);
		TextView title = (TextView) browser.findViewById(R.id.tvTitle);
		// Two entries at the root, with the bell before music in path-name order, so the folder is
		// row 1.
		assertEquals(2, list.getCount());
		ImageView folderIcon = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.ivTitleImg);
		assertEquals(R.drawable.folder, shadowOf(folderIcon.getDrawable()).getCreatedFromResId());

		tap(list, "music");
		// Entering a folder reports its absolute path, which the title shows.
		assertEquals(song.getParent(), title.getText().toString());
		assertEquals(1, list.getCount());
		tap(list, "river_song.mp3");
		// Tapping a file leaves the listing unchanged; only the title shows the file's path.
		assertEquals(song.getAbsolutePath(), title.getText().toString());

		browser.findViewById(R.id.btnFileBrowserBack).performClick();
		// Back goes up one level to the card root and relists it.
		assertEquals(sdcard.getAbsolutePath(), title.getText().toString());
		assertEquals(2, list.getCount());

		// At root the back key finishes the activity.
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
	}
}
