package app.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Base for layers drawn on the map; order ranks layers between MIN_ORDER and MAX_ORDER.
 */
public abstract class Overlay {
	public int order;
	public boolean visible = true;

	// 最大及最小的order
	protected final static int MAX_ORDER = Integer.MAX_VALUE;
	protected final static int MIN_ORDER = 0;

	/**
	 * 必须实现的方法，用于在地图上绘制自己的内容
	 * 
	 * @param canvas
	 *            画布
	 * @param matrix
	 *            地图的变换矩阵
	 * @param lastScale
	 *            上一次缩放的比例
	 * @param drawingTime
	 *            绘制用时
	 */
	public abstract void draw(Canvas canvas, Matrix matrix, float lastScale,
			float drawingTime);

	/**
	 * 进行触屏事件处理的
	 * 
	 * @param e
	 */
	public abstract void onTouchEvent(MotionEvent e);

	/**
	 * Show, hide and release hooks are left for subclasses to define.
	 */
	public abstract void onShow();

	public abstract void onHide();

	public abstract void onRelease();
}
