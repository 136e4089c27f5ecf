/*
 * Fetches the file at AppState.resourceUrl and streams it to "<museumId>.zip" in the app's files
 * directory, hashing it as it writes. The MD5 is then compared with AppState.zipMd5, ignoring
 * case. A match sets AppState.downloaded and replaces this screen with MainActivity. A mismatch or
 * a write error deletes the file, and those cases and a request error all show the failure text
 * and a toast. Every view change goes through showResult, which posts to the UI thread. AppState's
 * museum id, resource URL and checksum must be set before this screen starts.
 */
package com.ixvefen.mesumeguidepro.activity.start;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.mesumeguidepro.MainActivity;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.mesumeguidepro.activity.BaseActivity;
import com.ixvefen.util.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;
import rx.Subscriber;

/**
 * Downloads the chosen museum's resource file, checks it against AppState.zipMd5 and opens the
 * guide; a failed or mismatching download is reported and goes no further.
 */
public class DownloadActivity extends BaseActivity {

    TextView statusText;
    ProgressBar progressBar;

    @Override
    public void setupContentView() {
        setContentView(R.layout.activity_download);
        statusText = findViewById(R.id.download_status);
        progressBar = findViewById(R.id.download_progress);
    }

    @Override
    public void initData() {
        statusText.setText(AppState.museumName);
        // The reply arrives on an io thread, so the file is written there and only the result
        // goes back to the main thread.
        new ApiService().downloadFile(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showResult(false);
            }

            @Override
            public void onNext(ResponseBody body) {
                // The name comes only from the museum id, so a new download for the same museum
                // overwrites the earlier zip.
                File file = new File(getFilesDir(), AppState.museumId + ".zip");
                boolean valid = false;
                try {
                    // If saveFile throws, valid stays false. equalsIgnoreCase also returns false
                    // for a null zipMd5, so a missing checksum counts as a mismatch.
                    valid = saveFile(body.byteStream(), file).equalsIgnoreCase(AppState.zipMd5);
                } catch (IOException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                if (!valid) {
                    // The rejected file is removed, so no partial or mismatching zip stays under
                    // the museum's name.
                    file.delete();
                }
                showResult(valid);
            }
        }, AppState.resourceUrl);
    }

    /**
     * Writes the stream to the file and returns its md5 as 32 lowercase hex digits.
     */
    private String saveFile(InputStream in, File file) throws IOException, NoSuchAlgorithmException {
        // The digest is fed exactly the chunks that are written, so the hash covers the bytes on
        // disk without reading the file back.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams close even when a read or write throws; the exception still reaches
            // onNext, which treats it as invalid.
            out.close();
            in.close();
        }
        // Signum 1 reads the 16 digest bytes as a positive number. %032x pads leading zeros, so a
        // digest starting with byte 0x0a gives "0a…" and not "a…", and the result is always 32
        // digits for the comparison.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    private void showResult(final boolean valid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (valid) {
                    // The flag is set before MainActivity starts and this screen finishes.
                    AppState.downloaded = true;
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                } else {
                    statusText.setText(R.string.download_failed);
                    Toast.makeText(context, R.string.download_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
