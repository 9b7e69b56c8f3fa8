/*
 * Same swipe-back base as BaseActivity, but for FragmentActivity screens, so pages that hold
 * support fragments get the gesture, toast helpers and visibility helpers. onCreate puts the
 * SwipeBackLayout's moves on the default EventBus and registers this activity. onSlide shifts the
 * decor view of activities whose recorded top-activity name no longer matches, logging the live
 * name. onDestroy unregisters.
 */
package com.garrolio.ubossmerchant.controller;

import android.app.ActivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garrolio.ubossmerchant.util.ActivityUtil;
import com.garrolio.ubossmerchant.util.DisplayUtil;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackFragmentActivity;
import me.imid.swipebacklayout.lib.model.Event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends SwipeBackFragmentActivity {

    private boolean mEnable;
    private SwipeBackLayout mSwipeBackLayout;
    private View mView;
    private int mWidth;
    private String topActivity;

    /**
     * length goes straight to Toast.makeText, so pass LENGTH_SHORT or LENGTH_LONG.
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

    protected void setInVisible( int id) {
        findViewById(id).setVisibility(View.INVISIBLE);
    }

    protected void setGone( int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The gesture is on by default; pass false to the two-argument overload to turn it off.
        onCreate(savedInstanceState, true);
    }

    protected void onCreate(Bundle savedInstanceState, boolean enable) {
        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);

        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEnableGesture(enable);

        // Both base classes post and subscribe to the same Event type, so each move reaches every
        // activity registered on the default bus, whichever base it extends.
        mSwipeBackLayout.setOnMoveListener(new SwipeBackLayout.OnMoveListener() {

            @Override
            public void onMove(Event event) {
                EventBus.getDefault().post(event);
            }
        });

        mView = getWindow().getDecorView();

        EventBus.getDefault().register(this);
        mWidth = DisplayUtil.getWidth(this);
        // Compared with the live top activity name in onSlide.
        topActivity = getTopActivityName();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSlide(Event event) {
        String activityName = getTopActivityName();

        if(!activityName.equals(topActivity)) {
            // A left of 0 resets the decor view to its unscrolled position.
            if (event.getLeft() == 0) {
                mView.scrollTo(0, 0);
            } else {
                Log.i("onSlide", activityName);

                // With width 720 and left 320, (720-320)/4 = 100 px; a negative result, when left
                // is past the width, is clamped to 0.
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
        // Returns the component name of the top activity in the one task requested, or null when
        // no list comes back.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1); //只能获取到当前栈信息 无法获取到整个任务中的栈
        if(runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.toString();
        } else {
            return null;
        }
    }
}
