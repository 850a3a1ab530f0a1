// Stand-in for TagView (tags as TextViews flowing in lines, each clickable)
package me.kaede.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TagView extends ViewGroup {
    public interface OnTagClickListener {
        void onTagClick(int position, Tag tag);
    }

    private final float density;
    private int lineMargin, tagMargin, paddingLeft, paddingRight;
    private OnTagClickListener listener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        lineMargin = tagMargin = (int) (5 * density);
        paddingLeft = paddingRight = (int) (8 * density);
    }

    /** Space between lines, in dp. */
    public void setLineMargin(float dp) {
        lineMargin = (int) (dp * density);
        requestLayout();
    }

    /** Space between tags on a line, in dp. */
    public void setTagMargin(float dp) {
        tagMargin = (int) (dp * density);
        requestLayout();
    }

    /** Padding inside the tags added after this call, in dp. */
    public void setTextPaddingLeft(float dp) {
        paddingLeft = (int) (dp * density);
    }

    public void setTextPaddingRight(float dp) {
        paddingRight = (int) (dp * density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(final Tag tag) {
        final int position = getChildCount();
        TextView view = new TextView(getContext());
        view.setText(tag.text);
        view.setTextColor(tag.tagTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        if (tag.background != null) view.setBackground(tag.background);
        view.setPadding(paddingLeft, (int) (5 * density), paddingRight, (int) (5 * density));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTagClick(position, tag);
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Lays the tags out in lines (or only measures them); returns the height used. */
    private int flow(int width, boolean place) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            if (place) child.layout(x, y, x + w, y + h);
            x += w + tagMargin;
            lineHeight = Math.max(lineHeight, h);
        }
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }
}
