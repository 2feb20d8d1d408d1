/*
 * Shows two logs, operations and errors, in two tabs, each with a scrolling TextView. The text is
 * read through a WRLog when the screen is built. The field current records which tab is showing,
 * so the clear button empties only that log, both in storage and on screen. The back key and the
 * cancel button both go through exit(), which drops the references and finishes.
 */
package kilo.com.activity;

import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import kilo.com.R;
import kilo.com.log.BaseLog;
import kilo.com.log.WRLog;
import kilo.com.myexception.FileException;

public class LogTabActivity extends TabActivity implements TabHost.OnTabChangeListener,
		View.OnClickListener {

	/**
	 * Holds the error log text. After a clear it is replaced by an empty buffer, so onTabChanged
	 * does not bring the cleared text back.
	 */
	private StringBuffer sb_error = new StringBuffer();

	private StringBuffer sb_op = new StringBuffer();

	private TabHost myTab;

	private BaseLog bl = new WRLog(this);

	private TextView tv_op;
	private TextView tv_er;

	/**
	 * Holds "oper" or "error", matching the tab tags. It starts as "oper" because tab 0 is shown
	 * first, and onClick uses it to pick which log to clear.
	 */
	private String current;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		sb_error = bl.readE();
		sb_op = bl.readO();
		current = "oper";

		myTab = getTabHost();
		LayoutInflater layoutInflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot set to true places log_choice inside the tab content view,
		// so setContent and findViewById below can find linearLayout01, linearLayout02 and the
		// buttons.
		layoutInflate.inflate(R.layout.log_choice, myTab.getTabContentView(),
				true);

		myTab.addTab(myTab
				.newTabSpec("oper")
				.setIndicator("操作日志", getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.linearLayout01));
		myTab.addTab(myTab
				.newTabSpec("error")
				.setIndicator("错误日志", getResources().getDrawable(R.drawable.ic_launcher))
				.setContent(R.id.linearLayout02));

		myTab.setOnTabChangedListener(this);
		myTab.setCurrentTab(0);

		Button btnClear = (Button) this.findViewById(R.id.btn_log_clear);
		Button btnCancle = (Button) this.findViewById(R.id.btn_log_cancle);
		btnClear.setOnClickListener(this);
		btnCancle.setOnClickListener(this);

		tv_op = (TextView) this.findViewById(R.id.TextView01);
		tv_op.setText(sb_op.toString());
		tv_er = (TextView) this.findViewById(R.id.TextView02);
		tv_er.setText(sb_error.toString());
		tv_op.invalidate();
		tv_er.invalidate();

		tv_op.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_er.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Shared by the back key and the cancel button, so both leave the screen the same way.
	 */
	private void exit() {
		sb_error = null;
		sb_op = null;
		bl = null;
		this.tv_op = null;
		this.tv_er = null;
		finish();
		System.gc();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Each switch puts that log's buffer back into its TextView and updates current, which
		// onClick reads.
		if ("oper".equals(tabId)) {
			tv_op.setText(sb_op);
			current = "oper";
		} else {
			tv_er.setText(sb_error);
			current = "error";
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_log_clear: {
			try {
				// If clearE or clearO throws FileException, the buffer reset and the setText below
				// are skipped. For example, a failed clear on the error tab shows a toast with the
				// user message and leaves the old error text on screen.
				if ("error".equals(current)) {
					bl.clearE();
					this.sb_error = new StringBuffer();
					this.tv_er.setText("");
				} else if ("oper".equals(current)) {
					bl.clearO();
					this.sb_op = new StringBuffer();
					this.tv_op.setText("");
				}
			} catch (FileException e) {
				Toast.makeText(this, e.getUserMsg(), Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.btn_log_cancle: {
			exit();
			break;
		}
		}
	}
}
