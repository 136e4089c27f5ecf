/*
 * Robolectric tests, drawn with native graphics, of the map view and the map storage helpers. The
 * first two put a 300x200 MapView in an activity and give it a MapLayer holding a red picture.
 * They then check offsets and pixels of the view drawn into a bitmap, and the loaded counter,
 * which the layer's listener bumps, shows when a picture has been fitted. The third test splits an
 * SVG into map and text files and reads text files back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixvefen.http.models.MarkInfo;
import com.ixvefen.mesumeguidepro.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import app.map.overlay.MapLayer;
import app.map.overlay.RippleOverlay;
import app.overlay.CompassOverlay;
import app.overlay.MarkBitmapOverlay;
import app.storage.SvgLayerSplitter;
import app.storage.TextFiles;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapLibraryTest {
    /**
     * Pixel colour the compass is expected to paint at its centre.
     */
    private static final int COMPASS = 0xFF3EBFC9;

    /**
     * A one-element array so the listener lambda can change it; JUnit makes a new instance per
     * test, so each test starts at zero.
     */
    private final int[] loaded = {0};

    /**
     * Picture of the given size filled solid red, so any red pixel in a drawn bitmap comes from
     * the layer.
     */
    private static Picture picture(int w, int h) {
        Picture p = new Picture();
        Paint red = new Paint();
        red.setColor(Color.RED);
        p.beginRecording(w, h).drawRect(0, 0, w, h, red);
        p.endRecording();
        return p;
    }

    private static Bitmap draw(MapView map) {
        Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(b));
        return b;
    }

    private MapView mapIn(Activity activity, MapLayer[] layer) {
        MapView map = new MapView(activity);
        layer[0] = new MapLayer(map);
        layer[0].setListener(() -> loaded[0]++);
        return map;
    }

    @Test
    public void mapViewShowsItsLayerPictureAndDrawsOverlaysByOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapLayer[] layer = new MapLayer[1];
        MapView map = mapIn(activity, layer);
        CompassOverlay compass = new CompassOverlay(map);
        compass.setCenter(new PointF(50, 50));
        map.getOverLays().add(compass);
        // not measured yet: fitted on the first frame
        layer[0].setPicture(picture(300, 150));
        assertEquals(0, loaded[0]);
        map.getOverLays().add(layer[0]);
        MarkInfo mark = new MarkInfo();
        mark.setMark_x(100);
        mark.setMark_y(100);
        Bitmap pin = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        pin.eraseColor(Color.GREEN);
        map.getOverLays().add(new MarkBitmapOverlay(map, mark, pin));
        activity.setContentView(map, new ViewGroup.LayoutParams(300, 200));
        // The first idle runs layout. Invalidating and idling again lets a frame run, and that
        // frame is when the layer fits its picture and reports the load.
        shadowOf(Looper.getMainLooper()).idle();
        map.invalidate();
        shadowOf(Looper.getMainLooper()).idle();
        // The 300x150 picture fits the 300-wide view at scale 1, and the spare height is split
        // evenly: (200-150)/2 = 50.
        assertEquals(1, loaded[0]);
        assertEquals(50f, layer[0].getOffsetY(), 0);

        Bitmap b = draw(map);
        assertEquals(Color.RED, b.getPixel(180, 140));
        assertEquals(0, b.getPixel(250, 180));
        // the pin sits on the picture, bottom centre at the mark
        assertEquals(Color.GREEN, b.getPixel(100, 85));
        // The 20x20 pin, anchored by its bottom centre at (100,100), spans y 80 to 100. So
        // (100,85) is inside it, and (100,105), 5px lower, shows the picture.
        assertEquals(Color.RED, b.getPixel(100, 105));
        // the compass has the top order: drawn over the picture although added first
        assertEquals(COMPASS, b.getPixel(50, 50));
        // the ripple animates over the picture, then leaves the map
        final RippleOverlay ripple = new RippleOverlay(map, 40, new PointF(150, 50), Color.BLUE, 1);
        map.getOverLays().add(ripple);
        // The first wait needs the ripple to cover the red at its centre (150,50), and the second
        // needs it to have left the overlay list; after that the picture shows through there
        // again.
        TestSupport.waitFor(() -> draw(map).getPixel(150, 50) != Color.RED);
        TestSupport.waitFor(() -> !map.getOverLays().contains(ripple));
        assertEquals(Color.RED, draw(map).getPixel(150, 50));
    }

    @Test
    public void mapLayerFitsTheViewAndKeepsTheMinimumZoom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapLayer[] layer = new MapLayer[1];
        MapView map = mapIn(activity, layer);
        map.getOverLays().add(layer[0]);
        activity.setContentView(map, new ViewGroup.LayoutParams(300, 200));
        // The view is laid out before any picture is set, so each setPicture below fits and
        // reports its load at once.
        shadowOf(Looper.getMainLooper()).idle();

        // wide content fits by width (x3)
        layer[0].setPicture(picture(100, 50));
        assertEquals(1, loaded[0]);
        assertEquals(0f, layer[0].getOffsetX(), 0);
        // 100x50 times 3 is 300x150, centred in the 200-high view at (200-150)/2 = 50.
        assertEquals(50f, layer[0].getOffsetY(), 0);
        assertEquals(Color.RED, draw(map).getPixel(290, 140));

        // larger, taller content fits by height (x2/3), and no zoom goes below that
        layer[0].setPicture(picture(400, 300));
        assertEquals(2, loaded[0]);
        // 400x300 times 2/3 is about 266.7x200, which leaves (300-266.7)/2 = 100/3 on each side.
        assertEquals(100f / 3, layer[0].getOffsetX(), 0.01);
        assertEquals(0f, layer[0].getOffsetY(), 0);
        map.setCurrentZoom(0.5f, 0, 0);
        assertEquals(Color.RED, draw(map).getPixel(260, 190));
        assertEquals(0, draw(map).getPixel(280, 100));
        map.setCurrentZoom(2, 0, 0);
        assertEquals(Color.RED, draw(map).getPixel(290, 190));
    }

    @Test
    public void svgSplitsIntoMapAndTextLayersAndTextFilesRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\">\n<g id=\"图形层\"><rect id=\"wall\"/></g>\n"
                + "<g id=\"文字层\"><text>Hall 1</text></g>\n</svg>";
        List<String> names = null;
        // Splitting two floors in turn shows that outputs are named after their source file and
        // that the second split leaves the first floor's files in place; names keeps only the last
        // call's result.
        for (String floor : new String[]{"floor1", "floor2"}) {
            File file = new File(context.getFilesDir(), floor + ".svg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(svg.replace("Hall 1", floor).getBytes(StandardCharsets.UTF_8));
            }
            names = SvgLayerSplitter.splitSvgLayers(context, file.getPath());
        }
        assertEquals(Arrays.asList("floor2_map.svg", "floor2_text.svg"), names);
        String mapLayer = SvgLayerSplitter.readInternalFile(context, "floor1_map.svg");
        String textLayer = SvgLayerSplitter.readInternalFile(context, "floor1_text.svg");
        // Each layer file keeps only its own group: the map file has the wall but not the floor
        // text, and the text file the reverse.
        assertTrue(mapLayer.contains("wall") && !mapLayer.contains("floor1"));
        assertTrue(textLayer.contains("floor1") && !textLayer.contains("wall"));

        // serverinfo.txt is read from the app's assets, not from the files directory.
        assertTrue(TextFiles.readAssetText(context, "serverinfo.txt")
                .startsWith("Museum Guide server information. \nAPI server:"));
        String read = TextFiles.readFileText(context, new File(context.getFilesDir(), "floor2.svg").getPath());
        // readFileText gives the contents with a newline after the last line, as the expected text
        // shows, and null for a path that does not exist.
        assertEquals(svg.replace("Hall 1", "floor2") + "\n", read);
        assertNull(TextFiles.readFileText(context, "/no/such.svg"));
    }
}
