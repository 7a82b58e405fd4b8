/*
 * Keeps a list of particles, each a float array whose slots are named by the index constants. The
 * property array is a template that add copies for each new particle before setting its position,
 * pivots, random speed and alpha fade; update then moves, rotates, scales and recolours each
 * particle with energy left and counts its energy down. Spent particles stay in the list until
 * removed by index.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.LinkedList;

import share.Share;

public class Tail {

	// 初始坐标
	public static final int INITAIL_X = 28;

	/**
	 * INITAIL_X and INITAIL_Y are slot indices, not coordinates: add stores each particle's
	 * starting x and y in slots 28 and 29.
	 */
	public static final int INITAIL_Y = 29;

	public Bitmap img;

	/**
	 * Template for new particles; setDefault swaps it by reference, while resetDefalut rewrites it
	 * in place.
	 */
	public float[] property = new float[30];

	// x坐标
	public static final int X = 0;

	// y坐标
	public static final int Y = 1;

	// x轴方向的速度
	public static final int SPEEDX = 2;

	// y轴方向的速度
	public static final int SPEEDY = 3;

	// 颜色
	public static final int COLOR = 4;

	// 颜色改变
	public static final int COLORCHANGE = 5;

	// 颜色改变 R
	public static final int COLORCHANGE_R = 17;

	// 颜色改变 G
	public static final int COLORCHANGE_G = 18;

	// 颜色改变 B
	public static final int COLORCHANGE_B = 19;

	// 颜色改变 A
	public static final int COLORCHANGE_A = 20;

	// 旋转角度
	public static final int ROTATE = 6;

	// 旋转中心点x
	public static final int ROTATE_CENTER_X = 7;

	// 旋转中心点y
	public static final int ROTATE_CENTER_Y = 8;

	// 缩放x
	public static final int DEGREE_X = 9;

	// 缩放x中心点x
	public static final int DEGREE_CENTER_X = 10;

	// 缩放x中心点y
	public static final int DEGREE_CENTER_Y = 11;

	// 存活时间（每刷新一次值减一）
	public static final int ENERGY = 12;

	// 颜色R
	public static final int COLOR_R = 13;

	// 颜色G
	public static final int COLOR_G = 14;

	// 颜色B
	public static final int COLOR_B = 15;

	// 颜色A
	public static final int COLOR_A = 16;

	// 重力
	public static final int HEAVY = 21;

	// 能量offset X
	public static final int ENERGY_X = 22;

	// 能量offset Y
	public static final int ENERGY_Y = 23;

	// 缩放y
	public static final int DEGREE_Y = 24;

	// 旋转速度
	public static final int ROTATE_SPEED = 25;

	// 缩放x 速度
	public static final int DEGREE_X_SPEED = 26;

	// 缩放y 速度
	public static final int DEGREE_Y_SPEED = 27;

	public LinkedList<float[]> pro = new LinkedList<float[]>();

	// 矩阵转换对象（可对图片进行旋转缩放位移）
	public Matrix m = new Matrix();

	// 矩阵颜色转换对象（可对图片颜色做改变）
	public ColorMatrix cm = new ColorMatrix();

	// 颜色矩阵
	private float[] cmColor = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
			1, 0, 0, 0, 0, 0, 1, 0 };

	public void init() {
	}

	public void setImg(Bitmap bit) {
		img = bit;
	}

	public void setDefault(float[] pro) {
		property = pro;
	}

	/**
	 * Leaves unit scale, full colour and alpha and 1000 energy, so a particle made from it lives
	 * 1000 updates.
	 */
	public void resetDefalut() {
		for (int i = 0; i < property.length; i++) {
			property[i] = 0;
		}
		property[DEGREE_X] = 1;
		property[DEGREE_Y] = 1;
		property[COLOR_R] = 1;
		property[COLOR_G] = 1;
		property[COLOR_B] = 1;
		property[COLOR_A] = 1;
		property[ENERGY] = 1000;
	}

	public void setColor(float r, float g, float b, float a) {
		property[COLOR_R] = r;
		property[COLOR_G] = g;
		property[COLOR_B] = b;
		property[COLOR_A] = a;
	}

	public void setScale(float x, float y) {
		property[DEGREE_X] = x;
		property[DEGREE_Y] = y;
	}

	public void setEnergy(float energy) {
		property[ENERGY] = energy;
	}

	public void add(float[] properties) {
		pro.add(properties);
	}

	/**
	 * With no template nothing is added and the result is false. Speeds come from nextFloat()/10,
	 * so each lies in [0, 0.1), and alpha falls 0.01 per update, e.g. from 1 to 0 after 100
	 * updates.
	 */
	public boolean add(float x, float y, int num) {
		if (property == null) {
			return false;
		}
		for (int i = 0; i < num; i++) {
			float[] ran = new float[property.length];
			System.arraycopy(property, 0, ran, 0, ran.length);
			ran[X] = x;
			ran[Y] = y;
			ran[INITAIL_X] = ran[X];
			ran[INITAIL_Y] = ran[Y];
			ran[DEGREE_CENTER_X] = ran[X];
			ran[DEGREE_CENTER_Y] = ran[Y];
			ran[ROTATE_CENTER_X] = ran[X];
			ran[ROTATE_CENTER_Y] = ran[Y];
			ran[SPEEDX] = Share.rand.nextFloat() / 10;
			ran[SPEEDY] = Share.rand.nextFloat() / 10;
			ran[COLORCHANGE_A] = -.01f;
			pro.add(ran);
		}
		return true;
	}

	/**
	 * (x, y) and (w, h) are opposite corners, not a size: each particle starts at the smaller
	 * corner plus a random offset over the span, e.g. x=50, w=10 gives base 10 and offset
	 * getAbsRand(40); equal values give no offset on that axis.
	 */
	public void add(float x, float y, float w, float h, int num) {
		for (int i = 0; i < num; i++) {
			// 相对于区域左上角的随机偏移
			float xx = 0;
			float yy = 0;
			float ww = Math.min(x, w);
			float hh = Math.min(y, h);
			if (x != w) {
				xx = Share.getAbsRand((int) Math.abs(w - x));
			}
			if (y != h) {
				yy = Share.getAbsRand((int) Math.abs(h - y));
			}
			add(ww + xx, hh + yy, 1);
		}
	}

	public void remove(int id) {
		pro.remove(id);
	}

	public void onDraw(Canvas c, Paint p) {
		onDraw(c, p, 0, 0);
	}

	/**
	 * Only advances the particles through update; the canvas, paint and offset are not used.
	 */
	public void onDraw(Canvas canvas, Paint p, float x, float y) {
		update();
	}

	public void update() {
		for (int i = 0; i < pro.size(); i++) {
			float[] ran = pro.get(i);
			// A particle with no energy keeps its last values and stays in the list.
			if (ran[ENERGY] > 0) {
				ran[X] += ran[SPEEDX];
				ran[Y] += ran[SPEEDY];
				ran[ROTATE] += ran[ROTATE_SPEED];

				ran[DEGREE_X] += ran[DEGREE_X_SPEED];
				ran[DEGREE_Y] += ran[DEGREE_Y_SPEED];
				ran[DEGREE_CENTER_X] = ran[X];
				ran[DEGREE_CENTER_Y] = ran[Y];

				ran[ROTATE_CENTER_X] = ran[X];
				ran[ROTATE_CENTER_Y] = ran[Y];
				ran[COLOR_R] += ran[COLORCHANGE_R];
				ran[COLOR_G] += ran[COLORCHANGE_G];
				ran[COLOR_B] += ran[COLORCHANGE_B];
				ran[COLOR_A] += ran[COLORCHANGE_A];

				ran[ENERGY]--;
			}
		}
	}
}
