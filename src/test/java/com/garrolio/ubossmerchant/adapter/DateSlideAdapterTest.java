/*
 * Checks that DateSlideAdapter sizes each day's circle view by that day's income and shows the
 * amount, or an empty label for none, as text.
 */
package com.garrolio.ubossmerchant.adapter;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.garrolio.ubossmerchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateSlideAdapterTest {

    @Test
    public void circleGrowsAtThreeHundredAndSixHundred() {
        Application app = RuntimeEnvironment.getApplication();
        Map<Integer, String> amounts = new HashMap<>();
        // Amounts paired with the expected circle size in dp: up to 300.00 gives 20, above 300 up
        // to 600.00 gives 30, above 600 gives 40; a null amount gives 20 and an empty label.
        String[] values = {null, "0.00", "300.00", "300.01", "600.00", "600.01", "12000.50"};
        int[] dp = {20, 20, 20, 30, 30, 40, 40};
        for (int i = 0; i < values.length; i++) {
            // Keys start at 20000 because getView is then called with each key as its position, so
            // the adapter is expected to look amounts up by position.
            amounts.put(20000 + i, values[i]);
        }
        DateSlideAdapter adapter = new DateSlideAdapter(app, R.layout.layout_date_slide_item);
        adapter.setItems(amounts);
        for (int i = 0; i < values.length; i++) {
            View item = adapter.getView(20000 + i, null, null);
            View round = item.findViewById(R.id.v_round);
            // Sizes are compared in pixels, dp times density rounded; at density 1.0 a 30 dp
            // circle is 30 px.
            int px = Math.round(dp[i] * app.getResources().getDisplayMetrics().density);
            assertEquals(values[i], px, round.getLayoutParams().width);
            assertEquals(px, round.getLayoutParams().height);
            assertEquals(values[i] == null ? "" : values[i],
                    ((TextView) item.findViewById(R.id.tv_income_value)).getText().toString());
        }
    }
}
