/*
 * Runs the achievements screen. load(0) must run before paint or touch handling, because it fills
 * the bitmap table and builds the back button, the confirm button and eleven row buttons. Button
 * releases come back through released(), which sets the selected row and a popup target scale.
 * paint() then draws the list, moves tiaoJianScale toward that target, and draws the popup while
 * showTiaoJian is set. onTouchEvent() sends touches to the confirm button while the popup is shown
 * and to the rows otherwise; the back button gets touches in both cases.
 */
package game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.qy.jijia.startup.LiteShowActivity;

import share.Share;

import show.Frame;

import ui.LButton;
import ui.LButtonListener;

public class ChengJiu extends Frame implements LButtonListener{
	/**
	 * Each IMG_ constant is an index into img, so the constants must follow the order of the uri
	 * array built in load(0).
	 */
	public static final short IMG_BG = 0;//游戏背景
	public static final short IMG_FANHUI0 = 1;//返回按钮0（公共）
	public static final short IMG_FANHUI1 = 2;
	public static final short IMG_CHENGJIU = 3;//成就标题
	public static final short IMG_DACHENG = 4;//成就达成文字
	public static final short IMG_HUAGAN = 5;
	public static final short IMG_HUALUN = 6;
	public static final short IMG_KUANG = 7;//框
	public static final short IMG_QUEDING1 = 8;//确定按钮0
	public static final short IMG_QUEDING2 = 9;//确定按钮1
	public static final short IMG_SHUZI = 10;//编号数字
	public static final short IMG_WEIDACHENG = 11;//成就未达成水印
	public static final short IMG_XUANZHONG = 12;//选中成就细框
	public static final short IMG_ZHUANGTAI = 13;//状态栏标题
	public static final short IMG_BIAOTI = 14;//成就左侧标题框
	public static final short IMG_BIANHAO = 15;//左侧成就编号
	public static final short IMG_TIAOJIAN1 = 16;//弹出框文字
	public static final short IMG_TIAOJIAN2 = 17;
	public static final short IMG_TIAOJIAN3 = 18;
	public static final short IMG_TIAOJIAN4 = 19;
	public static final short IMG_TIAOJIAN5 = 20;
	public static final short IMG_TIAOJIAN6 = 21;
	public static final short IMG_TIAOJIAN7 = 22;
	public static final short IMG_TIAOJIAN8 = 23;
	public static final short IMG_TIAOJIAN9 = 24;
	public static final short IMG_TIAOJIAN10 = 25;
	public static final short IMG_TIAOJIAN11 = 26;
	public static final short IMG_CHENGJIU1 = 27;//成就左侧文字
	public static final short IMG_CHENGJIU2 = 28;
	public static final short IMG_CHENGJIU3 = 29;
	public static final short IMG_CHENGJIU4 = 30;
	public static final short IMG_CHENGJIU5 = 31;
	public static final short IMG_CHENGJIU6 = 32;
	public static final short IMG_CHENGJIU7 = 33;
	public static final short IMG_CHENGJIU8 = 34;
	public static final short IMG_CHENGJIU9 = 35;
	public static final short IMG_CHENGJIU10 = 36;
	public static final short IMG_CHENGJIU11 = 37;
	
	private LButton bQueDing, bFanHui;//确定、返回按钮
	private Bitmap[] img;//图集
	private LButton[] bChengJiu;//11个成就
	
