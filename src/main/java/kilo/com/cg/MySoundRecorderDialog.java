/*
 * Shows a dialog that records audio through DoSounderRecorder, with one button to start and stop
 * and a 150x150 SurfaceView that shows the elapsed seconds and a level meter. start() readies the
 * recorder, sets isRecording and launches MyThread, which redraws about every 100 ms while
 * isRecording holds. stop() clears the flag, stops the recorder and paints a static frame. The
 * drawing thread writes time and height, and the dialog thread reads them later. Use hands the
 * recorded file to Mp3cutActivity and keeps it, while Back and the back key close the dialog and
 * delete any take.
 */
package kilo.com.cg;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import kilo.com.R;
import kilo.com.activity.Mp3cutActivity;
import kilo.com.bus.DoSounderRecorder;
import kilo.com.bus.MusicCutUtil;
import kilo.com.log.BaseLog;
import kilo.com.log.WRLog;
import kilo.com.myexception.PlayerException;

/**
 * 录音对话框
 */
public class MySoundRecorderDialog implements View.OnClickListener {
	private DoSounderRecorder recorder = new DoSounderRecorder();
	/**
	 * The drawing thread reads this as its loop condition; stop(), exit() and surfaceDestroyed()
	 * clear it.
	 */
	private boolean isRecording = false;
	/**
	 * True once a take has started, so start() and exit(true) know there may be a file at the
	 * recorder's path to delete.
	 */
	private boolean hasRecorded = false;
	private BaseLog bl;
	private long start_time = 0;
	/**
	 * Elapsed millis, written only by the drawing thread on each frame; stop() and Use read the
	 * last value, so 12345 is shown or logged as 12s.
	 */
	private long time = 0;
	/**
	 * Scratch value for the meter: first the raw amplitude, then the bar height in pixels, shrunk
	 * on each bar.
	 */
	private int height = 0;
	/**
	 * Both are 150 and are used interchangeably as the surface's width and height.
	 */
	private final int tx_height = 150, tx_width = 150;
	private Context context;
	private AlertDialog alertDialog;
	private ImageView ivRecorder;
	private Button btnRecorderPlay;
	private SurfaceView sfRecorder;
	private MyRecorderHolder recorderHolder = null;
	private LinearLayout view;

