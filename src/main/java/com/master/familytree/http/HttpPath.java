/*
 * Holds the app's server endpoint URLs as public static strings, each made by appending a fixed
 * path suffix to BASEHOST. BASEHOST comes from ChooseHttpManger when the class is initialized, and
 * the URL fields are concatenated right after it in textual order, so each string holds the host
 * value of that moment. Nothing derives the strings again when they are read, so switching hosts
 * goes through setHost, which replaces BASEHOST first and then rebuilds the URL fields with the
 * same suffixes. Code that copies a URL into its own variable keeps the old host after a switch,
 * so read the field when the request is made.
 */
package com.master.familytree.http;

/***
 * 	//以下是api地址
 */
public class HttpPath {
		/**
		 * Static initializers run top to bottom, so this must stay above every field that uses it;
		 * moved lower, the simple-name references below would become illegal forward references
		 * and fail to compile. None of these fields is final, which is what lets setHost reassign
		 * them. The leading argument 1 is the same one setHost passes to choose.
		 */
		public static String BASEHOST = ChooseHttpManger.choose(1);
	
		/**
		 * Suffixes are appended with no separator, so the host string from ChooseHttpManger must
		 * already end with whatever separator the server paths need; for example a host of
		 * "<host>/" gives "<host>/register" here.
		 */
		public static String REGISTER = BASEHOST + "register"; //注册
		public static String LOGIN_PWD = BASEHOST+"login"; //密码登录
		public static String GET_CODE = BASEHOST +"sendMsg";//发送验证码
		public static String GET_COUNTRYS = BASEHOST +"getCountryList";//获取国家
		public static String GET_USER_RECORD_LIST = BASEHOST +"getUserRecordList";//获取用户记录总数
		public static String UPDATE_PERSONALDATA = BASEHOST +"updateUserInfo";//修改个人资料
		/**
		 * Same suffix as NEW_FAMILY further down, so both fields name one endpoint; a change to
		 * this path has to be made in both declarations and in both assignments inside setHost.
		 */
		public static String CREAT_FAMILY = BASEHOST +"createFamily";//创建宗族
		public static String GET_FAMILY = BASEHOST +"getMyFamily";//获取宗族
		public static String GET_FAMILY_INFO = BASEHOST +"getFamilyInfo";//获取宗族信息
		public static String GET_GENEALOGYLIST = BASEHOST +"getGenealogyList";//宗族树列表
		public static String GET_FIVE_GENERATION = BASEHOST +"getFiveGenerationUsers";//获取宗族树五代之内
		/**
		 * Declared in this group, but setHost rebuilds it in its very last statement instead of at
		 * this position; that still works because it runs after BASEHOST is replaced.
		 */
		public static String GET_ALL_GENERATION = BASEHOST +"getAllGenerationUsers";//获取宗族树所有

