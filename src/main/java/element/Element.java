/*
 * A camera-relative sprite. World x, y plus the move and shake offsets give realX, realY;
 * subtracting the camera position gives screenX, screenY; and the matrix is translated so the
 * bitmap is centered there. setPosition recomputes the whole chain. update, which runs at the
 * start of each onDraw, refreshes only the screen part unless the element is shaking. matrix and
 * camera must be non-null before setPosition, update or onDraw runs.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;

import java.util.ArrayList;

import share.Share;

import show.Camera;

public class Element {

	protected float speedX, speedY;
	protected int shakeX, shakeY;
	/**标记该element的类型*/
	protected int type;
	protected Matrix matrix;
	protected float screenX, screenY;
	boolean randomShake;
	public float w, h;
	public float x, y;
	public float realX, realY;
	protected Bitmap bitmap;
	protected Camera camera;

	/**该角色所具有的自定义属性*/
	public ArrayList<Integer> property;
	
	/** 移动轨迹在arc中时要设置该值 */
	Arc arc;
	/** 移动轨迹在locus中时要设置该值 */
	int[][] locus;
	/** 保存locus的坐标偏移量 */
	int moveOffsetX;
	/** 保存locus的坐标偏移量 */
	int moveOffsetY;
	/** 保存locus的序号 */
	int moveIndex = -1;
	/** 保存locus的坐标序号计数 */
	int moveTotalIndex = -1;
	/** 保存locus每次移动的速度 */
	int moveSpeed = -1;
	
	public void setPosition(float x, float y){
		this.x = x;
		this.y = y;
		
		// e.g. x 100, moveOffsetX 0, shakeX 3 and cameraX 50 give realX 103 and screenX 53.
		realX = this.x + moveOffsetX + shakeX;
		realY = this.y + moveOffsetY + shakeY;
		screenX = realX - camera.cameraX;
		screenY = realY - camera.cameraY;
		
		setTranslate(screenX, screenY);
	}
	
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public void setSpeed(int x, int y){
		this.speedX = x;
		this.speedY = y;
	}
	
	public void setType(int type){
		this.type = type;
	}
	
	public void setMatrix(Matrix matrix){
		this.matrix = matrix;
	}
	public void setTranslate(float x, float y){
		// Offsets by half the size so the given point becomes the bitmap's center; e.g. w 40 and h
		// 20 at (100, 50) put the top-left corner at (80, 40).
		matrix.setTranslate(x - w/2, y - h/2);
	}
	public void setRotate(float degress){
		// Matrix.setRotate replaces the whole transform, so the translation is lost until
		// setTranslate or resetMatrix runs again.
		matrix.setRotate(degress, screenX + w/2, screenY + h/2);
	}
	public void setScale(float f1, float f2){
		matrix.setScale(f1, f2, screenX + w/2, screenY + h/2);
	}
	public void setSkew(float f1, float f2, float f3, float f4){
		matrix.setSkew(f1, f2, f3, f4);
	}
	
	/**初始化时使用// 1. 弧*/
	public void setMoveLocus(Arc arc, int speedX, int speedY) {
		this.setTranslate(x, y);
		this.arc = arc;
	}
	/**初始化时使用// 2. 传入坐标集合*/
	public void setMoveLocus(int[][] locus){
		this.locus = locus;
	}
	
	/**抖动*/
	public void shake(int energy){
		randomShake=true;
		// update flips the sign every frame, so the element jitters between +energy and -energy.
		shakeX=shakeY=energy;
	}
	
	/**不抖动*/
	public void unShake(){
		randomShake=false;
		shakeX=shakeY=0;
		this.setPosition(x, y);
	}
	
	public void resetMatrix(){
		matrix.reset();
		this.setTranslate(x, y);
	}
	
	/**添加自定义属性*/
	public void addProperty(int temp){
		if(property==null){
			property=new ArrayList<Integer>();
		}
		property.add(temp);
	}
	
	public void onDraw(Canvas canvas, Paint paint){
		this.update();
		canvas.clipRect(screenX - w/2, screenY - h/2, screenX + w/2, screenY + h/2);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	public void onDraw(Canvas canvas, Paint paint, int cx, int cy){
		// Replaces the clip with an element-sized box centered on (cx, cy), and uses the element's
		// matrix only for this one draw.
		Share.clipRect(canvas, cx - w/2, cy - h/2, cx - w/2 + w, cy - h/2 + h, Region.Op.REPLACE);
		Matrix temp = canvas.getMatrix();
		canvas.setMatrix(matrix);
		canvas.drawBitmap(bitmap, cx - w/2, cy - h/2, paint);
		canvas.setMatrix(temp);
	}
	
	/**
	 * While shaking, the offset flips side and the position is recomputed every frame; otherwise
	 * only the camera offset is refreshed, and the matrix follows it.
	 */
	public void update(){
		if(locus == null){
			
		}
		if(randomShake){
			shakeX = -shakeX;
			shakeY = -shakeY;
			this.setPosition(x, y);
		}
		screenX = realX - camera.cameraX;
		screenY = realY - camera.cameraY;
		setTranslate(screenX, screenY);
	}
}
