/*
 * Holds shared constants: image loading mode codes, list view kind codes, cache time settings, a
 * local item limit, two base URLs and a product line tag. Both code sets run from 1 to 9, so 4
 * means IMAGE_LOAD_BIGLIST or LISTVIEW_Activity depending on which set the caller checks against.
 */
package com.branolia.courselib.image;

public class Configs {
	/**
	 *  中间加图
	 */
	public static final int IMAGE_LOAD_BIG = 1;
	/**
	 * 同上，不截图
	 */
	public static final int IMAGE_LOAD_MIDDLE = 2;

	/**
	 * 小图
	 */
	public static final int IMAGE_LOAD_SAMLL = 3;
	/**
	 * 列表大图
	 */
	public static final int IMAGE_LOAD_BIGLIST = 4;

	public static final int IMAGE_LOAD_GIF = 5;

	public static final int IMAGE_LOAD_USER = 6;

	public static final int IMAGE_LOAD_USERSmall = 7;
	
	/**
	 * 方形图
	 */
	public static final int IMAGE_LOAD_NORMAL = 8;

	public static final int IMAGE_LOAD_ROUND = 9;

	public static final int LISTVIEW_Humor_All = 1;
	public static final int LISTVIEW_Humor_Word = 2;
	public static final int LISTVIEW_Humor_Image = 3;
	public static final int LISTVIEW_Activity = 4;
	public static final int LISTVIEW_Reply = 5;
	public static final int LISTVIEW_User_Collect = 6;
	public static final int LISTVIEW_Setting = 7;
	public static final int LISTVIEW_Other_Recommend = 8;
	public static final int LISTVIEW_Humor_Post = 9;

	/**
	 * These cache times are not final, so any code may reassign them at run time.
	 */
	public static int Content_ListCacheTime = 5;
	public static int Content_ContentCacheTime = 360;
	public static int ImageCacheTime = 21600;
	public static int Content_DefaultCacheTime = 4320;
	public static int DiscussCacheTime = 60;
	public static final int LOCAL_MAX_ITEMCOUNT = 100;

	public static final String KAOTUOFU_APPINTERFACEURL = "https://ke.courseportal.example/appinterface/";
	public static final String PELSATO_IM = "https://www.courseportal.example/im/";
	
	/**
	 * UserBusiness sends its own "gre-sanqian" literal for product_line, so reassigning this field
	 * does not change those requests.
	 */
	public static String PRODUCT_LINE = "gre-sanqian";

}
