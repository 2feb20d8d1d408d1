/*
 * Draws an audio-trimming timeline on a SurfaceView and lets touch gestures and typed times move
 * its start and end cut markers. Time maps to screen x at 200 ms per pixel: start_line_x and
 * end_line_x place the whole track, start_x and end_x the markers, and current_time_x the
 * playhead, and every pan shifts all five together. Touch events go through onTouch to the
 * GestureDetector callbacks, which hit-test the marker icons, drag a marker or pan, and store
 * fling speed. MyThread, begun by startThread, applies that speed, clamps and recenters, follows
 * the player and redraws about every 100 ms. The UI thread and MyThread both read and write these
 * fields and the static Mp3cutActivity.play_state, and context is always cast to Mp3cutActivity.
 */
package kilo.com.cg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import kilo.com.R;
import kilo.com.activity.Mp3cutActivity;
import kilo.com.bus.AudioFileInfo;
import kilo.com.myexception.PlayerException;

/**
 * init registers this one object as surface callback, touch listener and gesture listener.
 */
public class MyPlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback, GestureDetector.OnGestureListener, View.OnTouchListener{

	private AudioFileInfo audioInfo; //音频属性信息
	private static final int START_GRAP  = 20; //警戒值 最左边有多长
	private static final int END_GRAP  = 20; //警戒值 最右边有多长
	/**
	 * isImgSelected sets it on each down event; onScroll, drawAlpha and the thread's auto-scroll
	 * read it.
	 */
	private int cut_state = 0; //0-没有选中任何按钮,1:start button，2：end button
	private int time_history_x = 0; //手势靠边滑动的 s值
	/**
	 * Absolute screen x; the start time is (start_x - start_line_x) × 200 ms, e.g. start_line_x
	 * -100 and start_x 50 give 150 px, which is 30 s.
	 */
	private float start_x = 0;//当前开始时间线的长度
	private Bitmap start_img = null; //开始裁剪出来的时间线。。
	private Bitmap start_img_sel = null;

	private float end_x = 0; //当前结束时间线的长度
	private Bitmap end_img = null; //结束裁剪出来的时间线。。
	private Bitmap end_img_sel = null; //结束裁剪出来的时间线。。。 选择之后
	private Context context ; 
	private int img_height = 0;
	private int img_width = 0;
	private Bitmap canvas_back_img = null; //canvas 的背景。
	private static final int RECT_TIME_HEIGHT = 5; //时间轴的 高度
	private static final int RECT_TIME_WIDTH = 3; //时间轴的 宽度
	private static final int FONT_HEIGHT = 12; //字体的高度。
	private int count_time = 0; //时间
	/**
	 * A 60 s track is 60000 / 200 = 300 px long.
	 */
	private static final float exchange_rate = 200; //1像素 ＝ 200ms
	/**
	 * 50 px × 200 ms gives 10 s, the gap between tick marks.
	 */
	private static final float Count_scope = 50;//50 个像素 ＝ 10S
	private boolean isScreenEnd = false; //当屏幕slid的不到一定时间线的时候是true
	private boolean isScreenStart = false; //当屏幕slid的不到一定时间线的时候是true
	private float velocityX = 0;
	/**
	 * onFling sets it to 6% of the fling speed; the thread stops applying velocityX once its size
	 * falls to this.
	 */
	private float velocityX_stop_value = 0; //speed 小于 这个值则停止滑动；
	/**
	 * moveLeft4/moveRight4 shift by 3 × rate: 10.5 px per pan event, 7.5 px per recentering tick,
	 * 4.5 px per auto-scroll tick.
	 */
	private static final int screen_scroll_speed  = 3; //scroll 的速度

	private static int scrollState = 2; //scroll的状态。

	private Bitmap unSel_back = null;

	private float current_time_x = 0; //当前时间线位置;
	private Paint mPaint = new Paint();//画笔

	/**
	 * Last down point; isImgSelected hit-tests the marker icons against it.
	 */
	private int x = 0;//记录点击的位置  - 按下的位置
	private int y =0;


	/**
	 * Stays 0 until drawLine reads the measured view height.
	 */
	private int height = 0; 
	private int width = 0; 

	private static final String TAG= ""+MyPlayerSurfaceView.class;

	/**
	 * Screen x of the track's time 0; it goes negative when the track is scrolled past the left
	 * edge.
	 */
	private float start_line_x ;
	/**
	 * Screen x of the track's end; end_line_x - start_line_x, the track length, stays fixed while
	 * panning.
	 */
	private float end_line_x ; 

