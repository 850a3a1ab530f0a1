/*
 * Reads the running app's own package record from PackageManager and returns its version name,
 * version code or package name. Each getter makes its own lookup, keyed by
 * context.getPackageName() with flags 0. When the context, manager, record or field is missing, or
 * the lookup throws, the string getters return an empty string instead of null and the code getter
 * returns 1.
 */
package com.torvero.yst.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 
 * apk 工具
 */
public class ApkUtils  
{       

		//获取版本name
        public static String getAppVersionName(Context context) {
            String versionName = "";
            try {
                if (context == null) {
                    return "";
                }
                
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    return ""; 
                }
                // Flags 0 fetch only the basic record. A NameNotFoundException or other failure
                // from here is caught below, and the method returns the initial empty string.
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi == null) {
                    return "";
                }
                versionName = pi.versionName;
                // A null or empty version name both come back as "", so callers only ever need to
                // test for the empty string.
                if (versionName == null || versionName.length() <= 0) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionName;
        }
        
        //获取版本code
        public static int getAppVersionCode(Context context) {
            PackageManager pm;
            PackageInfo pi;
			// This default of 1 is returned when anything fails, including a null context, whose
			// NullPointerException is caught by the generic handler.
			int versionCode = 1;
			try {
				pm = context.getPackageManager();
				pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (Exception e) {
					e.printStackTrace();
			}
			return versionCode;
        }
        
        
        //获取包名
        public static String getPackageName(Context context) {
            String versionName = "";
            try {
                if (context == null) {
                    return "";
                }
                
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    return ""; 
                }
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (pi == null) {
                    return "";
                }
                // The record is looked up by the context's own package name, so on success this
                // returns that same name; it returns "" only when the lookup fails.
                versionName = pi.packageName;
                if (versionName == null || versionName.length() <= 0) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return versionName;
        }
 
        
}
