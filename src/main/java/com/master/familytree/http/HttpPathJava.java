/*
 * Builds the full request URLs for the app's HTTP layer and stores them as public static strings.
 * Most are a relative path joined onto BASEHOST, which is HOST plus "/family-service/";
 * PLAY_BASEHOST and USER_PHOTO_FILE hang directly off HOST instead. HOST is taken from
 * ChooseHttpManger.choose(2) when the class is first initialized. setHost replaces HOST with
 * another choice and rebuilds every derived string in place. The strings are computed once and
 * stored, so nothing re-derives them automatically, and setHost is the only path that keeps them
 * in step with a changed HOST.
 */
package com.master.familytree.http;

/**
 * Holds no instance state: every member is a static field shared by the whole process, so a
 * setHost call changes the URLs that every later reader sees. A caller that has already copied a
 * field into its own variable keeps the old host, because Java strings are immutable and the copy
 * is not linked back to the field.
 */
public class HttpPathJava {

	/**
	 * Nothing here checks what choose returns, so its value becomes the prefix of every URL below
	 * exactly as given.
	 */
	public static String HOST = ChooseHttpManger.choose(2);
	/**
	 * Ends in a slash, so paths written without a leading slash join cleanly: for a HOST of "H"
	 * this gives "H/family-service/", and ABLUM becomes "H/family-service/album". Static
	 * initializers run in textual order, so this field must stay above every field that reads it.
	 */
	public static String BASEHOST = HOST + "/family-service/";
	/**
	 * Derived from HOST rather than BASEHOST, so it points at a separate "/album-file/" tree and
	 * does not contain "family-service".
	 */
	public static String PLAY_BASEHOST = HOST + "/album-file/";

	//首页

	/**
	 * 获取相册列表
	 */
	public static String ABLUM = BASEHOST + "album";

	/**
	 * 获取媒体流
	 */
	public static String PLAY_EVENT_BASEHOST = BASEHOST + "event/media/video/";
	/**
	 * 修改创建相册
	 */
	public static String UP_ABLUM = BASEHOST + "album";
	/**
	 * 获取相册文件列表
	 */
	public static String ABLUM_FILE = BASEHOST + "album/file";

	/**
	 * 获取文件分享列表
	 */
	public static String ABLUM_FILE_SHARE = BASEHOST + "album/file/share";

	/**
	 * 移除文件
	 */
	public static String ABLUM_FILE_REMOVE = BASEHOST + "album/file/remove";

	/**
	 * 复制文件
	 */
	public static String ABLUM_FILE_COPY = BASEHOST + "album/file/copy";
	/**
	 * 转移文件
	 */
	public static String ABLUM_FILE_MOVE = BASEHOST + "album/file/move";
	/**
	 * 修改文件顺序
	 */
	public static String ABLUM_FILE_ORDER = BASEHOST + "album/file/order";
	/**
	 * 源相册可见范围
	 */
	public static String ALBUM_FAMILY = BASEHOST + "album/family/";

	/**
	 * 获取共享相册信息
	 */
	public static String ALBUM_SHARED = BASEHOST + "album/shared";

	/**
	 * 权限
	 */
	public static String PRIVILEGE = BASEHOST + "album/file/privilege";
	/**
	 * 谱系站点列表
	 */
	public static String PEDIGREE_FAMILIES = BASEHOST + "pedigree/families";
	/**
	 * 谱系数据
	 */
	public static String PEDIGREE = BASEHOST + "pedigree";

	/**
	 * 家族信息
	 */
	public static String FAMILY = BASEHOST + "family";

	/**
	 * 地区信息
	 */
	public static String AREA = BASEHOST + "area";

	/**
	 * 祭扫记录
	 */
	public static String SACRIFICE_RECORD = BASEHOST + "sacrifice/record";

	/**
	 * 上传贡品
	 */
	public static String SACRIFICE_OBLATION = BASEHOST + "sacrifice/oblation";

	/**
	 * 获取祭扫人员信息
	 */
	public static String SACRIFICE_PERSON = BASEHOST + "sacrifice/person/";

	public static String FUNERAL_ITEM = BASEHOST + "funeral/info_item";

	/**
	 * 家族动态
	 */
	public static String DYNAMIC = BASEHOST + "dynamic";

	/**
	 * 添加事件
	 */
	public static String EVENT_ADD = BASEHOST + "event/add";

