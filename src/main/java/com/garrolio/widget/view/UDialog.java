package com.garrolio.widget.view;

import android.content.Context;

/**
 * The loading dialog: CustomDialog's loading form with the default loading title.
 */
public class UDialog extends CustomDialog {

    public UDialog(Context context) {
        super(context);
    }
}