	public MySoundRecorderDialog(Context context) {
		this.context = context;
		this.bl = new WRLog(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = (LinearLayout) inflater.inflate(R.layout.soundrecorder_view, null);
		ivRecorder = (ImageView) view.findViewById(R.id.ivRecorder);
		btnRecorderPlay = (Button) view.findViewById(R.id.btnRecorderPlay);
		Button btnBack = (Button) view.findViewById(R.id.btnRecorderBack);
		btnBack.setOnClickListener(this);
		Button btnUse = (Button) view.findViewById(R.id.btnRecorderUse);
		btnUse.setOnClickListener(this);
		LinearLayout linearText = (LinearLayout) view.findViewById(R.id.linearText);
		sfRecorder = new SurfaceView(context);
		recorderHolder = new MyRecorderHolder(sfRecorder.getHolder());
		sfRecorder.getHolder().addCallback(recorderHolder);
		// addView takes the width before the height; both values are 150, so the order has no
		// effect.
		linearText.addView(sfRecorder, tx_height, tx_width);
		btnRecorderPlay.setOnClickListener(this);
		// MyAlertDialog overrides the back key, so leaving the dialog that way also runs
		// exit(true).
		alertDialog = new MyAlertDialog(context);
		alertDialog.setView(view);

	}

	public void showDialog() {
		this.alertDialog.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRecorderPlay:
			try {
				// The button toggles: when not recording it starts a take, otherwise it stops the
				// current one.
				if (!isRecording) {
					start();
				} else {
					if (isRecording) {
						stop();
					}
				}

			} catch (PlayerException e) {
				// A PlayerException from start() or stop() is shown briefly and written to the
				// error log; any state set before the throw stays as it is.
				Toast.makeText(alertDialog.getContext(), "\u5f55\u97f3\u8fc7\u7a0b\u51fa\u73b0\u9519\u8bef:" + e.getUserMsg(), Toast.LENGTH_SHORT).show();
				bl.writeE("\u5f55\u97f3\u8fc7\u7a0b\u51fa\u73b0\u9519\u8bef:" + e.getUserMsg());
			}
			break;
		case R.id.btnRecorderUse:
			// start_time is set by start() and reset by exit(), so 0 means recording was never
			// started since this dialog was opened.
			if (start_time == 0) {
				Toast.makeText(alertDialog.getContext(), "\u4f60\u8fd8\u6ca1\u5f00\u59cb\u5f55\u97f3\u5462\uff0c\u73b0\u5728\u5c31\u5f00\u59cb\u5427~", Toast.LENGTH_SHORT).show();
				break;
			}
			try {
				// stop() calls recorder.stop() only while recording, so pressing Use after a
				// manual stop just repaints the surface.
				stop();
				// Hands the file over through the activity's static fields; context must be an
				// Mp3cutActivity, because it is cast in order to call resume().
				Mp3cutActivity.currentAudio = recorder.getSoundRecorderSrc();
				Mp3cutActivity.audioChanged = true;
				((Mp3cutActivity) context).resume();
				bl.writeO("\u4f7f\u7528\u5f55\u97f3\uff0c\u5f55\u5236" + time / 1000 + "s\u65f6\u95f4.");
				// Passing false keeps the file, which is now the activity's current audio.
				exit(false);
			} catch (PlayerException e) {
				e.printStackTrace();
				Toast.makeText(alertDialog.getContext(), "\u5f55\u97f3\u505c\u6b62\u51fa\u9519:" + e.getUserMsg(), Toast.LENGTH_SHORT).show();
				bl.writeE("\u505c\u6b62\u5f55\u97f3\u51fa\u9519:" + e.getUserMsg());
			}
			break;
		case R.id.btnRecorderBack:
			exit(true);
			break;

		default:
			break;
		}

	}

	/**
	 * The previous take is deleted, then the recorder is prepared. If ready() throws, the flags
	 * and UI stay unchanged.
	 */
	private void start() {
		if (hasRecorded) {
			MusicCutUtil.deleteFile(recorder.getSoundRecorderSrc().getPath());
		}
		recorder.ready();
		start_time = System.currentTimeMillis();
		btnRecorderPlay.setText(R.string.recorder_stop);
		isRecording = true;
		hasRecorded = true;
		// This must come after isRecording = true, or the new thread would find its loop condition
		// false and end at once.
		recorderHolder.setThreadStart();
		ivRecorder.setBackgroundResource(R.drawable.record_starting);
	}

	private void stop() {
		if (isRecording) {
			recorder.stop();
		}
		isRecording = false;
		btnRecorderPlay.setText(R.string.recorder_start);
		ivRecorder.setBackgroundResource(R.drawable.record_stop);
		// Repaints a static frame showing the last elapsed time the drawing thread computed.
		drawInfo();
	}

	private void drawInfo() {
		// Synchronizes on the holder, the same lock the drawing thread takes around each frame.
		synchronized (sfRecorder.getHolder()) {
			Canvas c = sfRecorder.getHolder().lockCanvas();
			// lockCanvas returns null when the surface is not ready, for example before
			// surfaceCreated, and then nothing is drawn.
			if (c == null) {
				return;
			}
			c.drawColor(Color.argb(127, 255, 255, 255));
			Paint p = new Paint();
			p.setColor(Color.BLUE);
			// time stays 0 until the drawing thread has run a frame, so no duration label appears
			// before the first take.
			if (time != 0) {
				c.drawText("\u5df2\u5f55\u5236:" + time / 1000 + "s", 5, 10, p);
			}
			c.drawText("\u8bf7\u5f00\u59cb\u5f55\u5236", 60, tx_width / 2, p);
			sfRecorder.getHolder().unlockCanvasAndPost(c);
		}
	}

