/*
 * A dialog in two modes: a loading dialog with a title and a cancel button, and a confirm dialog
 * with a title, a content text and two buttons. Each mode's constructor makes an anonymous
 * CustomDialogBuilder, which inflates the layout into the shared inflaterLayout field right away.
 * onCreate later calls that builder's initView, which sets the content view and fills in texts,
 * falling back to string resources where a value is null. onCreate then sizes the window from
 * width in dp and turns off cancelling by touching outside. Setters take effect only if called
 * before the first show.
 */
package com.garrolio.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garrolio.widget.R;
import com.garrolio.widget.util.DisplayUtil;

public class CustomDialog extends Dialog {

    /**
     * Wired only in loading mode, onto btn_cancel.
     */
    private View.OnClickListener mOnClickLisenter;

    /**
     * In dp, converted to pixels in onCreate.
     */
    private int width = 200;                //默认宽度
    private int height = 200;
    private Context mContext;
    /**
     * Written by the CustomDialogBuilder constructor, which as an inner class can set this outer
     * field.
     */
    private View inflaterLayout;
    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private ClickListener mClickListener;

    /**
     * Null when the dialog is built from a CustomDialogBuilder, in which case onCreate installs no
     * content view.
     */
    private CustomDialogBuilder mCustomDialogBuilder;

    public void setOnCancelClick(View.OnClickListener onClick) {
        this.mOnClickLisenter = onClick;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * A null title gives a loading dialog with the default loading title.
     */
    public CustomDialog(Context context) {
        this(context, null);
    }

    /**
     * 创建加载dialog
     *
     * @param context
     * @param title
     */
    public CustomDialog(Context context, String title) {
        super(context, R.style.custom_dialog);
        mContext = context;
        this.title = title;
        // The layout is inflated here, but view setup waits for onCreate so that setters called in
        // between are still honoured.
        mCustomDialogBuilder = new CustomDialogBuilder(context, R.layout.layout_custom_dialog) {
            @Override
            public void initView(View inflaterLayout) {
                initCustomLoadDialog(inflaterLayout);
            }
        };
    }

    /**
     * 创建确认dialog
     *
     * @param context
     * @param title
     * @param content
     */
    public CustomDialog(Context context, String title, String content, String left, String right) {
        // Uses the platform default theme, unlike the loading dialog's custom_dialog style.
        super(context);
        mContext = context;
        this.title = title;
        this.content = content;
        this.leftBtnText = left;
        this.rightBtnText = right;
        mCustomDialogBuilder = new CustomDialogBuilder(context, R.layout.layout_custom_confirm_dialog) {
            @Override
            public void initView(View inflaterLayout) {
                initConfimCustomDialog(inflaterLayout);
            }
        };
    }

    /**
     * This builder is not stored, so it only supplies the context; its private field is readable
     * because the builder is nested in this class.
     */
    public CustomDialog(CustomDialogBuilder customDialogBuilder) {
        super(customDialogBuilder.mContext);
        mContext = customDialogBuilder.mContext;
    }

    /**
     * Null button texts fall back to the cancel and ok strings.
     */
    public CustomDialog(Context context, String title, String content) {
        this(context, title, content, null, null);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mCustomDialogBuilder)
            mCustomDialogBuilder.initView(inflaterLayout);
        // 设置对话框的宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // DisplayUtil.dip2px turns the dp width into pixels for the window.
        lp.width = DisplayUtil.dip2px(mContext, width);
        getWindow().setAttributes(lp);
        // The dialog can only be closed through its buttons or other code.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化加载dialog
     */
    private void initCustomLoadDialog(View inflaterLayout) {

        setContentView(inflaterLayout);
        // The fallback is written back into the field, so later reads see the resolved title.
        title = title == null ? mContext.getString(R.string.lodding) : title;
        ((TextView) inflaterLayout.findViewById(R.id.tv_dialog_title)).setText(title);
        // If no cancel listener was set before onCreate, btn_cancel gets no handler.
        if (mOnClickLisenter != null) {
            inflaterLayout.findViewById(R.id.btn_cancel).setOnClickListener(mOnClickLisenter);
        }
    }

    /**
     * 初始化确认dialog
     */
    private void initConfimCustomDialog(View inflaterLayout) {

        setContentView(inflaterLayout);
        title = title == null ? mContext.getString(R.string.warm_prompt) : title;
        ((TextView) inflaterLayout.findViewById(R.id.tv_dialog_title)).setText(title);
        content = content == null ? "" : content;
        ((TextView) inflaterLayout.findViewById(R.id.tv_dialog_content)).setText(content);
        // The dialog's own findViewById works here only because setContentView ran just above.
        final Button leftBtn = (Button) findViewById(R.id.btn_dialog_left);
        Button rightBtn = (Button) findViewById(R.id.btn_dialog_right);
        leftBtnText = leftBtnText == null ? mContext.getString(R.string.cancel) : leftBtnText;
        rightBtnText = rightBtnText == null ? mContext.getString(R.string.ok) : rightBtnText;
        leftBtn.setText(leftBtnText);
        rightBtn.setText(rightBtnText);

        // A single listener serves both buttons, and any view other than leftBtn counts as the
        // right one. Without a ClickListener a click does nothing, and no button dismisses the
        // dialog by itself.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    if (v == leftBtn) {
                        mClickListener.onClickLeft();
                    } else {
                        mClickListener.onClickRight();
                    }
                }
            }
        };
        leftBtn.setOnClickListener(listener);
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Non-static so its constructor can set the enclosing dialog's inflaterLayout; inflating
     * happens as soon as it is built.
     */
    public abstract class CustomDialogBuilder {
        private Context mContext;

        public CustomDialogBuilder(Context context, int layoutId) {
            inflaterLayout = LayoutInflater.from(context).inflate(layoutId, null);
            mContext = context;
        }

        public abstract void initView(View inflaterLayout);
    }

    /**
     * Callbacks for the confirm dialog's left and right buttons.
     */
    public interface ClickListener {
        public void onClickLeft();

        public void onClickRight();
    }
}
