/*
 * A writing pad that records finger strokes into a short array and draws them as smoothed paths.
 * About a second after the finger lifts, it sends the strokes to the HCI cloud handwriting engine
 * and clears itself. Touch events add points through addStroke and curve segments through
 * drawPoint, and a lift seals the stroke and schedules a Timer. The timer posts to the UI thread,
 * which calls getStroke, startHwr and the listener, then clear. A new touch-down or move cancels
 * the pending timer, so strokes written within a second are recognized together.
 */
package com.tortafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortafen.utility.DebugHelper;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hwr.HciCloudHwrHelper;
import com.velvalia.sys.AccountInfo;
import com.velvalia.sys.HciCloudSysHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手寫板辨識
 *
 */

public class HwrHandwriteView extends View {

	
	  private static final String TAG = "HandView";

	  private Paint mPaint = new Paint();
	  /**
	   * Holds x,y pairs. A pair of (-1,0) ends a stroke, and (-1,-1) ends the whole input, with
	   * room for MAX_POINT pairs.
	   */
	  private short[] mPoints = null;
	  /**
	   * Set to -1 on each lift, and addStroke refuses points while it is negative.
	   */
	  private int       mCurX;
	  private int       mCurY;
	  private int       mPrevX;
	  private int       mPrevY;
	  private Path      mPath = new Path();
	  private int       mScriptColor;
	  private int       mScriptWidth;
	  private static final int MAX_POINT   = 2048;
	  /**
	   * Set by getStroke. While it is true, onTouchEvent ignores every touch until clear resets
	   * it.
	   */
	  private boolean   mEnd;
	  private Rect      mRect = new Rect();
	  RectF				mRectF = new RectF();

	  private List<PathInfo> mPathInfo = new ArrayList<PathInfo>();
	  private Timer mUpdateTimer;		  

	  /**
	   * Parsed into a new HwrConfig on every recognition in startHwr.
	   */
	  final String HWR_CONFIG = 
		  "dispCode=nochange," +
		  "splitMode=line," +
		  "recogRange=big5+alnum," +       // 识别范围
		  "fullHalf=full," +
		  "openSlant=no," +
		  "candNum=10," +
		  "wordMode=mixed"; 				// 一些需要配置的参数
	 
	  /**
	   * 存入Path的資訊
	   *
	   */
	  private class PathInfo
	  {
	    Path path;
	    Rect rect;
	    int color;
	    
	    /**
	     * The path is kept by reference and the rect is copied. The color is captured, but onDraw
	     * paints every path in the current mScriptColor.
	     */
	    public PathInfo(Path pth, Rect rc)
	    {
	      path = pth;
	      rect = new Rect(rc);
	      color = mScriptColor;
	    }
	  }

	  /**
	   * 清除畫面與筆跡軌跡
	   */
	  public void clear()
	  {
	    // Resets the path, the stored strokes and the point buffer, then sets mEnd back to false
	    // so touches are accepted again.
	    mPath.reset();
	    mPathInfo.clear();
	    mRect.setEmpty();   
	    invalidate();

	    resetStroke();

	    mEnd = false;

	  }

	  private void initView()
	  {
	    mScriptColor = 0xFFFFCC00;
	    mScriptWidth = 5;
	    
	    // 設定画筆相關參数
	    mPaint.setAntiAlias(true);
	    mPaint.setDither(true);
	    mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setStrokeCap(Paint.Cap.ROUND);
	    mPaint.setStrokeJoin(Paint.Join.ROUND);
	    mPaint.setStrokeWidth(mScriptWidth);
	    mPaint.setColor(mScriptColor);

	    // clear below calls resetStroke, which allocates this buffer a second time.
	    mPoints = new short[MAX_POINT*2];
	    mCurIndex = 0;
	    clear();
	  }
	  
	  public HwrHandwriteView(Context context)
	  {
	    super(context);
	    initView();
	    
	    // Only this constructor creates a timer. With the XML constructors mUpdateTimer stays null
	    // until the first lift, and the null checks cover that.
	    mUpdateTimer = new Timer();
	  }
	  
