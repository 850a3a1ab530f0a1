// Stand-in for SpringView's DefaultFooter (a line of text that tells pulling from loading more)
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultFooter extends BaseFooter {
    private final TextView text;

    public DefaultFooter(Context context) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setText("上拉加载更多");
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return text;
    }

    @Override
    public void onStartAnim() {
        text.setText("正在加载...");
    }

    @Override
    public void onFinishAnim() {
        text.setText("上拉加载更多");
    }
}
