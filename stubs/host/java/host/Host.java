/*
 * The host side that the phone gives the app, for the start and the tests alike: install() puts
 * in an inserted SD card (a folder that is emptied at each install), the media store and media
 * scanner stand-ins of this folder, and a media player that knows each file's real length.
 */
package host;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Host {
	/** bytes of an AMR-NB frame by its frame type, header byte included */
	private static final int[] AMR_FRAME_BYTES = { 13, 14, 16, 18, 20, 21, 27, 32, 6, 7, 6, 6, 1, 1, 1, 1 };
	private static File sdcard;

	public static File install() throws IOException {
		if (sdcard == null) {
			sdcard = Files.createTempDirectory("sdcard").toFile();
		}
		empty(sdcard);
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		IntentFilter mounted = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		mounted.addDataScheme("file");
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new MediaScanner(), mounted);
		Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			File file = new File(pathOf(source));
			return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) durationOf(file), 0) : null;
		});
		return sdcard;
	}

	private static void empty(File dir) {
		for (File child : dir.listFiles()) {
			if (child.isDirectory()) {
				empty(child);
			}
			child.delete();
		}
	}

	private static String pathOf(DataSource source) {
		try {
			Field path = DataSource.class.getDeclaredField("dataSource");
			path.setAccessible(true);
			return (String) path.get(source);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Milliseconds: AMR files by their frames (20 ms each), others read by jaudiotagger. */
	static long durationOf(File file) {
		try (InputStream in = new FileInputStream(file)) {
			byte[] magic = new byte[6];
			if (in.read(magic) == 6 && "#!AMR\n".equals(new String(magic, "US-ASCII"))) {
				long frames = 0;
				for (int header = in.read(); header >= 0; header = in.read()) {
					in.skip(AMR_FRAME_BYTES[(header >> 3) & 0x0f] - 1);
					frames++;
				}
				return frames * 20;
			}
			return Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
		} catch (Exception e) {
			return 0;
		}
	}
}