	/**
	 * Popup text image for each row, indexed by selected. It has eleven entries, one per row
	 * button.
	 */
	private final short tiaoJianImgInd[] = {
		IMG_TIAOJIAN1, IMG_TIAOJIAN2, IMG_TIAOJIAN3, IMG_TIAOJIAN4,
		IMG_TIAOJIAN5, IMG_TIAOJIAN6, IMG_TIAOJIAN7, IMG_TIAOJIAN8,
		IMG_TIAOJIAN9, IMG_TIAOJIAN10, IMG_TIAOJIAN11
	};
	private final short chengJiuImgInd[] = {
		IMG_CHENGJIU1, IMG_CHENGJIU2, IMG_CHENGJIU3, IMG_CHENGJIU4, IMG_CHENGJIU5,
		IMG_CHENGJIU6, IMG_CHENGJIU7, IMG_CHENGJIU8, IMG_CHENGJIU9, IMG_CHENGJIU10,
		IMG_CHENGJIU11
	};
	private boolean showTiaoJian;//是否显示条件框
	/**
	 * tiaoJianMuBiao is the target popup scale (1 to open, 0 to close). tiaoJianScale is the
	 * current scale, stepped toward the target once per paint.
	 */
	private float tiaoJianMuBiao, tiaoJianScale;
	/**
	 * Starts at 0, so the first row shows the selection frame before any click.
	 */
	private int selected;//当前选中项
	public ChengJiu(LiteShowActivity activity) {
		super(activity);
	}
	public void clicked(String cn) {	
	}
	public void moved(String cn) {
	}
	public void released(String cn) {
		if (cn.equals("bFanHui")){//返回
			((LiteShowActivity)activity).game.setFrame(Game.FRAME_MENU, true);
			((LiteShowActivity)activity).game.setState(0, 1, true, true);
		}else if (cn.equals("bQueDing")){//关闭弹窗
			// Only the target changes here. showTiaoJian stays true until paint shrinks the scale
			// to zero or below, so the popup keeps drawing and keeps taking touches while it
			// closes.
			tiaoJianMuBiao = 0;
		}else if (cn.indexOf("bChengJiu") != -1){
			// The row index is whatever follows the prefix in the button name, e.g. "bChengJiu7"
			// gives 7, which shows img[IMG_TIAOJIAN8] in the popup.
			int d = Integer.parseInt(cn.substring("bChengJiu".length(), cn.length()));
			showTiaoJian = true;
			selected = d;
			tiaoJianMuBiao = 1;//弹窗目标为显示
		}
	}
	public void load(int state) {
		switch (state){
		case 0:
			String uri[] = {
					"chengjiu/bg.jpg",
					"base/shengji/fanhui0.png",
					"base/shengji/fanhui1.png",
					"chengjiu/chengjiu.png",
					"chengjiu/dacheng.png",
					"chengjiu/huagan.png",
					"chengjiu/hualun.png",
					"chengjiu/kuang.png",
					"chengjiu/queding1.png",
					"chengjiu/queding2.png",
					"chengjiu/shuzi.png",
					"chengjiu/weidacheng.png",
					"chengjiu/xuanzhong.png",
					"chengjiu/zhuangtai.png",
					"chengjiu/biaoti.png",
					"chengjiu/bianhao.png",
					"chengjiu/01.png",
					"chengjiu/02.png",
					"chengjiu/03.png",
					"chengjiu/04.png",
					"chengjiu/05.png",
					"chengjiu/06.png",
					"chengjiu/07.png",
					"chengjiu/08.png",
					"chengjiu/09.png",
					"chengjiu/010.png",
					"chengjiu/011.png",
					"chengjiu/1.png",
					"chengjiu/2.png",
					"chengjiu/3.png",
					"chengjiu/4.png",
					"chengjiu/5.png",
					"chengjiu/6.png",
					"chengjiu/7.png",
					"chengjiu/8.png",
					"chengjiu/9.png",
					"chengjiu/10.png",
					"chengjiu/11.png",
			};
			// The table is sized from uri, so adding an image needs both a uri entry and a
			// matching IMG_ constant.
			img = new Bitmap[uri.length];
			for (int i=0;i<img.length;i++){
				img[i] = Share.createBitmap(uri[i]);
			}
			bQueDing = new LButton(img[IMG_QUEDING1], img[IMG_QUEDING2], Share.WIDTH/2, Share.HEIGHT/2 + 40, "bQueDing");
			bQueDing.setAnchor(34);
			bQueDing.setListener(this);
			bFanHui = new LButton(img[IMG_FANHUI0], img[IMG_FANHUI1], 0, 0, "bFanHui");
			bFanHui.setAnchor(9);
			bFanHui.setListener(this);
			bChengJiu = new LButton[chengJiuImgInd.length];
			for (int i=0;i<bChengJiu.length;i++){
				// Rows are 30 pixels apart starting at y 144. A row has no pressed image, and its
				// name ends in its index so released() can recover it.
				bChengJiu[i] = new LButton(img[chengJiuImgInd[i]], null, Share.WIDTH/2, i*30 + 144, "bChengJiu" + i);
				// The hit area is set to 520 wide and the row image's height.
				bChengJiu[i].setBounds(Share.WIDTH/2, i*30 + 144, 520, img[chengJiuImgInd[i]].getHeight());
				bChengJiu[i].setListener(this);
			}
			break;
		}
	}

