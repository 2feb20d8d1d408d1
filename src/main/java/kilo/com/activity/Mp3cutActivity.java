/*
 * Main screen of an audio cutter. It lists the audio files found on the SD card, plays the
 * selected one under a custom drawing view, and cuts a time range out of it. The cut can be saved
 * as a file or made the ringtone, alarm or notification sound. onCreate reads the activation flag
 * and builds the list, the player and a grid menu; after that, button, list and focus callbacks
 * drive the play_state machine and the cut dialog. The public static fields list, currentAudio,
 * play_state and audioChanged are shared state that onResume and other classes read or change.
 * Each save or set costs 10 points from the Youmi points manager unless 40 were spent on permanent
 * activation.
 */
package kilo.com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kilo.com.R;
import kilo.com.bus.AudioFileInfo;
import kilo.com.bus.MusicCutUtil;
import kilo.com.bus.MusicPlay;
import kilo.com.bus.MyPlayer;
import kilo.com.bus.ScoreRecorder;
import kilo.com.cg.AudioShear;
import kilo.com.cg.MyListAdapter;
import kilo.com.cg.MyPlayerSurfaceView;
import kilo.com.cg.MyPullRefleshListView;
import kilo.com.cg.MyPullRefleshListView.OnRefreshListener;
import kilo.com.cg.MySoundRecorderDialog;
import kilo.com.log.BaseLog;
import kilo.com.log.WRLog;
import kilo.com.myexception.BaseException;
import kilo.com.myexception.FileException;
import kilo.com.myexception.MusicCutException;
import kilo.com.myexception.PlayerException;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

import org.apache.commons.codec.binary.Base64;

/**
 * Implements its own click, list-click, playback-completion and focus listeners, so one instance
 * handles the four buttons, the list rows, the end of playback and leaving either time field.
 */
public class Mp3cutActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnCompletionListener, OnFocusChangeListener {

