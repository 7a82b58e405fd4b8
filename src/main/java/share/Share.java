/*
 * Holds process-wide static state and helpers for a canvas game: an asset bitmap cache keyed by
 * path, anchor-aware drawing of bitmaps, clips, text and digit strips, a shared random source, and
 * a thin layer over SharedPreferences. The drawing helpers share the bit-flag anchor constants,
 * which move the given point back by the full or half size of what is drawn before the plain
 * Canvas call. Class loading reads assets from LiteShowActivity.activity, so that field must be
 * set before this class is first touched. initSharedP must run before any save or load call,
 * because those calls use the static sharedP and editor fields.
 */
package share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import com.qy.jijia.startup.LiteShowActivity;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

public class Share {
	
	/**
	 * Anchors are single bits and may be ORed, for example HCENTER | BOTTOM. LEFT, TOP and
	 * BASELINE move nothing in the helpers below, so NONE and LEFT | TOP draw at the given point.
	 */
	public static final int NONE		= 0;
	public static final int LEFT		= 1;
	public static final int TOP			= 8;
	public static final int BOTTOM		= 32;
	public static final int RIGHT		= 4;
	public static final int HCENTER		= 2;
	public static final int VCENTER		= 16;
	public static final int BASELINE	= 64;

	
	//资源管理
    public static AssetManager 	assets 	= LiteShowActivity.activity.getAssets();
    public static Matrix 		matrix 	= new Matrix();
    public static Random 		rand 	= new Random();
    
	//保存图片
    public static Hashtable<String,Bitmap> resBitmap = new Hashtable<String,Bitmap>();
    
    /**
     * These are mutable defaults; drawMask fills exactly this area.
     */
    public static int 	WIDTH 	= 800;
    public static int 	HEIGHT 	= 480;
	public static final int logoTime 	= 2000;
	public static final int[] logoColor = {0xffffffff,0xffffffff};
	
	//放大比例 与执行逻辑帧与循环次数等等相关--------------------------------------------------------
	public static final int sleepTime = 60;	//休眠时间毫秒
	public static int BLOCK_WIDTH	= 45;	//按钮长度
	public static int BLOCK_HEIGHT	= 45;	//按钮宽度
	/**
	 * These start at 0, so anything that scales by them before they are assigned gets zero.
	 */
	public static float RW = 0,RH = 0;		//放大倍率
	
	
	
