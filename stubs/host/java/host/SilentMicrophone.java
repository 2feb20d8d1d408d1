/*
 * Stand-in for the phone's microphone (a device): a Robolectric shadow of MediaRecorder that,
 * like a real recorder, creates the output file when recording starts, keeps it open, and on
 * stop leaves in it an AMR file of silence as long as the recording, timed by the wall clock that
 * the app times it by: 20 ms frames at 12.2 kbit/s, a recorder's default, with every parameter
 * (gains included) at zero.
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
	private static final byte[] SILENT_FRAME = new byte[32];

	static {
		SILENT_FRAME[0] = 0x3c;// frame type 7 (12.2 kbit/s), quality bit set
	}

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
				out.write(SILENT_FRAME);
			}
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
