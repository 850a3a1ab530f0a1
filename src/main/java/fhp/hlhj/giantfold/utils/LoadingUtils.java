/*
 * Builds a new LoadingDialog for the given context on each getInstence call, and no instance is
 * cached.
 */
package fhp.hlhj.giantfold.utils;

import android.content.Context;

import fhp.hlhj.giantfold.customView.LoadingDialog;

public class LoadingUtils {
    private LoadingDialog loadingDialog;


    public static LoadingDialog getInstence(Context context){
        return new LoadingDialog(context);
    }
}