	//调色方案
	public static final float[] cmColorDefault = new float[]{
		1,0,0,0,0,
		0,1,0,0,0,
		0,0,1,0,0,
		0,0,0,1,0
	};
	public static final float[] cmColorGreen = new float[]{
		3.074f,-1.82f ,-0.24f ,0,50.8f,
		-0.92f,-2.171f,-0.24f ,0,0,
		-0.92f,-1.82f ,3.754f ,0,0,
		0,0,0,1,0
		};
	public static final float[] cmColorRed = new float[]{
		0.36f,1.69f,-0.32f ,0,150,
		0.325f,0.398f,0.275f ,0,0,
		0.79f,0.796f,0.760f ,0,0,
		0,0,0,1,0
		};
	public static final float[] cmColorBlue = new float[]{
		-0.41f,0.539f,0.873f,0,0,
		0.452f,0.666f,-0.11f ,0,0,
		-0.3f,1.71f ,-0.4f   ,0,0,
		0,0,0,1,0
		};
	/**
	 * Like the other schemes, this is four rows of five floats. It differs from cmColorDefault
	 * only by 255 in the fifth column of its first three rows.
	 */
	public static final float[] cmColorWhite = new float[]{
		1,0,0,0,255,
		0,1,0,0,255,
		0,0,1,0,255,
		0,0,0,1,0
		};
	//装载资料------------------------------------------------------------------------------------------------------------
	public static final String sLoadTrip[] ={		
			"0xffffff1.旧历末期的地球已不再适合人类生存，放弃了国家和民族概念的幸存者全体移民火星。由于对自身引发的战争最终感到了恐惧，火星移民者们成立了银河联邦政府，并将这一年记为银河联邦历元年。"+"\n" +
					"\t\t——《银河联邦大事记》",
			"0xffffff2.有一些传统需要固守，并不是因为我们不惧怕变革。而是因为我们深知宇宙的可怖，个人的渺小，和生命的伟大。"+"\n" +
					"\t\t——哈里斯舰长\t\t\t\t银河联邦历47年",
			"0xffffff3.时空骑士号是其现役舰长哈里斯父辈捡到飞船。现在被用作武装运输和护送的雇佣飞船。欧文所驾驶的战斗机甲似乎是飞船上唯一的武装力量。",
			"0xffffff4.巧妙地掌握战斗机甲护盾和武器的使用时间，是赢得漂亮战斗的关键所在。"+"\n" +
					"\t\t\t——《时空骑士号使用说明第四章》",
			"0xffffff5.遇到打不过的敌人就使用修理装置和超级武器吧，过分逞强不利身心健康喔。"+"\n" +
					"\t\t\t——《时空骑士号建造日志》",
			"0xffffff6.每一天，随着我每一次的呼吸，我都离自己生命的尾声更近了。不管我多么地拼命，也无法改变会死亡的事实。我只能追求自己活着的每一刻都有意义。"+"\n" +
					"\t\t\t\t——欧文"+"\n" +
					"\t\t\t银河联邦历51年",
			"0xffffff7.每一种武器都有其适用的情况。"+"\n" +
					"\t\t\t\t——《宇宙战斗白皮书第三章》",
			"0xffffff8.如果我能自由选择我要过怎样的生活，我将会选择现在的生活，至少目前是这样的。"+"\n" +
					"\t\t\t\t——贝拉",
			"0xffffff小提示：手动填弹比自动填弹速度快很多",
			"0xffffff小提示：指挥官会鼓舞战场上其他敌军的士气，应该优先消灭",
			"0xffffff小提示：在商城中可以升级战场补给品掉落的几率",
			"0xffffff小提示：上战场之前要检查一下防弹衣和子弹是否补满，这是个战士的好习惯",
			"0xffffff小提示：手枪没有子弹限制，但是威力一般而且射速很慢",
			"0xffffff小提示：在游戏中可以通过菜单进入商城",
			"0xffffff小提示：击破运输艇可以一同消灭艇里的士兵",
			"0xffffff小提示：敌军的炸弹和火箭都可以被击破",
			"0xffffff小提示：在战场上购买子弹比在商店中补充要贵一些",
			"0xffffff小提示：越高级的机枪，射速越快",
			"0xffffff小提示：射击敌人头部可以造成更高的伤害",
			"0xffffff小提示：击落空中掉落的补给品可以获得道具或者其他的战术优势",
			"0xffffff小提示：面对BOSS的时候，不要急于求成",
			"0xffffff小提示：升级火箭炮可以提高破坏范围",
			"0xffffff小提示：手动填弹比自动填弹速度快很多",
			"0xffffff小提示：指挥官会鼓舞战场上其他敌军的士气，应该优先消灭",
			};
	//-----------------------------------------------------------------------------------------------------
	//存档信息 关于信息 帮助信息
	public static final String about = "\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e\u5173\u4e8e";
	public static final String help = "\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9\u5e2e\u52a9";
	/**
	 * These stay null until initSharedP runs, so any save, load or haveSharedP call before that
	 * throws NullPointerException.
	 */
	public static SharedPreferences sharedP;
	public static SharedPreferences.Editor editor;
	//-----------------------------------------------------------------------------------------------------
	//获取文件流	
	public static InputStream getAssetsStream(String url){
		// On any open failure the stack trace is printed and null is returned, so callers must
		// handle a null stream.
		InputStream in = null;
		try {
			in = assets.open(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;	
	}
	//获取文件数组
	public static byte[] getAssetsData(String url){
		InputStream in = getAssetsStream(url);
		byte[] data = null;
		try{
			// A missing asset leaves in null. The NullPointerException here is caught and printed,
			// the close in finally fails silently, and null is returned.
			data =  new byte[in.available()];
			in.read(data);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				in.close();
			}catch(Exception e){
			}
		}
		return data;
	}
	//读取图片资源
	public static Bitmap createBitmap(String url){
		Bitmap b = null;
		// Each path is decoded once. Later calls return the same cached Bitmap object until it is
		// released.
		if(resBitmap.containsKey(url)){
			b = resBitmap.get(url);
		}else{
			
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel and has no alpha channel, so transparent areas of
			// the asset are not kept.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;  
            opt.inInputShareable = true;
			
			InputStream in = Share.getAssetsStream(  url);
			b = BitmapFactory.decodeStream(  in, null, opt);
			try{
				in.close();
			}catch(Exception e){
			}
			resBitmap.put(url,  b);
		}
		return b;
	}
	
	/**
	 * Unlike the path overload, this decodes the resource on every call and never touches the
	 * cache.
	 */
	public static Bitmap createBitmap(Resources res,int id){
		return BitmapFactory.decodeResource(res,id);
	}
	
	//释放单张图片
	public static void releaseBitmap(Bitmap b){
		// Hashtable.contains checks values, not keys. values().remove drops one mapping to this
		// bitmap, so the next createBitmap for its path decodes the file again.
		if(resBitmap.contains(b)){
			resBitmap.values().remove(b);
		}
	}
	//释放多张图片
	public static void releaseBitmap(Bitmap[] b){
		for (int i = 0; i < b.length; i++) {
			releaseBitmap(b[i]);
		}
	}
	//释放所有图片
	public static void releaseAllBitmap(){
		// Entries are only dropped from the cache here; the Bitmap objects themselves are not
		// recycled.
		resBitmap.clear();
	}
	//绘制图片
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, int anchor, Paint paint) {
		// The anchor offsets add up. Example: a 100x40 bitmap with HCENTER | BOTTOM at (400,300)
		// is drawn at left 350, top 260. With RIGHT and HCENTER both set, left moves back by one
		// and a half widths.
		if ((anchor & RIGHT) != 0) {
			left -= bitmap.getWidth();
		}
		if ((anchor & BOTTOM) != 0) {
			top -= bitmap.getHeight();
		}
		if ((anchor & HCENTER) != 0) {
			left -= bitmap.getWidth() / 2;
		}
		if ((anchor & VCENTER) != 0) {
			top -= bitmap.getHeight() / 2;
		}
		canvas.drawBitmap(bitmap, left, top, paint);
	}
	//绘制图片
	public static void drawBitmap(Canvas canvas, Bitmap bitmap, Matrix matrix, Paint paint) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	//缩放绘制图片
	public static void drawRegion(Canvas c,Bitmap bitmap,int left,int top,int anchor,int sp,int cz,Paint p){
		//sp 水平方向缩放比例   cz 垂直方向缩放比例
		if ((anchor & RIGHT) != 0) 	{left -= bitmap.getWidth();}
		// The width and height halves use integer division, so for a 41-pixel-wide bitmap HCENTER
		// moves left by 20.
		if ((anchor & BOTTOM) != 0) {top  -=  bitmap.getHeight();}
		if ((anchor & HCENTER) != 0){left -= (bitmap.getWidth()  /2);}
		if ((anchor & VCENTER) != 0){top  -= (bitmap.getHeight() /2);}
		
		Matrix m = new Matrix();
		// Each factor is an int and the scaling pivots on the bitmap's centre after anchoring. A
		// factor of 1 keeps the original size, and 2 doubles it around that centre.
		m.postScale(sp, cz, left+bitmap.getWidth()/2, top+bitmap.getHeight()/2);
		// setMatrix replaces the canvas's whole current transform rather than adding to it.
		// Resetting to null afterwards leaves the identity, so any transform the caller had set is
		// gone after this call.
		c.setMatrix(m);
		c.drawBitmap(bitmap, left, top, p);
		c.setMatrix(null);
	}
	public static void drawRegion(Canvas c,Bitmap bitmap,int left,int top,int sp,int cz,Paint p){
		Matrix m = new Matrix();
		m.postScale(sp, cz, left+bitmap.getWidth()/2, top+bitmap.getHeight()/2);
		c.setMatrix(m);
		c.drawBitmap(bitmap, left, top, p);
		c.setMatrix(null);
	}
	//绘制剪裁
	public static void clipRect(Canvas c,float l,float t,float r,float b,int anchor,Region.Op o){
		// The anchor shifts the whole rectangle, both edges by its full or half width and height.
		float w = r - l, h = b - t;
		if ((anchor & RIGHT) != 0) {
			l -= w;
			r -= w;
		}
		if ((anchor & BOTTOM) != 0) {
			t -= h;
			b -= h;
		}
		// Example: l=100, r=160 with HCENTER gives w=60, so the clip spans 70 to 130.
		if ((anchor & HCENTER) != 0) {
			l -= w / 2;
			r -= w / 2;
		}
		if ((anchor & VCENTER) != 0) {
			t -= h / 2;
			b -= h / 2;
		}
		c.clipRect(l, t, r, b, o);
	}
	public static void clipRect(Canvas canvas,float left,float top,float right,float bottom,Region.Op op){
		canvas.clipRect(left, top, right, bottom, op);
	}
	public static void clipRect(Canvas canvas,Rect rect,Region.Op op){
		canvas.clipRect(rect,op);
	}
	//绘制字符串
	public static void drawText(Canvas canvas,String text,float x,float y,Paint paint){
		canvas.drawText(text, x, y, paint);	
	}
	public static void drawText(Canvas canvas, String text, float x, float y, int anchor, Paint paint) {
		if ((anchor & RIGHT) != 0) {
			x -= paint.measureText(text);
		}
		if ((anchor & BOTTOM) != 0) {
			// For BOTTOM the text size is subtracted from y, which is the baseline that
			// Canvas.drawText receives.
			y -= paint.getTextSize();
		}
		if ((anchor & HCENTER) != 0) {
			x -= paint.measureText(text) / 2;
		}
		if ((anchor & VCENTER) != 0) {
			y -= 0;
		}
		canvas.drawText(text, x, y, paint);
	}

