/*
 * Shows error messages as toasts centered on the screen: a short form that puts "Error: " before
 * the message, and a long form that shows the message as given.
 */
package com.caltevia.gsfixturenfc.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ErrorUtils {

    /**
     * Toast.makeText needs a thread with a Looper, such as the UI thread.
     */
    public static void showErrorShortToast(Context context, String message) {
        Toast errorToast = Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT);
        errorToast.setGravity(Gravity.CENTER, 0, 0); // Center the toast on the screen
        errorToast.show();
    }

    public static void showErrorLongToast(Context context, String message) {
        Toast errorToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        errorToast.setGravity(Gravity.CENTER, 0, 0); // Center the toast on the screen
        errorToast.show();
    }
}
