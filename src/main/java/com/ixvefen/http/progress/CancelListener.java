/*
 * Callback that ProgressHandler invokes when the user cancels its progress dialog.
 */
package com.ixvefen.http.progress;

public interface CancelListener {
    void onCancel();
}
