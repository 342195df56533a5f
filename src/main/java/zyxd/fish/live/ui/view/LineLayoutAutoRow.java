/*
 * Flow layout that places children left to right and wraps to a new row when the running width
 * would pass the available width. onMeasure measures each child at its natural size, counts the
 * rows, and hides children beyond the second row unless showAll is set. It then stores the row
 * count and reports it through callbackInt. onLayout repeats the same wrapping to position the
 * children, and shortens a TextView that is wider than a whole row.
 */
package zyxd.fish.live.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.CallbackInt;

public class LineLayoutAutoRow extends ViewGroup {

    /**
     * All four spacing constants are zero, so the margin and padding terms drop out of every width
     * and height formula below.
     */
    private static final int PADDING_HOR = 0;
    private static final int PADDING_VERTICAL = 0;
    private static final int TEXT_MARGIN_HOR = 0;
    private static final int TEXT_MARGIN_VERTICAL = 0;
    private int row = 1;
    /**
     * Character count used for truncation. It is computed from the first over-wide TextView and
     * reused for later ones, because it is set only while it is still 0.
     */
    private int num = 0;
    private boolean showAll;
    private CallbackInt callbackInt;

    public LineLayoutAutoRow(Context context) {
        super(context);
    }

    public LineLayoutAutoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineLayoutAutoRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineLayoutAutoRow(Context context, CallbackInt callbackInt) {
        super(context);
        this.callbackInt = callbackInt;
    }

    /**
     * 是否展示全部孩子
     *
     * @param showAll true 展示全部，false 展示两行
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * 结束后 获取行数
     *
     * @return row
     */
    public int getRow() {
        return row;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //子节点的个数
        int childCount = this.getChildCount();
        // wid is the available width, and a row wraps once the running width exceeds it. For
        // example, with wid 300 and child widths 120, 120 and 100, the third child brings the sum
        // to 340, so it starts row 2 at x 0..100.
        int wid = r - l;
        /*行数*/
        int rowCount = 1;
        //累积行宽
        int rowWidth = 0;
        View child;
        int childW, childH;
        for (int i = 0; i < childCount; i++) {
            child = this.getChildAt(i);
            childW = child.getMeasuredWidth();
            childH = child.getMeasuredHeight();
            //累积当前行宽,考虑到 margin
            rowWidth += childW + TEXT_MARGIN_HOR;
            //限制
            if (rowWidth > wid + PADDING_HOR) {
                //换行
                if (i != 0) {
                    // The first child never opens a new row, so an over-wide first child stays on
                    // row 1.
                    rowCount++;
                } else {
                    rowWidth += PADDING_HOR;//第一行的时候加上左边的padding
                }

                // 单个子节点比整行还宽时截断文字
                if (childW + TEXT_MARGIN_HOR > wid + PADDING_HOR) {
                    // Truncation keeps roughly the fraction of characters that fits. With 20
                    // characters, wid 300 and childW 600, num is 20*300/600 - 1 = 9, so 9
                    // characters plus '...' are shown.
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        if (num == 0) {
                            num = (textView.getText().toString().length() * (wid + PADDING_HOR) / childW) - 1;
                        }
                        String text = textView.getText().toString();
                        String substring = text.substring(0, Math.max(0, Math.min(num, text.length())));
                        substring = substring + "...";

                        textView.setText(substring);
                    }
                    // An over-wide child is stretched to fill the row exactly, so any next child
                    // with nonzero width wraps.
                    rowWidth = wid + PADDING_HOR;
                    childW = rowWidth;
                } else {
                    rowWidth = childW + TEXT_MARGIN_HOR;
                }
            }
            // r1 is this child's right edge in its row. Top and bottom assume every row has this
            // child's height; for example, row 2 with height 40 spans 40..80.
            int r1 = rowWidth - TEXT_MARGIN_HOR;
            int ll = r1 - childW;
            int tt = rowCount * (childH + TEXT_MARGIN_VERTICAL) - childH;
            int rr = r1;
            int bb = rowCount * (childH + TEXT_MARGIN_VERTICAL);
            child.layout(ll, tt, rr, bb);
        }
    }

    /**
     * Returns the average width per character of the text at the given text size, measured with a
     * fresh Paint. It returns 0 for null or empty text.
     */
    public float getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text)) return 0;
        float width = 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        width = paint.measureText(text);
        return width / text.length();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        //child count
        int childCount = getChildCount();
        //计算行宽
        int rowWidth = 0;
        //行高
        int rowHeight = PADDING_VERTICAL;
        //测量宽高
        int childW, childH, maxWidth = width + PADDING_HOR;
        //总行数
        int rowCount = 1;
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            //内部 padding 也算上
            child.setPadding(0, 0, 0, 0);//内容之间的间隔
            // Measuring with spec 0 (UNSPECIFIED) lets each child take its natural size regardless
            // of this view's width.
            child.measure(0, 0);
            childW = child.getMeasuredWidth();
            childH = child.getMeasuredHeight();
            //累积行宽,并 根据换行情况，决定要不要加水平间距
            rowWidth += childW + TEXT_MARGIN_HOR;
            if (rowWidth > maxWidth) {
                if (i != 0) {
                    rowCount++;
                    rowWidth = childW + TEXT_MARGIN_HOR;
                }
            }
            child.setVisibility(VISIBLE);
            // Children after the second row are set GONE unless showAll is true. Each pass first
            // makes the child visible, so a later showAll or a wider width can bring it back.
            if (showAll || rowCount <= 2) {
                // The height follows the last visible row and uses the current child's height for
                // every row.
                rowHeight = rowCount * (childH + TEXT_MARGIN_VERTICAL) + PADDING_VERTICAL;
            } else {
                child.setVisibility(GONE);
            }
        }
        // row counts all rows, including hidden ones; getRow returns it, and the callback receives
        // it when showAll is false.
        row = rowCount;
        LogUtil.logLogic("当前的行数x：" + rowCount);
        if (!showAll && null != callbackInt) {
            callbackInt.onCallback(rowCount);
        }

        // The width is the spec's size whatever its mode.
        setMeasuredDimension(width, rowHeight);
    }
}
