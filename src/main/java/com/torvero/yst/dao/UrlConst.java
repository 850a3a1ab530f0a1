/*
 * Holds the endpoint strings the app posts to. Each one except OPEN_FIRE_URL is passed through
 * Setting.url, and every field is static final, so each value is computed once when the class
 * initialises.
 */
package com.torvero.yst.dao;

import com.torvero.yst.utils.Setting;

public class UrlConst {
	/**
	 * ServiceUsersDao posts its serviceList requests here, from both exec and loadOtherPageData.
	 */
	public static final String BASE_URL = Setting.url("http://api.helpdesk.example/mobileapi.php");
	/**
	 * Unlike the others, this is a bare host name with no scheme, and it skips Setting.url.
	 */
	public static final String OPEN_FIRE_URL = "chat.helpdesk.example";
	public static final String ROBOT_ASK = Setting.url("http://robot.helpdesk.example:88/?m=ask&c=robot");//问答
	public static final String ROBOT_CORRELATION = Setting.url("http://robot.helpdesk.example:88/?m=correlation");//联想(搜索)
	/**
	 * LOGIN_KCXP and ROBOT_SEARCH are built from the same input string, as are POST_IMG and
	 * BASE_URL.
	 */
	public static final String LOGIN_KCXP = Setting.url("http://203.0.113.25/sphinx_api.php");//登录
	public static final String ROBOT_SEARCH = Setting.url("http://203.0.113.25/sphinx_api.php");
	public static final String POST_IMG = Setting.url("http://api.helpdesk.example/mobileapi.php");
	/** 上传作品 */
	public static final String ADD_WORKS = Setting.url("http://t.helpdesk.example/yst2/index.php/Works/add_works");
	/** 作品列表*/
	public static final String GET_WORKS_LIST = Setting.url("http://t.helpdesk.example/yst2/index.php/Works/get_works_list");
	/** 新消息  */
	public static final String GET_NEW_MSG = Setting.url("http://t.helpdesk.example/yst2/index.php/Works/get_new_message");
	/** 添加点赞  */
	public static final String ADD_STAR_WORKS = Setting.url("http://t.helpdesk.example/yst2/index.php/Works/add_star_works");
	/** 添加回复 */
	public static final String ADD_REPLY = Setting.url("http://t.helpdesk.example/yst2/index.php/Works/add_reply");

	/**
	 * Common prefix of the Works endpoints above.
	 */
	public static final String BASE_WORKS_URL = Setting.url("http://t.helpdesk.example/yst2/index.php/Works");

}
