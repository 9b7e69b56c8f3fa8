/*
 * Tells whether an EditText's current text is null or empty; text made only of spaces counts as
 * not empty.
 */
package com.garrolio.ubossmerchant.util;

import android.text.TextUtils;
import android.widget.EditText;

public class DataUtil {

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText());
    }
}
