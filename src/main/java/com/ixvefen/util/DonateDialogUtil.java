/*
 * Shows a dialog offering the chosen museum's two payment amounts from AppState and posts the
 * picked option's payment id. The server's string reply is shown in a toast. Cancel closes the
 * dialog without a request.
 */
package com.ixvefen.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.postData.PostPay;
import com.ixvefen.http.subscriber.ProgressSubscriber;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.mesumeguidepro.R;

public class DonateDialogUtil {

    /**
     * The activity hosts the dialog; the context shows the request's progress and its answer.
     * The two amounts are the chosen museum's payment options, set by SelectFragment; the one
     * chosen is posted by its id.
     */
    public static void show(final Context context, Activity activity) {
        // Item order fixes the mapping: position 0 is the first option and position 1 the second,
        // which the id choice below relies on.
        String[] amounts = {"¥" + AppState.firstPayPrice, "¥" + AppState.secondPayPrice};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.donate)
                .setItems(amounts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PostPay postPay = new PostPay();
                        // With exactly two items, which is 0 or 1; 0 picks the first id and
                        // anything else the second.
                        postPay.setPayment_id(which == 0 ? AppState.firstPayId : AppState.secondPayId);
                        ResultCallback<String> callback = new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        };
                        // The request starts from the item click itself; an AlertDialog built with
                        // setItems closes on its own once an item is picked, so the progress and
                        // toast show over the context.
                        new ApiService().postPay(new ProgressSubscriber<String>(callback, context), postPay);
                    }
                })
                .setNegativeButton(R.string.cancle, null)
                .show();
    }
}
