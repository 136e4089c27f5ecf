package app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.overlay.Overlay;

/**
 * Draws its overlays, lowest order first, through the current map matrix.
 */
public class MapView extends View {

    // Overlays may remove themselves from a background thread (RippleOverlay)
    private List<Overlay> overlays = new CopyOnWriteArrayList<>();
    /**
     * setCurrentZoom rebuilds this with setScale, so each zoom replaces the earlier transform
     * instead of composing with it.
     */
    private Matrix currentMatrix = new Matrix();
    private float currentZoom = 1;
    private float minZoomValue = 0;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverLays() {
        return overlays;
    }

    /**
     * Redraws the map; may be called from any thread.
     */
    public void refresh() {
        postInvalidate();
    }

    public void setMinZoomValue(float minZoomValue) {
        this.minZoomValue = minZoomValue;
    }

    /**
     * Zooms to the given value, not below the minimum zoom, around the point (x, y).
     */
    public void setCurrentZoom(float zoom, float x, float y) {
        // Clamped from below only: with a minimum of 0.5, a zoom of 0.2 becomes 0.5 and 3 stays 3.
        currentZoom = Math.max(zoom, minZoomValue);
        currentMatrix.setScale(currentZoom, currentZoom, x, y);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sorted on a snapshot, so the shared list keeps insertion order while overlays remove
        // themselves during a draw.
        List<Overlay> ordered = new ArrayList<>(overlays);
        Collections.sort(ordered, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                // Collections.sort is stable, so overlays with equal order draw in the order they
                // were added.
                return Integer.compare(a.order, b.order);
            }
        });
        for (Overlay overlay : ordered) {
            overlay.draw(canvas, currentMatrix, currentZoom, getDrawingTime());
        }
    }
}