	/**
	 * 获取事件列表
	 */
	public static String EVENT_GET = BASEHOST + "event/getEventList";

	/**
	 * 单查事件
	 */
	public static String EVENT = BASEHOST + "event";
	/**
	 * 媒体拖动排序
	 */
	public static String EVENT_SORT = BASEHOST + "event/media/sort";

	/**
	 * 修改事件
	 */
	public static String EVENT_UPDATE = BASEHOST + "event/update";

	/**
	 * 发送短信
	 */
	public static String SEND_MSG = BASEHOST + "sendMsg";

	/**
	 * 登陆
	 */
	public static String LOGIN = BASEHOST + "login";


	public static String ONE_KEY_LOGIN = BASEHOST + "onekeylogin";

	/**
	 * 用户信息相关====================================================
	 */
	public static String USER_PHOTO = BASEHOST + "user/photo";
	/**
	 * Like PLAY_BASEHOST, this is built on HOST and not BASEHOST, so the "/family-service/"
	 * segment is absent from it.
	 */
	public static String USER_PHOTO_FILE = HOST + "/user-photo/";

	/**
	 * 坟墓数据相关
	 */
	public static String SCENE = BASEHOST + "sacrifice/scene/type/";
	/**
	 * Already carries a query string, so any further parameter appended to it must start with "&",
	 * not "?".
	 */
	public static String BG_TYPE = BASEHOST + "sys/dict?code=bg_type";
	/**
	 * Ends in a slash, as SCENE, OBLATION and RECORD do, so anything appended becomes its own path
	 * segment after it.
	 */
	public static String DEPARTED = BASEHOST + "sacrifice/departed/";
	public static String OBLATION = BASEHOST + "sacrifice/record/oblation/";
	/**
	 * Same path as SACRIFICE_RECORD plus a trailing slash. The two are distinct strings, and
	 * picking one over the other decides whether an appended value lands as a new segment.
	 */
	public static String RECORD = BASEHOST + "sacrifice/record/";
	public static String OFFSET = BASEHOST + "sacrifice/record/offset";
	/**
	 * 祭扫背景音乐
	 */
	public static String MUSIC_ADD = BASEHOST + "user/music/add";
	public static String MUSIC_LIST = BASEHOST + "user/music/list";

	/**
	 * 编辑祭文
	 */
	public static String EDIT_WORSHIP_WORDS = BASEHOST + "sacrifice/record/discourse/";

	public static String GET_MUSIC = BASEHOST + "user/music/";

	/**
	 * 祭扫新增音频到播放列表
	 */
	public static String PLAY_LIST = BASEHOST + "user/music/playlist/add";
	/**
	 * 从播放列表移除音频
	 */
	public static String REMOVE_PLAY_LIST = BASEHOST + "user/music/playlist/remove";
	/**
	 * 删除音频文件
	 */
	public static String DELETE_MUSIC = BASEHOST + "user/music/del";

	/**
	 * 生成短链接
	 */
	public static String GENERATE = BASEHOST + "short/link/generate";
	public static String NEWS_RECO_LIST = BASEHOST + "news/recommended/list";
	public static String NEWS_TYPES = BASEHOST + "news/types";
	public static String NEWS_LIST = BASEHOST + "news/list";
	/**
	 * ========================墓碑相关
	 */
	public static String GET_ALL_TOMBSTONE_BG = BASEHOST + "tombstone/background/list";
	public static String GET_TOMBSTONE_INFO_BY_DEATH = BASEHOST + "tombstone/dead/";
	public static String SAVE_TOMBSTONE_INFO = BASEHOST + "tombstone";
	public static String GET_DEATH_PERSON_SON_AND_OTHER = BASEHOST + "tombstone/children/";
	public static String USER_RONG_YUN = BASEHOST + "user/rongyun/";

	public static String GET_DICT_DATA = BASEHOST + "sys/dict";
	public static String GENEALOG_UPDATE = BASEHOST + "family/genealogy/update";
	public static String GENEALOG_UPDATE_CEMETERY = BASEHOST + "family/genealogy/upload/cemetery";
	public static String GENEALOG_UPDATE_NOTNULL = BASEHOST + "family/genealogy/update/notnull";

	/**
	 * Resolves to the same URL as FAMILY_SCHEDULE. Both are assigned separately in setHost, so
	 * they stay equal only while both assignments keep the same path.
	 */
	public static String ADD_ALEART_REPEAT = BASEHOST + "family/schedule";

