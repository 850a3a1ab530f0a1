package com.torvero.yst.listener;

/** Callback of BaseApi.getServiceUserList. */
public interface ServiceUserList {
	/**
	 * Called when the request fails, with a code and a message.
	 */
	void onFailed(int code, String msg);
}
