package com.torvero.yst.dao;

public class UrlConst {
	public static final String BASE_URL = "http://api.helpdesk.example/mobileapi.php";
	public static final String OPEN_FIRE_URL = "chat.helpdesk.example";
	public static final String ROBOT_ASK = "http://robot.helpdesk.example:88/?m=ask&c=robot";//问答
	public static final String ROBOT_CORRELATION = "http://robot.helpdesk.example:88/?m=correlation";//联想(搜索)
	public static final String LOGIN_KCXP = "http://203.0.113.25/sphinx_api.php";//登录
	public static final String ROBOT_SEARCH = "http://203.0.113.25/sphinx_api.php";
	public static final String POST_IMG = "http://api.helpdesk.example/mobileapi.php";
	/** 上传作品 */
	public static final String ADD_WORKS = "http://t.helpdesk.example/yst2/index.php/Works/add_works";
	/** 作品列表*/
	public static final String GET_WORKS_LIST = "http://t.helpdesk.example/yst2/index.php/Works/get_works_list";
	/** 新消息  */
	public static final String GET_NEW_MSG = "http://t.helpdesk.example/yst2/index.php/Works/get_new_message";
	/** 添加点赞  */
	public static final String ADD_STAR_WORKS = "http://t.helpdesk.example/yst2/index.php/Works/add_star_works";
	/** 添加回复 */
	public static final String ADD_REPLY = "http://t.helpdesk.example/yst2/index.php/Works/add_reply";

	public static final String BASE_WORKS_URL = "http://t.helpdesk.example/yst2/index.php/Works";

}
