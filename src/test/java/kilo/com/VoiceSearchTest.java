/*
 * Drives voice search across three activities, which are built one by one from the intent each
 * previous screen started. The main menu starts VoiceRecognitionSubActivity. Its speak button asks
 * a speech recognizer for results. Tapping a heard phrase finishes that screen and starts
 * VoiceRecognitionActivity. There, picking a match sets Mp3cutActivity.currentAudio, which the
 * main screen shows once it resumes.
 */
package kilo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kilo.com.activity.Mp3cutActivity;
import kilo.com.activity.VoiceRecognitionActivity;
import kilo.com.activity.VoiceRecognitionSubActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class VoiceSearchTest extends AppTestBase {

	/**
	 * menu(3) picks the voice search item. The intent that the main activity started is then built
	 * into a live activity with setup().
	 */
	private VoiceRecognitionSubActivity openVoiceSearch() {
		menu(3);// 语音搜索
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(VoiceRecognitionSubActivity.class, intent).setup().get();
	}

	/**
	 * Reads the intent that `from` started most recently, so each call must follow the click that
	 * started that screen.
	 */
	private VoiceRecognitionActivity results(Activity from) {
		return Robolectric.buildActivity(VoiceRecognitionActivity.class,
				shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aSpokenPhraseSelectsTheMatchingFile() throws Exception {
		// Registers an activity that resolves ACTION_RECOGNIZE_SPEECH, so a recognizer exists for
		// the sub activity. The second test leaves this out and sees the speak button disabled.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "host.speech";
		recognizer.activityInfo.name = "host.speech.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		copyExample("morning_bell.mp3", "");
		File river = copyExample("river_song.mp3", "");
		start();

		VoiceRecognitionSubActivity voice = openVoiceSearch();
		voice.findViewById(R.id.btn_speak).performClick();
		IntentForResult asked = shadowOf(voice).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		// Returns three phrases as the recognizer's results: one that matches river_song.mp3, one
		// that matches nothing, and one that mixes a Chinese word with the Latin word.
		shadowOf(voice).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("river", "xyz", "歌 river"))));
		ListView heard = (ListView) voice.findViewById(R.id.list);
		assertEquals(3, heard.getCount());

		// Position 0 fires the list's item listener for "river".
		heard.performItemClick(null, 0, 0);
		assertTrue(voice.isFinishing());
		VoiceRecognitionActivity found = results(voice);
		assertEquals("找到1个匹配项", ((TextView) found.findViewById(R.id.tvResultVoice)).getText().toString());
		((ListView) found.findViewById(R.id.lvResultVoice)).performItemClick(null, 0, 0);
		assertTrue(found.isFinishing());

		// The pause and resume cycle lets the main screen read the chosen audio, shown by the path
		// and the kilobyte label.
		controller.pause().resume();// back on the main screen
		assertEquals(river.getAbsolutePath(), Mp3cutActivity.currentAudio.getPath());
		assertTrue(((TextView) view(R.id.tvLength)).getText().toString()
				.startsWith("音乐总长：" + river.length() / 1024 + "K"));

		// The sub activity is already finishing, yet its list is clicked again. Each click starts
		// a fresh results screen, read by results(voice).
		heard.performItemClick(null, 1, 1);// a phrase that matches nothing
		VoiceRecognitionActivity none = results(voice);
		assertEquals("未找到相应匹配", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		heard.performItemClick(null, 2, 2);// a Chinese word, a space, a Latin word
		assertEquals("找到1个匹配项", ((TextView) results(voice).findViewById(R.id.tvResultVoice)).getText().toString());
	}

	@Test
	public void withoutARecognizerTheScreenSaysSo() throws Exception {
		start();
		VoiceRecognitionSubActivity voice = openVoiceSearch();
		// With no recognizer registered, the speak button is disabled and the label shows the
		// voiceDoNotSupport text.
		assertFalse(voice.findViewById(R.id.btn_speak).isEnabled());
		assertEquals(voice.getString(R.string.voiceDoNotSupport),
				((TextView) voice.findViewById(R.id.tvVoice)).getText().toString());
	}
}
