/*
 * A circle given by a center and a radius, with hit tests against a point and against another
 * circle.
 */
package element;

import android.graphics.Rect;
import android.util.Log;

/**
 * 一个圆
 */
public class Arc{
	
	 public int centerX, centerY, r;
     public Arc(int x, int y, int r){
    	 this.centerX = x;
    	 this.centerY = y;
    	 this.r = r;
     }
     
     public void setProperty(int x, int y, int r){
    	 centerX = x;
    	 centerY = y;
    	 this.r = r;
     }
     
     /**
      * A point on the edge counts as inside; e.g. center (0,0), r 5 and point (3,4) give length 5,
      * so the result is true.
      */
     public boolean contain(int x, int y){
    	 float xx = Math.abs(centerX - x);
    	 float yy = Math.abs(centerY - y);
    	 double length = Math.sqrt(xx * xx + yy * yy);
    	 return length <= this.r;
     }

     /**
      * Circles that touch or overlap give true; e.g. radii 3 and 4 with centers 7 apart give 7 <=
      * 7.
      */
     public boolean contain(Arc arc){
    	 float xx = Math.abs(centerX - arc.centerX);
    	 float yy = Math.abs(centerY - arc.centerY);
    	 double length = Math.sqrt(xx*xx + yy*yy);
    	 if(length <= this.r + arc.r){
    		 Log.v("", "Arc contaion 检测到contaion");
    		 return true;
    	 }else{
    		 return false;
    	 }
     }
     
     public boolean contain(Rect rect) {
			return false;
	 }
}
