/*
 * Draws a location marker at a point given in map coordinates: always a filled base circle and,
 * when mode is MODE_ON, a dial with tick marks, a rotating icon, a coloured arc and a small knob
 * on the rim. Callers set the point, icon, mode and both angles through the setters. On each
 * frame, draw reads that shared state and maps the point through the map matrix to screen pixels.
 * The touch and lifecycle hooks do nothing.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;

import app.MapView;

public class CompassOverlay extends Overlay {
	public static final int MODE_OFF = 0;
	public static final int MODE_ON = 1;

	private Bitmap icon; // 中心的图标
	private PointF center; // 点在地图上的坐标
	/**
	 * Degrees clockwise from straight up, kept in (-360, 360) by setAngle; it turns the icon and
	 * marks one end of the arc.
	 */
	private float angle; // 图标旋转的角度
	/**
	 * Same range as angle; it places the knob on the dial rim and marks the other end of the arc.
	 */
	private float knobAngle = 0; // 小球旋转的角度
	private int mode = MODE_OFF;

	private float circleRadius; // 底部圆的半径
	private float dialRadius; // 表盘半径
	private float tickRadius; // 标记圆点的半径，注意：不是刻度的长度
	private float strokeWidth; // 笔划宽度
	private float tickOffset; // 指针刻度线的延伸长度
	private float arcStrokeWidth; // 圆弧笔画宽度
	private float knobRadius; // 小球半径
	private float iconOffset; // 图标距离中心点偏移

	private static final float SHADOW_RADIUS = 5;
	private static final int COLOR_BASE = 0xFF3EBFC9;
	private static final int COLOR_SHADOW = 0xFF909090;
	private static final int COLOR_ARC = 0xFFFA4A8D;
	private static final int COLOR_DOT = 0xFF00F0FF;

	private Paint fillPaint; // 绘制填充的画笔
	private Paint tickPaint; // 绘制刻度的画笔
	private Paint arcPaint; // 绘制弧的画笔
	private Paint knobPaint; // 绘制小球的画笔

	public CompassOverlay(MapView mapView) {
		init(mapView);
	}

	private void init(MapView mapView) {
		// MAX_ORDER is the largest order value the Overlay base defines.
		order = MAX_ORDER;

		// Each size is given in dp and converted to pixels for the screen density, e.g. 38 dp at a
		// density of 2 gives a 76 px dial radius.
		circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, mapView.getResources().getDisplayMetrics());
		dialRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				38, mapView.getResources().getDisplayMetrics());
		tickRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				0.5f, mapView.getResources().getDisplayMetrics());
		strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				1.3f, mapView.getResources().getDisplayMetrics());
		tickOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2.3f, mapView.getResources().getDisplayMetrics());

		arcStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4, mapView.getResources().getDisplayMetrics());
		knobRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				2.6f, mapView.getResources().getDisplayMetrics());
		iconOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				15f, mapView.getResources().getDisplayMetrics());

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(COLOR_BASE);
		fillPaint.setShadowLayer(SHADOW_RADIUS, 3, 3, COLOR_SHADOW);

		tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tickPaint.setAntiAlias(true);
		tickPaint.setStrokeWidth(strokeWidth);

		knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		knobPaint.setAntiAlias(true);
		knobPaint.setStyle(Paint.Style.FILL);
		knobPaint.setShadowLayer(3, 1, 1, COLOR_SHADOW);
		knobPaint.setColor(COLOR_DOT);

		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(COLOR_ARC);
		arcPaint.setStrokeWidth(arcStrokeWidth);
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public PointF getCenter() {
		return center;
	}

	public void setCenter(PointF center) {
		this.center = center;
	}

	public void setAngle(float angle) {
		// Java's % keeps the sign, so 370 becomes 10 but -30 stays -30.
		this.angle = angle % 360;
	}

	public void setKnobAngle(float knobAngle) {
		this.knobAngle = knobAngle % 360;
	}

	@Override
	public void onRelease() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onTouchEvent(MotionEvent e) {

	}

	@Override
	public void draw(Canvas canvas, Matrix matrix, float lastScale,
			float drawingTime) {
		// This save is paired with the final restore, so the rotations below never carry over to
		// later overlays, even when nothing is drawn.
		canvas.save();
		if (visible && center != null) {
			// mapPoints overwrites the array with screen coordinates for the current pan and zoom.
			float[] values = new float[] { center.x, center.y };
			matrix.mapPoints(values);

			// 绘制底部圆点
			canvas.drawCircle(values[0], values[1], circleRadius, fillPaint);

			// 开启模式下绘制表盘
			if (mode == MODE_ON) {

				// 绘制刻度
				for (int i = 0; i < 72; i++) {
					// 72 steps of 5 degrees cover the full circle; each step rotates about the
					// marker, so the same upward coordinates land at the next position.
					canvas.save();
					canvas.rotate(5 * i, values[0], values[1]);
					// i of 0, 18, 36 and 54 are the 0, 90, 180 and 270 degree positions. These get
					// a short line that starts just inside the rim and reaches tickOffset outward,
					// while the rest get a dot of radius tickRadius drawn with a default Paint.
					if (i % 18 == 0) {
						canvas.drawLine(values[0], values[1] - dialRadius
								+ tickRadius, values[0], values[1]
								- dialRadius + tickRadius - tickOffset,
								tickPaint);
					} else {
						canvas.drawCircle(values[0], values[1] - dialRadius,
								tickRadius, new Paint());
					}
					canvas.restore();
				}

				if(icon != null) {

				// 绘制指南针
				canvas.save();
				// Rotating about the marker swings the icon around it; the icon is centred
				// horizontally with its top edge circleRadius plus iconOffset above the centre.
				canvas.rotate(angle, values[0], values[1]);
				canvas.drawBitmap(icon, values[0] - icon.getWidth() / 2, values[1] - circleRadius
						- iconOffset, new Paint());
				canvas.restore();

				// 绘制图标与小球之间的圆弧
				if (360 - (angle - knobAngle) > 180) {
					// drawArc measures from 3 o'clock, so subtracting 90 lines the arc up with the
					// upward zero used by rotate. This branch runs when angle - knobAngle is below
					// 180; with knob 30 and angle 100 it sweeps 70 degrees clockwise from the knob
					// to the icon.
					canvas.drawArc(new RectF(values[0] - dialRadius, values[1]
							- dialRadius, values[0] + dialRadius, values[1]
							+ dialRadius), knobAngle - 90, angle - knobAngle,
							false, arcPaint);
				} else {
					// With knob 30 and angle 300 the difference is 270, so the arc starts at the
					// icon and sweeps 90 degrees through the top to the knob, the shorter way
					// round.
					canvas.drawArc(new RectF(values[0] - dialRadius, values[1]
							- dialRadius, values[0] + dialRadius, values[1]
							+ dialRadius), angle - 90, 360 - (angle - knobAngle),
							false, arcPaint);
				}
				}

				// 绘制小球
				canvas.save();
				// The knob is drawn after the icon block, so it still appears when no icon is set.
				canvas.rotate(knobAngle, values[0], values[1]);
				canvas.drawCircle(values[0], values[1] - dialRadius,
						knobRadius, knobPaint);
				canvas.restore();
			}
		}
		canvas.restore();
	}
}
