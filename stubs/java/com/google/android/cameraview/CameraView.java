// Stand-in for Google's CameraView library: no camera is opened; start() and stop() only report
// the camera as opened and closed to the added callbacks, and the preview stays empty.
package com.google.android.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraView extends FrameLayout {

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    private final List<Callback> callbacks = new ArrayList<>();
    private final Set<AspectRatio> supportedRatios = new LinkedHashSet<>();
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private boolean opened;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        supportedRatios.add(AspectRatio.of(4, 3));
        supportedRatios.add(AspectRatio.of(16, 9));
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        if (opened) {
            return;
        }
        opened = true;
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (!opened) {
            return;
        }
        opened = false;
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    /**
     * Always returns the fixed set of 4:3 and 16:9 in this stub, unlike the library, which lists
     * the ratios the opened camera reports.
     */
    public Set<AspectRatio> getSupportedAspectRatios() {
        return supportedRatios;
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectRatio = ratio;
    }
}
