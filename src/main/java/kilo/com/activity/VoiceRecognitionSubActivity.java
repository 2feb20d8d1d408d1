/*
 * Offers a speech-recognition button, lists the phrases the recognizer returns, and forwards the
 * tapped phrase to VoiceRecognitionActivity under the extra "result" before finishing. onCreate
 * wires the button only when some activity answers ACTION_RECOGNIZE_SPEECH. onClick launches the
 * recognizer with the request code shared with VoiceRecognitionActivity. onActivityResult stores
 * the returned phrases in matches and binds them to mList, and onItemClick reads matches by row
 * position, so rows and matches stay index-aligned.
 */
package kilo.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kilo.com.R;

/**
 * Asks the speech recognizer for a phrase and lists what it heard; tapping one hands it to
 * VoiceRecognitionActivity as "result" and closes this screen.
 */
public class VoiceRecognitionSubActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mList;
	private ArrayList<String> matches;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; here it runs even before
		// super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_recognition);

		Button btnSpeak = (Button) findViewById(R.id.btn_speak);
		mList = (ListView) findViewById(R.id.list);
		mList.setOnItemClickListener(this);

		// 没有语音识别程序时不能说话
		if (getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) {
			btnSpeak.setEnabled(false);
			((TextView) findViewById(R.id.tvVoice)).setText(R.string.voiceDoNotSupport);
		} else {
			btnSpeak.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请说出音乐的名字");
		startActivityForResult(intent, VoiceRecognitionActivity.VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled recognition or a result for another request code leaves the previous list as
		// it was.
		if (requestCode == VoiceRecognitionActivity.VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// matches replaces the earlier list wholesale, and the adapter shows this same list,
			// so a row position in onItemClick indexes it directly.
			matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			mList.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, matches));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, VoiceRecognitionActivity.class);
		// The phrase is sent with startActivity and an explicit intent, not setResult; finish()
		// then closes this screen so back does not return here.
		intent.putExtra("result", matches.get(position));
		startActivity(intent);
		finish();
	}
}
