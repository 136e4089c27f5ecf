/*
 * Draws a prerecorded Picture in map coordinates by setting the canvas matrix to the map matrix,
 * so the picture pans and zooms with the map; nothing is drawn while picture is null.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.view.MotionEvent;

import app.MapView;

public class PictureOverlay extends Overlay {
	private Picture picture; // 图元
	private MapView mapView;

	public PictureOverlay(MapView mapView, Picture picture) {
		super();
		init(mapView, picture);
	}

	private void init(MapView mapView, Picture picture) {
		this.mapView = mapView;
		this.picture = picture;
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
		// setMatrix replaces the canvas matrix outright; the earlier save lets restore bring back
		// the previous one.
		canvas.setMatrix(matrix);

		if (picture != null) {
			canvas.drawPicture(picture);
		}

		canvas.restore();
	}

}