	private void exit(boolean delete) {
		try {
			// Captured before hasRecorded is reset, because the deletion below depends on it.
			boolean recorded = hasRecorded;
			if (isRecording) {
				stop();
			}
			isRecording = false;
			hasRecorded = false;
			start_time = 0;
			alertDialog.cancel();
			ivRecorder.setBackgroundResource(R.drawable.record_stop);
			// delete is true from Back and from the back key, and false from Use, which keeps the
			// file.
			if (delete && recorded) {
				MusicCutUtil.deleteFile(recorder.getSoundRecorderSrc().getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			bl.writeE("\u9000\u51fa\u5f55\u97f3\u53d1\u751f\u9519\u8bef" + e.getMessage());
		}
	}

	private String getResource2Str(int resourceId) {
		return context.getResources().getString(resourceId);
	}

	// 按返回键时退出录音并删除录音文件
	private class MyAlertDialog extends AlertDialog {
		protected MyAlertDialog(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean result = true;
			// Returning true consumes the back key, so exit(true) cancels the dialog and deletes
			// the take in place of the default dismissal.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exit(true);
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			return result;
		}
	}

	/**
	 * 实现SurfaceHolder.Callback，录音时绘制动态声波
	 */
	public class MyRecorderHolder implements SurfaceHolder.Callback, View.OnTouchListener {
		private SurfaceHolder holder;
		private MyThread mThread;
		private Paint mPaint = new Paint();

		public MyRecorderHolder(SurfaceHolder holder) {
			this.holder = holder;
		}

		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

		/**
		 * Paints the idle frame as soon as the surface exists.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			drawInfo();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		/**
		 * The previous thread is not stopped or joined; it leaves its loop once it sees
		 * isRecording false.
		 */
		public void setThreadStart() {
			if (mThread != null) {
				mThread = null;
			}
			System.gc();
			mThread = new MyThread(holder);
			mThread.start();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Clearing the flag ends the drawing loop once the surface is gone.
			isRecording = false;
		}

		class MyThread extends Thread {
			private SurfaceHolder holder;

			public MyThread(SurfaceHolder surfaceHolder) {
				this.holder = surfaceHolder;
			}

			@Override
			public void run() {
				// Each pass draws one frame, then sleeps 100 ms while still holding the lock and
				// the canvas, so the frame is posted in finally after the pause.
				while (isRecording) {
					Canvas canvas = null;
					try {
						synchronized (holder) {
							height = recorder.getMaxAmplitude();// 获取录音音量值
							time = System.currentTimeMillis() - start_time;

							canvas = holder.lockCanvas();
							if (canvas == null) {
								// Without a surface, return ends the thread; finally then runs
								// with canvas null and posts nothing.
								return;
							}
							canvas.drawColor(Color.argb(127, 255, 255, 255));
							mPaint.setColor(Color.BLUE);
							mPaint.setShadowLayer(10, tx_height, tx_width / 2, Color.RED);
							mPaint.setSubpixelText(true);

							mPaint.setAntiAlias(true);// 抗锯齿
							mPaint.setColor(Color.BLUE);
							int x = tx_height / 2, x_r = tx_height / 2;

							// For example, an amplitude of 3000 gives 10 px, and the loop then
							// draws heights 10, 7, 5, 3, 2 and 1 (each times 3/4, truncated) and
							// stops at 0.
							height = height / 300;
							while (height > 0) {
								// Redraws the 5 px base strip across the full width on each pass.
								canvas.drawRect(0, tx_width - 5, tx_height, tx_width, mPaint);
								canvas.drawRect(x, tx_width - height, x + 5, tx_width, mPaint);
								canvas.drawRect(x_r, tx_width - height, x_r + 5, tx_width, mPaint);
								height = height * 3 / 4;
								// Compound assignment narrows to int, so x goes 75, 68, 61 while
								// x_r goes 75, 81, 87, spreading bar pairs out from the centre.
								x -= 6.5;
								x_r += 6.5;
							}

							canvas.drawText("\u5df2\u7ecf\u5f55\u5236\uff1a" + (time / 1000) + "s", 5, 10, mPaint);
							Thread.sleep(100);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

						if (canvas != null) {
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}

			}

		}
	}
}
