/*
 * Fetches the current user's info and shows the string from getTokenPay as a square QR code.
 * setupContentView sets the layout and looks up the image view, which must happen before
 * initData's callback uses that view. encodeQrCode asks ZXing for a bit matrix of the requested
 * size and copies it pixel by pixel into a bitmap.
 */
package com.ixvefen.mesumeguidepro.activity.user;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.UserData;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.util.AppState;

import java.util.HashMap;
import java.util.Map;

public class QrcodeActivity extends BaseActivity {

    /**
     * Looked up by hand in setupContentView rather than bound by annotation.
     */
    private ImageView qrCodeImage;

    @Override
    public void setupContentView() {
        titleText = getString(R.string.my_qrcode);
        setContentView(R.layout.activity_qrcode);
        qrCodeImage = findViewById(R.id.qrcode);
    }

    @Override
    public void initData() {


        ResultCallback<UserData> fetchUserInfoCallback = new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData userData) {
                String token = userData.getTokenPay();

                // Passing AppState.qrCodeSize as both width and height makes the image square.
                qrCodeImage.setImageBitmap(encodeQrCode(token,
                        AppState.qrCodeSize, AppState.qrCodeSize));

            }

            @Override
            public void onError(Throwable e) {

            }
        };

        new ApiService().fetchUserInfo(new ProgressSubscriber<UserData>(fetchUserInfoCallback, context));
    }

    /**
     * Returns null if encoding throws WriterException, and setImageBitmap(null) then shows no
     * image.
     */
    private Bitmap encodeQrCode(String contents, int width, int height) {
        Bitmap ret = null;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII content be encoded. MARGIN sets the quiet zone to 2 modules
            // around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, "2");

            BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at index y*width+x. For example, with width 300, pixel
            // (5, 2) sits at 605.
            int[] pixels = new int[width * height];
            // Set modules become black pixels, the rest white
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (result.get(x, y)) {
                        // A fully transparent black value. RGB_565 keeps no alpha, so it draws as
                        // black, while 0xffffffff draws as white.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // The stride equals the width because the rows are packed without gaps.
            ret = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