	private static final int CUT_NO_CLICK = 0 ;
	private static final int CUT_START_CLICK = 1 ;
	private static final int CUT_END_CLICK = 2 ;

	private MyThread mThread;
	private GestureDetector gd;//手势

	class MyThread extends Thread 
	{ 
		/**
		 * volatile so that stopThread's write from another thread is seen by the loop, which then
		 * exits after its current pass.
		 */
		public volatile boolean isRun = true;
		public long start_time ;//某一段时间的 起始时间△
		public long end_time ; //某一段时间的 结束时间。

		public MyThread()
		{ 
		} 

		public void run()
		{ 
			while (isRun)
			{ 
				// start_time begins at 0, so the first pass ticks at once; after that a tick runs
				// only once 100 ms have passed since the last one.
				if (end_time - start_time >= 100)
				{

					if (Mp3cutActivity.play_state != Mp3cutActivity.NO_PLAY)
					{	
						// Whenever playback is not NO_PLAY, the track pans 7.5 px per tick until
						// the playhead is within 10 px of the screen middle.
						if (current_time_x > width/2+10)//线走到屏幕一半。
							moveLeft4(2.5f);
						else if (current_time_x < width/2-10)
							moveRight4(2.5f);
					}

					// Fling decay, e.g. 2000 px/s sets a stop value of 120: ticks move 180, 108,
					// 64.8, 38.9, 23.3 and 14 px as speed falls by 0.6 each time, then 93.3 is
					// below 120 and this branch ends.
					if (velocityX > velocityX_stop_value|| velocityX < -velocityX_stop_value)
					{
						
						start_line_x += velocityX * 0.09;   
						
						end_line_x += velocityX * 0.09; 


						current_time_x += velocityX * 0.09; 


						start_x += velocityX * 0.09; 


						end_x += velocityX * 0.09; 

						velocityX = (float) (velocityX * 0.60);		

					}
					else 
					{		//比如当音乐到尽头的时候 则要移动至另一边去
						
						// Once the fling is spent, a track whose start lies right of the left edge
						// is shifted back so it starts at x = 0.
						if (start_line_x > 0)//当线条被屏幕拉回至尽头的时候。
						{
							end_line_x -= start_line_x;
							start_x -= start_line_x;
							end_x -= start_line_x;
							current_time_x -= start_line_x;
							start_line_x = 0;

						}
						// A track longer than half the screen is pulled back so its end reaches at
						// least the screen middle; a shorter one is re-anchored at x = 0, its markers
						// and playhead with it.
						if (end_line_x < width/2&&end_line_x-start_line_x > width/2){
						
							start_line_x += (width/2-end_line_x);
							start_x += (width/2-end_line_x);
							end_x += width/2-end_line_x;
							current_time_x += (width/2-end_line_x);
							end_line_x = width/2;
						}

						else 
							if (end_line_x < width/2&&end_line_x-start_line_x <= width/2)
							{						
								end_line_x -= start_line_x;
								start_x -= start_line_x;
								end_x -= start_line_x;
								current_time_x -= start_line_x;
								start_line_x = 0;
							}


						// These four checks keep both markers inside [start_line_x, end_line_x],
						// even after a marker was dragged past the track in onScroll.
						if (start_x > end_line_x){
							start_x = end_line_x;
						}
						if (end_x < start_line_x){
							end_x = start_line_x;
						}
						if (start_x < start_line_x){
							start_x = start_line_x;
						}
						if (end_x > end_line_x){
							end_x = end_line_x;
						}

					
						// While paused, dragging the start marker into the left third scrolls the
						// track right, while its start lies left of the screen, so the marker stays reachable.
						if (cut_state == CUT_START_CLICK
								&&Mp3cutActivity.play_state == Mp3cutActivity.NO_PLAY
								&&start_x < 2.0*width/6&&start_line_x < 0)
						{ 
							isScreenEnd = true;
							if (isScreenEnd)
							{
								moveRight4(1.5f);
								if (start_x >= 2.0*width/6||start_line_x >=0)
									isScreenEnd = false;
							}

						}
						// Mirror of the start case: while paused, dragging the end marker into the
						// right third scrolls the track left 4.5 px per tick until the marker
						// leaves that third or reaches the track end.
						if (cut_state == CUT_END_CLICK
								&&Mp3cutActivity.play_state == Mp3cutActivity.NO_PLAY
								&&end_x > 4.0*width/6){
							isScreenStart = true;
							if (isScreenStart){
								moveLeft4(1.5f);
								if (end_x < 4.0*width/6||end_x >=end_line_x )
									isScreenStart = false;
							}

						}
					}


					// While playing, the playhead follows the player: a position of 12000 gives
					// 12000 / 200 = 60 px past start_line_x.
					if (Mp3cutActivity.play_state == Mp3cutActivity.PLAYING)
					{
						current_time_x = ((Mp3cutActivity)context).getPlayerCurrentPosition()/exchange_rate+start_line_x;

						// Reaching the end marker stops playback; the button image is changed
						// through runOnUiThread because this code runs on MyThread, not the UI
						// thread.
						if (current_time_x  >= end_x)
						{
							((Mp3cutActivity)context).playerStop();
							Mp3cutActivity.play_state = Mp3cutActivity.NO_PLAY;
							((Mp3cutActivity)context).runOnUiThread(() -> ((Mp3cutActivity)context).setButtonPlayImg());
							// The playhead returns to the start marker, ready for the next play.
							current_time_x = start_x;
							
							
							}
					}


					// Redraws once per tick, whether or not anything moved.
					drawLine();
					start_time = System.currentTimeMillis();
				}

				end_time = System.currentTimeMillis();

			}
		} 
	} 
	public MyPlayerSurfaceView(Context context)
	{
		super(context); 
		init(context);
	}

