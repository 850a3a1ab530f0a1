package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshots of the current screen, kept in the project folder; each shot replaces the last one.
 */
public class ShotScreenUtil {

	public static final String SHOT_FILE = "yst_shot.jpg";

	public static void shotScreenToBmp(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// A screen that hasn't been laid out has zero size, and createBitmap throws on a zero
		// width or height.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			Lg.error("shotScreenToBmp: the screen is not laid out");
			return;
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		// The fixed name means each shot overwrites the previous one.
		File file = new File(Const.getProjectPath(activity), SHOT_FILE);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			Lg.error(e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
			// The bitmap is freed whatever happened; the shot lives on only in the file.
			bmp.recycle();
		}
	}
}
