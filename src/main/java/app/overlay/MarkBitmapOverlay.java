/*
 * Draws one bitmap pinned at the mark position from markInfo, with its bottom centre on that
 * point. The map's zoom is undone on the bitmap, so it keeps the same screen size while its anchor
 * moves with the map.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixvefen.http.models.MarkInfo;

import app.MapView;

public class MarkBitmapOverlay extends Overlay {
	private Bitmap markBitmap;
	private MarkInfo markInfo;
	private MapView mapView;

	public MarkBitmapOverlay(MapView mapView, MarkInfo markInfo, Bitmap bitmap) {
		this.markInfo = markInfo;
		this.markBitmap = bitmap;

		this.setMapView(mapView);
	}

	private void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onHide() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onTouchEvent(MotionEvent e) {
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix, float lastScale,
			float drawingTime) {
		canvas.save();

		// 按地图缩放的倒数缩放图标，使其在屏幕上保持原始大小
		float values[] = new float[9];
		// getValues fills the array row by row, so values[0] and values[4] are the x and y scales
		// and values[2] and values[5] the translations.
		matrix.getValues(values);
		Matrix m = new Matrix();
		m.postScale(1 / values[0], 1 / values[4]);
		m.postTranslate(-values[2], -values[5]);

		// A new scaled copy is built on each draw; e.g. at map scale 2 a 40 px bitmap becomes 20
		// px here, then 40 px again on screen once the canvas applies the map matrix.
		Bitmap tempBitmap =
		 Bitmap.createBitmap(markBitmap, 0, 0, markBitmap.getWidth(),
		 markBitmap.getHeight(), m, true);
		 canvas.setMatrix(matrix);
		 canvas.drawBitmap(tempBitmap, markInfo.getMark_x() - tempBitmap.getWidth() /
		 2,
		 markInfo.getMark_y() - tempBitmap.getHeight(), new Paint(Paint.ANTI_ALIAS_FLAG));

		canvas.restore();

	}

}