	public MyPlayerSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	public MyPlayerSurfaceView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The end icon's size serves as img_width and img_height for both icons' hit rects, and width
	 * comes from the display metrics, not from the view.
	 */
	public void init(Context context){
		this.context = context;

		start_img = BitmapFactory.decodeResource(getResources(), R.drawable.cut_un);
		start_img_sel = BitmapFactory.decodeResource(getResources(), R.drawable.cut_sel);
		end_img = BitmapFactory.decodeResource(getResources(), R.drawable.cut_end_un);
		end_img_sel = BitmapFactory.decodeResource(getResources(), R.drawable.cut_end_sel);
		img_height  = end_img.getHeight();
		img_width = end_img.getWidth();
		unSel_back = BitmapFactory.decodeResource(getResources(), R.drawable.player_un);


		mPaint.setSubpixelText(true);
		height = 0;
		width = Mp3cutActivity.displayMetrics.widthPixels;



		getHolder().addCallback(this);
		setLongClickable (true);
		setOnTouchListener (this);

		gd = new GestureDetector(this);
		gd.setIsLongpressEnabled(true);

		reset();
		// Before the surface exists lockCanvas returns null, so this first draw returns without
		// painting.
		drawLine();
	}

	/**
	 * Puts the start marker and playhead at track start, with the track at x = 0; the end line and
	 * end marker are recomputed only when audio is set.
	 */
	public void reset(){
		time_history_x = 0;
		y = 0;
		x = 0;
		cut_state = CUT_NO_CLICK;
		start_x = 0;
		start_line_x = 0;
		velocityX = 0;
		velocityX_stop_value = 0;

		if (audioInfo != null){
			// A 180000 ms track gives 900 px and count_time 900 / 50 = 18 ticks.
			end_line_x  = start_line_x + audioInfo.getDuration()/exchange_rate;


			count_time = (int) ((int)(end_line_x - start_line_x)/Count_scope);
			/*当时间长的时候..*/
			if (end_line_x - start_line_x > width *2){
				end_x = width/2; 
			}else {
				end_x = end_line_x;
			}
		}

		current_time_x = start_x;
		setBeginAndEndText(start_x-start_line_x,end_x-start_line_x);

	}
	/**
	 * Converts pixel offsets from the track start into seconds for the activity's text fields,
	 * e.g. 62.5 px × 200 / 1000 = 12.5 s.
	 */
	public void setBeginAndEndText(float begin,float end)
	{
		((Mp3cutActivity)context). 
		setEditView(""+begin*exchange_rate/1000,""+end*exchange_rate/1000);
	}

