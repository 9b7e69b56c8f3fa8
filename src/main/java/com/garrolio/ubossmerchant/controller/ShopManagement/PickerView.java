/*
 * Draws a list of strings as a vertical wheel that the user scrolls by dragging. onTouchEvent adds
 * the drag distance to mMoveLen and moves mCurrentSelected whenever the offset passes half a row.
 * onDraw places the rows around the middle using both values. On release the offset resets and the
 * selected string is reported.
 */
package com.garrolio.ubossmerchant.controller.ShopManagement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: five rows show, the selected one large in the middle. Dragging moves
 * the rows; on release the nearest row is selected and reported to the listener.
 */
public class PickerView extends View {
    private static final int SHOW_COUNT = 5;
    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastDownY;
    /**
     * Drag offset of the rows in pixels, kept within half a row by moving the selection.
     */
    private float mMoveLen;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view height is split into SHOW_COUNT rows, so a height of 500 px gives 100 px rows.
        float rowHeight = getHeight() / (float) SHOW_COUNT;
        // Runs from -3 to 3, one row beyond each edge, so rows sliding in during a drag are
        // already drawn.
        for (int i = -SHOW_COUNT / 2 - 1; i <= SHOW_COUNT / 2 + 1; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = getHeight() / 2f + i * rowHeight + mMoveLen;
            // Rows shrink and fade with their distance from the middle.
            float scale = Math.max(0f, 1f - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            // With a 500 px height and no drag, the middle row gets scale 1, 70 px text and alpha
            // 255; the next row, 100 px off centre, gets scale 0.6, 58 px text and alpha 185.
            mPaint.setTextSize(rowHeight * (0.4f + 0.3f * scale));
            mPaint.setColor(i == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
            // setAlpha must come after setColor, because setColor also sets the alpha.
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the text vertically on y.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) SHOW_COUNT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging down 130 px with 100 px rows selects the previous item and leaves an
                // offset of 30 px. At the first or last item the loop stops, and the offset keeps
                // growing until release.
                while (mMoveLen > rowHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= rowHeight;
                }
                while (mMoveLen < -rowHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += rowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the offset snaps the wheel onto the selected row.
                mMoveLen = 0;
                invalidate();
                // The size check skips the callback when the list is empty.
                if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN onward, so the view keeps receiving
        // the move events.
        return true;
    }
}
