/*
 * Stand-in for the phone's microphone (a device): a Robolectric shadow of MediaRecorder that,
 * like a real recorder, creates the output file when recording starts, keeps it open, and on
 * stop leaves in it an AMR file of silence (NO_DATA frames of 20 ms) as long as the recording,
 * timed by the wall clock that the app times it by.
 */
package host;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class SilentMicrophone extends ShadowMediaRecorder {
	private static final int NO_DATA_FRAME = 0x7c;
	private FileOutputStream out;
	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = System.currentTimeMillis();
		try {
			out = new FileOutputStream(getOutputPath());
			out.write("#!AMR\n".getBytes("US-ASCII"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try {
			for (long frames = (System.currentTimeMillis() - started) / 20; frames > 0; frames--) {
				out.write(NO_DATA_FRAME);
			}
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
