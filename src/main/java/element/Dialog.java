/*
 * Shows scripted conversation panels at the bottom of the screen, one line of dialog at a time,
 * using shared static state. initDialog parses an asset script into the static list, makes it
 * visible, sets the index to 0 and resets the delay. Each frame, onDrawAll draws the current entry
 * and counts the delay down. Touches are forwarded only after the delay reaches zero. Taps reveal
 * the text, turn its pages and then advance the index, and the list is cleared once it runs out.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

import share.Share;

import ui.StringBox;

public class Dialog {
	
	public StringBox sDialog;
	
	//pos
	/**剧情在左侧*/
	public static final int LEFT=0;
	/**剧情在右侧*/
	public static final int RIGHT=1;
	public int pos;
	
	//头像
	public int curAvatarIndex;
	
	//表情
    public int curExpressionIndex;
    
    
	public float tSize;
	
	public final float w;
	public final float h;
	public final float headW;
	public final float headH;
	public final float leftX;
	public final float leftY;
	public final float rightX;
	public final float rightY;
	
	//static
	public static final String[][] allAvatarUri={
		{"avatar/1/1.png"},
		{"avatar/2/1.png"},
		{"avatar/3/1.png"},
		{"avatar/4/1.png"},
		{"avatar/5/1.png"},
		{"avatar/6/1.png"},
		{"avatar/7/1.png"},
	};
	
	public static Bitmap bg;
	
	public static Bitmap[][] allAvatar;
	
	public static ArrayList<Dialog> dialog=new ArrayList<Dialog>();
	
	/**此标记为true时，对话显示*/
	public static boolean visable;
	
	/**每当响应一次触屏事件，获取一句对话*/
	public static int dialogIndex;
	
	/**
	 * Counted in drawn frames. Touches are ignored until dialogDelay falls from 30 to zero.
	 */
	public final static int dialogDelayMax=30;
	public static int dialogDelay=dialogDelayMax;
	
	public Dialog(String pos, String sDialog, int curAvatarIndex, int curExpressionIndex, int size){
		w=588f;
		h=159f;
		headW=187f;
		headH=168f;
		leftX=0f;
		leftY=Share.HEIGHT-h;
		rightX=588f;
		rightY=Share.HEIGHT-h;
		this.pos=((pos.equals("left"))?LEFT:RIGHT);
		// Script indices start at 1 and are shifted to 0-based array indices here.
		this.curAvatarIndex=curAvatarIndex-1;
		this.curExpressionIndex=curExpressionIndex-1;
		this.tSize=size;
		Paint temp=new Paint();
		temp.setTextSize(this.tSize);
		// The text box is 375 by 141 (588-213, 159-18), placed at x 200 to leave room for a
		// left-side avatar.
		this.sDialog=new StringBox(sDialog, leftX+200, leftY+20, w-213, h-18, temp);
		this.sDialog.delayShow=true;
	}
	
	public void onDraw(Canvas c, Paint p){
		p.reset();
		c.save();
		p.setTextSize(this.tSize);
		if(pos==LEFT){
			Share.drawBitmap(c, bg, 0f, leftY, Share.LEFT | Share.TOP, p);
			Share.drawBitmap(c, allAvatar[curAvatarIndex][curExpressionIndex], 0f, leftY+h, Share.LEFT | Share.BOTTOM, p);
			sDialog.setX(leftX+200);
			sDialog.paint(c, p);
		}else if(pos==RIGHT){
			Share.drawBitmap(c, bg, 0f, leftY, Share.LEFT | Share.TOP, p);
			// On the right side, the avatar's bottom-right corner sits at x 588 and the text moves
			// to x 13.
			Share.drawBitmap(c, allAvatar[curAvatarIndex][curExpressionIndex], rightX, rightY+h, Share.RIGHT | Share.BOTTOM, p);
			sDialog.setX(leftX+13);
			sDialog.paint(c, p);
		}
		c.restore();
	}
	
	public static void onDrawAll(Canvas c, Paint p){
		if(visable==true&&!dialog.isEmpty()){
			dialog.get(dialogIndex).onDraw(c, p);
			if(dialogDelay>0){
				dialogDelay--;
			}
		}
	}
	
	public void onTouchEvent(MotionEvent e){
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// A tap while text is still revealing completes the page. A later tap turns the page.
			// On the last page, a tap moves to the next dialog.
			if(sDialog.delayShow && (sDialog.offsetY<sDialog.lineOnePage)){
				// e.g. width 375 and fontHeight 20 give 375/22 + 1 = 18.04, which is truncated to
				// 18.
				sDialog.offsetX = (int)(sDialog.width/(sDialog.fontHeight+2) + 1f);
				sDialog.offsetY = sDialog.lineOnePage;
			}else if(!sDialog.isEnd()){
				sDialog.nextPage();
			}
			else{
				nextDialog();
			}
		}
	}
	
	public static void onTouchEventAll(MotionEvent e){
		if(visable==true){
			if(dialogDelay<=0){
				dialog.get(dialogIndex).onTouchEvent(e);
			}
		}
	}
    
	public static void initAllAvatar(){
		// bg serves as the loaded flag, so the bitmaps load once until releaseAllAvatar sets it
		// back to null.
		if(bg==null){
			bg=Share.createBitmap("avatar/bg.png");
			allAvatar=new Bitmap[allAvatarUri.length][];
			for(int i=0;i<allAvatar.length;i++){
				allAvatar[i]=new Bitmap[allAvatarUri[i].length];
				for(int i2=0;i2<allAvatar[i].length;i2++){
					allAvatar[i][i2]=Share.createBitmap(allAvatarUri[i][i2]);
				}
			}
		}
	}
	
	public static void nextDialog(){
		dialogIndex++;
		// Once the index passes the last entry, the list is hidden and emptied, which keeps
		// onDrawAll from indexing out of range.
		if(dialogIndex>dialog.size()-1){
			visable=false;
			dialog.clear();
		}
	}
	
	/**每次读取一个dialog文件，只显示一段对话*/
	public static void initDialog(String uri){
		initAllAvatar();
		// The bytes are decoded with the platform default charset. The number of entries is the
		// count of say= keys.
		String data=new String(Share.getAssetsData(uri));
		Dialog temp;
		int num=LAnimationSequence.getStringKeyNum(data, "say=");
		
		int lastIndex=0;
		int index=0;
		String pos;
		String fontSize;
		String avatarIndex;
		String expressionIndex;
		String say;
		for(int i=0;i<num;i++){
			// Fields must appear in the order pos, fontSize, avatar, expression, say, each ended
			// by ';', because each search starts one past the previous ';'.
			pos=LAnimationSequence.getKeyString(data, lastIndex+1, "pos=", ";", false);
			index=LAnimationSequence.getIndexOf(data, ";", lastIndex+1);
			lastIndex=index;
			fontSize=LAnimationSequence.getKeyString(data, lastIndex+1, "fontSize=", ";", false);
			index=LAnimationSequence.getIndexOf(data, ";", lastIndex+1);
			lastIndex=index;
			avatarIndex=LAnimationSequence.getKeyString(data, lastIndex+1, "avatar=", ";", false);
			index=LAnimationSequence.getIndexOf(data, ";", lastIndex+1);
			lastIndex=index;
			expressionIndex=LAnimationSequence.getKeyString(data, lastIndex+1, "expression=", ";", false);
			index=LAnimationSequence.getIndexOf(data, ";", lastIndex+1);
			lastIndex=index;
			say=LAnimationSequence.getKeyString(data, lastIndex+1, "say=", ";", false);
			index=LAnimationSequence.getIndexOf(data, ";", lastIndex+1);
			lastIndex=index;
			temp=new Dialog(pos, say, Integer.parseInt(avatarIndex), Integer.parseInt(expressionIndex), Integer.parseInt(fontSize));
			dialog.add(temp);
		}
		
		visable=true;
		dialogIndex=0;
		dialogDelay=dialogDelayMax;
	}
	
	public static void releaseAllAvatar(){
		bg=null;
		allAvatar=null;
	}

}
