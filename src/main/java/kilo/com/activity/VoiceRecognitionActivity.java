/*
 * Takes the recognized text from the "result" extra and searches Mp3cutActivity.list with
 * ShearEngine.search. It lists the matches along with a count. Tapping a match writes it into
 * Mp3cutActivity's static currentAudio, sets audioChanged, and closes the screen.
 */
package kilo.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import kilo.com.R;
import kilo.com.bus.AudioFileInfo;
import kilo.com.bus.ShearEngine;
import kilo.com.cg.MyListAdapter;

public class VoiceRecognitionActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView mList;
	/**
	 * Raw List of search matches. The adapter is built from this same list, so a tapped position
	 * indexes straight into it.
	 */
	private List list;
	private TextView tvFindCount;
	static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.result_voice);

		// 找到控件
		mList = (ListView) findViewById(R.id.lvResultVoice);
		tvFindCount = (TextView) findViewById(R.id.tvResultVoice);
		Intent in = this.getIntent();

		// 调用获得结果方法
		getResult(in);

		// 添加监听
		mList.setOnItemClickListener(this);
	}

	/**
	 * Called from onCreate after mList and tvFindCount are found, because it writes to both.
	 */
	public void getResult(Intent in) {
		// 获取结果
		String result = in.getStringExtra("result");

		// 取得匹配项
		list = ShearEngine.search(result, Mp3cutActivity.list);

		// 添加适配器
		mList.setAdapter(new MyListAdapter(this, list));

		// 设置查找的结果个数
		tvFindCount.setText("找到" + list.size() + "个匹配项");
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

		// With no matches, the label reads "找到0个匹配项" and then the screen shows a toast and closes.
		if (list == null || "".equals(list) || list.size() == 0) {
			Toast.makeText(this, "未找到相应匹配", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are cast to AudioFileInfo. The selection and the audioChanged flag are written
		// together as static state.
		Mp3cutActivity.currentAudio = (AudioFileInfo) list.get(position);
		Mp3cutActivity.audioChanged = true;

		// 释放资源
		list = null;
		mList = null;
		System.gc();
		finish();
	}

}
