/*
 * Lays out a string into positioned, colored text segments and draws them a window of lines at a
 * time. cutUp parses the text whenever the text, size or font changes, filling the parallel arrays
 * strArray and strPro, which hold an x offset, a y offset and an RGB color for each segment. The
 * draw methods, getCurrentString and drawPageNumber read those arrays through currentLine and
 * lineOnePage. nextLine, nextPage and prevPage move currentLine, and nextLine hides the box and
 * sets over once the text runs out.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import java.util.LinkedList;
import java.util.Vector;

import share.Share;

/**
 * 分行显示
 * 文本中以 0x 加6位小写十六进制颜色值（如0xffffff）切换之后文字的颜色，'\n'换行
 */
public class StringBox {
	
	/* 关闭/开*/public boolean visable = true;
	/* 底框显示*/public boolean showBG = true;

	
	/* 索引值*/private int currentPage,currentLine;
	/* 总值*/private int totalPage,totalLine = 1;
	/**
	 * Rows that fit in height, recomputed by cutUp; every line takes fontHeight plus two pixels of
	 * spacing.
	 */
	public int lineOnePage;
	
	/* 缓存数据*/private String str;
	
	public float x;
	public float y;
	public float width;
	public float height;
	public int fontHeight;
	
	/* 底框背景色*/private int bgColor;
	/* 背景图*/private Bitmap background;
	
	/* 一般文本效果*/
	/* 行类型*/private int type = TYPE_KEY_SCROLL_LINE;
	public static final int TYPE_KEY_SCROLL_LINE = 1;
	public static final int TYPE_KEY_SCROLL_PAGE = 2;
	public static final int TYPE_AUTO_SCROLL_H = 4;
	public static final int TYPE_AUTO_SCROLL_V = 8;
	public static final int TYPE_AUTO_LINE = 16;
	public static final int TYPE_BG = 32;
	public static final int TYPE_TIPS = 64;
	public static final int TYPE_LOOPS_ONE = 128;
	public static final int TYPE_LOOPS_ALWAYS = 256;
		

	/* 换行符*/public static final char space = '\n';
	/* 颜色前缀*/public static final String colorKey = "0x";

	/* String[]型数据*/private String[] strArray;
	/* 文本属性*/private int[][] strPro;
	/* 是否已看完*/public boolean over;
		
	/**
	 * font must be assigned before cutUp, which reads its text size.
	 */
	public StringBox(String str, float x,float y,float w,float h, Paint f){
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		font = f;
		cutUp(str, w, h, f);
	}
	
	/**
	 * Re-parsing resets paging and over but leaves visable alone, so a box hidden by nextLine
	 * stays hidden until reset.
	 */
	public void setString(String str){
		cutUp(str, width, height, font);
	}
	