	/**
	 * Draws background, time axis, shading and markers, playhead, then title; both the UI thread
	 * and MyThread call it, and the lock on the holder lets only one lock and post run at a time.
	 */
	public void drawLine()
	{ 
		Canvas c = null;
		// The height is re-read on each call until it exceeds RECT_TIME_HEIGHT; the background is
		// scaled once a positive height is known.
		if (height <= RECT_TIME_HEIGHT ){
			height = getHeight();
			if (height > 0)
				canvas_back_img = changeBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.cut_back),height, width); //得到 canvas 的背景。
		}


		try
		{ 
			synchronized(this.getHolder())
			{ 
				c = this.getHolder().lockCanvas(); 
				if (c == null){
					return;
				}

				c.drawBitmap(canvas_back_img, new Matrix(), new Paint());

				// With no audio only the background and prompt are drawn; the return still passes
				// through finally, which posts the canvas.
				if (audioInfo == null){
					String str  = "请先选择音乐";
					c.drawText(str, width/2-str.length()*2, height/2, mPaint);
					return;
				}
				mPaint.setColor(Color.BLUE);//设置颜色
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置形式

				drawTimeRect(c);
				
				//画阿塔变化
				drawAlpha( c);

				//画当前位置的线
				c.drawLine(current_time_x,0, current_time_x,  height, mPaint);
				c.drawText((current_time_x-start_line_x)*exchange_rate/1000+"s", current_time_x, height/2+FONT_HEIGHT, mPaint);


				//显示头部信息
				if (audioInfo != null)
					c.drawText(audioInfo.getTitle()+"", FONT_HEIGHT, FONT_HEIGHT, mPaint);

			}

		}

		catch (Exception e)
		{}//什么也不做

		finally
		{ 
			// Any exception while drawing is dropped, but a canvas that was locked is still posted
			// here, also after the early returns.
			if (c != null)
				this.getHolder().unlockCanvasAndPost(c); 

		} 
	} 


	/**
	 * Draws a 2 px axis at mid-height from track start to end, a 20 px tall cap at each end, and
	 * red ticks every 50 px.
	 */
	private synchronized void drawTimeRect(Canvas c)
	{	
		Paint tx_paint  = new Paint();
		tx_paint.setColor(Color.BLACK);
		int rect_height = 10;
		//由实心矩形拼出来的
		c.drawRect(start_line_x,height/2+2,
				end_line_x,
				height/2+4 , 
				tx_paint);
		c.drawRect(start_line_x,height/2-rect_height,
				start_line_x+2,
				height/2+rect_height , 
				tx_paint);
		c.drawRect(end_line_x,height/2-rect_height,
				end_line_x+2,
				height/2+rect_height , 
				tx_paint);

		tx_paint.setColor(Color.RED);

		// Tick i sits at start_line_x + 50·i with label i·10 s, e.g. 6 ticks for a 300 px track,
		// labelled 10s to 60s.
		for (int i = 1; i <= count_time; i++)
		{
			c.drawLine(start_line_x+Count_scope*i,14, start_line_x+Count_scope*i,height,tx_paint);
			c.drawText(i*10+"s",start_line_x+Count_scope*i,height-8,tx_paint);
		}

	}

	/**
	 * 转换背景图片的大小
	 * @param bitmap 传入的bitmap
	 * @param height  指定的高度
	 * @param width    指定的 宽度
	 * @return  缩放后的bitmap
	 */
	private Bitmap changeBitmap(Bitmap bitmap,int height,int width){
		// Scales the bitmap to (width + 1) × height, e.g. 100×50 into width 1080 and height 200
		// gives factors 10.81 and 4.
		int bit_height = bitmap.getHeight();
		int bit_width = bitmap.getWidth();
		int newWidth = width;
		int newHeight = height;
		// 计算缩放比例
		float scaleWidth = ((float) newWidth+1) / bit_width;
		float scaleHeight = ((float) newHeight) / bit_height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap resizebmp = Bitmap.createBitmap(bitmap, 0, 0, bit_width,
				bit_height, matrix, true);	

		return resizebmp;
	}


	/**
	 * Shades the parts outside the selection and draws the marker icons; the icon positions here
	 * must match the hit rects in isImgSelected.
	 */
	private void drawAlpha(Canvas c){
		Paint paint = new Paint();
		paint.setColor(Color.argb(250, 230, 128, 210));//透明度

		//用于处理 切出来的音乐时间
		if (start_x > 0){
			// The shade left of the start marker starts at x = 0, y = 15 and is at most one screen
			// wide.
			c.drawBitmap(changeBitmap(unSel_back, height, (int)(start_x>=width?width:start_x)), 0,15,null);
			c.drawLine(start_x, 15+1, start_x, height, paint);
			c.drawText((start_x-start_line_x)*exchange_rate/1000+"s", 
					start_x, 22, paint);

		}

		// The start icon's left edge is at start_x and its top at y = 30.
		if (start_x+img_width > 0)
		{	//画开始剪切的图片
			c.drawBitmap(cut_state == CUT_START_CLICK?start_img_sel:start_img, start_x, 30, null);
		}

		//用于处理 切出来的音乐时间
		if (end_x < width)
		{	
			// The shade right of the end marker begins at max(end_x, 0) and runs to the right
			// edge.
			c.drawBitmap(
					changeBitmap(unSel_back, height, 
							(int)(width-(end_x>0?end_x:0))),
							end_x>0?end_x:0, 15, null);

			c.drawLine(end_x, 14,
					end_x, height, paint);
			c.drawText((end_x-start_line_x)*exchange_rate/1000+"s"
					, end_x, height-10, paint);//画出来 
		}

		//画结束剪切的图片
		if (end_x-img_width < width){
			// The end icon is right-aligned to end_x with its bottom END_GRAP above the view
			// bottom.
			c.drawBitmap(cut_state == CUT_END_CLICK?end_img_sel:end_img,
					end_x-img_width,height-END_GRAP-img_height, null);
		}
	}
	/**
	 *  判断哪里被选择的
	 *  1表示开始，2表示结束，0表示都没有选择。
	 */
	private int isImgSelected(){
		// Uses the same rectangles drawAlpha draws the icons in; the start icon is tested first,
		// so where they overlap the start marker wins. It sets cut_state as well as returning it.
		int startImg_Top =  30; //开始图标的 上边界
		int endImg_Bottom =  height-END_GRAP; //结束图标的 下边界

		//判断是否为开始图片
		Rect rect1 = new Rect((int)start_x,startImg_Top,(int)(start_x+img_width) , startImg_Top+img_height);
		if (rect1.contains(x, y))
		{//是开始图标
			cut_state = CUT_START_CLICK;  
			return cut_state;
		}
		else{
			Rect rect2 = new Rect((int)(end_x-img_width),endImg_Bottom-img_height,(int)end_x,endImg_Bottom);
			if (rect2.contains(x,y)){//真的是结束图标。
				cut_state = CUT_END_CLICK;

			}else
				cut_state = CUT_NO_CLICK;//什么都没有选择到
			return cut_state;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		Log.d(TAG,"surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	/**
	 * Each call creates and starts a new tick loop.
	 */
	public void startThread(){
		mThread = null;
		System.gc();
		mThread = new MyThread(); 
		mThread.isRun = true; 
		mThread.start(); 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopThread();
	}

	/**
	 * Does nothing when no thread is running; otherwise it also stops the player and marks
	 * playback NO_PLAY.
	 */
	public void stopThread(){

		if (mThread != null){
			((Mp3cutActivity)context).playerStop();
			mThread.isRun = false;
			mThread = null;
			Mp3cutActivity.play_state = Mp3cutActivity.NO_PLAY;
		}
	}

	public AudioFileInfo getAudioInfo()
	{
		return audioInfo;
	}

	public void setAudioInfo(AudioFileInfo audioInfo)
	{
		this.audioInfo = audioInfo;
		// reset recomputes track length, ticks and end marker for the new audio.
		reset();
	}

	public float getCurrent_time_x()
	{
		return current_time_x;
	}

	public void addCurrent_time_x(float current_time_x)
	{
		// Adds seconds to the playhead as pixels: 1 s equals 5 px, kept between the markers.
		// Nothing is updated once stopped (NO_PLAY).
		if (Mp3cutActivity.play_state != Mp3cutActivity.NO_PLAY){  //一旦停止就不再更新数值
			this.current_time_x += current_time_x*1000/exchange_rate;

			if (this.current_time_x >= this.end_x){
				this.current_time_x = this.end_x;
			}else if (this.current_time_x <= this.start_x){
				this.current_time_x = this.start_x;
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// The down point must be stored before isImgSelected tests it.
		x = (int) e.getX();
		y = (int) e.getY();

		isImgSelected();
		// Redraws so that the selected icon image shows at once.
		drawLine();
		
		Log.d(TAG,"onDown");
		// Returning true claims the gesture, so later moves reach onScroll and onFling.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {

		if (cut_state == CUT_START_CLICK){
			//处于播放状态时先停止播放。
			if (Mp3cutActivity.play_state != Mp3cutActivity.NO_PLAY){
				((Mp3cutActivity)context).playerStop();
				Mp3cutActivity.play_state = Mp3cutActivity.NO_PLAY;
				((Mp3cutActivity)context).setButtonPlayImg();//将播放状态设置为未播放状态。
			}

			// The marker follows the finger with no lower bound here; the thread's clamp pulls it
			// back to start_line_x on a later tick.
			start_x = e2.getX();
			if (start_x  >=  end_x){
				end_x = start_x;
			}
			if (end_x > end_line_x){
				// Past the track end, both markers are pinned to it.
				start_x = end_x = end_line_x;
			}
			current_time_x = start_x;

		}else if (cut_state == CUT_END_CLICK){
			end_x = e2.getX();
			if (end_x < start_x){
				start_x = end_x;
			}
			if (end_x  >=  end_line_x){
				end_x = end_line_x ;
			}
		}
		else
		{
			// The pan direction comes from the total displacement since the down point; each event
			// moves a fixed 10.5 px whatever the distance.
			if (e1.getX()-e2.getX() > 0){
				moveLeft4(3.5f);
			}else{
				moveRight4(3.5f);
			}
		}
		// Keeps the activity's time fields in step with the markers after every scroll.
		setBeginAndEndText(start_x-start_line_x,end_x-start_line_x);
		drawLine();

		return true;
	}


	private void moveLeft4(float speed_rate){

		// The track, both markers and the playhead shift together, so the markers' times stay
		// unchanged.
		start_line_x -= screen_scroll_speed * speed_rate;


		end_line_x -= screen_scroll_speed * speed_rate;

		start_x -= screen_scroll_speed * speed_rate;
		end_x -= screen_scroll_speed * speed_rate;
		// While PLAYING, the playhead is placed from the player position, so it is not shifted
		// here.
		if (Mp3cutActivity.play_state != Mp3cutActivity.PLAYING){
			current_time_x -= screen_scroll_speed * speed_rate;
		}
	}

	private void moveRight4(float speed_rate){

		start_line_x += screen_scroll_speed * speed_rate;


		end_line_x += screen_scroll_speed * speed_rate;



		start_x += screen_scroll_speed * speed_rate;
		end_x += screen_scroll_speed * speed_rate;

		if (Mp3cutActivity.play_state != Mp3cutActivity.PLAYING){
			current_time_x += screen_scroll_speed * speed_rate;
		}

	}



	@Override
	public void onLongPress(MotionEvent e) {

	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {  

		// Stored for MyThread, which applies and decays it on each tick.
		this.velocityX = velocityX;
		//当速度小于这个值的时候velocityX速度不再叠加。。。
		velocityX_stop_value = Math.abs(0.6f * velocityX * 0.1f);

		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event goes to the gesture detector, which calls back into this class.
		return gd.onTouchEvent(event);  
	}

	public float getStart_x()
	{
		return start_x;
	}

	/**
	 * Takes seconds, e.g. "12.5" gives 12.5 × 1000 / 200 = 62.5 px; values from 0 to the track
	 * length are accepted and then stored as absolute x, and the playhead moves there.
	 */
	public void setStart_x(String start_x_str) throws PlayerException
	{
		try{
			float start_x_temp  = Float.parseFloat(start_x_str);
			start_x_temp  = start_x_temp*1000/exchange_rate;
			if (start_x_temp > (end_line_x-start_line_x)){
				throw new PlayerException("你输入的开始时间太大了~~");
			}else if (start_x_temp < 0){
				throw new PlayerException("输入的开始时间值不能小于0哦~~");
			}
			this.start_x =start_x_temp+start_line_x;
			current_time_x = start_x;
		}catch(PlayerException e){
			// A PlayerException is rethrown unchanged so its message survives; any other failure,
			// such as unparsable text, becomes the generic message below.
			throw e;
		}catch(Exception e){
			throw new PlayerException("请输入正确的开始时间哦~~");
		}

	}

	public float getEnd_x()
	{
		return end_x;
	}

	/**
	 * Same conversion as setStart_x; values from the start marker's offset up to the track length
	 * are accepted, then stored as absolute x.
	 */
	public void setEnd_x(String end_x_str) throws PlayerException
	{
		try{
			float end_x_temp  =Float.parseFloat(end_x_str);
			end_x_temp = end_x_temp*1000/exchange_rate;

			// end_x_temp is relative to the track's start, so it is compared with the start
			// marker relative to the track as well.
			if (end_x_temp < start_x - start_line_x){
				throw new PlayerException("结束时间要比开始时间大哦~~");
			}else if (end_x_temp > (end_line_x-start_line_x)){
				throw new PlayerException("你输入的结束时间值 太大啦~~");
			}
			this.end_x =end_x_temp+start_line_x;
		}catch(PlayerException e){
			throw e;
		}catch(Exception e){
			throw new PlayerException("请输入正确的结束时间哦~~");
		}
	}

}