		/**
		 * Same suffix as ADD_GENEALOGY_MEMBER further down; the two fields hold equal strings,
		 * both at startup and after setHost.
		 */
		public static String ADD_GENEALOG_MEMBER = BASEHOST +"addGenealogyMember";//添加族人
		public static String UPLOAD_FAMILY_COVERIMG = BASEHOST +"uploadFamilyCoverImg";//上传家族封面
		public static String UPLOAD_FAMILY_TEMPLEIMG = BASEHOST +"uploadFamilyTempleImg";//上传家族下的祠堂
		/**
		 * Same suffix as FAMILY_UPDATE further down, so editing one path without the other makes
		 * the two names point at different endpoints.
		 */
		public static String UPDATE_FAMILY = BASEHOST +"updateFamily";//更新家族信息
		public static String GET_INVITE_LOGLIST = BASEHOST +"getInviteLogList";//邀请记录列表
		public static String PROCESS_INVITELOG = BASEHOST +"processInviteLog";//同意/拒绝邀请
		public static String UPDATE_GENEALOG_MEMBER_INFO = BASEHOST +"updateGenealogyMemberInfo";//修改族谱人员资料
		public static String GET_GENEALOGY_MEMBER_INFO = BASEHOST +"getGenealogyMemberInfo";//获取族谱人员资料
		public static String UN_BIND_USER_FOR_GENEALOGY = BASEHOST +"unBindUserForGenealogy";//解除绑定
		public static String REMOVED_GENEALOGY = BASEHOST +"removedGenealogy";//删除家族
		public static String UPLOAD_GENEALOG_MEMBER_PHOTO = BASEHOST +"uploadGenealogyMemberPhoto";//上传族人封面
		public static String UPLOAD_GENEALOG_MEMBER_GRAVEYARD_PHOTO = BASEHOST +"uploadGenealogMemberGraveyardPhoto";//上传墓碑图片
		public static String ADD_GENEALOG_RECORD = BASEHOST +"addGenealogyRecord";//添加族人履历
		public static String UPDATE_GENEALOG_RECORD = BASEHOST +"updateGenealogyRecord";//修改族人履历
		public static String DESTROY_GENEALOG_RECORD = BASEHOST +"destroyGenealogyRecord";//删除族人履历
		public static String ADDRESS_BOOK = BASEHOST +"addressBook";//通讯录
		public static String CREAT_ALBUM = BASEHOST +"createAlbum";//创建相册
		public static String GET_FAMILY_ALBUM_LIST = BASEHOST +"getFamilyAlbumList";//家族相册列表
		public static String RELEASE_ALBUM_PHOTO = BASEHOST +"releaseAlbumPhoto";//上传图片到相册
		public static String UP_ALBUM_COVER_IMG = BASEHOST +"upAlbumCoverImg";//上传相册封面
		public static String GET_ALBUM_IMG_LIST = BASEHOST +"getAlbumImgList";//获取相册图片
		public static String SET_ALBUM_COVER_IMG = BASEHOST +"setAlbumCoverImg";//设置相册封面
		public static String UPDATE_ALBUM_INFO = BASEHOST +"updateAlbumInfo";//修改相册信息
		public static String DESTORY_ALBUM_PHOTO = BASEHOST +"destroyAlbumPhoto";//删除图片
		public static String GET_GENEALOGY_LIST_FOR_EBOOK = BASEHOST +"getGenealogyListForEBook";//电子书
		public static String UPLOAD_USER_PHOTO = BASEHOST +"uploadUserPhoto";//上传头像
		public static String GET_FAMILY_INFOFOR_RONGYUN = BASEHOST +"getFamilyInfoForRongYun";//获取融云族群信息
		public static String GET_USER_INFOFOUR_RONGYUN = BASEHOST +"getUserInfoForRongYun";//获取融云用户信息
		public static String FORGET_PASSWORD = BASEHOST+"retrieve"; //忘记密码
		public static String RESET_PASSWORD = BASEHOST+"resetPasswordByCode"; //输入新密码
		public static String UPLOAD_PHOTO = BASEHOST+"uploadPhoto"; //上传图片
		//族谱是否可见
		public static String GET_GENEALOGY_IS_ADMIN = BASEHOST+"getGenealogyIsAdmin"; //是否设置隐私
		//设置隐私
		public static String UP_GENEALOGY_PRIVACY = BASEHOST+"updGenealogyPrivacy"; 
		//设置管理员
		public static String UP_GENEALOGY_IS_ADMIN = BASEHOST+"updGenealogyIsAdmin"; 
		//转让列表
		public static String TRA_GENEALOG_IS_ADMIN_LIST = BASEHOST+"traGenealogyIsAdminList"; 
		//转让管理员
		public static String TRA_GENEALOG_CREATE_ADMIN = BASEHOST+"traGenealogyCreateAdmin"; 
		//来自嫁进来的亲族列表
		public static String GET_GENEALOG_IN_LAWS_LIST = BASEHOST+"getGenealogyInlawsList"; 
		//添加来自于嫁进来的族人
		public static String ADD_GENEALOG_IN_LAWS_LIST = BASEHOST+"addGenealogyInlawsList"; 
		//获取跨家族族人详情列表
		public static String GET_GENEALOGY_FAMILY_LIST = BASEHOST+"getGenealogyFamilyList"; 
		//获取家族动态列表
		public static String GET_FAMILY_DYNAMIC  = BASEHOST+"getFamilyDynamicList"; 
		//获取我的收藏列表
		public static String GET_MY_COLLECT = BASEHOST+"getMyCollect"; 
		//添加点赞
		public static String PRAISE_DYNAMIC = BASEHOST+"praiseDynamic"; 
		//收藏动态
		public static String COLLECT_DYNAMIC = BASEHOST+"collectDynamic"; 
		//删除动态
		public static String DELETE_DYNAMIC = BASEHOST+"deleteFamilyDynamic"; 
		//添加点评
		public static String ADD_DYNAMIC_COMMENT = BASEHOST+"addDynamicComment"; 
		//添加族人
		public static String ADD_GENEALOGY_MEMBER = BASEHOST+"addGenealogyMember"; 
		//修改子女
		public static String UPDATE_GENEALOGY_MEMBER = BASEHOST+"updateGenealogyMember"; 
		//添加父母
		public static String ADD_GENEALOGY_MEMBER_PARENT = BASEHOST+"addGenealogyParent"; 
		
		

