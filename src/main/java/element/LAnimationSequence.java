/*
 * Loads groups of LAnimation objects from a text asset and lets one group at a time be selected,
 * played, positioned and hit-tested. Each group, or sequence, is a list of animations held in
 * allAnimation, and allOffset holds a matching list of integer {x, y} offsets from the shared
 * origin x,y at the same indices. init reads the asset, and analysisWhole,
 * analysisLAnimationSequence, analysisLAnimation and analysisFrame build sequences, animations and
 * frames from it in that nested order. setCurrent points the animation/offset fields at one
 * sequence; play, collision and bounds methods act on that pair, while drawing, touch, positioning
 * and styling walk every sequence. Bounds are recomputed on demand by updateLeftTop from the
 * current sequence and the scale factors.
 */
package element;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import share.Share;

public class LAnimationSequence
{
	/**
	 * Cached bounds of the current sequence, written only by updateLeftTop; w and h are stored
	 * already multiplied by the scale factors.
	 */
	private float left;
	private float top;
	private float w;
	private float h;
	
	/**
	 * Shared origin; each animation is placed at this point plus its stored offset.
	 */
	public float x;
	public float y;
	
	/**
	 * Outer index is the sequence index and matches allOffset; names matches it only for sequences
	 * created by analysisWhole, because addSequence and addNewSequence add no name.
	 */
	protected ArrayList<ArrayList<LAnimation>> allAnimation=new ArrayList<ArrayList<LAnimation>>();
	/**
	 * Aliases one list inside allAnimation rather than holding a separate list, so adding to it
	 * adds to that sequence; it stays null until setCurrent or play(index, type) picks a sequence.
	 */
	public ArrayList<LAnimation> animation;
	/**
	 * Aliases the allOffset entry for the current sequence; each int[] is {offsetX, offsetY} for
	 * the animation at the same position.
	 */
	protected ArrayList<int[]> offset;
	protected ArrayList<ArrayList<int[]>> allOffset=new ArrayList<ArrayList<int[]>>();
	protected ArrayList<String> names=new ArrayList<String>();
	
	/**
	 * Gates onDraw and onTouchEvent for the whole object.
	 */
	public boolean visable=true;
	public int totalSequence;
	public int currentSequence;
	
	public String script;
	
