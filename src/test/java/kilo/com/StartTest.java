/*
 * Starts the app with and without a mounted SD card. With one MP3 at the card's root and one under
 * music/, the main list shows both, after its pull header, together with the count. With the card
 * removed, a toast reports the error instead.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

	@Test
	public void theMainListShowsTheMp3sOfTheCard() throws Exception {
		copyExample("morning_bell.mp3", "");
		copyExample("river_song.mp3", "music/");
		start();
		ListView list = view(R.id.lvMain);
		assertEquals(3, list.getCount());// the pull header and two rows
		assertEquals("morning_bell.mp3", list.getItemAtPosition(1).toString());
		assertEquals("river_song.mp3", list.getItemAtPosition(2).toString());
		assertEquals("共有2项", ((TextView) view(R.id.tvShowCount)).getText().toString());
		// Pausing and resuming runs the activity's resume path again. The ad container must still
		// hold one child, so resuming does not stack banners.
		controller.pause().resume();
		assertEquals(1, ((LinearLayout) view(R.id.ad)).getChildCount());// one banner however often it comes back
	}

	@Test
	public void withoutACardTheAppStartsAndSaysSo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		start();
		assertEquals(main.getString(R.string.expression_cry) + "-查找音乐出错： SDCard没有插入或SDCard不能读取~",
				ShadowToast.getTextOfLatestToast());
	}
}