	/**
	 * Segment offsets are relative to x and y, so moving the box needs no re-parse.
	 */
	public void setX(float x){
		this.x = x;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	public void setWidth(int width){
		this.width = width;
		cutUp(str, this.width, height, font);
	}
	
	public void setHeight(int height){
		this.height = height;
		cutUp(str, width, this.height, font);
	}
	
	public void setSayPos(int x, int y){
		sayX = x;
		sayY = y;
	}
	
	/**
	 * Flags are ORed in, so this cannot clear a type already set.
	 */
	public void setType(int type){
		this.type |= type;
	}
	
	/* 画笔属性*/private Paint font;
	public void setFont(Paint font){
		this.font = font;
		cutUp(str, width, height, font);
	}
	
	public String[] getStringArray(){
		return strArray;
	}
	
	
	
	/**
	 * Typewriter state for delayShow: offsetX and offsetY are the revealed cell column and row,
	 * and offsetDelay counts calls down from offsetDelayMax before the next cell appears.
	 */
	public int offsetX,offsetY,offsetDelayMax = 1,offsetDelay;
	public boolean delayShow;

	private void cutUp(String str, float width, float height, Paint font) {
		this.str = str;
		over = false;
		currentLine = 0;
		currentPage = 0;
		totalLine = 1;
		totalPage = 0;
		this.fontHeight = (int) font.getTextSize();
		Vector<String> vStr = new Vector<String>();
		Vector<int[]> vPro = new Vector<int[]>();
		// Running layout cursor; a copy of it is stored with each segment.
		int[] pro = new int[3];/*cx,cy,color*/
			
		
		StringBuffer bfStringBuffer = new StringBuffer("");

		// Estimates line width as text size times character count, used only for wrapping, while
		// pro[0] uses measured widths.
		int x = 0;
		
		Log.v(null, "str.length() = " + str.length());
		
		/* 遍历字串*/
		for (int i = 0; i < str.length(); i++) {
			
			char ch = str.charAt(i);
			
			
			char ch1 = ' ';
			if(str.length() <= i + 1){
				ch1 = '`';
			}else{
				ch1 = str.charAt(i + 1);
			}
					
			/* 扫描到参数*/
			// A "0x" with fewer than six characters after it is ordinary text.
			if (ch == '0' && ch1 == 'x' && i + 8 <= str.length()) {
				
				/* 存储现在读入的文字*/
				vStr.addElement(bfStringBuffer.toString());
				
				// Text read before the marker keeps the previous color, then the cursor moves past
				// its measured width so the next segment continues on the same line.
				vPro.addElement(new int[]{pro[0], pro[1], pro[2]});
				//增加绘制信息
		
				pro[0] += font.measureText(bfStringBuffer.toString());
				
				/*   000000或ffffff*/
				String temp = str.substring(i + 1 + 1, i + 1 + 1 + 6);
				/* 读取颜色变量*/
				pro[2] = 0;
				// Each lowercase hex digit is multiplied by its place value; ff8000 gives 15*16^5
				// + 15*16^4 + 8*16^3 = 0xff8000.
				for (int j = 0; j < temp.length(); j++) {
					int readC = 0;
					char c1 = temp.charAt(j);
					
					if(c1 == '0'){
						readC = 0;
					}else if(c1 > '9'){				
						readC = c1 - 'a' + 10;
					}else{
						readC = c1 - '0';
					}
					
					int chen = 0;
					switch (j) {
						case 0:
							chen = 16 * 16 * 16 * 16 * 16;
							break;
						case 1:
							chen = 16 * 16 * 16* 16;
							break;
						case 2:
							chen = 16 * 16 * 16;
							break;
						case 3:
							chen = 16 * 16;
							break;
						case 4:
							chen = 16;
							break;
						case 5:
							chen = 1;
							break;
					}
					readC *= chen;

					pro[2] += readC;
				}

				bfStringBuffer = new StringBuffer("");
				
				// With the loop's own increment this skips all eight marker characters.
				i += 7;
			}/* 正常读取*/
			else {/*						向后预读最大一个字并满出屏也换行*/
				// With width 300 and text size 30 the limit is 265, so x reaches 270 after nine
				// characters and the tenth starts a new line.
				if (ch == space || (x > width - font.getTextSize() - 5)) {
					x = 0;
					vStr.addElement(bfStringBuffer.toString());
					
					vPro.addElement(new int[]{pro[0], pro[1], pro[2]});
					pro[0] = 0;
					pro[1] += fontHeight + 2;
		
					/* 保存结果后进行清空及重新读入*/
					bfStringBuffer = new StringBuffer("");
					totalLine++;
					
					// A character that caused a wrap, unlike a newline, becomes the first
					// character of the new line.
					if (ch != space) {
						/* String读取*/
						bfStringBuffer.append(ch);
						x += font.getTextSize();
						
						// The last character flushes the buffer, since no later break would.
						if(i == str.length() - 1){
							vStr.addElement(bfStringBuffer.toString());
							vPro.addElement(new int[]{pro[0], pro[1], pro[2]});
						}
					}
				} else {
					/* String读取*/
					bfStringBuffer.append(ch);
					x += font.getTextSize();
					
					if(i == str.length() - 1){
						vStr.addElement(bfStringBuffer.toString());
						vPro.addElement(new int[]{pro[0], pro[1], pro[2]});
					}
				}
			}
		}
		
		/* 转换装入*/
		strArray = new String[vStr.size()];
		for (int i = 0; i < strArray.length; i++) {
			strArray[i] = vStr.elementAt(i);
		}
		vStr.removeAllElements();
	
		
		/* 属性数据转换*/
		strPro = new int[vPro.size()][3];
		for (int i = 0; i < strPro.length; i++) {
			strPro[i] = vPro.elementAt(i);
		}
		vPro.removeAllElements();
		
			/* 计算总页*/
			lineOnePage = (int)height / (fontHeight + 2);
			// Rounds up: height 130 and size 30 give 4 lines per page, so 9 lines make 3 pages; a
			// height below fontHeight + 2 makes lineOnePage 0 and this division throws.
			totalPage = totalLine / lineOnePage + (totalLine % lineOnePage == 0 ? 0 : 1);
	}

	public float sayX, sayY;
	
	public void paint(Canvas g,Paint p) {
		drawPage(g,p);
	}
	
	public void drawLines(Canvas g,Paint p){
		if(visable){
		g.save();
		
		
		
		if(delayShow){
			//逐字显示：按当前进度裁剪可见区域
			g.clipRect(x, y, x + 1, y + 1, Region.Op.REPLACE);
			if(offsetY > 0){
				g.clipRect(x + 5, y + 5, x + 5 + width, y + 5 + offsetY * (fontHeight + 2), Region.Op.REPLACE);
			}
			g.clipRect(x + 5, y + 5 + offsetY * (fontHeight + 2), x + 5 + (offsetX) * (fontHeight + 2), y + 5 + (offsetY + 1) * (fontHeight + 2), Region.Op.UNION);
			// Reveal advances as a side effect of drawing: every offsetDelayMax calls add one
			// cell, and a row that reaches width wraps to the next.
			offsetDelay--;
			if(offsetDelay <= 0){
				offsetDelay = offsetDelayMax;
				offsetX++;
				if(offsetX * (fontHeight + 2) >= width){
					offsetX = 0;
					offsetY++;
				}
			}
		}else{
			g.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
		}
		// This local shadows the offsetX field; drawText takes a baseline, so adding the text size
		// keeps the first line inside the box.
		float offsetX = font.getTextSize();
		
		for (int i = 0; i < strArray.length; i++) {
			// Keeps only lines from currentLine through currentLine + lineOnePage - 1, shifted so
			// currentLine lands at the top.
			if((strPro[i][1] < currentLine * (fontHeight + 2)) || strPro[i][1] > (currentLine + lineOnePage - 1) * (fontHeight + 2)){
				continue;
			}
			
			p.setColor(strPro[i][2] | 0xff000000);
			p.setTextAlign(Paint.Align.LEFT);
			g.drawText(strArray[i], x + 5 + strPro[i][0], y + offsetX + 5 + strPro[i][1] - currentLine * (fontHeight + 2), p);

		}
		
		g.restore();
		}	
	}
	
	/**
	 * A line split by color markers contributes one entry per segment.
	 */
	public LinkedList<String> getCurrentString(){
		LinkedList<String> str = new LinkedList<String>();
		for (int i = 0; i < strArray.length; i++) {
			if((strPro[i][1] < currentLine * (fontHeight + 2)) || strPro[i][1] > (currentLine + lineOnePage - 1) * (fontHeight + 2)){
				continue;
			}else{
				str.add(strArray[i]);
			}
		}
		return str;
	}
	
	public void drawLines(Canvas g,Paint p, int x, int y, int width, int height, int sayX, int sayY){
		if(visable){
		g.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
		for (int i = 0; i < strArray.length; i++) {
			if((strPro[i][1] < currentLine * (fontHeight + 2)) || strPro[i][1] > (currentLine + lineOnePage - 1) * (fontHeight + 2)){
				continue;
			}
			
			// Like the other drawLines, the alpha is forced to opaque; unlike it, this does not save
			// or restore the canvas clip.
			p.setColor(strPro[i][2] | 0xff000000);
			g.drawText(strArray[i], x + 5 + strPro[i][0], y + 5 + strPro[i][1] - currentLine * (fontHeight + 2), p);

		}
	}
	}
	
	public void drawPageNumber(Canvas g, Paint p, int x,int y, int anchor){
		StringBuilder sb = new StringBuilder("<");
		// With currentLine 4, lineOnePage 4 and totalLine 9 this prints <2/3>.
		sb.append(currentLine/lineOnePage+1).append("/").append(totalLine/lineOnePage+(totalLine%lineOnePage==0?0:1)).append(">");
		String s = sb.toString();
		Share.drawText(g, s, x ,y, anchor , p);
	}
	
	public void drawPage(Canvas g,Paint p) {
		drawLines(g,p);
	}
	
	public void nextLine(){
		if(this.visable){
			currentLine++;
			// With 9 lines and 4 per page, moving to currentLine 7 gives 10 > 9, so the box hides
			// and over becomes true.
			if(currentLine + lineOnePage - 1 > totalLine){
				//查看完毕
				currentLine = 0;

				visable = false;
				over = true;
			}
		}
	}
	
	public void nextPage(){
		if(this.visable){
			// Advances only if the new top line exists: with 9 lines and 4 per page, 4 moves to 8
			// but 8 stays. It never sets over.
			if(currentLine + lineOnePage <= totalLine - 1){
				currentLine = currentLine + lineOnePage ;
			}
			offsetX = 0; offsetY = 0;
		}
	}
	
	public void prevPage(){
		if(this.visable){
			currentLine -= lineOnePage;
			if(currentLine < 0){
				currentLine = 0;
			}
		}
	}
	
	public boolean isEnd(){
		Log.v(null, "currentLine=" + currentLine);
		Log.v(null, "lineOnePage=" + lineOnePage);
		Log.v(null, "totalLine=" + totalLine);
		// With 9 lines and 4 per page this holds from currentLine 5 on.
		return currentLine + lineOnePage >= totalLine;
	}
	
	public void rect(Canvas g,Paint p, int x, int y, int w, int h) {
		/* 背景*/
		p.setColor(bgColor);
		p.setStyle(Paint.Style.FILL);
		// RectF takes left, top, right and bottom, so w and h act as coordinates here, not sizes.
		g.drawRoundRect(new RectF(x, y, w, h), 15, 15, p);
	}
		

	public void keyPressed(int key){}
	
	public void update(){}
	
	/* 恢复到初始化状态*/
	public void reset(){
		currentPage = 0;
		currentLine = 0;
		visable = true;
		over = false;
	}

	/**
	 * Afterwards drawing, setWidth, setHeight or setFont fail until setString supplies new text.
	 */
	public void release() {
		str = null;
		strArray = null;
		strPro = null;
		background = null;
	}
}
