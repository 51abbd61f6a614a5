/*
 * Stand-in for the account SDK's loading dialog: a spinner and a message; cancelling it tells the
 * listener.
 */
package com.torrora.android.sdk.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public interface Listener {
        void onLoadingCancel();
    }

    public LoadingDialog(Context context, Listener listener) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (listener != null) {
            setOnCancelListener(dialog -> listener.onLoadingCancel());
        }
    }
}