		//获取封面图片
		public static String GET_BANNER_IMAGE = BASEHOST+"getBannerImage"; 
		//设置封面图片
		public static String SET_BANNER_IMAGE = BASEHOST+"setBannerImage"; 
		
		
		public static String DELETE_EVENT = BASEHOST+"deleteEvent"; //删除事件
		public static String HOME_INDEX = BASEHOST +"index";//首页
		public static String EVENT_LIST = BASEHOST +"getEventList";//事件列表
		public static String ADD_EVENT = BASEHOST +"addEvent";//手动添加
		public static String SET_EVENT_COVER_IMAGE = BASEHOST +"setEventCoverImg";//设置封面
		public static String DELETE_EVENT_IMG = BASEHOST +"deleteEventImg";//删除图片
		public static String UPDATE_EVENT = BASEHOST +"updateEvent";//修改事件
		//添加宗族日历
		public static String ADD_ACTIVITY = BASEHOST +"addFamilyActivity";
		//删除宗族日历
		public static String DELETE_FAMILY_ACTIVITY = BASEHOST +"deleteFamilyActivity";
				
		//修改宗族日历
		public static String UPDATA_FAMILY_ACTIVITY = BASEHOST +"updateFamilyActivity";
		
		//查询单个的活动
		public static String SELECT_SINGLEACTIVITY = BASEHOST +"finonedactivety";
		//查询同一月的活动
		public static String SELECT_MONTYACTIVITY = BASEHOST +"findactivety";
		//获取宗族日历
		public static String GET_FAMILY_ACTIVITY = BASEHOST +"getFamilyActivityList";
		
		//添加祭祀
		public static String ADD_WORSHIP = BASEHOST +"addWorship";
		//更新祭祀
		public static String UPDATE_WORSHIP = BASEHOST +"updateWorship";
		//更新祭祀封面
				public static String UPDATE_WORSHIP_PHOTO = BASEHOST +"updateWorshipPhoto";
		//祭祀列表
		public static String ISDEAD_LIST = BASEHOST +"getWorshipList";
		//祭祀详情
		public static String ISDEAD_DETAILS = BASEHOST +"findKilone";
		//更新祭祀
		public static String UPDATE_ISDEAD = BASEHOST +"updateKill";
		//资讯列表
		public static String INFORMATION_LIST = BASEHOST +"findinformacton";
		//新闻详情
		public static String SINGLE_DYNAMIC = BASEHOST +"findone";
		//族群动态列表
		public static String DYNAMIC_LIST = BASEHOST +"check";
		//动态收藏
		public static String DYNAMIC_COLLECT = BASEHOST +"collection";
		//增加动态
		public static String ADD_DYNAMIC = BASEHOST +"addFamilyDynamic";
		//动态评论
		public static String DYNAMIC_COMMENT = BASEHOST +"comment";
		//点赞
		public static String DYNAMIC_FABULOUS = BASEHOST +"fabulous";
		
		/**
		 * Names an HTML page rather than a bare endpoint name, yet it is built from BASEHOST the
		 * same way and is rebuilt by setHost along with the API URLs.
		 */
		public static String COMMUNICATE_URL = BASEHOST+"home.html";
		/**
		 * Its suffix differs from FAMILY_JOIN two lines down only in letter case; they are
		 * separate fields with separate strings and must be edited independently.
		 */
		public static String FAMILY_JOINCODE = BASEHOST+"joinFamily";//扫码加入宗族;
		public static String FAMILY_UPDATEMEMBER = BASEHOST+"updateemember";//修改族人信息;
		public static String FAMILY_JOIN = BASEHOST+"joinfamily";//加入宗族;

