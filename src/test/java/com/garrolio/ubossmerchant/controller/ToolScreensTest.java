/*
 * Drives two screens through real touch events under Robolectric: a minute and second picker in a
 * popup opened from TestActivity, and the code input screen, whose number keyboard fills the code
 * field. Host.setUp resets shared state before each test. Host.settle runs after each gesture so
 * that queued work finishes before anything is asserted.
 */
package com.garrolio.ubossmerchant.controller;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.Verification.InputVerificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test screen, code input screen. */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Sends a down, an optional move and an up, all at one x and sharing downTime t, at offsets of
     * 0, 50 and 100 ms. When y1 equals y2 the move is skipped, so the gesture is a tap. Otherwise
     * it is a vertical drag from y1 to y2.
     */
    private static void touch(View v, float x, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
        if (y2 != y1) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y2, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y2, 0));
        Host.settle();
    }

    @Test
    public void testScreenPicksMinuteAndSecond() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.btn_test).performClick();
        Host.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View minute = popup.getContentView().findViewById(R.id.minute_pv);
        View second = popup.getContentView().findViewById(R.id.second_pv);
        // The test treats the picker as five rows tall, so one row is a fifth of its height. The
        // positive check fails early if the view has no height, since every drag would then have
        // zero length.
        float row = minute.getHeight() / 5f;
        assertTrue(row > 0);
        // Drags up from 3*row to row, a distance of two rows, after which the minute picker is
        // expected to report 02.
        touch(minute, 10, 3 * row, row);
        assertEquals("选择了 02 分", ShadowToast.getTextOfLatestToast());
        // Drags up by exactly one row, after which the second picker is expected to report 01.
        touch(second, 10, 3 * row, 3 * row - row);
        assertEquals("选择了 01 秒", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeInputTypesByNumberKeyboardAndCloses() {
        InputVerificationActivity activity = Robolectric.buildActivity(InputVerificationActivity.class).setup().get();
        EditText code = (EditText) activity.findViewById(R.id.et_code);
        touch(code, 5, 5, 5);
        View panel = activity.findViewById(R.id.rl_verification);
        KeyboardView keys = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Each label is looked up again among the keyboard's keys. After 2, 0 and 5, the delete
        // key removes the 5 and leaves "20", and the last key is expected to hide the panel.
        for (String label : new String[]{"2", "0", "5", "删除", "完成"}) {
            for (Keyboard.Key k : keys.getKeyboard().getKeys()) {
                if (label.equals(k.label.toString())) {
                    // Key coordinates are relative to the keyboard's content area, so padding is
                    // added to reach the key's centre. Passing equal y values makes each press a
                    // tap.
                    touch(keys, keys.getPaddingLeft() + k.x + k.width / 2, keys.getPaddingTop() + k.y + k.height / 2,
                            keys.getPaddingTop() + k.y + k.height / 2);
                }
            }
        }
        assertEquals("20", code.getText().toString());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // Tapping the field again reopens the panel, so the close icon can then be checked on its
        // own.
        touch(code, 5, 5, 5);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.img_close_keyboard).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }
}