	// 绘制数字
	public static void drawNum(Canvas canvas, Bitmap bitmap, String num, float x, float y, int totalNum, int anchor, Paint paint) {
		// 绘制数字 totalNum 为横向最大量值 NUM
		int width = bitmap.getWidth() / totalNum;
		// 锚点
		int len = num.length();
		// width is the cell width of the strip, truncated by integer division. A strip 105 pixels
		// wide with totalNum 10 gives cells 10 pixels wide. Anchoring uses len * width, the width
		// of the whole drawn number.
		if ((anchor & RIGHT) != 0) {
			x -= (len * width);
		}
		if ((anchor & BOTTOM) != 0) {
			y -= bitmap.getHeight();
		}
		if ((anchor & HCENTER) != 0) {
			x -= (len * width) / 2;
		}
		if ((anchor & VCENTER) != 0) {
			y -= bitmap.getHeight() / 2;
		}
		for (int i = 0; i < num.length(); i++) {
			int number;
			String sb = num.substring(i, i + 1);
			// Each digit character picks the cell of the same index. Any other character picks
			// cell index 10.
			if ((sb.charAt(0)) >= '0' && (sb.charAt(0)) <= '9') {
				number = Integer.parseInt(sb);
			} else {
				number = 10;
			}
			canvas.save();

			// Each character gets a clip exactly one cell wide at its own slot. save and restore
			// undo that clip before the next character is drawn.
			clipRect(canvas, x + (width * i), y, x + ((i + 1) * width), y + bitmap.getHeight(), Region.Op.INTERSECT);

			// The strip is shifted left by number * width so that only the chosen cell lies inside
			// the clip. Example: width 10 and the character '4' in slot 0 draws the strip at x-40,
			// which puts pixels 40 to 50 of the strip into the clip from x to x+10.
			drawBitmap(canvas, bitmap, (x + (width) * i) - (number * width), y,
					Share.LEFT | Share.TOP, paint);

			canvas.restore();
		}
	}
	/**
	 * This uses ten cells, one per digit from 0 to 9.
	 */
	public static void drawNum(Canvas canvas, Bitmap bitmap, String num, float x, float y, int anchor, Paint paint) {
		drawNum(canvas, bitmap, num, x, y, 10, anchor, paint);
	}
	public static void drawMask(Canvas c,Paint p,int color)	{
		
		//绘制Mask层
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		
		c.drawRect(0,0,WIDTH, HEIGHT, p);
		// reset clears every setting of the caller's Paint, not only its style and colour, so
		// callers must configure it again after this call.
		p.reset();
	}
	public static int getRand(){
		return rand.nextInt();
	}
	/**
	 * The result lies in 0 to r-1. nextInt throws IllegalArgumentException if r is zero or
	 * negative.
	 */
	public static int getRand(int r){
		return rand.nextInt(r);
	}
	public static int getAbsRand(){
		// The sign bit is masked off, since Math.abs(Integer.MIN_VALUE) would stay negative.
		return getRand() & Integer.MAX_VALUE;
	}
	/**
	 * nextInt(r) is already non-negative, so abs leaves the value unchanged.
	 */
	public static int getAbsRand(int r){
		return Math.abs(getRand(r));
	}
	public static void initSharedP(Context c,String name,int mode){
		Share.sharedP = c.getSharedPreferences(name, mode);
		// A single editor is kept and reused by every save call.
		Share.editor = sharedP.edit();	
	}
	public static boolean haveSharedP(){
		// This returns true only if a key named exactly "initSharedP" has already been stored in
		// the preferences.
		return Share.sharedP.contains("initSharedP");
	}
	public static void saveInt(String name,int v){
		Share.editor.putInt(name, v);
		// Each save commits at once and writes to storage synchronously on the calling thread.
		Share.editor.commit();
	}
	public static void saveIntArray(String name,int[] v){
		// Arrays are stored under the name with the index appended. Example: "score" with three
		// values is stored under "score0", "score1" and "score2". The array's length is not
		// stored, so a load reads only as many keys as its own array has.
		for (int i = 0; i < v.length; i++) {
			Share.editor.putInt(name+i, v[i]);
		}
		Share.editor.commit();
	}
	public static void saveFloat(String name,float v){
		Share.editor.putFloat(name, v);
		Share.editor.commit();
	}
	public static void saveFloatArray(String name,float[] v){
		for (int i = 0; i < v.length; i++) {
			Share.editor.putFloat(name+i, v[i]);
		}
		Share.editor.commit();
	}
	public static void saveBoolean(String name,boolean b){
		Share.editor.putBoolean(name, b);
		Share.editor.commit();
	}
	public static void saveBooleanArray(String name,boolean[] b){
		for (int i = 0; i < b.length; i++) {
			Share.editor.putBoolean(name+i, b[i]);
		}
		Share.editor.commit();
	}
	public static int loadInt(String name){
		// Missing keys read as 0. The int and float array loads fill missing entries with 0 in the
		// same way.
		return Share.sharedP.getInt(name, 0);
	}
	public static void loadIntArray(String name,int[] v){
		for (int i = 0; i < v.length; i++) {
			v[i] = Share.sharedP.getInt(name+i, 0);
		}
	}
	public static float loadFloat(String name){
		return Share.sharedP.getFloat(name, 0);
	}
	public static void loadFloatArray(String name,float[] v){
		for (int i = 0; i < v.length; i++) {
			v[i] = Share.sharedP.getFloat(name+i, 0);
		}
	}
	public static boolean loadBoolean(String name){
		return Share.sharedP.getBoolean(name, false);
	}
	public static void loadBooleanArray(String name,boolean[] b){
		for (int i = 0; i < b.length; i++) {
			// Unlike the other loads, a missing key keeps the value already in the array rather
			// than resetting it to false.
			b[i] = Share.sharedP.getBoolean(name+i, b[i]);
		}
	}
}
