// Stand-in for SpringView's BaseHeader (what a pull-to-refresh header shows, and its start/finish of refreshing)
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {
    /** The header's view; it may be inflated into viewGroup (attached) or returned unattached. */
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** Pulled past the limit (or called): refreshing starts. */
    public abstract void onStartAnim();

    /** Refreshing ended. */
    public abstract void onFinishAnim();
}
