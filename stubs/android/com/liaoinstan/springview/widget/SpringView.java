// Stand-in for SpringView (pull-to-refresh / pull-to-load-more around one scrolling child)
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends FrameLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private BaseHeader header;
    private BaseFooter footer;
    private View headerView, footerView;
    private OnFreshListener listener;
    private final int touchSlop, defaultLimit;
    private float downY, offset;
    private int dragging;           // 1 pulling the header down, -1 pulling the footer up, 0 neither
    private BaseHeader freshing;    // the header or footer now refreshing/loading

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultLimit = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public BaseHeader getHeader() {
        return header;
    }

    public void setHeader(BaseHeader header) {
        if (headerView != null) removeView(headerView);
        this.header = header;
        headerView = header == null ? null : attach(header, Gravity.TOP);
        applyOffset();
    }

    public BaseFooter getFooter() {
        return footer;
    }

    public void setFooter(BaseFooter footer) {
        if (footerView != null) removeView(footerView);
        this.footer = footer;
        footerView = footer == null ? null : attach(footer, Gravity.BOTTOM);
        applyOffset();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Shows the header refreshing and calls onRefresh (posted, so a listener set just after is called). */
    public void callFresh() {
        startFresh(1);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRefresh();
            }
        });
    }

    /** Ends a refresh or load-more: the header or footer closes. */
    public void onFinishFreshAndLoad() {
        // This stub closes at once, while the library scrolls back with an animation.
        if (freshing != null) freshing.onFinishAnim();
        freshing = null;
        dragging = 0;
        offset = 0;
        applyOffset();
    }

    private View attach(BaseHeader handler, int gravity) {
        View v = handler.getView(LayoutInflater.from(getContext()), this);
        if (v == this) v = getChildAt(getChildCount() - 1);
        else addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) v.getLayoutParams()).gravity = gravity;
        return v;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++)
            if (getChildAt(i) != headerView && getChildAt(i) != footerView) return getChildAt(i);
        return null;
    }

    private int limit(View v) {
        return v != null && v.getHeight() > 0 ? v.getHeight() : defaultLimit;
    }

    private void startFresh(int direction) {
        freshing = direction > 0 ? header : footer;
        offset = direction > 0 ? limit(headerView) : -limit(footerView);
        dragging = 0;
        applyOffset();
        if (freshing != null) freshing.onStartAnim();
    }

    private void applyOffset() {
        View content = content();
        if (content != null) content.setTranslationY(offset);
        if (headerView != null) {
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            headerView.setTranslationY(offset - limit(headerView));
        }
        if (footerView != null) {
            footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            footerView.setTranslationY(offset + limit(footerView));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (freshing != null) offset = freshing == header ? limit(headerView) : -limit(footerView);
        applyOffset();
    }

    /** A drag starts when the child cannot scroll further that way and that end has a header/footer. */
    private void checkDrag(float dy) {
        View content = content();
        if (dragging != 0 || content == null) return;
        if (dy > touchSlop && header != null && !content.canScrollVertically(-1)) dragging = 1;
        else if (dy < -touchSlop && footer != null && !content.canScrollVertically(1)) dragging = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(dy);
                if (dragging != 0) {
                    offset = dragging > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    applyOffset();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dragging > 0 && offset >= limit(headerView)) {
                    startFresh(1);
                    if (listener != null) listener.onRefresh();
                } else if (up && dragging < 0 && -offset >= limit(footerView)) {
                    startFresh(-1);
                    if (listener != null) listener.onLoadmore();
                } else if (dragging != 0) {
                    offset = freshing == null ? 0 : freshing == header ? limit(headerView) : -limit(footerView);
                    applyOffset();
                }
                dragging = 0;
                return true;
        }
        return true;
    }
}
