/*
 * Shows a random stored announcement as a banner above a message list, fetches new announcements
 * from the server into the local table, and shows or hides the unread dot in MainActivity.
 * onCreateView binds the views and calls initView, which registers a receiver for
 * ANN_NOTICE_ACTION and starts the first fetch; each later broadcast starts another. A successful
 * fetch saves the notices, sets the IS_NEED_NOTICE flag when any arrived, and refreshes the
 * banner. Tapping the banner clears that flag and opens AnnouncementActivity. onDestroyView
 * unregisters the receiver, cancels the latest request and unbinds the views.
 */
package com.garrolio.ubossmerchant.controller.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.UBossApplication;
import com.garrolio.ubossmerchant.adapter.MessageAdapter;
import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.common.ObjectRequest;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.model.AnnNotice;
import com.garrolio.ubossmerchant.model.table.AnnMsg;
import com.garrolio.ubossmerchant.util.DateUtil;
import com.garrolio.ubossmerchant.util.LocalDataUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MessageFragment extends Fragment {


    @Bind(R.id.img_top)
    NetworkImageView imgTop;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.lv_msg)
    ListView lvMsg;
    private BroadcastReceiver mBroadcastReceiver;
    private View mView;
    private MessageAdapter msgAdapter;
    private String userId;
    /**
     * Holds only the most recently started fetch; a broadcast that starts a new one replaces this
     * reference.
     */
    private ObjectRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_main_message, container, false);

        ButterKnife.bind(this, mView);

        // init view
        initView();

        return mView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Passed along with IS_NEED_NOTICE whenever that flag is saved or read.
        userId = LocalDataUtil.ReadSharePre(Contents.USER_FILE_NAME, "login");

        msgAdapter = new MessageAdapter(getContext());
        lvMsg.setAdapter(msgAdapter);

        // 默认为不可点击，数据加载完成后才可点击
        rlTop.setEnabled(false);

        // 设置默认图片
        imgTop.setDefaultImageResId(R.mipmap.tishixiong);

        imgTop.setErrorImageResId(R.mipmap.tupianjiazaishibai);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("MessageFragment","onReceive");
                try {
                    loadAnn();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        };
        // 广播监听消息
        IntentFilter filter = new IntentFilter();
        filter.addAction("ANN_NOTICE_ACTION");
        // The receiver is registered on the context rather than the view, so it outlives the view
        // unless onDestroyView unregisters it.
        getContext().registerReceiver(mBroadcastReceiver, filter);

        try {
            // URLEncoder with "UTF-8" is always supported by the Java platform, so this catch is
            // not expected to run.
            loadAnn();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered with this view and the pending fetch both write its views, so
        // they end with it.
        getContext().unregisterReceiver(mBroadcastReceiver);
        if (request != null) {
            request.cancel();
        }
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rl_top)
    public void onClick() {
        // The flag is cleared before checkIsNeedNotice, so that call hides the dot.
        LocalDataUtil.SaveBoolean("IS_NEED_NOTICE", false, userId);

        checkIsNeedNotice();

        Intent intent = new Intent(getContext(), AnnouncementActivity.class);
        startActivity(intent);
    }


    /**
     * 随机获取一条通知
     */
    protected AnnMsg getRandomAnn() {
        // RANDOM() is placed into the SQL ORDER BY; executeSingle returns one row, or null when
        // the table is empty.
        return new Select().from(AnnMsg.class).orderBy("RANDOM()").executeSingle();
    }


    /**
     * 加载通知
     */
    protected void loadRandomAnn() {
        AnnMsg data = getRandomAnn();

        // With no stored announcement, the banner keeps its default image and stays disabled.
        if (data != null) {
            if (data.getImageUrl() != null) {
                imgTop.setImageUrl(data.getImageUrl(), UBossApplication.getImageLoader());
                // The banner becomes clickable once either an image URL or a title is present.
                rlTop.setEnabled(true);
            }
            // 标题不为null时才显示
            if (data.getTitle() != null) {
                tvTitle.setText(data.getTitle());
                tvMore.setText("更多");
                rlTop.setEnabled(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner shows a fresh random pick every time the fragment resumes, not only after a
        // fetch.
        loadRandomAnn();
    }

    /**
     * 判断是否有最新的通知
     *
     * @return true
     * -> 有新通知，false 无新通知。
     */
    public boolean hasNoViewAnns() {
        // Returns false when no flag has been stored yet.
        return LocalDataUtil.ReadBoolean(userId, "IS_NEED_NOTICE", false);

    }


    protected void checkIsNeedNotice() {
        boolean isNeed = hasNoViewAnns();
        // The casts below require the fragment to be hosted by MainActivity.
        if (isNeed) {
            // 有新的通知
            ((MainActivity) getActivity()).setVisible(R.id.tv_msg_dot);
        } else {
            ((MainActivity) getActivity()).setInVisible(R.id.tv_msg_dot);
        }
    }

    /**
     * 加载通知
     */
    protected void loadAnn() throws UnsupportedEncodingException {
        // The last fetch time, or a fixed default on the first run, is URL-encoded into the path;
        // a space becomes "+" and each colon becomes "%3A".
        final String date = LocalDataUtil.ReadSharePre("COMMON_DATA", "ANN_LAST_TIME","1999-05-09 15:42:56");
        request = new ObjectRequest(Request.Method.GET,
                "https://shop.example/api/v1/admin/notices/" + URLEncoder.encode(date, "UTF-8")
                , new ObjectRequest.Callback<List<AnnNotice>>(getContext(), AnnNotice.class) {

            @Override
            public void success(List<AnnNotice> data) {
                saveAnn(data);

                // The time is saved only after a successful fetch, so a failed fetch is retried
                // from the same point; the pattern matches the default's format.
                LocalDataUtil.SaveSharedPre("ANN_LAST_TIME", DateUtil.getDate("yyyy-MM-dd HH:mm:ss"), "COMMON_DATA");
            }

            @Override
            public void onFinish() {
            }
        });

        UBossApplication application = (UBossApplication) getActivity().getApplication();
        application.addRequest(request);

    }

    /**
     * 存储公告
     */
    protected void saveAnn(List<AnnNotice> data) {
        if (data != null) {
            int size = data.size();
            // Saves from the last element to the first; for three notices, index 2 is saved first
            // and index 0 last.
            for (int i = size - 1; i >= 0; i--) {
                AnnMsg annMsg = data.get(i).toModel();
                annMsg.save();

            }
            // The flag is set only when at least one notice arrived; an empty or null list leaves
            // it unchanged.
            if (size > 0) {
                LocalDataUtil.SaveBoolean("IS_NEED_NOTICE", true, userId);

                loadRandomAnn();

            }
        }

        // This also runs for null data, so the dot always reflects the stored flag after a fetch.
        checkIsNeedNotice();
    }
}
