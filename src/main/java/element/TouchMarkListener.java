/*
 * Callbacks a TouchMark sends as its pointer goes down, moves, lifts or leaves.
 */
package element;

import android.view.MotionEvent;

public interface TouchMarkListener {
	
	public void down(TouchMark t, MotionEvent e);
	
	public void up(TouchMark t, MotionEvent e);
	
	public void move(TouchMark t, MotionEvent e);
	
	public void out(TouchMark t, MotionEvent e);
	
	public void indexChange(TouchMark t, int ind);
	
}
