/*
 * The start (see README): runs the app in Robolectric as a user starts it. The host side is
 * installed, the audio files of the folder named by -Daudio are copied onto the SD card, the
 * package's launcher activity is started, the SD-card scan is let finish, and what the main
 * screen shows is printed: each list row (title and path) and the count.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import kilo.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		File sdcard = Host.install();
		for (File audio : new File(System.getProperty("audio", "examples")).listFiles()) {
			if (audio.isFile()) {
				Files.copy(audio.toPath(), new File(sdcard, audio.getName()).toPath());
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) main.findViewById(R.id.lvMain);
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.tvTitle)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.tvPath)).getText());
		}
		System.out.println(((TextView) main.findViewById(R.id.tvShowCount)).getText());
	}
}