	public static String MODIFY_RECORD = BASEHOST + "family/genealogy/modify/record";
	public static String UOLOAD_PHOTO = BASEHOST + "family/genealogy/upload/photo";
	public static String SURE = BASEHOST + "family/genealogy/modify/record/sure";
	public static String UNDO = BASEHOST + "family/genealogy/modify/record/undo";

	public static String GET_WIFE_DATA_PATH = BASEHOST + "/tombstone/dead/";
	public static String FAMILY_INVITE = BASEHOST + "family/invite/";

	public static String COMPLAIN_ADD = BASEHOST + "complain/add";

	public static String USER_UPDATE = BASEHOST + "/user/update";

	public static String GENEALOGY_LIST = BASEHOST + "/family/genealogy/list";

	/**
	 * 不显示谱系列表
	 */
	public static String GENEALOGY_HIDE_LIST = BASEHOST + "/family/genealogy/hidelist";
	/**
	 * 家族详情隐藏
	 */
	public static String HIDE_FAMILY = BASEHOST + "/family/genealogy/hidefamily";
	public static String SHOW_FAMILY = BASEHOST + "/family/genealogy/showfamily";

	/**
	 * Unlike ABLUM, ends in a slash, so text appended to it starts a new segment under "album/".
	 */
	public static String ALBUM_PRIVILEGE = BASEHOST + "album/";

	public static String FAMILY_SCHEDULE = BASEHOST + "family/schedule";

	public static String FAMILY_ALL_USER = BASEHOST + "family/all_user";

	public static String FAMILY_SCHEDULE_INVITE = BASEHOST + "family/schedule/invite";
	public static String FAMILY_SCHEDULE_TYPE_ORDER = BASEHOST + "family/schedule/type_order";
	public static String RECORD_FAMILY = BASEHOST + "sacrifice/record/family";
	public static String BACK_COVER = BASEHOST + "user/banner/default";



