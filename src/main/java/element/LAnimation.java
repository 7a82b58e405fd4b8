/*
 * Frame-by-frame sprite animation drawn on an Android Canvas; it advances by counting onDraw calls
 * against each frame's delay. Position is kept as an anchor point (x, y) and turned into a
 * top-left corner by updateOffset whenever position, size or anchor changes. That box drives both
 * collision tests and touch hit tests. Touch and playback events go to an optional
 * LAnimationListener, and frames only advance after play(type) sets the play flag.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import share.Share;

public class LAnimation {
    /**
     * onDraw compares playType with ==, so these bits act as single values, not combined flags;
     * CLICK and ONCE share 1 and behave the same.
     */
    public static final byte NONE = 0;
    public static final byte ONCE = 1;
    public static final byte CLICK = 1;
    public static final byte LOOP = 1 << 1;
    public static final byte STOPEND = 1 << 2;
    public static final byte STOPSTART = 1 << 3;
    public static final byte ONCEDISAPPER = 1 << 4;
    public static final byte REWIND_PLAY = 1 << 5;
    public float left, top;
    public float x, y, w, h;
    /**
     * Centres the image on (x, y) on both axes.
     */
    public int anchor = Share.HCENTER | Share.VCENTER;
    public String script;
    public boolean visable = true; // 是否顯示
    public int playType; // 播放方式
    public boolean play; // 在onDraw時是否處理動畫播放
    public int playDelay;
    public long currentDelay; // 當前幀的等待時間(無論 ONCE,LOOP,STOPSTART,STOPEND 都不需要設定)
    public ArrayList<LFrame> frames = new ArrayList<>();
    private LAnimationListener listener; // 事件轉送接收器
    private static Random random = new Random();
    public int minRandomPlay, maxRandomPlay;
    public int randomPlay;

    public boolean pressed;
    public int touchIndex;
    public int showIndex;
    /**
     * Colour matrix applied while the sprite is dragged (touchIndex 1) and no colour scale is set;
     * copy() copies it element by element.
     */
    public float[] cmColor = new float[] { -0.41f, 0.539f, 0.873f, 0, 0, 0.452f,
            0.666f, -0.11f, 0, 0, -0.3f, 1.71f, -0.4f, 0, 0, 0, 0, 0, 1, 0, };
    private ColorMatrix cm = new ColorMatrix();

    public float scaleColorR = 1, scaleColorG = 1, scaleColorB = 1,
            scaleColorA = 1;

    public LAnimation() {
    }

    /**
     * 以平均時間為影格的動畫
     * 
     * @param frames
     *            幀影格
     * @param x
     *            X軸
     * @param y
     *            Y軸
     * @param w
     *            寬
     * @param h
     *            高
     * @param delay
     *            每幀的延遲時間
     */
    public LAnimation(Bitmap frames, float x, float y, float w, float h,
            int delay) {
        this.frames.add(new LFrame(frames, delay, null));
        setBounds(x, y, w, h);
        updateOffset();
    }

    /**
     * Each bitmap becomes one frame with the same delay, in array order.
     */
    public LAnimation(Bitmap[] frames, float x, float y, float w, float h,
            int delay) {
        for (int i = 0; i < frames.length; i++) {
            this.frames.add(new LFrame(frames[i], delay, null));
        }
        setBounds(x, y, w, h);
        updateOffset();
    }

    public void addFrame(String name, int delay, String script) {
        Bitmap b = Share.createBitmap(name);
        frames.add(new LFrame(b, delay, script));
        // Only this overload resizes the animation to the loaded bitmap; addFrame(Bitmap, …)
        // leaves w and h unchanged.
        setSize(b.getWidth(), b.getHeight());
    }

    public void addFrame(Bitmap b, int delay, String script) {
        LFrame lf = new LFrame(b, delay, script);
        frames.add(lf);
    }

    public void addFrame(LFrame f) {
        frames.add(f);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        updateOffset();
    }

    public void setSize(float w, float h) {
        this.w = w;
        this.h = h;
        updateOffset();
    }

    public void setAnchor(int i) {
        anchor = i;
        updateOffset();
    }

    /**
     * Converts the anchor point (x, y) to a top-left corner. RIGHT and HCENTER shift left by the
     * full or half width; BOTTOM and VCENTER shift up by the full or half height. With the default
     * the image is centred, so x=100, w=40 gives left=80.
     */
    public void updateOffset() {
        left = x;
        top = y;
        if ((anchor & Share.RIGHT) != 0) {
            left = left - w;
        }
        if ((anchor & Share.BOTTOM) != 0) {
            top = top - h;
        }
        if ((anchor & Share.HCENTER) != 0) {
            left = left - w / 2;
        }
        if ((anchor & Share.VCENTER) != 0) {
            top = top - h / 2;
        }
    }

    public void setDelay(float delay, int index) {
        frames.get(index).setDelay(delay);
    }

    public void setDelay(float delay) {
        for (LFrame l : frames) {
            l.setDelay(delay);
        }
    }

    public void setBounds(float x, float y, float w, float h) {
        setPosition(x, y);
        setSize(w, h);
    }

    /**
     * 整股的色彩調正
     */
    public void setColorScale(float r, float g, float b, float a) {
        scaleColorR = r;
        scaleColorG = g;
        scaleColorB = b;
        scaleColorA = a;
    }

    public void setListener(LAnimationListener l) {
        listener = l;
    }

    public void setScript(String s) {
        script = s;
    }

    public void setScript(String s, int index) {
        frames.get(index).setScript(s);
    }

    public void setClickedColor(float[] s) {
        cmColor = s;
    }

    public int getCurrentFrame() {
        return showIndex;
    }

    public String getScript() {
        return script;
    }

    /**
     * The getters recompute the offset first because x, y, w, h and anchor are public and may have
     * been changed without calling a setter.
     */
    public float getLeft() {
        updateOffset();
        return left;
    }

    public float getTop() {
        updateOffset();
        return top;
    }

    public float getWidth() {
        updateOffset();
        return w;
    }

    public float getHeight() {
        updateOffset();
        return h;
    }

    public void randomPlay(int min, int max) {
        minRandomPlay = min;
        maxRandomPlay = max;
        // Gives a count of draws in [min, max - 1], e.g. min 30, max 90 gives 30 to 89.
        // Random.nextInt throws if max is not greater than min.
        randomPlay = minRandomPlay + random.nextInt(maxRandomPlay - minRandomPlay);
    }

    public void play(int type) {
        play = true;
        playType = type;
    }

    public void hide() {
        visable = false;
    }

    /**
     * 檢查碰撞
     */
    public boolean checkCollision(float rectX, float rectY, float rectW,
            float rectH) {
        float l = getLeft();
        float t = getTop();
        float w = getWidth();
        float h = getHeight();
        // Comparisons are inclusive, so boxes that only share an edge still collide.
        if (rectX + rectW >= l && rectX <= l + w) {
            if (rectY + rectH >= t && rectY <= t + h) {
                return true;
            }
        }
        return false;
    }

    public boolean checkCollision(LAnimation l) {
        return checkCollision(l.getLeft(), l.getTop(), l.getWidth(), l.getHeight());
    }

    public boolean isArea(float x, float y) {
        // A zero-sized rectangle turns the box test into a point test with inclusive edges.
        return checkCollision(x, y, 0, 0);
    }

    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Scales raw touch coordinates by Share.WIDTH / Share.RW and Share.HEIGHT / Share.RH
        // before hit testing, e.g. WIDTH 800 and RW 1600 map touch x 400 to 200.
        float fx = event.getX() * Share.WIDTH / Share.RW;
        float fy = event.getY() * Share.HEIGHT / Share.RH;
        if (visable && isArea(fx, fy)) {
            if (action == MotionEvent.ACTION_DOWN) {
                pressed = true;
                touchIndex = 0;
                if (listener != null)
                    listener.clicked(script);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // The tint state touchIndex 1 is set only when a move follows a press inside the
                // area; ACTION_DOWN itself leaves it at 0.
                if (pressed) {
                    touchIndex = 1;
                    if (listener != null) {
                        listener.moved(script);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                touchIndex = 0;
                if (pressed) {
                    pressed = false;
                    if (listener != null) {
                        listener.released(script);
                    }
                }
            }
        } else {
            // Leaving the area clears the tint but not pressed, so a later ACTION_UP inside the
            // area still reports released.
            touchIndex = 0;
        }

    }

    public void onDraw(Canvas c, Paint p, float x, float y) {
        if (visable) {
            // The size is taken from the frame being drawn, so hit tests follow the current frame.
            // At least one frame must exist, and showIndex must be valid, or get throws.
            w = frames.get(showIndex).width;
            h = frames.get(showIndex).height;
            c.save();
            ColorFilter cf = p.getColorFilter();
            // 著色處理
            if (((scaleColorR == 1 && scaleColorG == 1 && scaleColorB == 1 && scaleColorA == 1))) {
                cm.set(cmColor);
            } else {
                cm.setScale(scaleColorR, scaleColorG, scaleColorB, scaleColorA);
                ColorFilter ff = new ColorMatrixColorFilter(cm);
                p.setColorFilter(ff);
            }
            if (touchIndex == 1) {
                ColorFilter ff = new ColorMatrixColorFilter(cm);
                p.setColorFilter(ff);
            }
            frames.get(showIndex).onDraw(c, p, x, y, anchor);
            c.restore();
            // Restores the paint's original filter so tinting does not leak into later draws that
            // share this Paint.
            p.setColorFilter(cf);
            if (play) // 需要計時器
            {
                // Delay is counted in draw calls: a frame with delay 3 advances on the 4th onDraw.
                currentDelay++;
                if (currentDelay > frames.get(showIndex).delay) {
                    if (listener != null) {
                        if (frames.get(showIndex).script != null) {
                            // The frame's script fires as that frame is left, before the index
                            // moves.
                            listener.scripts(frames.get(showIndex).script);
                        }
                    }
                    if (playType == REWIND_PLAY)
                        showIndex--;
                    else
                        showIndex++;
                    currentDelay = 0;
                    // Wrap point: past the last frame for forward play, or at index 0 for
                    // REWIND_PLAY, which then jumps back to the last frame and keeps going. LOOP
                    // matches no case below, so it also keeps playing from frame 0.
                    if (showIndex > frames.size() - 1
                            || (playType == REWIND_PLAY && showIndex <= 0)) {
                        if (playType != REWIND_PLAY) {
                            showIndex = 0;
                        } else {
                            showIndex = frames.size() - 1;
                        }
                        switch (playType) {
                        case STOPEND:
                            // Falls through on purpose: STOPEND parks on the last frame and then
                            // stops like STOPSTART and ONCE/CLICK, which stay on frame 0.
                            showIndex = frames.size() - 1;
                        case STOPSTART:
                        case CLICK:
                            play = false;
                            break;
                        case ONCEDISAPPER:
                            play = false;
                            visable = false;
                            break;
                        }
                        if (listener != null) {
                            // end is called at every wrap, including each LOOP cycle, with the
                            // animation's script rather than the frame's.
                            listener.end(script);
                        }
                    }
                }
            } else if (visable && maxRandomPlay != 0) // 隨機播放動畫設定
            {
                // Counts down one per draw while idle. At zero it starts a ONCE playback and rolls
                // a new countdown.
                randomPlay--;
                if (randomPlay <= 0) {
                    playType = ONCE;
                    play = true;
                    visable = true;
                    randomPlay(minRandomPlay, maxRandomPlay);
                }
            }
        }
    }

    public void onDraw(Canvas c, Paint p) {
        onDraw(c, p, x, y);
    }

    public void reset() {
        randomPlay = 0;
        // Rewind animations restart from the last frame. play, playType and visable are left as
        // they are.
        if (playType == REWIND_PLAY) {
            showIndex = frames.size() - 1;
        } else {
            showIndex = 0;
        }
        currentDelay = 0;
        touchIndex = 0;
        scaleColorA = 1;
        scaleColorB = 1;
        scaleColorG = 1;
        scaleColorR = 1;
    }

    public void release() {
        // Frames are released and dropped, so onDraw must not run again until frames are added.
        for (LFrame l : frames) {
            l.release();
        }
        frames.clear();
    }

    public LAnimation copy() {
        // The listener and the colour scale factors are not carried over, so the copy draws with
        // scale 1 and reports no events until setListener is called.
        LAnimation la = new LAnimation();
        la.showIndex = showIndex;
        la.touchIndex = touchIndex;
        la.x = x;
        la.y = y;
        la.w = w;
        la.h = h;
        la.left = left;
        la.top = top;
        la.anchor = anchor;
        la.script = script;
        la.visable = visable;
        la.currentDelay = currentDelay;
        la.play = play;
        la.playType = playType;
        la.randomPlay = randomPlay;
        la.minRandomPlay = minRandomPlay;
        la.maxRandomPlay = maxRandomPlay;
        la.playDelay = playDelay;
        la.pressed = pressed;
        for (int i = 0; i < la.cmColor.length; i++) {
            la.cmColor[i] = cmColor[i];
        }
        for (int i = 0; i < frames.size(); i++) {
            // Each frame is copied through LFrame.copy instead of being shared with this
            // animation.
            la.addFrame(frames.get(i).copy());
        }
        return la;
    }
}
