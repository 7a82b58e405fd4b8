package element;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import share.Share;

/**
 * 暂时只支持返回一个点的坐标
 */
public class TouchMark {
	
	//局部动作的区域
	public RectF area;
	
	//点下去坐标
	public float touchX, touchY;
	//移动的距离坐标
	public float touchXLength, touchYLength;
	
	public int touchIndex = -1;
	
	private TouchMarkListener listener;
	
	public TouchMark() {
		
	}
	
	
	public void setListener(TouchMarkListener l) {
		listener = l;
	}
	
	
	public void setArea(float x, float y, float w, float h) {
		if (area == null) {
			area = new RectF(x, y, x + w, y + h);
		} else {
			area.set(x, y, x + w, y + h);
		}
	}
	
	
	public void onTouchEvent(MotionEvent e) {
		
		float x = 0, y = 0;
		
		// Raw touch coordinates are mapped from real screen size (RW, RH) to the logical WIDTH by
		// HEIGHT space.
		float ex = e.getX() * Share.WIDTH / Share.RW;
		float ey = e.getY() * Share.HEIGHT / Share.RH;
		
		for (int i = 0; i < e.getPointerCount(); i++) {
			// The pointer index of the action sits in the bits above the low byte of getAction; a
			// move carries every pointer, so each one is looked at in turn. The id and the
			// coordinates are read from the same pointer.
			int pointerIndex = (e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE ? i : e.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int pointerId = e.getPointerId(pointerIndex);
			
			x = e.getX(pointerIndex) * Share.WIDTH / Share.RW;
			y = e.getY(pointerIndex) * Share.HEIGHT / Share.RH;
			
			// A tracked pointer that moves out of the area ends the touch with out() and resets
			// the state; other outside pointers are skipped.
			if ((area != null && !area.contains(x, y))) {
				if (touchIndex == pointerId && (e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
					if (listener != null) {
						listener.out(this, e);
					}
					touchIndex = -1;
					touchX = touchY = touchXLength = touchYLength = 0;
				}
				continue;
			}
			
			// The first pointer seen inside the area becomes the tracked one until up or out.
			if (touchIndex == -1) {
				touchIndex = pointerId;
			}
			
			
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
				if (touchIndex == pointerId) {
					touchXLength = touchYLength = 0;
					touchX = x;
					touchY = y;
					if (listener != null) {
						listener.down(this, e);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				Log.v(null, "touchIndex=" + touchIndex);
				if (touchIndex == pointerId) {
					if (listener != null) {
						listener.up(this, e);
					}
					touchIndex = -1;
					touchX = touchY = touchXLength = touchYLength = 0;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Another finger in the area leaves the tracked one to be looked at next.
				if (touchIndex != pointerId) {
					continue;
				}
				touchXLength = x - touchX;
				touchYLength = y - touchY;
				if (listener != null) {
					listener.move(this, e);
				}
				break;
			default:
				break;
			}
			// Only the first pointer that passes the area check, and on a move the tracked one, is
			// handled on each event.
			break;
		}
	}
	
	
	
	
	
}
