package com.garrolio.ubossmerchant.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.garrolio.ubossmerchant.R;

/**
 * Drives the KeyboardView R.id.keyboard_view of the activity's layout with the number keyboard:
 * digits go into the EditText at the cursor, delete removes the character before it, done hides
 * the panel that holds the keyboard, as its close button does.
 */
public class KeyboardUtil {
    private KeyboardView keyboardView;
    private EditText ed;

    public KeyboardUtil(Activity act, Context ctx, EditText edit) {
        ed = edit;
        keyboardView = (KeyboardView) act.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(ctx, R.xml.number_keyboard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = ed.getText();
            // Without a cursor the text is edited at its end.
            int start = ed.getSelectionStart() < 0 ? editable.length() : ed.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                ((View) keyboardView.getParent()).setVisibility(View.INVISIBLE);
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }
}