	  public HwrHandwriteView(Context context, AttributeSet attrs) {
	    super(context, attrs);
		initView();
	  }

	  public HwrHandwriteView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initView();
	  }	  
	  
	  private int mCurIndex;
	  private boolean addStroke(short x, short y)
	  {
	    // Rejects points after a lift, when mCurX is -1, until the next touch-down sets a real
	    // position.
	    if(mCurX < 0 || mCurY < 0)
	    {
	      return false;
	    }
	    // With MAX_POINT at 2048, pair slots 0 to 2045 take coordinates. Slot 2046 receives a
	    // (-1,0) end marker instead, and everything after that is refused, which leaves slot 2047
	    // for the final (-1,-1).
	    if(mCurIndex / 2 < MAX_POINT-2)
	    {
	      mPoints[mCurIndex] = x;
	      mCurIndex++;
	      mPoints[mCurIndex] = y;
	      mCurIndex++;
	      return true;
	    }
	    else if(mCurIndex / 2 == MAX_POINT-2)
	    {
	      mPoints[mCurIndex] = -1;
	      mCurIndex++;
	      mPoints[mCurIndex] = 0;
	      mCurIndex++;
	      return true;
	    }
	    return false;
	  }

	  /**
	   * 書寫字間添加分隔
	   */
	  public void addLastStrokePoint()
	  {
	    // Appends (-1,-1) unless the last pair already is (-1,-1), so repeated calls add it only
	    // once. An empty buffer gets nothing, and getStroke then returns an empty array.
	    if(mCurIndex >= 2 && (mPoints[mCurIndex-1] != -1 || mPoints[mCurIndex-2] != -1))
	    {
	      mPoints[mCurIndex] = -1;
	      mCurIndex++;
	      mPoints[mCurIndex] = -1;
	      mCurIndex++;
	    }
	  }
	  

	  /**
	   * 增加筆跡軌跡敘述
	   */
	  private void addStrokeEnd()
	  {
	    // Skips when only the last slot is left, keeping it for the (-1,-1) terminator.
	    if(mCurIndex / 2 >= MAX_POINT-1)
	    {
	      return;
	    }
	    mPoints[mCurIndex] = -1;
	    mCurIndex++;
	    mPoints[mCurIndex] = 0;
	    mCurIndex++;
	  }
	  

	  /**
	   * reset stroke array
	   */
	  private void resetStroke()
	  {
	    mPoints = new short[MAX_POINT*2];
	    mCurIndex = 0;
	  }

	  public short[] getStroke()
	  {
	    // Setting mEnd here blocks further touches until clear runs.
	    mEnd = true;
	    addLastStrokePoint();

	    // The copy is trimmed to the used length, so the engine sees only real pairs and markers.
	    short[] copy = new short[mCurIndex];
	    System.arraycopy(mPoints, 0, copy, 0, mCurIndex);

	    return copy;
	  }

	  @Override
	  /**
	   * 取得書寫動作与作初步處理
	   */
	  public boolean onTouchEvent(MotionEvent event)
	  {
	    if(mEnd)
	    {
	      return false;
	    }
	    int action = event.getAction();
	    if(action == MotionEvent.ACTION_DOWN)
	    {
	      mCurX = (int)event.getX();
	      mCurY = (int)event.getY();
	      mPrevX = mCurX;
	      mPrevY = mCurY;

	      // Each touch-down starts a new Path, since the previous one was already stored in
	      // mPathInfo at its lift.
	      mPath = new Path();
	      mPath.moveTo(mCurX,mCurY);
	      addStroke((short)mCurX, (short)mCurY);
	      
	      //cancel last update
	      if(mUpdateTimer != null)
	      {
	    	  // Cancels a pending recognition so that a stroke begun within the second joins the
	    	  // same input.
	    	  mUpdateTimer.cancel();
	      }
	      
	      return true;
	    }
	    else
	    {
	      // Samples batched since the last event are replayed oldest first, so no point of the
	      // stroke is lost.
	      int N = event.getHistorySize();
	      for(int i = 0; i < N; i ++)
	      {
	        int x = (int)event.getHistoricalX(i);
	        int y = (int)event.getHistoricalY(i);

	        drawPoint(mCurX, mCurY, x, y);
	        mCurX = x;
	        mCurY = y;
	        addStroke((short)mCurX, (short)mCurY);
	      }
	      int x = (int)event.getX();
	      int y = (int)event.getY();

	      drawPoint(mCurX, mCurY, x, y);
	      mCurX = x;
	      mCurY = y;
	      addStroke((short)mCurX, (short)mCurY);

	      if(action == MotionEvent.ACTION_MOVE)
	      {
	        // The dirty rect is the path's bounds grown by the stroke width, which keeps the edges
	        // of the line inside the redrawn area.
	        mPath.computeBounds(mRectF, true);
	        mRect.set((int)mRectF.left - mScriptWidth,
	          (int)mRectF.top - mScriptWidth,
	          (int)mRectF.right + mScriptWidth,
	          (int)mRectF.bottom + mScriptWidth);
	        
	        //cancel last update
		    if(mUpdateTimer != null)
		    {
		  	  mUpdateTimer.cancel();
		    } 

	      }
	      else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
	      {
	        addStrokeEnd();

	        mPath.computeBounds(mRectF, true);
	        mRect.set((int)mRectF.left - mScriptWidth,
	            (int)mRectF.top - mScriptWidth,
	            (int)mRectF.right + mScriptWidth,
	            (int)mRectF.bottom + mScriptWidth);
	        
	        PathInfo pathInfo = new PathInfo(mPath, mRect);
	        mPathInfo.add(pathInfo);

	        // Marks the pen as up, so addStroke rejects points until the next touch-down.
	        mCurX = -1;
	        mCurY = 0;
	        
	        //recognize once writing has paused for a second
	        mUpdateTimer = new Timer();
	        mUpdateTimer.schedule(new TimerTask(){
				@Override
				public void run() {
					// The task runs on the timer thread and posts to the view's handler, which
					// moves recognition, the listener call and clear onto the UI thread. When the
					// view is detached the handler is null and nothing runs.
					if (getHandler() != null)
						getHandler().post(new Runnable() {
							@Override
							public void run() {
								short[] handWriteStroke = getStroke();
								// Recognition runs on the UI thread. The listener receives null
								// when init fails or the engine returns no text.
								String[] resultText = startHwr(handWriteStroke);
								if (mFingerPaintListener != null)
									mFingerPaintListener.OnInputDone(resultText);
								
								clearCanvas();
							}
						});
				}
	        }, 1000);
	        
	      }
	      // Only the dirty rect is redrawn, not the whole view.
	      invalidate(mRect);
	      return true;
	    }
	  }
	  
	  private boolean initHandWrite()
	  {
		  boolean bResult = false;
		  AccountInfo mAccountInfo = AccountInfo.getInstance();
		  boolean bAccountInfo = mAccountInfo.loadAccountInfo(getContext());
		  if(!bAccountInfo)
		  {
			  DebugHelper.debugLog(TAG, "HWR AccountInfo.loadAccountInfo fail");
		  }
		  else
		  {
			  mHciCloudSysHelper = HciCloudSysHelper.getInstance();
			  mHciCloudHwrHelper = HciCloudHwrHelper.getInstance();
			  int initResult = mHciCloudSysHelper.init(getContext());
			  // Return codes 0 and 101 both count as a successful system init, and 0 or 301 as a
			  // successful handwriting init.
			  if (initResult == 0 || initResult == 101) 
			  {
				  initResult = mHciCloudHwrHelper.init(getContext());
				  if (initResult == 0 || initResult == 301) 
				  {
					  bResult = true;
				  }
				  else
				  {
					  DebugHelper.debugLog(TAG,"hci hwr init error, error code = "+
							  initResult);
				  }
			  }
			  else
			  {
				  DebugHelper.debugLog(TAG, "hci hwr init error, error code = "+
				          initResult);
			  }			  
		  }
		  return bResult;
	  }
	  
	  /***
	   * 開始手寫辨識
	   */
	  private String[]  startHwr(short[] handWriteStroke)
	  {
		  
		  // Init is attempted on every call while the system helper is still null, so a failed
		  // account load is retried on the next recognition.
		  if(mHciCloudSysHelper == null)
		  {
			//the first time called this function
			  if(initHandWrite()==false){
				  return null;
			  }
		  }
		  
		  HwrConfig config = new HwrConfig();
		  config.parseStringConfig(HWR_CONFIG);
		  String resultText = mHciCloudHwrHelper.startHwr(config, handWriteStroke);
		  if(resultText!=null){
			  // Strips semicolons and splits the text into single characters. For example, "ab;c"
			  // becomes "abc" and then "a", "b" and "c".
			  resultText = resultText.replace(";","");
			  if(resultText!=null)
				  return resultText.split("");		  
		  }
		 
		  return null;
	  }
	  
	  
	  private FingerPaintListener mFingerPaintListener;	  

	  /**
	   * 清除 canvas
	   */
	  private void clearCanvas()
	  {
		  clear();		  
	  }
	  
	  HciCloudHwrHelper   mHciCloudHwrHelper;
	  HciCloudSysHelper   mHciCloudSysHelper;
	  
	  /**
	   * Adds a quadratic curve with its control point at the last sample, ending at the midpoint
	   * toward the new one. With x0 of 10 and x1 of 20 the curve ends at 15, and mPrevX keeps that
	   * midpoint as the next start.
	   */
	  private void drawPoint(int x0, int y0, int x1, int y1)
	  {
	    mPath.moveTo(mPrevX, mPrevY);
	    mPath.quadTo( x0, y0, (x0 + x1) / 2, (y0 +y1) /2 );
	    mPrevX = (x0 + x1) / 2;
	    mPrevY =  (y0 +y1) / 2;
	  }

	  /**
	   * 畫畫面與描繪輔助線條
	   */
	  protected void onDraw(Canvas canvas)
	  {
	    PathInfo pathInfo;
	    for(int i = 0; i < mPathInfo.size(); i++)
	    {
	      pathInfo = mPathInfo.get(i);
	      // Drawing uses a fixed 10 px width, while mScriptWidth (5) pads the dirty rect and sets
	      // the paint at init.
	      mPaint.setStrokeWidth(10.0f);
	      mPaint.setColor(mScriptColor);
	      canvas.drawPath(pathInfo.path, mPaint);
	    }
	    mPaint.setStrokeWidth(10.0f);
	    mPaint.setColor(mScriptColor);
	    // After a lift the current path is also in mPathInfo, so it is drawn twice until the next
	    // touch-down replaces it.
	    canvas.drawPath(mPath, mPaint);
	    
	  }

	  
	  
	  @Override
	  protected void onDetachedFromWindow() 
	  {
	    super.onDetachedFromWindow();
	    // Cancelling first stops a recognition from being posted after detach, and then both
	    // engine helpers are released.
	    if(mUpdateTimer != null)
	    {
	      mUpdateTimer.cancel();
	    }
	    if (mHciCloudHwrHelper != null) 
	    {
	      mHciCloudHwrHelper.release();
	    }
	    // 释放 HCI 系统
	    if (mHciCloudSysHelper != null )
	    {
	      mHciCloudSysHelper.release();
	    }
	  }

	  public void release()
	  {
	    
	  }

	  /**
	   * The listener receives recognized characters after each pause, and it may be left null.
	   */
	  public void setFingerPaintListener(
			  FingerPaintListener fingerPaintListener) {
		  mFingerPaintListener = fingerPaintListener;
		
	  }
		
}
