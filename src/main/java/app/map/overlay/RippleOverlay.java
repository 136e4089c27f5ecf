/*
 * Draws a filled circle around a fixed map point that grows and fades in a background thread, then
 * removes itself from the map. The constructor sets up the paint and starts the thread; each tick
 * widens the radius, lowers the alpha and asks the map to redraw, while draw paints the current
 * state. After repeatCount cycles the thread removes the overlay.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import app.MapView;
import app.overlay.Overlay;

/**
 * Animated ripple.
 */
public class RippleOverlay extends Overlay {

    private float maxRadius;
    private Paint paint;
    private MapView mapView;
    private PointF center;

    public RippleOverlay(MapView mapView, float radius, PointF center, int color, int repeatCount) {
        configure(mapView, radius, center, color, repeatCount);
    }

    private void configure(MapView mapView, float radius, PointF center, int color, int repeat) {
        maxRadius = radius;

        // The top byte of an ARGB color int is its alpha.
        alpha = startAlpha = (color >>> 24);
        // Alpha falls evenly over one cycle, e.g. alpha 255 and radius 100 give 50 steps of 2, so
        // alphaStep is (int)(255 / 50) = 5.
        alphaStep = (int) (alpha / (maxRadius / STEP));

        repeatCount = repeat;
        this.mapView = mapView;
        this.center = center;

        order = MAX_ORDER;

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Field initializers run before the constructor body, so the thread already exists here.
        thread.start();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        if(!thread.isAlive()){
            new FadeThread().start();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    private static final float STEP = 2;
    private static final long FRAME_DELAY_MS = 40;

    private int radius = 0;
    private int cycleCount = 0;
    /**
     * Alpha goes back to startAlpha when the radius wraps, so every cycle fades the same way.
     */
    private int alpha = 0xFF, alphaStep = 0, startAlpha;
    private FadeThread thread = new FadeThread();
    private int repeatCount = 3;

    @Override
    public void draw(Canvas canvas, Matrix matrix, float lastScale, float drawingTime) {
        canvas.save();
        if(visible){
            canvas.setMatrix(matrix);
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
        canvas.restore();
    }

    private class FadeThread extends Thread {
        @Override
        public void run() {
            super.run();
            // With repeatCount 0 the loop never runs and the overlay is removed at once.
            while (cycleCount != repeatCount) {
                if (cycleCount < repeatCount) {
                    // Reaching maxRadius restarts the circle at radius 0 and full starting alpha,
                    // and counts one cycle.
                    if (radius >= maxRadius) {
                        radius = 0;
                        alpha = startAlpha;
                        cycleCount++;
                    } else {
                        radius += STEP;
                        alpha -= alphaStep;
                        paint.setAlpha(alpha);
                        mapView.refresh();
                    }
                }
                try {
                    Thread.sleep(FRAME_DELAY_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            mapView.getOverLays().remove(RippleOverlay.this);

        }
    }
}
