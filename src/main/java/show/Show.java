/*
 * Runs a game screen on a SurfaceView with its own thread, which repeats update, draw and sleep
 * until isRunning goes false. Each frame updates every Panel in the current list, draws them into
 * an offscreen bitmap sized Share.WIDTH by Share.HEIGHT, and stretches that bitmap over the whole
 * display. Touches are copied and posted to a handler on the main looper, which passes them to
 * each panel that is not loading. The static pause flag replaces the panels with a pause screen,
 * and while it is set a touch-down calls the activity's resume instead.
 */
package show;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.qy.jijia.startup.LiteShowActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import share.Share;

public class Show extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * The render loop tests this once per frame, so clearing it ends run after the frame in
	 * progress.
	 */
	public boolean isRunning = true;
	public SurfaceHolder surfaceHolder;
	public Display display;
	Looper loop;
	MHandler handler;
	private Thread thread;
	private List<Panel> current = new ArrayList<Panel>();
	/**
	 * Target frame period in milliseconds; 33 gives 1000 / 33 = 30 frames per second.
	 */
	private long sleepTimes = 33;
	public float fps;
	/**
	 * True while a frame is being updated and drawn on the render thread.
	 */
	public static boolean drawing;
	/**
	 * True only while the main-thread handler is passing one touch event to the panels.
	 */
	public static boolean touching;
	private LinkedList<MotionEvent> eventQuene = new LinkedList<MotionEvent>();// 事件队列
	private Paint paint;
	/**
	 * Clears no flags and adds bitmap filtering and anti-aliasing; it is set only when the logical
	 * size differs from the display size.
	 */
	PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	/**
	 * Offscreen frame at the logical Share.WIDTH by Share.HEIGHT size; rf covers the display, so
	 * blitting it scales the frame.
	 */
	private Bitmap buffB;
	private Canvas buffC;
	private Paint buffP;
	private RectF rf;
	private LiteShowActivity activity;
	public static boolean pause = false;

	public Show(LiteShowActivity activity) {
		super(activity);
		this.activity = activity;
		setFocusable(true);
		setFocusableInTouchMode(true);
		surfaceHolder = getHolder();
		paint = new Paint();
		paint.setAntiAlias(true);
		display = activity.getWindowManager().getDefaultDisplay();
		// The thread is started here, and run creates the touch handler, so touches that come
		// before it exists are dropped.
		thread = new Thread(this, this.getClass().getSimpleName() + ".viewThread");
		start();
		Share.RW = display.getWidth();
		Share.RH = display.getHeight();
		buffB = Bitmap.createBitmap(Share.WIDTH, Share.HEIGHT, Bitmap.Config.ARGB_8888);
		buffC = new Canvas(buffB);
		buffP = new Paint();
		// Spans the whole display, so the logical frame is stretched to fill it with no
		// letterboxing.
		rf = new RectF(0, 0, Share.RW, Share.RH);
	}

	public void start() {
		if (thread != null) {
			thread.start();
		}
	}

	public void setSleepTimes(long times) {
		this.sleepTimes = times;
	}

	/**
	 * Calls update on each panel in list order on the render thread.
	 */
	public void update() {
		if (!current.isEmpty()) {
			for (int i = 0; i < current.size(); i++) {
				current.get(i).update();
			}
		}
	}

	/**
	 * Draws in two stages: panels into buffC, then buffB scaled onto the locked surface canvas. If
	 * drawing throws, the matrix, save stack, paint and clip are put back, so a failed frame does
	 * not leave later frames transformed or clipped.
	 */
	public void onDraw() {
		if (buffC != null && buffP != null) {
			// Kept so the matrix can be restored if a panel throws partway through drawing.
			Matrix m = buffC.getMatrix();
			try {
				if (Share.RW != Share.WIDTH || Share.RH != Share.HEIGHT) {
					buffP.setSubpixelText(true);
					buffP.setAntiAlias(true);
					buffC.setDrawFilter(paintFlagsDrawFilter);
				}
				show(buffC, buffP);
			} catch (Exception e) {
				buffC.setMatrix(m);
				if (buffC.getSaveCount() != 0) {
					buffC.restoreToCount(1);
				}
				buffP.reset();
				// REPLACE resets the clip to the whole buffer, dropping any smaller clip left by
				// the failed draw.
				buffC.clipRect(0, 0, Share.WIDTH, Share.HEIGHT, Region.Op.REPLACE);
				e.printStackTrace();
			}
		}
		// lockCanvas can return null when the surface is not ready; that frame is then not posted.
		Canvas canvas = surfaceHolder.lockCanvas();
		if (canvas != null) {
			if (Share.RW != Share.WIDTH || Share.RH != Share.HEIGHT) {
				paint.setAntiAlias(true);
				canvas.setDrawFilter(paintFlagsDrawFilter);
			}
			canvas.drawBitmap(buffB, null, rf, paint);
			surfaceHolder.unlockCanvasAndPost(canvas);
		}

	}

	/**
	 * When paused, fills the frame dark grey with centred white text at size 35; otherwise draws
	 * the panels at origin 0, 0.
	 */
	private void show(Canvas c, Paint p) {
		if (pause) {
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.DKGRAY);
			c.drawRect(0, 0, Share.WIDTH, Share.HEIGHT, p);
			p.setColor(Color.WHITE);
			p.setTextAlign(Paint.Align.CENTER);
			p.setTextSize(35);
			c.drawText("暂停 点击屏幕继续",Share.WIDTH/2, Share.HEIGHT/2, p);
		} else {
			show(c, p, 0, 0);
		}
	}

	public void show(Canvas c, Paint p, int x, int y) {
		if (!current.isEmpty()) {
			for (int i = 0; i < current.size(); i++) {
				current.get(i).show(c, p, x, y);
			}
		}
	}

	/**
	 * Returns the live list, so changes made through it show from the next frame.
	 */
	public List<Panel> getCurrentPanel() {
		return current;
	}

	/**
	 * Panels are drawn in list order, so a panel added later is drawn on top of earlier ones.
	 */
	public void addPanel(Panel p) {
		current.add(p);
	}

	public void removePanel(Panel p) {
		current.remove(p);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Always returns true so the view keeps getting the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pause) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				LiteShowActivity.activity.resume();
			}
		} else {
			if (handler != null) {
				Message m = Message.obtain();
				// The framework recycles the event once this returns, so the handler gets a copy.
				m.obj = MotionEvent.obtain(event);
				m.what = event.hashCode();
				handler.sendMessage(m);
			}
		}
		return true;
	}

	/**
	 * Passes the key to every panel and returns false whatever they do.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (!current.isEmpty()) {
			for (int i = 0; i < current.size(); i++) {
				current.get(i).onKey(v, keyCode, event);
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key press, with repeat count 0, asks the activity to exit and
		// consumes the key; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			activity.askExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		if (!current.isEmpty()) {
			for (int i = 0; i < current.size(); i++) {
				current.get(i).onClick(v);
			}
		}
	}

	/**
	 * Bound to the main looper, so panel touch handling runs on the main thread while update and
	 * draw run on the render thread.
	 */
	class MHandler extends Handler {
		public MHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			touching = true;
			MotionEvent event = (MotionEvent) msg.obj;
			for (int i = 0; i < current.size(); i++) {
				// A panel whose isLoading is set skips the event.
				if (!current.get(i).isLoading) {
					current.get(i).onTouchEvent(event);
				}
			}
			touching = false;
			super.handleMessage(msg);
		}

	}

	@Override
	public void run() {
		loop = Looper.getMainLooper();
		handler = new MHandler(loop);
		while (isRunning) {
			long start = System.currentTimeMillis();
			drawing = true;
			// 逻辑
			try {
				update();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 绘图
			onDraw();
			// 绘图结束
			drawing = false;
			// 计算FPS
			long end = System.currentTimeMillis();
			// A frame taking 0 ms uses sleepTimes as the divisor, so the division cannot hit zero.
			// A 50 ms frame gives fps 1000 / 50 = 20 and no sleep. A 20 ms frame first gives 50,
			// then sleeps 13 ms and is set to 1000 / 33 = 30.
			fps = 1000 / ((end - start) == 0 ? sleepTimes : end - start);
			if ((end - start) < sleepTimes) {
				try {
					Thread.sleep(sleepTimes - (end - start));
				} catch (Exception e) {
					e.printStackTrace();
				}
				fps = 1000 / sleepTimes;
			}
		}
	}
}
