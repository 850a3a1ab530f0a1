package com.torvero.yst.dao.goods;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.NewConBean;
import com.torvero.yst.utils.ApkUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

/** Reports a new connection of the guest with the device and app info (action newCon on base_url). */
public class NewConDao extends Yst_BaseDao {
	public NewConBean paramBean;

	public NewConDao(Context context) {
		super(context, null, null);
	}

	@Override
	public void exec() throws Exception {
		// the device info is kept for the later getBrand/getPhoneModel/getPhoneSize readers
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// These are saved before the reads below, so getBrand, getPhoneModel and getPhoneSize
		// already return this device's values.
		XmlUtils.saveToXml(context, CONST_Brand, Build.BRAND);
		XmlUtils.saveToXml(context, CONST_Model, Build.MODEL);
		// The screen size is stored in pixels.
		XmlUtils.saveToXml(context, CONST_PhoWidth, "" + dm.widthPixels);
		XmlUtils.saveToXml(context, CONST_PhoHeight, "" + dm.heightPixels);

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "newCon");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
		maps.put("appName", getAppName());
		maps.put("appVersion", ApkUtils.getAppVersionName(context));
		maps.put("sdkVer", Const.sdkVerNo);
		maps.put("brand", getBrand());
		maps.put("model", getPhoneModel());
		maps.put("size", getPhoneSize());
		if (paramBean != null && paramBean.params != null) {
			// Added last, so an extra parameter replaces a standard field of the same name.
			maps.putAll(paramBean.params);
		}
		postData(maps);
	}

	@Override
	protected void analyseData(String dataStr) throws Exception {
		debug("newCon:" + dataStr);
	}
}
