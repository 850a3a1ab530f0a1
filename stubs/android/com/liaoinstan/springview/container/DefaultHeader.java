// Stand-in for SpringView's DefaultHeader (a line of text that tells pulling from refreshing)
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultHeader extends BaseHeader {
    private final TextView text;

    public DefaultHeader(Context context) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setText("下拉刷新");
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        return text;
    }

    @Override
    public void onStartAnim() {
        text.setText("正在刷新...");
    }

    @Override
    public void onFinishAnim() {
        text.setText("下拉刷新");
    }
}