	/**
	 * Values of play_state: PLAYING while sound runs, STOP while paused (playerPause sets it and
	 * player.resume() leaves it), NO_PLAY when nothing is loaded, so the next Play press reloads the file
	 * and seeks to the begin time.
	 */
	public static final int PLAYING = 0;
	public static final int STOP = 1;
	public static final int NO_PLAY = 2;
	/**
	 * Public static so code outside this instance can read the list and current audio; saveList
	 * stores the list and getListFromSave reloads it.
	 */
	public static ArrayList<AudioFileInfo> list;
	public static AudioFileInfo currentAudio;// 当前的音乐文件
	private static boolean loaded = false;
	public static AlertDialog load_alertDialog = null;
	/**
	 * When true, the next onResume stops playback, reloads the current audio into the labels and
	 * drawing view, then clears the flag.
	 */
	public static boolean audioChanged = false;// 音频文件改变的标志
	private MyPullRefleshListView lvMain;// 主显示列表
	private ProgressBar pbFlesh, pbSet;// 刷新进度条
	private Dialog dialog;
	private AlertDialog menuDialog, cutDialog;// 菜单dialog
	private MyPlayerSurfaceView playerView;// 自定义surfaceview
	public static int play_state = NO_PLAY;// 音乐播放状态
	private Button btnPre, btnPlay, btnNext, btnCut;// 界面按钮
	private EditText etBegin, etEnd;// 界面编辑框
	private TextView tvLength, tvShowCount;// 界面显示文字
	/**
	 * Filled with the display size in onCreate; static so other classes can read it.
	 */
	public static DisplayMetrics displayMetrics = new DisplayMetrics();
	private PowerManager mPowerManager;
	/**
	 * Screen-bright wake lock, not reference counted: acquired in onCreate and onResume and
	 * released in onPause and onDestroy, keeping the screen on while the activity is in front.
	 */
	private WakeLock mWakeLock;
	/**
	 * Class.toString adds a "class " prefix, so the tag reads "==class
	 * kilo.com.activity.Mp3cutActivity".
	 */
	private static String TAG = "==" + Mp3cutActivity.class;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置不显示标题
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);// 获取分辨率
		setContentView(R.layout.main);
		YoumiOffersManager.init(this, "YOUMI_APP_ID", "YOUMI_APP_SECRET");// 初始化
		mPowerManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager
				.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK), getClass()
						.getName());
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
		ScoreRecorder.getInstance(this);
		ScoreRecorder.isFirstInstall();
		// Read before init() and createMyMenu() because getAdapter uses activation to relabel the
		// free-points menu item, and the cut dialog hides point costs for activated users.
		activation=ScoreRecorder.getActivation();//获取永久激活状态
		init();// 初始化
		createMyMenu();

	}

	private MyListAdapter listAdapter = null;
	private MusicPlay player = null;
	/**
	 * writeO is called after successful operations and writeE after errors throughout this class.
	 */
	private BaseLog bl = new WRLog(this);

	/** 创建自定义menu */
	private void createMyMenu() {
		// Builds the grid dialog that onMenuOpened shows in place of the system menu; the grid is
		// filled from menu_name_array2 and menu_image_array2, so a cell's position equals its
		// MENU_ID.
		menuView = View.inflate(this, R.layout.my_grideview_menu, null);
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setView(menuView);// 将自定义的布局文件设置给dialog
		menuDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Pressing the menu key again while the grid is open closes it; returning false
				// leaves every key to the dialog's normal handling.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dialog.dismiss();
				}
				return false;
			}
		});
		menuGrid = (GridView) menuView.findViewById(R.id.gridview);
		menuGrid.setAdapter(getAdapter(menu_name_array2, menu_image_array2));
		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View cell, int position,
					long id) {
				// position is the clicked cell, compared with the MENU_ID constants. Items
				// that go to another screen or open a dialog stop the drawing thread; help and
				// refresh restart it.
				switch (position) {
				case MENU_ID_HELP:
					View view = View.inflate(Mp3cutActivity.this,
							R.layout.help_view, null);
					createDialog(view, "帮助");
					playerView.startThread();// 开始绘图
					break;
				case MENU_ID_REFLESH:
					shearchAllAudioInfo();
					playerView.startThread();// 开始绘图
					break;
				case MENU_ID_SHEACHER_HAND:
					playerView.stopThread();// 停止绘图
					sheachByHand();
					break;
				case MENU_ID_SHEACHER_VOICE:
					sheachBySpeak();
					break;
				case MENU_ID_LOG:
					playerView.stopThread();// 停止绘图
					showChoiceLog();
					break;
				case MENU_ID_VOICE_RECORDER:
					playerView.stopThread();// 停止绘图
					try {
						soundDialog.showDialog();
					} catch (BaseException e) {
						e.printStackTrace();// 基异常
						bl.writeE("录音出错:" + e.getUserMsg());
					}
					break;
				case MENU_ID_FREE_GET:
					playerView.stopThread();// 停止绘图
					// Activated users get the offer list with argument 1 and others with 0,
					// matching the label getAdapter put on this item.
					if(activation){
						YoumiOffersManager.showOffers(Mp3cutActivity.this, 1);// 精品推荐
					}else{
					YoumiOffersManager.showOffers(Mp3cutActivity.this,
							0);// 有米
					}
					break;
				case MENU_ID_LOOK:
					TextView tvScore=new TextView(Mp3cutActivity.this);
					tvScore.setText("目前你还有"+showCount() +"积分"+(activation?"  你已是激活用户了哦":""));
					tvScore.setPadding(20, 8, 20, 8);
					tvScore.setTextSize(18);
					createDialog(tvScore, "积分");
					break;
				case MENU_ID_ACTIVATION:
					activationForever();
					break;
				case MENU_ID_EXIT:
					exit();
					break;
				}
				// Runs after every choice, so the grid closes whatever was picked.
				menuDialog.dismiss();
			}
		});
	}
	/**
	 * Permanent activation costs 40 points, checked only when the confirm button is pressed. Once
	 * bought, the flag is written through ScoreRecorder.setActivation and read back in onCreate,
	 * and later saves and sets charge nothing.
	 */
	private void activationForever() {
		TextView tv=new TextView(this);
			tv.setText("永久激活需要40个积分哦~目前你还有"+showCount()+"分");
			tv.setTextSize(20);
	   if(activation){
		   showToast("亲，你已经激活过了哦~", R.string.expression_happy, true);
		   } else{
	     new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
			.setPositiveButton("激活",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Example: with 35 points the toast asks the user to earn more; with
							// 40 or more, 40 are spent and activation is set in memory and in
							// storage.
							if(showCount()<40){
							showToast("你的积分还不够哦，先去获得吧", R.string.expression_cry, true);
							}else{
								spendCount(40);
								activation=true;
								ScoreRecorder.setActivation(activation);// 更改状态跟新数据库
								menuGrid.setAdapter(getAdapter(menu_name_array2, menu_image_array2));
								showToast("恭喜你激活成功", R.string.expression_send_grift, true);
							}
						}
					}
			).setNegativeButton("下次再说", null).setTitle("永久激活").setView(tv).show();
	   }
	}

	private GridView menuGrid;// 自定义menu
	private View menuView;// 自定义menu

	/** 创建每个表项 */

	private SimpleAdapter getAdapter(String[] menuNameArray,
			String[] imageResourceArray) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>(); // 定义一个数组集合，封装了图片和文字
		// When activated, item 6 is renamed inside the caller's array itself, so menu_name_array2
		// keeps the new label afterwards.
		if(activation)
		menuNameArray[MENU_ID_FREE_GET]="精品应用推荐";
		for (int i = 0; i < menuNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Images are stored as strings; SimpleAdapter treats a string bound to an ImageView
			// that parses as an integer as a drawable resource id.
			map.put("itemImage", imageResourceArray[i]);// 添加图片效果
			map.put("itemText", menuNameArray[i]);// 添加文字效果
			data.add(map);
		}
		return new SimpleAdapter(this, data,
				R.layout.my_item_menu,// 配置每个表项
				new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
	}

	private AudioShear as;
	/**
	 * Target folders for cuts used as sounds. setRing(), setAlarm() and setNotic() rebuild the
	 * same path from saveName_str and the current type, so those must not change between the save
	 * and the set call.
	 */
	private final String temp_path_ring = AudioShear.SDCARD_ROOT
			+ "/kilo/ring";// 设置铃声保存的路径
	private final String temp_path_alarm = AudioShear.SDCARD_ROOT
			+ "/kilo/alarm";// 设置闹铃保存的路径
	private final String temp_path_notic = AudioShear.SDCARD_ROOT
			+ "/kilo/natic";// 设置通知保存的路径
	/**
	 * Set from etSaveName when the confirm button is pressed, and read again by setRing(),
	 * setAlarm() and setNotic().
	 */
	private String saveName_str = "";
	private MySoundRecorderDialog soundDialog;
	/**
	 * Spinner position chosen in the cut dialog: 0 save to a file, 1 ringtone, 2 alarm, 3
	 * notification.
	 */
	private int choice = 0;
	private EditText etSaveName;
	private boolean activation = false;// 是否激活

	/** 初始化界面效果 */
	private void init() {
		etBegin = (EditText) findViewById(R.id.etBegin);
		etEnd = (EditText) findViewById(R.id.etEnd);
		etBegin.setOnFocusChangeListener(this);
		etEnd.setOnFocusChangeListener(this);
		btnCut = (Button) findViewById(R.id.btnCut);
		btnPre = (Button) findViewById(R.id.btnPre);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnNext = (Button) findViewById(R.id.btnNext);
		playerView = (MyPlayerSurfaceView) findViewById(R.id.sfView);
		lvMain = (MyPullRefleshListView) findViewById(R.id.lvMain);
		pbFlesh = (ProgressBar) findViewById(R.id.pbReflesh);
		// 初始化刷新
		lvMain.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh rescans on a background task; the task ends the pull animation
				// when it finishes.
				new OnRefreshDateTask().execute();
			}

		});
		// The scan is started before the saved list is loaded; the adapter is first filled from
		// what saveList stored at the last exit.
		shearchAllAudioInfo();
		list = getListFromSave();
		listAdapter = new MyListAdapter(this, list);// 初始化适配器
		lvMain.setAdapter(listAdapter);
		soundDialog = new MySoundRecorderDialog(this);
		tvShowCount = (TextView) findViewById(R.id.tvShowCount);
		tvLength = (TextView) findViewById(R.id.tvLength);
		btnCut.setOnClickListener(this);
		btnPre.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		lvMain.setOnItemClickListener(this);
		// Fills the labels only when an audio was chosen earlier, since currentAudio is static and
		// may outlive an earlier instance.
		setAudioInfo();
		// The player is held as MusicPlay; registering this activity as its completion listener
		// lets onCompletion reset play_state.
		player = new MyPlayer(this);
		player.setOnCompletionListener(this);
	}

	/**
	 * 当前积分
	 * @return
	 */
	private int showCount() {
		// Queried from the points manager on every call, not cached, so each check sees the
		// current balance.
		int count=YoumiPointsManager.queryPoints(this);
		return count;
	}
	/**
	 * 增加积分
	 */
	private void addCount(int count) {
		YoumiPointsManager.awardPoints(this, count);
	}
	/**
	 * 花费积分
	 */
	private void spendCount(int count) {
		YoumiPointsManager.spendPoints(this, count);
	}
	private void setAudioInfo() {
		if (currentAudio != null) {
			playerView.setAudioInfo(currentAudio);
			// Example: a 3,145,728-byte file lasting 185,000 ms shows 3072K and 185.0s; the size
			// uses integer division, the duration a double division.
			tvLength.setText("音乐总长：" + currentAudio.getSize() / 1024 + "K"
					+ "   时长：" + currentAudio.getDuration() / (double) 1000
					+ "s");
		}
	}

	@Override
	public void onClick(View v) {
		// The begin field is read for every button. An empty field counts as 0 seconds; Play turns
		// it into milliseconds, e.g. "12.5" becomes 12500, where a bad value gives a toast.
		String begin_str = etBegin.getText().toString();
		if ("".equals(begin_str) || begin_str == null) {
			begin_str = "0";
		}
		switch (v.getId()) {
		case R.id.btnPre:
			try {
				if (player != null && play_state != NO_PLAY) {
					// Jumps back 5000 ms and moves the view's cursor by -5, the same step in
					// seconds.
					player.seekTo(player.getCurrentPosition() - 5000);
					playerView.addCurrent_time_x(-5);
				}
			} catch (Exception e) {

			}
			break;
		case R.id.btnPlay:
			try {
				if (player != null && currentAudio != null) {
					// From NO_PLAY the file is loaded fresh: path set, start marker placed at the
					// begin text, player reset and started, then sought to the begin time in ms.
					// PLAYING pauses and STOP resumes.
					if (play_state == NO_PLAY) {
						player.setPath(currentAudio.getPath());
						playerView.setStart_x(begin_str);
						player.reset();
						player.play();
						player.seekTo((int) (Float.parseFloat(begin_str) * 1000));
						play_state = PLAYING;

					} else if (play_state == PLAYING) {
						playerPause();
					} else if (play_state == STOP) {
						player.resume();
						play_state = PLAYING;
					}
					setButtonPlayImg();
				}
			} catch (PlayerException e) {
				e.printStackTrace();
				showToast(e.getUserMsg(), R.string.expression_care, true);
				bl.writeE(e.getUserMsg());
			} catch (Exception e) {
				e.printStackTrace();
				showToast(e.getMessage(), R.string.expression_care, true);
				bl.writeE(e.getMessage());
			}
			break;
		case R.id.btnNext:
			try {
				if (player != null && play_state != NO_PLAY) {
					// Like btnPre but forward: +5000 ms on the player and +5 on the view.
					player.seekTo(player.getCurrentPosition() + 5000);
					playerView.addCurrent_time_x(5);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.btnCut:
			if (etBegin.getText() == null
					|| "".equals(etBegin.getText().toString().trim())) {
				showToast("请先输入剪切的开始位置", R.string.expression_care, false);

			} else {
				if (currentAudio == null) {
					showToast("请先选择音乐", R.string.expression_care, false);
				} else {
					try {
						float time_start, time_end;
						// getEditViewValue parses seconds and throws MusicCutException for
						// non-numbers, negatives or values past the duration.
						time_start = getEditViewValue(etBegin.getText()
								.toString());
						time_end = getEditViewValue(etEnd.getText().toString());
						// A start not below the end, or an end past the duration, ends the case
						// without opening the dialog. Example: with a duration of 185000 ms, start
						// 10 and end 30 give 30000 ≤ 185000 and 10 < 30, so the dialog opens.
						if (time_start < 0 || time_start >= time_end
								|| time_end * 1000 > currentAudio.getDuration()) {
							break;
						}
						getSure2CutDialog(time_start, time_end);
					} catch (FileException e) {
						showToast(e.getUserMsg(), R.string.expression_care,
								true);
						bl.writeE(e.getUserMsg());
					} catch (MusicCutException e) {
						showToast(e.getUserMsg(), R.string.expression_care,
								true);
						bl.writeE(e.getUserMsg());
					}

				}
			}
			break;
		}
	}

	/**
	 * Returns seconds; the duration is in ms, so the value is multiplied by 1000 before comparing.
	 */
	private float getEditViewValue(String str) throws MusicCutException {
		try {
			float value = Float.parseFloat(str);
			if (value < 0) {
				throw new MusicCutException("剪切位置不能小于0!!");
			}
			if (value * 1000 > currentAudio.getDuration()) {
				throw new MusicCutException("你输入的数太大啦");
			}
			return value;
		} catch (MusicCutException e) {
			throw e;
		} catch (Exception e) {
			throw new MusicCutException("请输入正确的位置值");
		}
	}

	/**
	 * Called after each play_state change here (play or pause, item click, completion, resume) so
	 * the Play button shows the current state.
	 */
	public void setButtonPlayImg() {
		switch (play_state) {
		case PLAYING:
			btnPlay.setBackgroundResource(R.drawable.btn_play);
			break;
		case STOP:
			btnPlay.setBackgroundResource(R.drawable.btn_pause);
			break;
		case NO_PLAY:
			btnPlay.setBackgroundResource(R.drawable.btn_stop);
			break;
		}
	}

	/**
	 * player is created in init(), so this must not be called before onCreate has run.
	 */
	public int getPlayerCurrentPosition() {
		return player.getCurrentPosition();
	}

	// 自己手动搜索
	private void sheachByHand() {
		Intent intent = new Intent(this, FileBrowserActivity.class);
		startActivity(intent);
	}

	// 通过语音识别
	private void sheachBySpeak() {
		Intent intent = new Intent(this, VoiceRecognitionSubActivity.class);
		startActivity(intent);

	}

	/** 查找sd卡所有的音频文件 */
	public void shearchAllAudioInfo() {
		// Created on first use and then reused, so the cut dialog's setRing, setAlarm and
		// setNotic calls and the scan that follows act on the same object.
		if (as == null)
			as = new AudioShear(this);
		try {
			as.scanSdCard();
		} catch (BaseException e) {

			// Only the failure path hides the refresh progress bar here.
			showToast("查找音乐出错：" + e.getUserMsg(), R.string.expression_cry, true);
			setPBVisible(false);
		}
	}

	public void refleshList(List<AudioFileInfo> list) {
		// Replaces the static list and redraws the rows; the argument must be an ArrayList, since
		// it is cast to one.
		Mp3cutActivity.list = (ArrayList<AudioFileInfo>) list;
		listAdapter.setList(Mp3cutActivity.list);
		listAdapter.notifyDataSetChanged();
		tvShowCount.setText("共有" + list.size() + "项");
	}

	public void setPBVisible(boolean see) {
		// GONE rather than INVISIBLE, so a hidden bar takes no space.
		int i = see ? View.VISIBLE : View.GONE;
		pbFlesh.setVisibility(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation instead of closing at once; returning true consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 剪切确认及保存方式选择框 */
	private void getSure2CutDialog(final float time_start, final float time_end) {
		// Builds the dialog where the user picks how to use the cut range and names the result. A
		// save to file finishes here. The three sound choices instead save into their folders,
		// flag the AudioShear, show a progress bar and start a scan, leaving the MediaStore update
		// and the charge to setRing(), setAlarm() or setNotic().
		View view = View.inflate(this, R.layout.save_list_view, null);
		final TextView tvSavePath = (TextView) view
				.findViewById(R.id.tvSavePath);
		final TextView tvSpendScore = (TextView) view
				.findViewById(R.id.tvSpendScore);
		final TextView tvLastScore = (TextView) view
				.findViewById(R.id.tvLastScore);
		Spinner spinner_choice = (Spinner) view
				.findViewById(R.id.spinnerSaveChoice);
		/** 用来填充的数组 */
		final String[] data_str = { "保存到本地", "设置为铃声", "设置为闹铃", "设置为通知" };
		/** 详细信息 */
		final String[] data_str_info = { "保存本地需要消费10个积分", "设置铃声需要消费10个积分",
				"设置闹铃需要消费10个积分", "设置为通知需要消费10个积分" };
		ArrayAdapter<String> aaAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, data_str);
		spinner_choice.setAdapter(aaAdapter);
		// Activated users see no balance or cost text.
		tvLastScore.setText(activation?"":"目前你还有" + showCount() + "积分");
		spinner_choice.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The save path label applies only to choice 0; the selected position is kept in
				// choice for the confirm button.
				tvSavePath.setVisibility((position == 0) ? View.VISIBLE
						: View.GONE);
				tvSpendScore.setText(activation?"":data_str_info[position]);
				choice = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				tvSavePath.setVisibility(View.GONE);
				tvSpendScore.setText("请选择一项");
			}

		});
		etSaveName = (EditText) view.findViewById(R.id.etSaveName);
		// The default name swaps the extension for _片段, e.g. title "song.mp3" with type "mp3"
		// gives "song_片段".
		etSaveName.setText(currentAudio.getTitle().replace(
				"." + currentAudio.getType(), "_片段"));
		pbSet = (ProgressBar) view.findViewById(R.id.pbSet);
		Button btnSure = (Button) view.findViewById(R.id.btnSaveSure);
		Button btnCancle = (Button) view.findViewById(R.id.btnSaveCancle);
		cutDialog = new AlertDialog.Builder(this).create();
		cutDialog.setView(view);

		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etSaveName.getText() != null)
					saveName_str = etSaveName.getText().toString();
				// Checks run in order: empty name, then fewer than 10 points while not activated;
				// only after both pass is the cut made.
				if ("".equals(saveName_str.trim())) {
					showToast("请输入要保存文件的名字哦", R.string.expression_care, true);
				} else if (showCount() < 10 && !activation) {
					showToast("你的积分不够咯~", R.string.expression_cry, true);
				} else try {
					MusicCutUtil cut = new MusicCutUtil(currentAudio);
					// The range is handed over in seconds before any save.
					cut.changeTime2KB(time_start, time_end);
					switch (choice) {
					case 0:// 保存到本地
						try {
							if(showCount() < 10 && !activation){
								showToast("你的积分不够咯~", R.string.expression_cry, true);
								break;
							}
							// 保存到本地
							cut.save(AudioShear.SDCARD_ROOT + "/kilo/audio", "/"
									+ saveName_str + "." + currentAudio.getType());
							// Points are spent only after save returned; if a later step throws an
							// unexpected exception, the last catch awards 10 back to non-activated
							// users.
							if(!activation){
							spendCount(10);
							}
							// Rescans so the new file shows up in the list.
							shearchAllAudioInfo();
							bl.writeO(currentAudio.getTitle() + ">" + "剪切从："
									+ time_start + "s--" + time_end + "s"
									+ "保存到本地" + "/sdcard/kilo/audio/"
									+ saveName_str + "."
									+ currentAudio.getType());
							showToast("成功保存,耗费10个积分",
									R.string.expression_happy, true);
							// When the source is an amr file it is deleted after use, as in the
							// three set methods and exit().
							if ("amr".equals(currentAudio.getType()))
								MusicCutUtil.deleteFile(currentAudio
										.getPath());
						} catch (MusicCutException e) {
							showToast(activation?"保存出错"+ e.getUserMsg():"保存失败,积分未扣除:" + e.getUserMsg(), R.string.expression_cry, true);
							bl.writeE("本地保存:" + e.getUserMsg());
						} catch (FileException e) {
							showToast(e.getUserMsg(), R.string.expression_cry, true);
						} catch (Exception e) {
							showToast( activation?"出现未知错误，设置失败":"出现未知错误，设置失败，积分归还",
									R.string.expression_cry, true);
							if(!activation)
							addCount(10);
						}
						// The dialog closes whether the local save succeeded or failed.
						cutDialog.cancel();
						break;
					case 1:// 设置铃声
						// 保存到本地并进行设置
						cut.save(temp_path_ring,
								"/" + saveName_str + "."
										+ currentAudio.getType());
						// Choices 1 to 3 charge nothing here. The name field is disabled so
						// saveName_str keeps matching the saved file until the set method
						// re-enables it.
						as.setRing(true);
						pbSet.setVisibility(View.VISIBLE);
						etSaveName.setEnabled(false);

						shearchAllAudioInfo();
						break;
					case 2:// 设置闹铃
						// 保存到本地并进行设置
						cut.save(temp_path_alarm,
								"/" + saveName_str + "."
										+ currentAudio.getType());
						as.setAlarm(true);
						pbSet.setVisibility(View.VISIBLE);
						etSaveName.setEnabled(false);
						shearchAllAudioInfo();
						break;
					case 3:// 设置通知
						// 保存到本地并进行设置
						cut.save(temp_path_notic,
								"/" + saveName_str + "."
										+ currentAudio.getType());
						as.setNotic(true);
						pbSet.setVisibility(View.VISIBLE);
						etSaveName.setEnabled(false);
						shearchAllAudioInfo();
						break;
					default:
						showToast("请选择一种方式", R.string.expression_care, true);
						break;
					}
				} catch (MusicCutException e) {
					// Choices 1 to 3: the cut could not be saved, so nothing is set or charged.
					showToast(activation ? "设置失败" + e.getUserMsg() : "设置失败,积分未扣除:" + e.getUserMsg(),
							R.string.expression_cry, true);
					bl.writeE("设置出错:" + e.getUserMsg());
					cutDialog.cancel();
				}
			}
		});
		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cutDialog.cancel();
				// Cancelling restarts the drawing thread.
				playerView.startThread();// 开始绘图
			}
		});

		cutDialog.setIcon(android.R.drawable.ic_menu_edit);
		cutDialog.setTitle("请选择方式");
		cutDialog.show();

	}

	/** 在扫描到了c存储卡并设置好数据库后才可以设置 */
	public void setRing() {
		// Completes choice 1: calls setRing(path, ...) on the path built from temp_path_ring,
		// saveName_str and the current type, and charges 10 points only after it returns. The
		// generic catch awards 10 back to non-activated users. The progress bar is hidden and the
		// dialog closed whatever the outcome.
		try {
			setRing(temp_path_ring + "/" + saveName_str + "."
					+ currentAudio.getType(), true, false, false);
			if(!activation){
			spendCount(10);
			showToast("成功设置铃声，扣除10个积分", R.string.expression_happy,true);
			}else{
				showToast("成功设置铃声", R.string.expression_happy,true);
			}
			etSaveName.setEnabled(true);
			bl.writeO("设置铃声 名为:\t" + saveName_str);
			if ("amr".equals(currentAudio.getType()))
				MusicCutUtil.deleteFile(currentAudio.getPath());
		} catch (MusicCutException e) {
			showToast( activation?"设置失败" + e.getUserMsg():"设置失败,积分未扣除:" + e.getUserMsg(),
					R.string.expression_cry, true);
			bl.writeE("设置铃声出错:" + e.getUserMsg());
		} catch (FileException e) {
			showToast(e.getUserMsg(), R.string.expression_cry, true);
		} catch (Exception e) {
			showToast( activation?"出现未知错误":"出现未知错误，设置失败，积分归还", R.string.expression_cry,
					true);
			if(!activation)
			addCount(10);
		}

		pbSet.setVisibility(View.GONE);
		cutDialog.cancel();
	}

	public void setAlarm() {
		try {
			// Same flow as setRing() but for choice 2, with only is_alarm passed as true.
			setRing(temp_path_alarm + "/" + saveName_str + "."
					+ currentAudio.getType(), false, true, false);
			etSaveName.setEnabled(true);
			if(!activation){
			spendCount(10);
			showToast("成功设置闹铃，扣除10个积分", R.string.expression_happy,	true);
			}else{
				showToast("成功设置闹铃", R.string.expression_happy,	true);
			}
			bl.writeO("设置闹铃 名为:\t" + saveName_str);
			if ("amr".equals(currentAudio.getType()))
				MusicCutUtil.deleteFile(currentAudio.getPath());
		} catch (MusicCutException e) {
			showToast( activation?"设置失败"  :"设置失败,积分未扣除:" + e.getUserMsg(), R.string.expression_cry, true);
			bl.writeE("设置闹铃出错:" + e.getUserMsg());
		} catch (FileException e) {
			showToast(e.getUserMsg(), R.string.expression_cry, true);
		} catch (Exception e) {
			if(!activation){
			showToast("出现未知错误，设置失败，积分归还", R.string.expression_cry, true);
			addCount(10);
			}else{
				showToast("出现未知错误，设置失败", R.string.expression_cry, true);
			}
			
		}
		pbSet.setVisibility(View.GONE);
		cutDialog.cancel();

	}

	public void setNotic() {
		try {
			// Same flow as setRing() but for choice 3, with only is_notice passed as true.
			setRing(temp_path_notic + "/" + saveName_str + "."
					+ currentAudio.getType(), false, false, true);
			etSaveName.setEnabled(true);
			if(!activation){
			spendCount(10);
			showToast("成功设置通知，扣除10个积分", R.string.expression_happy,true);
			}else{
				showToast("成功设置通知", R.string.expression_happy,true);
			}
			bl.writeO("设置通知 名为:\t" + saveName_str);
			if ("amr".equals(currentAudio.getType()))
				MusicCutUtil.deleteFile(currentAudio.getPath());
		} catch (MusicCutException e) {
			showToast( activation?"设置失败" :"设置失败,积分未扣除:" + e.getUserMsg(), R.string.expression_cry,
					true);
			bl.writeE("设置通知出错:" + e.getUserMsg());
		} catch (FileException e) {
			showToast(e.getUserMsg(), R.string.expression_cry, true);
		} catch (Exception e) {
			if(!activation){
			showToast("出现未知错误，设置失败，积分归还", R.string.expression_cry,
					true);
			addCount(10);
			}else{
				showToast("出现未知错误，设置失败", R.string.expression_cry,
						true);
			}
		}
		pbSet.setVisibility(View.GONE);
		cutDialog.cancel();
	}

	private void exit() {
		// Exit confirmation; the negative button keeps the app open. The positive one stops and
		// closes a loaded player, saves the list, deletes an amr source, then ends the process
		// with System.exit(0).
		TextView tv = new TextView(this);
		tv.setText("再多玩会咯~"
				+ getResources().getString(R.string.expression_send_grift));
		tv.setTextSize(25);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(30, 8, 20, 8);
		new AlertDialog.Builder(this).setTitle("退出提示").setView(tv)
				.setNegativeButton("要的", null)
				.setIcon(R.drawable.wan)
				.setPositiveButton("算了",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// close() runs only when something was loaded, since NO_PLAY means
								// playback has already stopped.
								if (play_state == PLAYING
										|| play_state == STOP) {
									playerStop();
									player.close();
								}
								saveList(list);// 保存list到文件
								if (currentAudio != null
										&& "amr".equals(currentAudio.getType()))
									MusicCutUtil.deleteFile(currentAudio
											.getPath());
								System.exit(0);
								Mp3cutActivity.this.finish();// exit
								System.gc();
							}
						}).show();
	}

	/** 保存对象信息 */
	private void saveList(ArrayList<AudioFileInfo> list) {
		// Serializes the whole ArrayList with Java serialization, Base64-encodes the bytes and
		// stores the text under key "list" in the private "base64" preferences; getListFromSave
		// reverses each step. If an item can't be serialized, writeObject throws an IOException
		// and nothing is stored.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(list);
			SharedPreferences sp = getSharedPreferences("base64", MODE_PRIVATE);
			String listBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("list", listBase64);
			// commit writes synchronously, so the data is stored before exit() calls System.exit.
			editor.commit();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/** 读数据信息转换 */
	private ArrayList<AudioFileInfo> getListFromSave() {
		// If nothing is stored or the data can't be read back, the exception is printed and a new
		// empty list is returned.
		try {
			SharedPreferences sp = getSharedPreferences("base64", MODE_PRIVATE);
			String listBase64 = sp.getString("list", "");
			byte[] base64Bytes = Base64.decodeBase64(listBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			ArrayList<AudioFileInfo> list = (ArrayList<AudioFileInfo>) ois
					.readObject();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<AudioFileInfo>();
	}

	// 显示日志选择
	private void showChoiceLog() {
		Intent intent = new Intent(this, LogTabActivity.class);
		startActivity(intent);
	}

	private void createDialog(View view, String title) {
		// Plain dialog with the launcher icon and one OK button that only dismisses it.
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
				.setTitle(title)
				.setView(view)
				.setPositiveButton("确定",null).show();
	}

	/** 下面是菜单设置项 */

	private final int MENU_ID_HELP = 0;// 帮助
	private final int MENU_ID_REFLESH = 1;// 刷新
	private final int MENU_ID_SHEACHER_HAND = 2;// 查找
	private final int MENU_ID_SHEACHER_VOICE = 3;// 语音查找
	private final int MENU_ID_LOG = 4;// 日志

	private final int MENU_ID_VOICE_RECORDER = 5;// 音乐录音
	private final int MENU_ID_FREE_GET = 6;// 积分
	private final int MENU_ID_LOOK = 7;// 查看
	private final int MENU_ID_ACTIVATION = 8;//永久激活,花费40分激活
	private final int MENU_ID_EXIT = 9;// 退出

	/**
	 * Entries line up with the MENU_ID constants: position i in both arrays is menu item i, so
	 * reordering one array needs the same change in the other and in the constants.
	 */
	String menu_image_array2[] = { "17301568", "2130837537", "2130837520",
			"2130837549", "17301569", "2130837527", "2130837519",
			"2130837525", "2130837504", "17301589" };
	String menu_name_array2[] = { 
			"帮助", "刷新列表", "手动搜索", "语音搜索" ,
			"查看日志",  "语音录入", "免费获取积分","查看积分",
			"永久激活", "退出" };

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One placeholder item makes the options menu openable, so the menu key reaches
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	/** 设置监听menu键,使其显示dialog */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returns false so the system menu stays hidden and only the grid dialog shows; menuDialog
		// is normally already built by createMyMenu.
		if (menuDialog == null) {
			menuDialog = new AlertDialog.Builder(this).setView(menuView).show();
		} else {
			menuDialog.show();
		}
		return false;
	}

	@Override
	protected void onResume() {// 返回时调用此方法
		super.onResume();
		// audioChanged lets code outside this activity switch the current audio; the reload
		// happens when the user comes back.
		if (audioChanged) {
			if (play_state != NO_PLAY) {
				playerStop();
			}
			setAudioInfo();
			setPlayerViewInfo();
			playerView.reset();
			audioChanged = false;
		}
		// The drawing thread restarts and the wake lock is taken again on every resume.
		playerView.startThread();
		setButtonPlayImg();
		mWakeLock.acquire();

		// A banner view is created and added to the ad layout on the first call only.
		LinearLayout adLineart = (LinearLayout) findViewById(R.id.ad);// 广告
		if (adLineart.getChildCount() > 0) {
			return;
		}
		AdView adView = new AdView(this, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
		adLineart.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(false);
		adView.loadAd(request);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}

	public void resume() {
		// Public entry so other classes can rerun the onResume refresh.
		onResume();
	}

	private void setPlayerViewInfo() {
		// Pushes currentAudio to the view and redraws its lines after a new audio is picked or
		// changed.
		playerView.setAudioInfo(currentAudio);
		playerView.drawLine();
	}

	// 音乐停止
	public void playerStop() {
		player.stop();
		// Marking NO_PLAY makes the next Play press reload the file and seek to the begin field.
		play_state = NO_PLAY;

	}

	// 播放暂停
	private void playerPause() {
		player.pause();
		// STOP denotes paused here; btnPlay resumes with player.resume().
		play_state = STOP;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The old file's playback is stopped before switching to the clicked row.
		if (play_state == PLAYING || play_state == STOP) {
			playerStop();
		}
		// 选择音乐
		currentAudio = (AudioFileInfo) lvMain.getItemAtPosition(position);
		setAudioInfo();
		setButtonPlayImg();
		setPlayerViewInfo();

	}

	/** 显示一个通知 */
	private void showNotification() {
		// Posts an ongoing, non-clearable notification with a red light under id 0 that opens this
		// activity when tapped; clearNotification cancels the same id 0.
		NotificationManager nm = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"音乐剪切", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.RED;
		notification.ledOnMS = 5000;
		CharSequence contentTitle = "kilo-AudioMaker正在运行...";
		CharSequence contentText = "内容";
		Intent notificationIntent = new Intent(this, Mp3cutActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);
		nm.notify(0, notification);
	}

	private void clearNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(0);
	}

	private void showToast(CharSequence content, int expression, boolean showLong) {
		String expression_str = getResources().getString(expression);
		// Every toast starts with an expression string resource and a dash, e.g. the expression
		// text followed by "-请先选择音乐".
		Toast.makeText(this, expression_str + "-" + content,
				showLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** 播放器播放完成 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// At the end of playback the state drops to NO_PLAY and the button updates, so Play starts
		// again from the begin time.
		playerStop();
		setButtonPlayImg();
		Log.d(TAG, "onCompletion");
	}

	// ringtone, alarm, notification, music, default_ringtone,
	// default_alarm_alert, default_notification_sound, all
	/** 用于设置铃声或者闹铃 */
	private void setRing(String path, boolean is_ringtone, boolean is_alarm,
			boolean is_notice) {
		// Looks up the MediaStore row whose _data equals path. If found, it sets the ringtone,
		// notification, alarm and music flags, appends the first column as row id to the content
		// URI, and makes that URI the default for each true flag. If not found, it only inserts a
		// row holding the path and sets no default.
		ContentValues cv = new ContentValues();
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
		Cursor cursor = getContentResolver().query(uri, null, "_data=?",
				new String[] { path }, null);
		if (cursor.moveToFirst() && cursor.getCount() > 0) {
			String _id = cursor.getString(0);
			cv.put(MediaStore.Audio.Media.IS_RINGTONE, is_ringtone);// 铃声
			cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, is_notice);// 通知
			cv.put(MediaStore.Audio.Media.IS_ALARM, is_alarm);// 闹铃
			cv.put(MediaStore.Audio.Media.IS_MUSIC, false);// 音乐
			getContentResolver().update(uri, cv, "_data=?",
					new String[] { path });
			// Example: row id "42" on the external audio URI gives a URI ending in
			// /audio/media/42.
			uri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
			if (is_alarm) {
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, uri);
			}
			if (is_ringtone) {
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, uri);
			}
			if (is_notice) {
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, uri);
			}
		} else {// else 代表没有找这个音频文件，就重新插入这个文件
			cv.put(MediaStore.Audio.Media.DATA, path);
			getContentResolver().insert(uri, cv);
		}
		cursor.close();
	}

	/** 设置编辑框的值 */
	public void setEditView(String begin, String end) {
		// Guards against being called before init() has looked up the fields.
		if (etBegin != null && etEnd != null) {
			etBegin.setText(begin);
			etEnd.setText(end);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			// Leaving a time field moves the matching marker in the drawing view; a
			// PlayerException from the text becomes a short toast.
			switch (v.getId()) {
			case R.id.etBegin:
				if (!hasFocus) {
					playerView.setStart_x(etBegin.getText().toString());
				}
				break;

			case R.id.etEnd:
				if (!hasFocus) {
					playerView.setEnd_x(etEnd.getText().toString());
				}
				break;
			}
		} catch (PlayerException e) {
			showToast(e.getUserMsg(), R.string.expression_care, false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is saved and the wake lock released when the activity is destroyed.
		saveList(list);
		mWakeLock.release();
	}

	/**
	 * Asks the UI thread for a rescan and reads the media store in doInBackground, then reloads
	 * the static list on the UI thread; the raw List type carries the items returned by
	 * readDataFromSD.
	 */
	private class OnRefreshDateTask extends AsyncTask<Void, Void, List> {
		@Override
		protected List doInBackground(Void... params) {

			runOnUiThread(() -> shearchAllAudioInfo());
			return as.readDataFromSD();
		}

		@Override
		protected void onPostExecute(List result) {
			list = (ArrayList<AudioFileInfo>) result;
			// Ends the pull-to-refresh animation started by the list.
			lvMain.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
