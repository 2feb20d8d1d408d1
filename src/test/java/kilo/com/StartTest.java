package kilo.com;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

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
	}
}
