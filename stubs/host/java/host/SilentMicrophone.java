/*
 * Stand-in for the phone's microphone (a device): a Robolectric shadow of MediaRecorder that,
 * like a real recorder, creates the output file when recording starts and on stop leaves in it
 * an AMR file of silence (NO_DATA frames of 20 ms) as long as the recording.
 */
package host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class SilentMicrophone extends ShadowMediaRecorder {
	private static final int NO_DATA_FRAME = 0x7c;
	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
		write(0);
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		write((int) ((SystemClock.uptimeMillis() - started) / 20));
	}

	private void write(int frames) {
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			for (int i = 0; i < frames; i++) {
				out.write(NO_DATA_FRAME);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