	public LAnimationSequence(){};
	/**
	 * x and y stay 0 here, so parsed animations start at the origin; sequence 0 is selected when
	 * the asset yielded any sequence.
	 */
	public LAnimationSequence(String uri)
	{
		init(uri);
		setCurrent(0);
	}
	public LAnimationSequence(String uri,float x,float y)
	{
		// Set before init because analysisLAnimation places every new LAnimation at x,y while
		// parsing.
		this.x=x;
		this.y=y;
		init(uri);
		setCurrent(0);
	}
	public LAnimationSequence(String uri,LAnimationSequence l)
	{
		init(uri);
		setCurrent(0);
	}
	public void setListener(LAnimationListener ll)
	{
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> ala= allAnimation.get(i);
			for(int j=0;j<ala.size();j++)
			{
				ala.get(j).setListener(ll);
			}
		}
	}
	/**
	 * Hides and resets the outgoing sequence first so it stops showing, then resets the incoming
	 * one; does nothing when there are no sequences, and an index out of range throws
	 * IndexOutOfBoundsException.
	 */
	public void setCurrent(int index)
	{
		if(!allAnimation.isEmpty())
		{
			hide();
			reset();
			currentSequence=index;
			animation=allAnimation.get(index);
			offset=allOffset.get(index);
			reset();
			updateLeftTop();
			setVisable(true);
		}
	}
	/**
	 * Uses the first matching name; an unknown name leaves the current sequence unchanged.
	 */
	public void setCurrent(String name)
	{
		if(!names.isEmpty()&&!allAnimation.isEmpty())
		{
			if(names.contains(name))
			{
				int index=names.indexOf(name);
				hide();
				reset();
				currentSequence=index;
				animation=allAnimation.get(index);
				offset=allOffset.get(index);
				updateLeftTop();
				setVisable(true);
			}
		}
	}
	public void setVisable(boolean b)
	{
		visable=b;
		Iterator<LAnimation> iterator=animation.iterator();
		while(iterator.hasNext())
		{
			iterator.next().visable=true;
		}
	}
	/**
	 * Moves the animations of all sequences, not only the current one; for example x=100, y=100
	 * and offset {10, -5} place the animation at (110, 95).
	 */
	public void setPosition(float xx,float yy)
	{
		x=xx;
		y=yy;
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> al= allAnimation.get(i);
			ArrayList<int[]> ai=allOffset.get(i);
			for(int j=0;j<al.size();j++)
			{
				LAnimation l=al.get(j);
				int[] p=ai.get(j);
				l.setPosition(x+p[0], y+p[1]);
			}
		}
	}
	/**
	 * Sets only the first animation of each sequence, which is the one updateLeftTop reads; get(0)
	 * throws when any sequence is empty.
	 */
	public void setAnchor(int anc)
	{
		for(int i=0;i<allAnimation.size();i++)
		{
			LAnimation l=allAnimation.get(i).get(0);
			l.setAnchor(anc);
		}
	}
	public void setAnchor(int anc,int sequeIndex,int aniIndex)
	{
		allAnimation.get(sequeIndex).get(aniIndex).setAnchor(anc);
	}
	/**
	 * Twenty-value colour matrix loaded into cm and applied to the Paint during onDraw; cm is
	 * reused on every draw.
	 */
	public float[] cmColor=Share.cmColorDefault;
	protected ColorMatrix cm=new ColorMatrix();
	public void setClickedColor(float[] f)
	{
		// Forwarded to every animation in every sequence, as are setDelay and setColorScale below.
		for(ArrayList<LAnimation> l:allAnimation)
		{
			for(int i=0;i<l.size();i++)
			{
				l.get(i).setClickedColor(f);
			}
		}
	}
	public void setDelay(float d)
	{
		for(ArrayList<LAnimation> l:allAnimation)
		{
			for(int i=0;i<l.size();i++)
			{
				l.get(i).setDelay(d);
			}
		}
	}
	public float scaleX;
	public float scaleY;
	/**
	 * scaleXP and scaleYP are the factors used by onDraw and updateLeftTop; scaleX and scaleY only
	 * record a point, since onDraw scales about its cx,cy arguments.
	 */
	public float scaleXP=1.0f;
	public float scaleYP=1.0f;
	/**
	 * Only stores the values; they take effect at the next onDraw or bounds query.
	 */
	public void setScale(float sx,float sy,float x,float y)
	{
		scaleXP=sx;
		scaleYP=sy;
		scaleX=x;
		scaleY=y;
	}
	public void setScale(float sx,float sy)
	{
		setScale(sx,sy,x,y);
	}
	public float degreeX;
	public float degreeY;
	public float degrees;
	/**
	 * Stores the angle in degrees; onDraw rotates about its cx,cy arguments, not about
	 * degreeX/degreeY.
	 */
	public void setDegree(float de,float x,float y)
	{
		degrees=de;
		degreeX=x;
		degreeY=y;
	}
	public void setDegree(float de)
	{
		setDegree(de,x,y);
	}
	public void setColorScale(float r,float g,float b,float a)
	{
		for(ArrayList<LAnimation> l:allAnimation)
		{
			for(int i=0;i<l.size();i++)
			{
				l.get(i).setColorScale(r, g, b, a);
			}
		}
	}
	/**
	 * Counts every sequence, including empty ones from addNewSequence.
	 */
	public int getSequenceSize()
	{
		return allAnimation.size();
	}
	public void setSeqOffset()
	{
		
	}
	/**
	 * Returns the live list, so changes through it alter the current sequence.
	 */
	public ArrayList<LAnimation> getCurrent()
	{
		return animation;
	}
	/**
	 * True when any animation in the current sequence has play set; a null current list throws
	 * NullPointerException.
	 */
	public boolean isPlay()
	{
		for(LAnimation l:animation)
		{
			if(l.play)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Forces the sequence and each of its animations visible before starting them; type is passed
	 * to LAnimation.play unchanged.
	 */
	public void play(int type)
	{
		visable=true;
		for(LAnimation l:animation)
		{
			l.visable=true;
			l.play(type);
		}
	}
	public void play(int index,int type)
	{
		visable=true;
		// Switches the current list and its offsets without hiding, resetting or updating
		// currentSequence, unlike setCurrent.
		animation=allAnimation.get(index);
		offset=allOffset.get(index);
		play(type);
	}
	public void play(String name,int type)
	{
		// visable is set even when the name is not found.
		visable=true;
		if(names.contains(name))
		{
			play(names.indexOf(name),type);
		}
	}
	/**
	 * Null- and empty-safe; reset(index) below resets a sequence without selecting it.
	 */
	public void reset()
	{
		if(animation!=null)
		{
			if(!animation.isEmpty())
			{
				for(LAnimation l:animation)
				{
					l.reset();
				}
			}
		}
	}
	public void reset(int index)
	{
		if(!allAnimation.isEmpty())
		{
			ArrayList<LAnimation> al=allAnimation.get(index);
			if(!al.isEmpty())
			{
				for(LAnimation l:al)
				{
					l.reset();
				}
			}
		}
	}
	public void hide()
	{
		// Clearing this flag makes onDraw and onTouchEvent skip the whole object, not only the
		// current sequence.
		visable=false;
		if(animation!=null)
		{
			if(!animation.isEmpty())
			{
				for(LAnimation l:animation)
				{
					l.hide();
				}
			}
		}
	}
	public void hide(int index)
	{
		if(!allAnimation.isEmpty())
		{
			ArrayList<LAnimation> al=allAnimation.get(index);
			if(!al.isEmpty())
			{
				for(LAnimation l:al)
				{
					l.hide();
				}
			}
		}
	}
	/**sequence controller*/
	public void addSequence(ArrayList<LAnimation> l,ArrayList<int[]> o)
	{
		// Stores the given lists themselves, so later changes to them show here; o needs an entry
		// for every animation in l because onDraw and setPosition read o.get(j) for each j.
		allAnimation.add(l);
		allOffset.add(o);
	}
	/**
	 * The new empty sequence gets index getSequenceSize()-1.
	 */
	public void addNewSequence()
	{
		allAnimation.add(new ArrayList<LAnimation>());
		allOffset.add(new ArrayList<int[]>());
	}
	public void removeSequence(int index)
	{
		// Later sequences shift down by one; names, currentSequence and the current list fields
		// are not changed here.
		allAnimation.remove(index);
		allOffset.remove(index);
	}
	public void removeSequence(ArrayList<LAnimation> l)
	{
		// ArrayList.indexOf compares with equals, so a different list holding equal elements also
		// matches.
		int index=allAnimation.indexOf(l);
		if(index!=-1)
		{
			allAnimation.remove(index);
			allOffset.remove(index);
		}
	}
	/**
	 * Adds to the current sequence and places the animation at origin plus offset at once.
	 */
	public void addLAnimation(LAnimation l,int offsetX,int offsetY)
	{
		l.setPosition(x+offsetX,y+offsetY);
		animation.add(l);
		offset.add(new int[]{offsetX,offsetY});
	}
	/**
	 * Tests each animation of the current sequence against the rectangle and stops at the first
	 * hit; false when no sequence is selected.
	 */
	public boolean checkCollision(float xx,float yy,float ww,float hh)
	{
		if(animation!=null)
		{
			for(int i=0;i<animation.size();i++)
			{
				LAnimation l=animation.get(i);
				if(l.checkCollision(xx,yy,ww,hh))
				{
					return true;
				}
			}
		}
		return false;
	}
	public boolean checkCollision(LAnimationSequence la)
	{
		return checkCollision(la.getLeft(),la.getTop(),la.getWidth(),la.getHeight());
	}
	/**
	 * Tests against the union bounds; touching edges count, e.g. left 0, width 10 against xx=10,
	 * ww=5 gives 10>=10 and 0<=15.
	 */
	public boolean checkSequenceCollision(float xx,float yy,float ww,float hh)
	{
		float l=getLeft();
		float t=getTop();
		float w=getWidth();
		float h=getHeight();
		return l+w>=xx&&l<=xx+ww&&
		t+h>=yy&&t<=yy+hh;
	}
	/**
	 * Adds to the sequence at index without changing which sequence is current.
	 */
	public void addLAnimation(LAnimation l,int index,int offsetX,int offsetY)
	{
		ArrayList<LAnimation> animation=allAnimation.get(index);
		ArrayList<int[]> offset=allOffset.get(index);
		l.setPosition(x+offsetX,y+offsetY);
		animation.add(l);
		offset.add(new int[]{offsetX,offsetY});
	}
	/**
	 * Removes the first occurrence of l from each sequence that contains it, together with its
	 * offset.
	 */
	public void removeAnimation(LAnimation l)
	{
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> l1= allAnimation.get(i);
			if(l1.contains(l))
			{
				int id=l1.indexOf(l);
				int index=i;
				removeAnimation(index, id);
			}
		}
	}
	public void removeAnimation(int index,int id)
	{
		ArrayList<LAnimation> animation=allAnimation.get(index);
		ArrayList<int[]> offset=allOffset.get(index);
		animation.remove(id);
		offset.remove(id);
	}
	/**
	 * Keeps each position and its offset, so lNew inherits lOld's offset.
	 */
	public void replace(LAnimation lOld,LAnimation lNew)
	{
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> l1= allAnimation.get(i);
			if(l1.contains(lOld))
			{
				int id=l1.indexOf(lOld);
				int index=i;
				replace(index, id, lNew);
			}
		}
	}
	public void replace(int index,int idOld,LAnimation lNew)
	{
		ArrayList<LAnimation> animation=allAnimation.get(index);
		animation.remove(idOld);
		animation.add(idOld,lNew);
	}
	public void replace(LAnimation lOld,LAnimation lNew,int offsetX,int offsetY)
	{
		// Offsets are rewritten before replace(lOld, lNew) runs, because after that call lOld can
		// no longer be found in the lists.
		lNew.setPosition(x+offsetX,y+offsetY);
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> l1= allAnimation.get(i);
			if(l1.contains(lOld))
			{
				int id=l1.indexOf(lOld);
				int index=i;
				ArrayList<int[]> offset=allOffset.get(index);
				offset.remove(id);
				offset.add(id,new int[]{offsetX,offsetY});
			}
		}
		replace(lOld,lNew);
	}
	public void replace(int index,int idOld,LAnimation lNew,int offsetX,int offsetY)
	{
		ArrayList<int[]> offset=allOffset.get(index);
		lNew.setPosition(x+offsetX,y+offsetY);
		replace(index, idOld, lNew);
		offset.remove(idOld);
		offset.add(idOld,new int[]{offsetX,offsetY});
	}
	/**
	 * Swaps two animations found by script name; when several share a name, the last one found
	 * wins. Offsets stay with the positions, and playback state moves from the old animation to
	 * the new before the old one is hidden.
	 */
	public void replaceLAnimation(String nameOld,String nameNew)
	{
		LAnimation lOld=null;
		LAnimation lNew=null;
		int allOldIndex=-1;
		int allNewIndex=-1;
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> ala=allAnimation.get(i);
			for(int j=0;j<ala.size();j++)
			{
				if(ala.get(j).getScript().equals(nameOld))
				{
					lOld=ala.get(j);
					allOldIndex=i;
				}
				if(ala.get(j).getScript().equals(nameNew))
				{
					lNew=ala.get(j);
					allNewIndex=i;
				}
			}
		}
		if(lOld!=null&&lNew!=null)
		{
			int ind=allAnimation.get(allOldIndex).indexOf(lOld);
			int indNew=allAnimation.get(allNewIndex).indexOf(lNew);
			allAnimation.get(allOldIndex).set(ind,lNew);
			allAnimation.get(allNewIndex).set(indNew,lOld);
			
			lNew.visable=lOld.visable;
			lNew.anchor=lOld.anchor;
			lNew.showIndex=lOld.showIndex;
			lNew.cmColor=lOld.cmColor;
			lNew.currentDelay=lOld.currentDelay;
			lNew.play=lOld.play;
			lNew.playDelay=lOld.playDelay;
			lNew.playType=lOld.playType;
			lNew.randomPlay=lOld.randomPlay;
			lOld.hide();
		}
	}
	/**
	 * Returns the first animation whose script equals s, searching sequences in order, or null.
	 */
	public LAnimation getLAnimationString(String s)
	{
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> ala=allAnimation.get(i);
			for(int j=0;j<ala.size();j++)
			{
				if(ala.get(j).getScript().equals(s))
				{
					return ala.get(j);
				}
			}
		}
		return null;
	}
	/**
	 * Dispatches to every animation in every sequence, not only the current one.
	 */
	public void onTouchEvent(MotionEvent e)
	{
		if(visable)
		{
			for(ArrayList<LAnimation> al:allAnimation)
			{
				for(LAnimation l:al)
				{
					l.onTouchEvent(e);	
				}
			}
		}
	}
	/**
	 * Recomputes bounds, then draws every sequence through a fresh Matrix that scales and then
	 * rotates about (cx, cy); setMatrix replaces the canvas matrix, and save/restore put it back
	 * afterwards.
	 */
	public void onDraw(Canvas c,Paint p,float cx,float cy)
	{
		if(visable)
		{
			update();
			c.save();
			Matrix matrix=new Matrix();
			matrix.postScale(scaleXP,scaleYP,cx,cy);
			matrix.postRotate(degrees, cx, cy);
			c.setMatrix(matrix);
		
			// The caller's colour filter is saved here and restored after drawing, so the Paint
			// leaves unchanged.
			ColorFilter cf=p.getColorFilter();
			cm.set(cmColor);
			p.setColorFilter(new ColorMatrixColorFilter(cm));
			for(int i=0;i<allAnimation.size();i++)
			{
				ArrayList<LAnimation> al= allAnimation.get(i);
				ArrayList<int[]> ai=allOffset.get(i);
				for(int j=0;j<al.size();j++)
				{
					LAnimation l=al.get(j);
					int[] pp= ai.get(j);
					// Each animation is drawn at its stored offset from (cx, cy); whether hidden
					// ones show is left to LAnimation.onDraw.
					l.onDraw(c,p,pp[0]+cx,pp[1]+cy);
				}
			}
			p.setColorFilter(cf);
			c.restore();
		}
	}
	public void onDraw(Canvas c,Paint p)
	{
		onDraw(c,p,x,y);
	}
	public void update()
	{
		updateLeftTop();
	}
	/**
	 * Each getter recomputes bounds first, then adds the scale and rotation offsets.
	 */
	public float getLeft()
	{
		updateLeftTop();
		return left+scaleXOffset+degreesXOffset;
	}
	public float getTop()
	{
		updateLeftTop();
		return top+scaleYOffset+degreesYOffset;
	}
	public float getWidth()
	{
		updateLeftTop();
		return w+scaleWidthOffset+degreesWidthOffset;
	}
	public float getHeight()
	{
		updateLeftTop();
		return h+scaleHeightOffset+degreesHeightOffset;
	}
	public float scaleXOffset;
	public float scaleYOffset;
	public float scaleWidthOffset;
	public float scaleHeightOffset;
	public float degreesXOffset;
	public float degreesYOffset;
	public float degreesWidthOffset;
	public float degreesHeightOffset;
	
	/**
	 * Takes the union box of the current sequence, starting from x,y so the origin is always
	 * inside it. For example, x=0 with animations at left 10, width 20 and left 40, width 10 gives
	 * left=0 and w=50. The scale offsets are only written when the matching anchor bit is set;
	 * otherwise they keep their earlier values.
	 */
	private void updateLeftTop()
	{
		// A sequence from addNewSequence has no animations yet, so there are no bounds to take.
		if(animation!=null&&!animation.isEmpty())
		{
			float l1=x;
			float t1=y;
			float w1=0;
			float h1=0;
			for(int i=0;i<animation.size();i++)
			{
				LAnimation l=animation.get(i);
				if(l1>l.getLeft())
				{
					l1=l.getLeft();
				}
				if(t1>l.getTop())
				{
					t1=l.getTop();
				}
				if(w1<l.getLeft()+l.getWidth())
				{
					w1=l.getLeft()+l.getWidth();
				}
				if(h1<l.getTop()+l.getHeight())
				{
					h1=l.getTop()+l.getHeight();
				}
			}
			left=l1;
			top=t1;
			w=w1-left;
			h=h1-top;
			// anchor bits of the first animation decide how scaling shifts the bounds
			int anc=animation.get(0).anchor;
			// Scaling by scaleXP grows the box by w*(scaleXP-1); with RIGHT the whole growth
			// shifts left, e.g. w=100, scaleXP=1.5 gives scaleXOffset=-50.
			if((anc&Share.RIGHT)!=0)
			{
				scaleXOffset=-w*(scaleXP-1);
			}
			if((anc&Share.BOTTOM)!=0)
			{
				scaleYOffset=-h*(scaleYP-1);
			}
			// HCENTER is checked after RIGHT, so when both are set the half shift wins: w=100,
			// scaleXP=1.5 gives -25.
			if((anc&Share.HCENTER)!=0)
			{
				scaleWidthOffset=0;
				scaleXOffset=-w*(scaleXP-1)/2;
			}
			if((anc&Share.VCENTER)!=0)
			{
				scaleHeightOffset=0;
				scaleYOffset=-h*(scaleYP-1)/2;
			}
			// Stored scaled, so w=100 at scaleXP=1.5 becomes 150.
			w*=scaleXP;
			h*=scaleYP;
		}
	}
	/**
	 * Reads the asset through Share.getAssetsData and decodes it as trimmed UTF-8; on any
	 * exception it prints the trace and builds no sequences, so setCurrent then does nothing.
	 */
	public void init(String uri)
	{
		String ini=null;
		try
		{
			ini=new String(Share.getAssetsData(uri),"UTF-8").trim();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if(ini!=null)
		{
			analysisWhole(ini);
		}
	}
	public void analysisWhole(String ini)
	{
		int start=ini.indexOf("*/");
		if(start==-1)
		{
			start=0;
		}
		else
		{
			start+=2;
		}
		ini= ini.substring(start);
		int seqNum=getStringKeyNum(ini,"|",0,ini.length());
		int currentPoint=0;
		String ani= getKeyString(ini,currentPoint,"{","}",true);
		for(int i=0;i<seqNum;i++)
		{
			names.add(getKeyString(ini,currentPoint,"|",":",false));
			analysisLAnimationSequence(ani);
			currentPoint=ini.indexOf(";",currentPoint+1);
			ani= getKeyString(ini,currentPoint,"{","}",true);
		}
	}
	/**
	 * ini is "(uri,delay,script)" with its parentheses. uri runs from "(" to the first comma,
	 * delay lies between the first and second commas and must parse as an int, and script runs
	 * from the second comma to ")". An empty uri builds the LFrame directly.
	 */
	public void analysisFrame(LAnimation l,String ini)
	{
		String uri=getKeyString(ini,"(",",",false);
		int d1Index=getIndexOf(ini,",",0);
		int d2Index=getIndexOf(ini,",",d1Index+1);
		String delay=ini.substring(d1Index+1, d2Index);
		String sc= getKeyString(ini,d2Index,",",")",false);
		if(uri==null||uri.length()<1)
		{
			LFrame f=new LFrame(Integer.parseInt(delay),sc);
			l.addFrame(f);
		}
		else
		{
			l.addFrame(uri,Integer.parseInt(delay),sc);
		}
	}
	public void analysisLAnimation(ArrayList<LAnimation> ala,ArrayList<int[]> o,String ini)
	{
		LAnimation l=new LAnimation();
		l.setPosition(x, y);
		l.visable=false;
		ala.add(l);
		int frameNum=getStringKeyNum(ini,"(");
		int start=0;
		for(int i=0;i<frameNum;i++)
		{
			String fra=getKeyString(ini,start,"(",")",true);
			analysisFrame(l,fra);
			if(i<frameNum-1)
			{
				int s1=getIndexOf(ini,")",start);
				// Moves start to the next "(" after this frame's ")" so the next getKeyString
				// finds the following frame.
				start=getIndexOf(ini,"(",s1);
			}
		}
		String del=getKeyString(ini,start,"@","@",true);
		int index=del.indexOf(",");
		int ox=Integer.parseInt(getKeyString(del,0,"@",",",false));
		int oy=Integer.parseInt(getKeyString(del,index,",","@",false));
		o.add(new int[]{ox,oy});
		del=getKeyString(ini,start,"#","#",false);
		l.setScript(del);
	}
	public void analysisLAnimationSequence(String ini)
	{
		ArrayList<LAnimation> ala=new ArrayList<LAnimation>();
		ArrayList<int[]> o=new ArrayList<int[]>();
		// Registered before parsing, so the lists fill in place.
		addSequence(ala,o);
		int currentPoint=0;
		currentPoint=ini.indexOf(":",currentPoint);
		ini.indexOf(";",currentPoint);
		// The animation count is the number of "[" inside the first braced body after ":"; each
		// [...] is passed on without its brackets.
		int aniNum=getStringKeyNum(getKeyString(ini,currentPoint,"{","}",true),"[");
		int start=0;
		String ani1=getKeyString(ini,start,"[","]",false);
		for(int i=0;i<aniNum;i++)
		{
			analysisArrayLAnimation(ala,o,ani1);
			// Advances past the current "]" so the next search finds the following "[".
			start=ini.indexOf("]", start+1);
			ani1=getKeyString(ini,start,"[","]",false);
		}
	}
	public void analysisArrayLAnimation(ArrayList<LAnimation> ala,ArrayList<int[]> o,String ini)
	{
		analysisLAnimation(ala,o,ini);
	}
	/**static method*/
	/**
	 * 获得一个String中 key的数量
	 * @param str
	 * @param key
	 * @return int
	 */
	public static int getStringKeyNum(String str,String key)
	{
		return getStringKeyNum(str,key,0,str.length());
	}
	/**
	 * 获得一个String中 key的数量
	 * @param str
	 * @param key
	 * @param start
	 * @param end
	 * @return
	 */
	public static int getStringKeyNum(String str,String key,int start, int end)
	{
		// Each pass of the loop handles one occurrence, resuming one character past it, so
		// overlapping matches count ("aa" in "aaa" gives 2). A match is counted when the position
		// its search began from lies in [start, end), and over the full string this equals the
		// number of matches.
		int num=0;
		for(int i=0;str.indexOf(key, i)!=-1;i=str.indexOf(key,i)+1)
		{
			if(i>=start&&i<end)
			{
				num++;
			}
		}
		return num;
	}
	public static int getIndexOf(String str,String keyStart,int tip)
	{
		// Returns -1 when keyStart is absent from tip onward.
		return str.indexOf(keyStart,tip);
	}
	/**
	 * 获得一个String中 keyStart和keyEnd之间的String
	 * @param str 要分析的String
	 * @param keyStart 开始的key
	 * @param keyEnd 结束的key
	 * @param conatinKey 返回的String中是否包括keyStart和keyEnd
	 * @return str
	 */
	public static String getKeyString(String str,String keyStart,String keyEnd,boolean conatinKey)
	{
		return getKeyString(str,0,keyStart,keyEnd,conatinKey);
	}
	/**
	 * 获得一个String中 keyStart和keyEnd之间的String
	 * @param str 要分析的String
	 * @param strStart 从哪里开始分析
	 * @param keyStart 开始的key
	 * @param keyEnd 结束的key
	 * @param containKey 返回的String中是否包括keyStart和keyEnd
	 * @return str
	 */
	public static String getKeyString(String str,int strStart,String keyStart,String keyEnd,boolean containKey)
	{
		// keyEnd is searched after keyStart, so both keys can be the same character, as in
		// "@12,3@".
		int start=str.indexOf(keyStart,strStart);
		int end=str.indexOf(keyEnd,start+keyStart.length());
		// Null when either key is missing; callers that pass the result on without a check fail
		// there.
		if(start==-1||end==-1)
		{
			return null;
		}
		// For "x(a,b)y" with "(" and ")", containKey true gives "(a,b)" and false gives "a,b".
		if(containKey)
		{
			end+=keyEnd.length();
		}
		else
		{
			start+=keyStart.length();
		}
		return str.substring(start,end);
	}
	/**
	 * 把str中所有的字串key替换成value
	 * 使用递归实现
	 * @param str
	 * @param key
	 * @param value
	 * @param tip
	 * @return
	 */
	public static String replaceString(String str,String key,String value,int tip)
	{
		// Resumes after the inserted value, so a value containing key is not replaced again. "aa"
		// with a→ab gives "aba", then "abab". There is one level of recursion per replacement.
		int index=str.indexOf(key,tip);
		if(index!=-1&&!(key.equals(value)))
		{
			return replaceString(str.substring(0,index)+value+str.substring(key.length()+index, str.length()), key, value,value.length()+index);
		}
		return str;
	}
	/**
	 * Deep-copies animations through LAnimation.copy, offset arrays and names, while the cmColor
	 * array is shared by reference. The final setCurrent points the copy's animation and offset at
	 * its own lists and recomputes its bounds.
	 */
	public LAnimationSequence copy()
	{
		LAnimationSequence ls=new LAnimationSequence();
		ls.left=left;
		ls.top=top;
		ls.x=x;
		ls.y=y;
		ls.w=w;
		ls.h=h;
		ls.visable=visable;
		ls.totalSequence=totalSequence;
		ls.currentSequence=currentSequence;
		ls.scaleXP=scaleXP;
		ls.scaleYP=scaleYP;
		ls.scaleX=scaleX;
		ls.scaleY=scaleY;
		ls.degrees=degrees;
		ls.degreeX=degreeX;
		ls.degreeY=degreeY;
		ls.scaleXOffset=scaleXOffset;
		ls.scaleYOffset=scaleYOffset;
		ls.scaleWidthOffset=scaleWidthOffset;
		ls.scaleHeightOffset=scaleHeightOffset;
		ls.degreesXOffset=degreesXOffset;
		ls.degreesYOffset=degreesYOffset;
		ls.degreesWidthOffset=degreesWidthOffset;
		ls.degreesHeightOffset=degreesHeightOffset;
		ls.cmColor=cmColor;
		for(int i=0;i<allAnimation.size();i++)
		{
			ArrayList<LAnimation> n=new ArrayList<LAnimation>();
			ArrayList<LAnimation> al= allAnimation.get(i);
			for(int j=0;j<al.size();j++)
			{
				LAnimation la= al.get(j);
				n.add(la.copy());
			}
			ls.allAnimation.add(n);
		}
		for(int i=0;i<allOffset.size();i++)
		{
			ArrayList<int[]> n=new ArrayList<int[]>();
			ArrayList<int[]> ai= allOffset.get(i);
			for(int j=0;j<ai.size();j++)
			{
				int[] ii= ai.get(j);
				int[] nn=new int[ii.length];
				for(int k=0;k<ii.length;k++)
				{
					nn[k]=ii[k];
				}
				n.add(nn);
			}
			ls.allOffset.add(n);
		}
		for(int i=0;i<names.size();i++)
		{
			String s=names.get(i);
			String n=new String(s);
			ls.names.add(n);
		}
		ls.setCurrent(currentSequence);
		return ls;
	}
	/**
	 * Releases every animation in every sequence, then empties the lists, so the object holds no
	 * sequences afterwards.
	 */
	public void release()
	{
		for(ArrayList<LAnimation> al:allAnimation)
		{
			for(LAnimation l:al)
			{
				l.release();
			}
		}
		allAnimation.clear();
		allOffset.clear();
		animation.clear();
		offset.clear();
	}
}
