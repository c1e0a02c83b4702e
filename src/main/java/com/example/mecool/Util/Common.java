/*
 * Shows an untitled loading dialog with a spinning image, and closes it later; Pdialog keeps the
 * dialog in a static field so that dialog_dismiss, called from any screen such as a network
 * callback, can find and close it.
 */
package com.example.mecool.Util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.example.mecool.R;

public class Common {
    private static Dialog pDialog;


    public static void Pdialog(Context mContext) {
        try {

            // Each call overwrites the stored dialog, so dialog_dismiss only reaches the most
            // recent one.
            pDialog = new Dialog(mContext);
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            pDialog.getWindow().setBackgroundDrawable(cd);
           pDialog.setContentView(R.layout.custom_progrss_bar);
                final ImageView imgView = pDialog.findViewById(R.id.imageview);
                // Spins the image one full turn about its vertical axis every 1200 ms and repeats
                // without end.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgView, "rotationY", 0, 360.0f);
                objectAnimator.setDuration(1200);
                objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                objectAnimator.start();

            // Back presses and outside taps can't close it, so dialog_dismiss must be called to
            // remove it.
            pDialog.setCancelable(false);
            pDialog.setTitle("Please wait...");
            pDialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    public static void dialog_dismiss() {

        // Guards against a call made before any Pdialog ran and against closing a dialog that is
        // no longer shown.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

}