		public static String FAMILY_COVER = BASEHOST+"cover";//封面图进;
		public static String FAMILY_TREE = BASEHOST+"selectallFamily";
		public static String FAMILY_UPDATE_RELATIONSHIP = BASEHOST+"updaterelationship";//修改分支;
		public static String FAMILY_ADD_MEMBER = BASEHOST+"addmember";//添加分支成员;
		public static String FAMILY_GET_MEMBER = BASEHOST+"getGenealogy";//获取所以的分支成员 ;
		public static String GET_FAMILY_MEMBER = BASEHOST+"getFamilyMember";//获取所以的分支成员跟所处的宗族 ;
		public static String DELETE_GENEALOGY_MEMBER = BASEHOST+"deleteGenealogyMember";//删除族谱成员;

		/**
		 * Same suffix as CREAT_FAMILY declared near the top.
		 */
		public static String NEW_FAMILY = BASEHOST+"createFamily";//创建宗族;
		public static String FAMILY_GETCODE = BASEHOST+"generateInvitationCode";//生成邀请码;
		public static String GET_INVITATION = BASEHOST+"getInvitationCode";//获取邀请码列表;
		public static String FAMILY_SELECT = BASEHOST+"selectfamily";//查询宗族;
		/**
		 * Same suffix as UPDATE_FAMILY declared earlier.
		 */
		public static String FAMILY_UPDATE = BASEHOST+"updateFamily";//修改宗族;
		public static String FAMILY_NOTRELEVANCE = BASEHOST+"findwei";//未关联;
		public static String GET_USERINFO = BASEHOST+"getUserInfo"; // 获取用户信息
		public static String UPDATE_PASSWORD = BASEHOST+"updatepwd"; // 修改密码
		/**
		 * The trailing underscore separates it from RESET_PASSWORD, whose suffix is
		 * resetPasswordByCode; the two fields hold different URLs.
		 */
		public static String RESET_PASSWORD_ = BASEHOST+"resetPassword"; // 重设密码
		//选择用户生平信息
		public static String SELECT_USER_INFORMATIONG = BASEHOST+"information";
		
		
		
		//添加历史记录
		public static String ADD_RECORDING = BASEHOST +"addUserRecord";
		//展示历史记录
		public static String SELECT_RECORDING = BASEHOST +"findrecord";
		//查询单个历史
		public static String SELECT_SINGLERECORDING = BASEHOST +"findrecordone";
		//修改单个历史
				public static String UPDATE_SINGLERECORDING = BASEHOST +"updaterecord";
				
		//我的--获取分类列表
				public static String MY_LIST = BASEHOST +"finonefenlei";
			
		/**
		 * Last field built at class initialization. A field added to this class also needs a
		 * matching assignment in setHost, or it keeps the startup host after an environment switch
		 * while every other URL moves to the new one.
		 */
		public static String GET_VERSION = BASEHOST + "getVersion";//获取最新的版本信息
			