	public void paint(Canvas c, Paint p) {
		Share.drawBitmap(c, img[IMG_BG], 0, 0, 9, p);
		Share.drawBitmap(c, img[IMG_CHENGJIU], Share.WIDTH/2, 68, 18, p);
		Share.drawBitmap(c, img[IMG_BIAOTI], Share.WIDTH/2, 112, 18, p);
		Share.drawBitmap(c, img[IMG_BIANHAO], 158, 112, 18, p);
		Share.drawBitmap(c, img[IMG_ZHUANGTAI], 640, 112, 18, p);

		for (int i=0;i<bChengJiu.length;i++){
			bChengJiu[i].onDraw(c, p);
			if (selected == i){
				Share.drawBitmap(c, img[IMG_XUANZHONG], bChengJiu[i].x, bChengJiu[i].y, 18, p);
			}
			// Numbers are drawn one-based (row 0 shows "1"), two pixels above the row.
			Share.drawNum(c, img[IMG_SHUZI], (i+1) + "", 158, i*30+142, 18, p);
			// The not-achieved mark is drawn on every row, with no check of any progress value.
			Share.drawBitmap(c, img[IMG_WEIDACHENG], 640, i*30+142, 18, p);
		}
		if (showTiaoJian){
			// The canvas state is saved so the scale matrix set below affects only the popup, and
			// restore() undoes it before the back button is drawn.
			c.save();
			Share.matrix.reset();
			// Share.matrix is a shared object, so it is reset before scaling about the screen
			// centre; the popup therefore grows and shrinks around the middle.
			Share.matrix.postScale(tiaoJianScale, tiaoJianScale, Share.WIDTH/2, Share.HEIGHT/2);
			c.setMatrix(Share.matrix);
			Share.drawBitmap(c, img[IMG_KUANG], Share.WIDTH/2, Share.HEIGHT/2, 18, p);
			Share.drawBitmap(c, img[tiaoJianImgInd[selected]], Share.WIDTH/2, Share.HEIGHT/2 - 5, 34, p);
			bQueDing.onDraw(c, p);
			c.restore();
		}
		// Opening from 0 takes about ten frames at 0.1 per frame, and the clamp stops the scale at
		// 1.
		if (tiaoJianScale < tiaoJianMuBiao){//调整弹窗
			tiaoJianScale+=0.1f;
			if (tiaoJianScale > 1){
				tiaoJianScale = 1;
			}
		}else if (tiaoJianScale > tiaoJianMuBiao){//关闭弹窗
			tiaoJianScale-=0.1f;
			if (tiaoJianScale <= 0){
				showTiaoJian = false;
			}
		}
		bFanHui.onDraw(c, p);
	}
	public boolean onTouchEvent(MotionEvent event) {
		if (showTiaoJian){//条件弹窗可见
			bQueDing.onTouchEvent(event);
		}else{
			// Rows get no touches while the popup is open, so a row cannot be picked behind the
			// popup.
			for (int i=0;i<bChengJiu.length;i++){
				bChengJiu[i].onTouchEvent(event);
			}
		}
		bFanHui.onTouchEvent(event);
		// Returning true marks every touch as handled by this screen.
		return true;
	}
	public boolean onKey(int keyCode, KeyEvent event) {
		return false;
	}
	public void release() {
		super.release();
		if (img != null){
			for (int i=0;i<img.length;i++){
				if (img[i] != null){
					img[i] = null;
				}
			}
			img = null;
		}
	}
}
