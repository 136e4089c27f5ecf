package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import app.LayerListener;
import app.MapView;
import app.overlay.Overlay;

/**
 * A MapLayer is a MapView's background content.
 * It may be an image with size of your map content.
 * When you finished loading the content, call {@link #setPicture(Picture)} to set it into the MapView.
 */
public class MapLayer extends Overlay {

    private static final String TAG = "MapLayer";

    /**
     * It will be called when the content has been laid out in the MapView.
     */
    private LayerListener listener = null;

    /**
     * Set {@link LayerListener} to this class.
     * It will be called when the content has been laid out in the MapView.
     *
     * @param listener Callback
     */

    public void setListener(LayerListener listener) {
        this.listener = listener;
    }

    /**
     * The content.
     */
    private Picture picture;

    /**
     * Paint to draw content.
     */
    private Paint paint;

    /**
     * Free horizontal space between the view and the content.
     */
    private float offsetX;
    /**
     * Free vertical space between the view and the content.
     */
    private float offsetY;

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Reference of MapView.
     */
    private MapView mapView;

    public MapLayer(final MapView mapView) {
        this.mapView = mapView;
        paint = new Paint();
        order = MIN_ORDER;
    }

    /**
     * Sets a content.
     * If the MapView has not been measured yet, the layout is done before its next draw.
     *
     * @param picture content.
     */
    public void setPicture(Picture picture) {
        this.picture = picture;
        // A zero width means the view has not been measured yet, so fitting now would divide by
        // zero and place the content wrongly.
        if (mapView.getWidth() == 0) {
            ViewTreeObserver vto = mapView.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Only the first frame is needed, so the listener removes itself; the flag
                    // keeps a listener from an earlier call from fitting again.
                    mapView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!laidOut) {
                        fitToView();
                        if (listener != null)
                            listener.onLoaded();
                    }
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        } else {
            fitToView();
            if (listener != null)
                listener.onLoaded();
        }

    }

    /**
     * Returns content
     *
     * @return picture
     */
    public Picture getPicture() {
        return picture;
    }

    private boolean laidOut;


    /**
     * Requires a non-null picture; calling it after onRelease fails.
     */
    private void fitToView() {
        float imgW = picture.getWidth();
        float imgH = picture.getHeight();
        float viewW = mapView.getWidth();
        float viewH = mapView.getHeight();

        // The content is shown at the scale that fits it whole into the view
        float zoom = computeScale(viewW, viewH, imgW, imgH);

        Log.i(TAG, zoom + " = zoom");

        // The user can never zoom out below the fitted size.
        mapView.setMinZoomValue(zoom);// Limit zoom out

        // Position
        mapView.setCurrentZoom(zoom, 0, 0);
        // Offsets are view size minus fitted content size, e.g. view 1080 and content 800 give
        // 280; one of the two is 0.
        offsetY = viewH - imgH * zoom;
        offsetX = viewW - imgW * zoom;

        mapView.refresh();
        laidOut = true;
    }

    /**
     * Returns a scale to fit destination.
     *
     * @param viewW Destination space width.
     * @param viewH Destination space height.
     * @param imgW  Content width.
     * @param imgH  Content height.
     * @return Wanted scale, or 0 if none fits.
     */
    private float computeScale(float viewW, float viewH, float imgW, float imgH) {

        // Tries fitting by width first, e.g. view 1000x500 and content 2000x2000 give 0.5, needing
        // height 1000 > 500, so height is tried and gives 0.25.
        float scaleWToView = viewW / imgW;

        float hNeeded = scaleWToView * imgH;

        float fittedScale = 0;
        // A zero or negative content size makes the quotients infinite or NaN, which ends in 0.
        if (hNeeded <= viewH) {
            fittedScale = scaleWToView;
        } else {
            float scaleHToView = viewH / imgH;
            float wNeeded = scaleHToView * imgW;
            if (wNeeded <= viewW) {
                fittedScale = scaleHToView;
            }
        }
        return fittedScale;
    }

    @Override
    public void onRelease() {
        picture = null;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }


    @Override
    public void draw(Canvas canvas, Matrix matrix, float lastScale, float drawingTime) {
        canvas.save();
        // setMatrix replaces the canvas transform, so save and restore keep it from leaking into
        // later overlays.
        canvas.setMatrix(matrix);

        if (picture != null)
            canvas.drawPicture(picture);
        canvas.restore();
    }


}
