// Stand-in for TagView's Tag (one tag: its text, text colour and background)
package me.kaede.tagview;

import android.graphics.drawable.Drawable;

public class Tag {
    public String text;
    public int tagTextColor = 0xff333333;
    public Drawable background;

    public Tag(String text) {
        this.text = text;
    }
}
