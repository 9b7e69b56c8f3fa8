/*
 * Base for screens that use the swipe-back gesture, with short toast, visibility and text helpers
 * over views looked up by id. onCreate turns the gesture on or off, forwards each move of the
 * SwipeBackLayout to the default EventBus, and registers the activity on that bus. onSlide is the
 * subscriber: it lets other registered activities shift their decor view to follow the swipe.
 * onDestroy unregisters from the bus, so posts reach only activities still alive, and
 * fillStatusBar is a static helper any Activity can call.
 */
package com.garrolio.ubossmerchant.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolio.ubossmerchant.util.ActivityUtil;
import com.garrolio.ubossmerchant.util.DisplayUtil;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import me.imid.swipebacklayout.lib.model.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends SwipeBackActivity {

    private boolean mEnable;
    private SwipeBackLayout mSwipeBackLayout;
    private View mView;
    private int mWidth;
    private String topActivity;

    /**
     * length goes straight to Toast.makeText, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG, as the overloads below do.
     */
    protected void showToast(String content, int length) {
        Toast.makeText(this,content, length).show();
    }

    protected void showToastShort(String content) {
        showToast(content, Toast.LENGTH_SHORT);
    }

    protected void showToastLong(String content) {
        showToast(content, Toast.LENGTH_LONG);
    }

    protected void showToastShort(int id) {
        showToastShort(getString(id));
    }

    protected void showToastLong(int id) {
        showToastLong(getString(id));
    }

    protected void setVisible( int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE hides the view but keeps its layout space, unlike setGone, which releases it.
     */
    protected void setInVisible( int id) {
        findViewById(id).setVisibility(View.INVISIBLE);
    }

    protected void setGone( int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    protected void setText( int id, int stringId) {
        setText(id, getString(stringId));
    }

    /**
     * The view with this id must be a TextView, or the cast throws ClassCastException.
     */
    protected void setText(int id, String content) {
        ((TextView) findViewById(id)).setText(content);
    }

    /*填充状态栏*/
    public static void fillStatusBar(Activity activity) {
        // Only Lollipop (API 21) and newer, since setStatusBarColor does not exist before it;
        // older versions keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Lay the content out behind a transparent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so this flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The one-argument form keeps the swipe-back gesture on; a subclass that wants it off
        // calls the two-argument form, as MainActivity does with false.
        onCreate(savedInstanceState, true);
    }

    protected void onCreate(Bundle savedInstanceState, boolean enable) {
        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEnableGesture(enable);

        // Every move of the swiped layout is posted on the default bus, so each registered
        // activity, this one included, gets it in onSlide.
        mSwipeBackLayout.setOnMoveListener(new SwipeBackLayout.OnMoveListener() {

            @Override
            public void onMove(Event event) {
                EventBus.getDefault().post(event);
            }
        });

        mView = getWindow().getDecorView();

        EventBus.getDefault().register(this);
        mWidth = DisplayUtil.getWidth(this);
        // Recorded once at creation and compared with the live name on each onSlide event.
        topActivity = getTopActivityName();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlide(Event event) {
        String activityName = getTopActivityName();

        // An activity scrolls only when the current top activity's name differs from the one
        // recorded in its onCreate; when they match, the event is ignored.
        if(!activityName.equals(topActivity)) {
            if (event.getLeft() == 0) {
                mView.scrollTo(0, 0);
            } else {
                // This is a quarter of the distance from left to the screen width. With width 1080
                // and left 400, (1080-400)/4 = 170, so the decor view scrolls 170 px and the
                // content shifts left. As left approaches the width, dx falls to 0, and a left
                // past the width is clamped to 0.
                int dx = (mWidth - event.getLeft()) / 4;
                if (dx < 0) {
                    dx = 0;
                }
                mView.scrollTo(dx, 0);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected String getTopActivityName() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for at most two tasks but reads only the first, the foreground task, and returns
        // its top activity's component name as a string; it returns null when the service gives no
        // list.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(2);
        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.toString();
        } else {
            return null;
        }
    }
}
