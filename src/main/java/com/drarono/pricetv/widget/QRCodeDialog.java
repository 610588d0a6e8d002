/*
 * Shows one image, set from a drawable resource, as the whole content of a dialog in the
 * main_dialog style.
 */
package com.drarono.pricetv.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.drarono.pricetv.R;

/**
 * Shows a QR image; the default one until setQR names another.
 */
public class QRCodeDialog extends Dialog {
    private final ImageView mQRView;

    public QRCodeDialog(Context context) {
        super(context, R.style.main_dialog);
        mQRView = new ImageView(context);
        mQRView.setImageResource(R.drawable.erweima);
        setContentView(mQRView);
    }

    /**
     * drawable is a resource id; the call works before or after the dialog is shown.
     */
    public void setQR(int drawable) {
        mQRView.setImageResource(drawable);
    }
}
