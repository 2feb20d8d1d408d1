/*
 * Hosts a FileBrowser view on a screen without a title bar and copies each file name or directory
 * path that the browser reports into both the window title and a title TextView. The activity
 * registers itself as the browser's listener, so those callbacks arrive only after onCreate has
 * set up tvTitle. One button finishes the screen and the other calls pre() on the same browser
 * view. A banner ad is also placed in a container at the bottom of the layout.
 */
package kilo.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import kilo.com.R;
import kilo.com.cg.FileBrowser;
import kilo.com.cg.OnFileBrowserListener;

public class FileBrowserActivity extends Activity implements
		OnFileBrowserListener, View.OnClickListener {
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content, or Android
		// throws an exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_browser);
		// 获得FileBrowser对象
		FileBrowser fileBrowser = (FileBrowser) findViewById(R.id.filebrowser);
		// 事件的监听
		fileBrowser.setOnFileBrowserListener(this);

		// 关闭按钮
		Button btnCancle = (Button) findViewById(R.id.btnFileBrowserExit);
		// 返回按钮
		Button btnBack = (Button) findViewById(R.id.btnFileBrowserBack);

		btnBack.setOnClickListener(this);

		// title
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		btnCancle.setOnClickListener(this);

		LinearLayout adLineart = (LinearLayout) findViewById(R.id.adView2);
		// The banner is attached to its container first and then loads its request;
		// setTesting(false) asks for real ads instead of test ads.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adLineart.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(false);
		adView.loadAd(request);

		System.out.println("OnResume");

	}

	/**
	 * This is called by the FileBrowser through the listener set in onCreate, so tvTitle is
	 * already assigned.
	 */
	@Override
	public void onFileItemClick(String filename) {
		// 设置标题
		this.setTitle(filename);
		tvTitle.setText(filename);
	}

	@Override
	public void onDirItemClick(String path) {
		// 设置标题
		this.setTitle(path);
		tvTitle.setText(path);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFileBrowserExit: {
			// 退出
			finish();
			break;
		}
		case R.id.btnFileBrowserBack: {
			// The browser is looked up again instead of being kept in a field; it is the same view
			// that was registered in onCreate.
			FileBrowser fileBrowser = (FileBrowser) findViewById(R.id.filebrowser);
			fileBrowser.pre();
			break;
		}
		}
	}

	/**
	 * The hardware back key closes the whole screen, so moving back inside the browser happens
	 * only through the back button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

}
