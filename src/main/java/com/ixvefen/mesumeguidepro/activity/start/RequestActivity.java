/*
 * Acts as a gate before the main screen: it asks for camera, write-storage and read-storage
 * permissions, then opens HomeActivity with the "gps" extra it received. onResume goes straight on
 * when all three are held, shows ConfirmationDialogFragment when the camera rationale is due, and
 * otherwise requests the permissions directly. The result callback opens HomeActivity whether or
 * not the permissions were granted. It finishes without opening HomeActivity only when the result
 * arrays are not three long, or when the dialog is cancelled.
 */
package com.ixvefen.mesumeguidepro.activity.start;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.AppState;

import java.util.Locale;

public class RequestActivity extends FragmentActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Tag under which the rationale dialog is added to the support fragment manager.
     */
    private static final String DIALOG_TAG = "dialog";
    /**
     * Passed through the dialog's arguments as well, so a request started from the dialog reaches
     * the same case in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Read in onCreate and forwarded as the "gps" extra on every path that opens HomeActivity.
     */
    String gpsValue;

    /**
     * Asks for confirmation before requesting permissions. All inputs live in the arguments
     * bundle, which the fragment manager restores along with the fragment, so the dialog still
     * works after the activity is recreated.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        private static final String MESSAGE_KEY = "message";
        private static final String PERMISSIONS_KEY = "permissions";
        private static final String REQUEST_CODE_KEY = "request_code";
        private static final String NOT_GRANTED_MESSAGE_KEY = "not_granted_message";

        /**
         * Stores two string resource ids, the permission array and the request code under fixed
         * keys, which onCreateDialog reads back.
         */
        public static ConfirmationDialogFragment newInstance(@StringRes int message, String[] permissions, int requestCode, @StringRes int notGrantedMessage) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt(MESSAGE_KEY, message);
            args.putStringArray(PERMISSIONS_KEY, permissions);
            args.putInt(REQUEST_CODE_KEY, requestCode);
            args.putInt(NOT_GRANTED_MESSAGE_KEY, notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getString(args.getInt(MESSAGE_KEY)))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // A null array cannot be requested, so the host activity is closed
                            // instead. Otherwise the request is made on the activity, so its
                            // onRequestPermissionsResult receives the answer.
                            String[] permissions = args.getStringArray(PERMISSIONS_KEY);

                            if (permissions == null) {
                                getActivity().finish();
                            } else {
                                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), permissions, args.getInt(REQUEST_CODE_KEY));
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling shows the not-granted message and closes the activity, so
                            // HomeActivity is not opened on this path.
                            Toast.makeText(getActivity(), getString(args.getInt(NOT_GRANTED_MESSAGE_KEY)), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    })
                    .create();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gpsValue = getIntent().getStringExtra("gps");
        // Runs before setContentView, so the layout is inflated in AppState.language.
        updateLocale();
        setContentView(R.layout.activity_request);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // All three permissions held: opens HomeActivity and finishes so Back does not return
        // here.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(RequestActivity.this, HomeActivity.class).putExtra("gps", gpsValue));
            finish();
        } else {
            // Only the camera permission is checked for a rationale. When the camera needs none,
            // all three are requested directly.
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ConfirmationDialogFragment.newInstance(R.string.camera_permission_confirmation,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE, R.string.camera_permission_not_granted)
                        .show(getSupportFragmentManager(), DIALOG_TAG);
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An interrupted request delivers arrays that are not three long. That case shows
                // a toast and finishes without opening HomeActivity.
                if (permissions.length != 3 || grantResults.length != 3) {
                    Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // Finishing after each start keeps this screen out of the back stack.
                    startActivity(new Intent(RequestActivity.this, HomeActivity.class).putExtra("gps", gpsValue));
                    finish();
                } else {
                    // Home is opened even when a permission was denied
                    Toast.makeText(this, getString(R.string.permission), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(RequestActivity.this, HomeActivity.class).putExtra("gps", gpsValue));
                    finish();
                }
                break;
        }
    }

    /**
     * Same resource-locale update as HomeActivity's. It affects only resources loaded after the
     * call.
     */
    public void updateLocale() {
        Locale locale = new Locale(AppState.language);
        Configuration config;
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }
}
