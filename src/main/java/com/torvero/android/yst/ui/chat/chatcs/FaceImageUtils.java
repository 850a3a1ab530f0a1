package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.yst.api.Const;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji tokens "[name]" into pictures. The names are those of ActivityChat.getChiEmoji; the
 * picture of emoji n is read from face/emoji_n.png in the project folder on the SD card, and when
 * there is none a small round badge with the name's first character is drawn instead.
 */
public class FaceImageUtils {

	/**
	 * A token is one to six characters with no brackets inside, so in "[[a]" only "[a]" matches.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\[([^\\[\\]]{1,6})\\]");
	private static Map<String, Integer> mNames;
	private static Map<Integer, Bitmap> mFaces = new HashMap<Integer, Bitmap>();

	public static CharSequence getImageFromSDCARD(Context context, String text) {
		SpannableString res = new SpannableString(text == null ? "" : text);
		// Only ActivityChat supplies the emoji names; any other context gets plain text.
		if (text == null || !(context instanceof ActivityChat))
			return res;
		Matcher m = TOKEN.matcher(text);
		while (m.find()) {
			Integer index = getNames((ActivityChat) context).get(m.group(1));
			if (index != null)
				res.setSpan(new ImageSpan(context, getFace(context, index, m.group(1))), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return res;
	}

	private static synchronized Map<String, Integer> getNames(ActivityChat chat) {
		if (mNames == null) {
			mNames = new HashMap<String, Integer>();
			// Built once, from the first chat screen. If two indexes share a name, the later index
			// wins.
			for (int i = 1; i <= 133; i++)
				mNames.put(chat.getChiEmoji("emoji_" + i), i);
		}
		return mNames;
	}

	/**
	 * Faces are cached by index for the life of the process and never freed.
	 */
	private static synchronized Bitmap getFace(Context context, int index, String name) {
		Bitmap bmp = mFaces.get(index);
		if (bmp == null) {
			File file = new File(Const.getProjectPath(context) + File.separator + "face", "emoji_" + index + ".png");
			if (file.exists())
				bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bmp == null) {
				// 22 dp: at density 2 the badge is 44 px square.
				int size = (int) (22 * context.getResources().getDisplayMetrics().density);
				bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// The hue steps 37° per emoji, wrapping at 360: emoji 10 gets 370 % 360 = 10°.
				paint.setColor(Color.HSVToColor(new float[] { (index * 37) % 360, 0.45f, 1f }));
				canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
				paint.setColor(Color.rgb(66, 66, 66));
				paint.setTextSize(size * 0.6f);
				paint.setTextAlign(Paint.Align.CENTER);
				// ascent is negative, so subtracting half of ascent + descent puts the text's
				// middle at the circle's centre.
				canvas.drawText(name.substring(0, 1), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
			}
			mFaces.put(index, bmp);
		}
		return bmp;
	}
}