	/**
	 * Rebuilds the whole table for a different host choice. Each field declared above is
	 * reassigned here, so a new URL field must be added both at its declaration and in this
	 * method; otherwise it keeps pointing at the host chosen when the class was loaded.
	 */
	public static void setHost(int select){
		// HOST must be set first and BASEHOST second, because every later line reads them. A
		// dependent line moved above either one would be built from the previous host.
		HOST = ChooseHttpManger.choose(2, select);
		BASEHOST = HOST + "/family-service/";
		PLAY_BASEHOST = HOST + "/album-file/";
		// ABLUM and UP_ABLUM receive the same value, just as they do at their declarations.
		ABLUM = BASEHOST + "album";
		UP_ABLUM = BASEHOST + "album";
		ABLUM_FILE = BASEHOST + "album/file";
		ABLUM_FILE_REMOVE = BASEHOST + "album/file/remove";
		ABLUM_FILE_COPY = BASEHOST + "album/file/copy";
		ABLUM_FILE_MOVE = BASEHOST + "album/file/move";
		ABLUM_FILE_ORDER = BASEHOST + "album/file/order";
		ALBUM_FAMILY = BASEHOST + "album/family/";
		ALBUM_SHARED = BASEHOST + "album/shared";
		PEDIGREE = BASEHOST + "pedigree";
		FUNERAL_ITEM = BASEHOST + "funeral/info_item";
		PEDIGREE_FAMILIES = BASEHOST + "pedigree/families";
		FAMILY = BASEHOST + "family";
		AREA = BASEHOST + "area";
		SACRIFICE_RECORD = BASEHOST + "sacrifice/record";
		SACRIFICE_OBLATION = BASEHOST + "sacrifice/oblation";
		SACRIFICE_PERSON = BASEHOST + "sacrifice/person/";
		DYNAMIC = BASEHOST + "dynamic";
		EVENT_ADD = BASEHOST + "event/add";
		EVENT_GET = BASEHOST + "event/getEventList";
		EVENT = BASEHOST + "event";
		EVENT_UPDATE = BASEHOST + "event/update";
		SEND_MSG = BASEHOST + "sendMsg";
		LOGIN = BASEHOST + "login";
		USER_PHOTO = BASEHOST + "user/photo";
		// Rebuilt from HOST, matching its declaration, so it keeps its separate "/user-photo/"
		// root after a switch.
		USER_PHOTO_FILE = HOST + "/user-photo/";
		SCENE = BASEHOST + "sacrifice/scene/type/";
		DEPARTED = BASEHOST + "sacrifice/departed/";
		OBLATION = BASEHOST + "sacrifice/record/oblation/";
		RECORD = BASEHOST + "sacrifice/record/";
		OFFSET = BASEHOST + "sacrifice/record/offset";
		MUSIC_ADD = BASEHOST + "user/music/add";
		MUSIC_LIST = BASEHOST + "user/music/list";
		EDIT_WORSHIP_WORDS = BASEHOST + "sacrifice/record/discourse/";
		// The assignments do not follow declaration order. To check that a field is covered,
		// search by its name rather than by its position.
		PLAY_EVENT_BASEHOST = BASEHOST + "event/media/video/";
		PLAY_LIST = BASEHOST + "user/music/playlist/add";
		REMOVE_PLAY_LIST = BASEHOST + "user/music/playlist/remove";
		DELETE_MUSIC = BASEHOST + "user/music/del";
		EVENT_SORT = BASEHOST + "event/media/sort";
		GENERATE = BASEHOST + "short/link/generate";
		NEWS_RECO_LIST = BASEHOST + "news/recommended/list";
		NEWS_TYPES = BASEHOST + "news/types";
		NEWS_LIST = BASEHOST + "news/list";
		GET_ALL_TOMBSTONE_BG = BASEHOST + "tombstone/background/list";
		GET_TOMBSTONE_INFO_BY_DEATH = BASEHOST + "tombstone/dead/";
		SAVE_TOMBSTONE_INFO = BASEHOST + "tombstone";
		GET_DEATH_PERSON_SON_AND_OTHER = BASEHOST + "tombstone/children/";
		USER_RONG_YUN = BASEHOST + "user/rongyun/";

		// From here the method also covers the dictionary, genealogy, tombstone and invite fields
		// declared near the end of the class; each keeps the same relative path it was declared
		// with.
		GET_DICT_DATA = BASEHOST + "sys/dict";
		ADD_ALEART_REPEAT = BASEHOST + "family/schedule";
		UOLOAD_PHOTO = BASEHOST + "family/genealogy/upload/photo";
		SURE = BASEHOST + "family/genealogy/modify/record/sure";
		UNDO = BASEHOST + "family/genealogy/modify/record/undo";

		GET_WIFE_DATA_PATH = BASEHOST + "/tombstone/dead/";
		FAMILY_INVITE = BASEHOST + "family/invite/";
		GENEALOG_UPDATE = BASEHOST + "family/genealogy/update";
		GENEALOG_UPDATE_NOTNULL = BASEHOST + "family/genealogy/update/notnull";
		MODIFY_RECORD = BASEHOST + "family/genealogy/modify/record";
		COMPLAIN_ADD = BASEHOST + "complain/add";
		GET_MUSIC = BASEHOST + "user/music/";

		USER_UPDATE = BASEHOST + "/user/update";
		GENEALOGY_LIST = BASEHOST + "/family/genealogy/list";
		GENEALOGY_HIDE_LIST = BASEHOST + "/family/genealogy/hidelist";
		HIDE_FAMILY = BASEHOST + "/family/genealogy/hidefamily";
		SHOW_FAMILY = BASEHOST + "/family/genealogy/showfamily";


		ALBUM_PRIVILEGE = BASEHOST + "album/";

		FAMILY_SCHEDULE = BASEHOST + "family/schedule";
		// The final group picks up fields that appear out of order above. After the last
		// assignment, every static URL in the class reflects the host passed in through select.
		BACK_COVER = BASEHOST + "user/banner/default";
		ABLUM_FILE_SHARE = BASEHOST + "album/file/share";
		PRIVILEGE = BASEHOST + "album/file/privilege";
		ONE_KEY_LOGIN = BASEHOST + "onekeylogin";
		BG_TYPE = BASEHOST + "sys/dict?code=bg_type";
		GENEALOG_UPDATE_CEMETERY = BASEHOST + "family/genealogy/upload/cemetery";
		FAMILY_ALL_USER = BASEHOST + "family/all_user";
		FAMILY_SCHEDULE_INVITE = BASEHOST + "family/schedule/invite";
		FAMILY_SCHEDULE_TYPE_ORDER = BASEHOST + "family/schedule/type_order";
		RECORD_FAMILY = BASEHOST + "sacrifice/record/family";

	}
}
