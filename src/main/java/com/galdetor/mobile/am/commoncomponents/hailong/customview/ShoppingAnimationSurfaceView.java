/*
 * Draws an icon flying along a parabola from a start point to an end point on a transparent
 * surface, growing toward mid-flight and shrinking again. Callers set the icon and both points,
 * then make the view visible; that posts message 1, and ArcHandler calls startAnimate. A
 * SurfaceViewThread steps currentTime, computes the position and redraws. When time runs out it
 * posts message 2, and the handler hides the view.
 */
package com.galdetor.mobile.am.commoncomponents.hailong.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * 购物加入购物车动画 自定义View
 */
public class ShoppingAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * accelerateValue is the vertical acceleration per time unit squared; startSpeed is the
	 * horizontal speed, computed only when both rectangle sides are non-zero.
	 */
	float accelerateValue=0.015f,startSpeed=0.0f;//加速度值 初速度
	/**
	 * For example, a totalTime of 200 takes 17 steps of 12, and the last step is clamped to 200.
	 */
	float timeIncrese=12f;                      //每次线程增量时间
	int threadSleepTime=3;                      //线程的休眠时间，单位毫秒
	//默认动画时长
	float DEFAULT_DURATION=400;
	float lastLeftTime=0;                      //最后一次分段的不完整时间
	float MIN_SCALE=0.25f;
	Context mContext;
	float currentX,currentY;                            //当前位置
	int startX,startY,endX,endY; //左上角为坐标轴原点
	float rectWidth,rectHeight;//终点与起点形成的矩形的高和宽

	float totalTime;                           //抛物线总时间
	float currentTime;                          //当前时间点
	float currentScale;							//当前缩放比例
	Drawable icon;								//动画要显示的图标

	Matrix matrix=new Matrix();

	SurfaceViewThread mysurfaceviewThread;
	public boolean animateOver=true;

	/**
	 * Bound to the looper of the thread that constructs the view, so startAnimate and
	 * setVisibility run there, not on the animation thread.
	 */
	ArcHandler mHandler=new ArcHandler();

	SurfaceHolder holder=null;
	public ShoppingAnimationSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		holder=getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);
		holder.addCallback(this);
	}

	public void setupIcon(Drawable targetIcon){
		this.icon=targetIcon;
		if(icon!=null){
			icon.setBounds(0,0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
		}
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(visibility==View.VISIBLE){
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 *每一轮动画开始前需要调用此函数设置动画的起点和终点
	 * @param startLocate 起点坐标
	 * @param targetLocate 终点坐标
	 */
	public void setupLocation(int[] startLocate, int[] targetLocate){
		// Each array holds x at index 0 and y at index 1. Example: a 150 by 300 rectangle gives
		// totalTime sqrt(600/0.015)=200 and startSpeed 150*sqrt(0.015/600)=0.75, so x covers
		// 0.75*200=150 and y covers 0.5*0.015*200*200=300.
		this.startX=startLocate[0];
		this.endX=targetLocate[0];
		this.startY=startLocate[1];
		this.endY=targetLocate[1];
		//当前位置为起点
		this.currentX=(float)startX;
		this.currentY=(float)startY;
		//计算矩形边长
		this.rectWidth= Math.abs(this.startX-this.endX);
		this.rectHeight= Math.abs(this.startY-this.endY);
		//如果其中一边边长为0，只按加速度运动
		if(this.rectWidth==0&&this.rectHeight!=0){
			this.totalTime=(float)Math.sqrt(this.rectHeight*2/this.accelerateValue);
		}else if(this.rectHeight==0&&rectWidth!=0){
			this.totalTime=(float)Math.sqrt(this.rectWidth*2/this.accelerateValue);
		}else if(this.rectWidth!=0&&this.rectHeight!=0){
			//加速度=2*矩形高/(总时间的平方)
			//初速度=矩形宽*sqrt(a/(2*高))
			//总时间=根号(2*h/a)
			this.startSpeed=(float)(this.rectWidth*Math.sqrt(this.accelerateValue/(this.rectHeight*2)));
			this.totalTime=(float)Math.sqrt(this.rectHeight*2/this.accelerateValue);
		}
		lastLeftTime=this.totalTime%this.timeIncrese;
		// 起点与终点重合时使用默认时长
		if (this.rectWidth == 0 && this.rectHeight == 0) {
			// With both sides zero, the icon stays in place and only its scale changes.
			totalTime = DEFAULT_DURATION;
		}
	}

	/**
	 * 必须在设置好起点和终点以及动画图标后才可以开始该轮动画
	 */
	public void startAnimate(){
		this.animateOver=false;
		this.currentTime=0f;

		// The new thread replaces mysurfaceviewThread, so a thread left from an earlier round
		// fails its loop check and stops.
		mysurfaceviewThread = new SurfaceViewThread();
		mysurfaceviewThread.start();

	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Setting animateOver and dropping the reference each make the running thread leave its
		// loop.
		this.animateOver=true;
		if(mysurfaceviewThread!=null){
			mysurfaceviewThread=null;
		}
	}

	/**
	 * 绘出图标
	 */
	private void drawArcIcon(SurfaceHolder holder){
		if(icon!=null){
			Canvas canvas=holder.lockCanvas();
			// If no canvas can be locked, time and position go back to the start and animateOver
			// is cleared, so the loop keeps running and the round restarts.
			if(canvas==null){//异常恢复！
				this.currentX=startX;
				this.currentY=startY;
				this.animateOver=false;
				this.currentTime=0f;
			}else {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				matrix.reset();//必须清零
				//通过矩阵实现抛物线移动
				matrix.postTranslate(this.currentX, this.currentY);
				if (totalTime != 0) {
					if (currentTime <= totalTime / 2) {
						// Example: with totalTime 200, the scale is 0.25 at time 0, 0.8 at time
						// 100 and 0.25 again at time 200.
						currentScale = Math.max(MIN_SCALE, MIN_SCALE + currentTime * 1.1f / (1f * totalTime));
					} else {
						currentScale = Math.max(MIN_SCALE, MIN_SCALE + (totalTime - currentTime) * 1.1f / (1f * totalTime));
					}
				}
				// preScale applies the scale before the translation, so the icon grows from its
				// top-left corner, which stays at the current position.
				matrix.preScale(currentScale, currentScale);

				canvas.concat(matrix);
				icon.draw(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	class SurfaceViewThread extends Thread{

		public SurfaceViewThread(){

		}

		@Override
		public void run() {
			super.run();
			SurfaceHolder holder=getHolder();
			// 只有当前的动画线程继续运行：重新开始或Surface销毁后旧线程退出
			while(!animateOver && mysurfaceviewThread == this){
				synchronized (holder) {
					currentTime+=timeIncrese;
					// Clamping lands the icon exactly on the end point; message 2 is sent before
					// that final frame is drawn.
					if(currentTime>totalTime){
						currentTime=totalTime;
						//抛物线结束
						animateOver=true;
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
					}

					//当前位置 = 初速度* 现在时刻 + 0.5* 加速度 *时间的平方
					if (rectWidth != 0 && rectHeight != 0) {
						if (startX < endX)
							currentX = startX + startSpeed * currentTime;//的位置 x坐标
						else
							currentX = startX - startSpeed * currentTime;//的位置 x坐标
					} else if (rectHeight == 0 && rectWidth != 0) {
						if (startX < endX)
							currentX = startX + 0.5f * accelerateValue * currentTime * currentTime;
						else
							currentX = startX - 0.5f * accelerateValue * currentTime * currentTime;
					}

					// Starting from rest, y has moved the full rectangle height when time reaches
					// sqrt(2h/a); y decreases when the end point lies above the start.
					if (rectHeight != 0) {
						if (startY >= endY)
							currentY = startY - 0.5f * accelerateValue * currentTime * currentTime;
						else
							currentY = startY + 0.5f * accelerateValue * currentTime * currentTime;
					}

					drawArcIcon(holder);
				}
			}

		}
	}

	class ArcHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					startAnimate();
					break;
				case 2:
					// Hiding the view ends the round; making it visible again starts the next
					// round through message 1.
					setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

	}
	
}