		// 切换环境
	    public static void setHost(int value) {
	        // Must stay the first statement: each assignment after it reads the new BASEHOST, and
	        // any line moved above it would rebuild its URL from the old host. choose gets the
	        // same leading 1 as at startup plus value; what value selects is decided inside
	        // ChooseHttpManger.
	        BASEHOST = ChooseHttpManger.choose(1, value);
	        // Each assignment repeats the suffix of its declaration. If the two copies drift
	        // apart, the URL a field holds depends on whether setHost has run yet, which is easy
	        // to miss when testing only the startup host.
	        REGISTER = BASEHOST + "register"; //注册
			LOGIN_PWD = BASEHOST+"login"; //密码登录
			GET_CODE = BASEHOST +"sendMsg";//发送验证码
			GET_COUNTRYS = BASEHOST +"getCountryList";//获取国家
			GET_USER_RECORD_LIST = BASEHOST +"getUserRecordList";//获取用户记录总数
			UPDATE_PERSONALDATA = BASEHOST +"updateUserInfo";//修改个人资料
			CREAT_FAMILY = BASEHOST +"createFamily";//创建宗族
			GET_FAMILY = BASEHOST +"getMyFamily";//获取宗族
			GET_FAMILY_INFO = BASEHOST +"getFamilyInfo";//获取宗族信息
			GET_GENEALOGYLIST = BASEHOST +"getGenealogyList";//宗族树列表
			GET_FIVE_GENERATION = BASEHOST +"getFiveGenerationUsers";//获取宗族树五代之内
			// GET_ALL_GENERATION, declared right after GET_FIVE_GENERATION, is skipped here and
			// reassigned at the end of the method.
			ADD_GENEALOG_MEMBER = BASEHOST +"addGenealogyMember";//添加族人
			
			UPLOAD_FAMILY_COVERIMG = BASEHOST +"uploadFamilyCoverImg";//上传家族封面
			UPLOAD_FAMILY_TEMPLEIMG = BASEHOST +"uploadFamilyTempleImg";//上传家族下的祠堂
			UPDATE_FAMILY = BASEHOST +"updateFamily";//更新家族信息
			GET_INVITE_LOGLIST = BASEHOST +"getInviteLogList";//邀请记录列表
			PROCESS_INVITELOG = BASEHOST +"processInviteLog";//同意/拒绝邀请
			UPDATE_GENEALOG_MEMBER_INFO = BASEHOST +"updateGenealogyMemberInfo";//修改族谱人员资料
			GET_GENEALOGY_MEMBER_INFO = BASEHOST +"getGenealogyMemberInfo";//获取族谱人员资料
			UN_BIND_USER_FOR_GENEALOGY = BASEHOST +"unBindUserForGenealogy";//解除绑定
			// Same suffix and host as its declaration, so after the switch it differs from its
			// startup value only in the host part.
			REMOVED_GENEALOGY= BASEHOST +"removedGenealogy";//删除家族
			UPLOAD_GENEALOG_MEMBER_PHOTO = BASEHOST +"uploadGenealogyMemberPhoto";//上传族人封面
			UPLOAD_GENEALOG_MEMBER_GRAVEYARD_PHOTO = BASEHOST +"uploadGenealogMemberGraveyardPhoto";//上传墓碑图片
			ADD_GENEALOG_RECORD = BASEHOST +"addGenealogyRecord";//添加族人履历
			UPDATE_GENEALOG_RECORD = BASEHOST +"updateGenealogyRecord";//修改族人履历
			DESTROY_GENEALOG_RECORD = BASEHOST +"destroyGenealogyRecord";//删除族人履历
			ADDRESS_BOOK = BASEHOST +"addressBook";//通讯录
			CREAT_ALBUM = BASEHOST +"createAlbum";//创建相册
			GET_FAMILY_ALBUM_LIST = BASEHOST +"getFamilyAlbumList";//家族相册列表
			RELEASE_ALBUM_PHOTO = BASEHOST +"releaseAlbumPhoto";//上传图片到相册
			UP_ALBUM_COVER_IMG = BASEHOST +"upAlbumCoverImg";//上传相册封面
			GET_ALBUM_IMG_LIST = BASEHOST +"getAlbumImgList";//获取相册图片
			SET_ALBUM_COVER_IMG = BASEHOST +"setAlbumCoverImg";//设置相册封面
			UPDATE_ALBUM_INFO = BASEHOST +"updateAlbumInfo";//修改相册信息
			DESTORY_ALBUM_PHOTO = BASEHOST +"destroyAlbumPhoto";//删除图片
			GET_GENEALOGY_LIST_FOR_EBOOK = BASEHOST +"getGenealogyListForEBook";//电子书
			UPLOAD_USER_PHOTO = BASEHOST +"uploadUserPhoto";//上传头像
			GET_FAMILY_INFOFOR_RONGYUN = BASEHOST +"getFamilyInfoForRongYun";//获取融云族群信息
			GET_USER_INFOFOUR_RONGYUN = BASEHOST +"getUserInfoForRongYun";//获取融云用户信息
			 // RESET_PASSWORD here and RESET_PASSWORD_ further down hold different suffixes; keep
			 // their assignments apart when editing.
			 FORGET_PASSWORD = BASEHOST+"retrieve"; //忘记密码
			 RESET_PASSWORD = BASEHOST+"resetPasswordByCode"; //输入新密码
			 UPLOAD_PHOTO = BASEHOST+"uploadPhoto"; //上传图片
			 //族谱是否可见
			 GET_GENEALOGY_IS_ADMIN = BASEHOST+"getGenealogyIsAdmin"; //是否设置隐私
			//设置隐私
			UP_GENEALOGY_PRIVACY = BASEHOST+"updGenealogyPrivacy"; 
			//设置管理员
			UP_GENEALOGY_IS_ADMIN = BASEHOST+"updGenealogyIsAdmin"; 
			//转让列表
			TRA_GENEALOG_IS_ADMIN_LIST = BASEHOST+"traGenealogyIsAdminList"; 
			//转让管理员
			TRA_GENEALOG_CREATE_ADMIN = BASEHOST+"traGenealogyCreateAdmin"; 
			//来自嫁进来的亲族列表
			GET_GENEALOG_IN_LAWS_LIST = BASEHOST+"getGenealogyInlawsList"; 
			//添加来自于嫁进来的族人
			ADD_GENEALOG_IN_LAWS_LIST = BASEHOST+"addGenealogyInlawsList"; 
			//获取跨家族族人详情列表
			GET_GENEALOGY_FAMILY_LIST = BASEHOST+"getGenealogyFamilyList"; 
			//获取家族动态列表
			GET_FAMILY_DYNAMIC  = BASEHOST+"getFamilyDynamicList"; 
			//获取我的收藏列表
			GET_MY_COLLECT = BASEHOST+"getMyCollect"; 
			//添加点赞
			PRAISE_DYNAMIC = BASEHOST+"praiseDynamic"; 
			//收藏动态
			COLLECT_DYNAMIC = BASEHOST+"collectDynamic"; 
			//删除动态
			DELETE_DYNAMIC = BASEHOST+"deleteFamilyDynamic"; 
			//添加点评
			ADD_DYNAMIC_COMMENT = BASEHOST+"addDynamicComment"; 
			//添加族人
			ADD_GENEALOGY_MEMBER = BASEHOST+"addGenealogyMember"; 
			//修改子女
			UPDATE_GENEALOGY_MEMBER = BASEHOST+"updateGenealogyMember"; 
			//添加父母
			ADD_GENEALOGY_MEMBER_PARENT = BASEHOST+"addGenealogyParent"; 
			
			
			//获取封面图片
			GET_BANNER_IMAGE = BASEHOST+"getBannerImage"; 
			//设置封面图片
			SET_BANNER_IMAGE = BASEHOST+"setBannerImage"; 
			
			
			// Event URLs, rebuilt in the same order they are declared; the banner URLs just above
			// this follow the same rule.
			DELETE_EVENT = BASEHOST+"deleteEvent"; //删除事件
			HOME_INDEX = BASEHOST +"index";//首页
			EVENT_LIST = BASEHOST +"getEventList";//事件列表
			ADD_EVENT = BASEHOST +"addEvent";//手动添加
			SET_EVENT_COVER_IMAGE = BASEHOST +"setEventCoverImg";//设置封面
			DELETE_EVENT_IMG = BASEHOST +"deleteEventImg";//删除图片
			// The activity assignments that follow leave out UPDATA_FAMILY_ACTIVITY and
			// DELETE_FAMILY_ACTIVITY; both are reassigned after GET_VERSION at the end of the
			// method.
			UPDATE_EVENT = BASEHOST +"updateEvent";//修改事件
			//添加宗族日历
			 ADD_ACTIVITY = BASEHOST +"addFamilyActivity";
			//查询单个的活动
			 SELECT_SINGLEACTIVITY = BASEHOST +"finonedactivety";
			//查询同一月的活动
			 SELECT_MONTYACTIVITY = BASEHOST +"findactivety";
			//获取宗族日历
			 GET_FAMILY_ACTIVITY = BASEHOST +"getFamilyActivityList";
			//添加祭祀
			 ADD_WORSHIP = BASEHOST +"addWorship";
			//更新祭祀
			 UPDATE_WORSHIP = BASEHOST +"updateWorship";
			//更新祭祀封面
					UPDATE_WORSHIP_PHOTO = BASEHOST +"updateWorshipPhoto";
			//祭祀列表
			 ISDEAD_LIST = BASEHOST +"getWorshipList";
			//祭祀详情
			 ISDEAD_DETAILS = BASEHOST +"findKilone";
			//更新祭祀
			 UPDATE_ISDEAD = BASEHOST +"updateKill";
			//资讯列表
			 INFORMATION_LIST = BASEHOST +"findinformacton";
			//新闻详情
			 SINGLE_DYNAMIC = BASEHOST +"findone";
			//族群动态列表
			 DYNAMIC_LIST = BASEHOST +"check";
			//动态收藏
			 DYNAMIC_COLLECT = BASEHOST +"collection";
			//增加动态
			 ADD_DYNAMIC = BASEHOST +"addFamilyDynamic";
			//动态评论
			 DYNAMIC_COMMENT = BASEHOST +"comment";
			//点赞
			 DYNAMIC_FABULOUS = BASEHOST +"fabulous";
			
			 // Rebuilt like the API URLs even though its suffix is a page, so it also follows the
			 // selected environment.
			 COMMUNICATE_URL = BASEHOST+"home.html";
			 // Like its declaration, this suffix and FAMILY_JOIN's differ only in case and are
			 // assigned separately.
			 FAMILY_JOINCODE = BASEHOST+"joinFamily";//扫码加入宗族;
			 FAMILY_UPDATEMEMBER = BASEHOST+"updateemember";//修改族人信息;
			 FAMILY_JOIN = BASEHOST+"joinfamily";//加入宗族;

			 FAMILY_COVER = BASEHOST+"cover";//封面图进;
			 FAMILY_TREE = BASEHOST+"selectallFamily";
			 FAMILY_UPDATE_RELATIONSHIP = BASEHOST+"updaterelationship";//修改分支;
			 FAMILY_ADD_MEMBER = BASEHOST+"addmember";//添加分支成员;
			 FAMILY_GET_MEMBER = BASEHOST+"getGenealogy";//获取所以的分支成员 ;
			 GET_FAMILY_MEMBER = BASEHOST+"getFamilyMember";//获取所以的分支成员跟所处的宗族 ;
			 DELETE_GENEALOGY_MEMBER = BASEHOST+"deleteGenealogyMember";//删除族谱成员;

			 // Gets the same string as CREAT_FAMILY above, so the two stay equal after the switch.
			 NEW_FAMILY = BASEHOST+"createFamily";//创建宗族;
			 FAMILY_GETCODE = BASEHOST+"generateInvitationCode";//生成邀请码;
			 GET_INVITATION = BASEHOST+"getInvitationCode";//获取邀请码列表;
			 FAMILY_SELECT = BASEHOST+"selectfamily";//查询宗族;
			 FAMILY_UPDATE = BASEHOST+"updateFamily";//修改宗族;
			 FAMILY_NOTRELEVANCE = BASEHOST+"findwei";//未关联;
			 GET_USERINFO = BASEHOST+"getUserInfo"; // 获取用户信息
			 UPDATE_PASSWORD = BASEHOST+"updatepwd"; // 修改密码
			 // Trailing underscore again: this is resetPassword, distinct from RESET_PASSWORD's
			 // resetPasswordByCode.
			 RESET_PASSWORD_ = BASEHOST+"resetPassword"; // 重设密码
			 //选择用户生平信息
			 SELECT_USER_INFORMATIONG = BASEHOST+"information";
			
			
			
			//添加历史记录
			ADD_RECORDING = BASEHOST +"addUserRecord";
			//展示历史记录
			SELECT_RECORDING = BASEHOST +"findrecord";
			//查询单个历史
			 SELECT_SINGLERECORDING = BASEHOST +"findrecordone";
			//修改单个历史
			 UPDATE_SINGLERECORDING = BASEHOST +"updaterecord";
							
			//我的--获取分类列表
			 MY_LIST = BASEHOST +"finonefenlei";
				
			 // The statements after this finish the rebuild with the three fields skipped earlier.
			 // Their order among themselves does not matter, since each reads only BASEHOST, which
			 // was set at the start; once the method returns, every URL field begins with the new
			 // host.
			 GET_VERSION = BASEHOST + "getVersion";//获取最新的版本信息
			//修改宗族日历
			UPDATA_FAMILY_ACTIVITY = BASEHOST +"updateFamilyActivity";
			 //删除宗族日历
			DELETE_FAMILY_ACTIVITY = BASEHOST +"deleteFamilyActivity";
			//获取宗族树所有 
			GET_ALL_GENERATION = BASEHOST +"getAllGenerationUsers";

	    }
}
