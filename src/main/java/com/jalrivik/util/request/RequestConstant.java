/*
 * Collects the Referer value and the server addresses the app's requests use, as public static
 * final Strings with no behavior of their own. LIFE_BANNER_URL is a complete URL with scheme, host
 * and port. Apart from REFERER, every other entry starts with a slash and holds only a path, so a
 * caller must put a scheme and host in front of it before sending.
 */
package com.jalrivik.util.request;

/**
 * Each field is a static final String set from a literal, so it is a compile-time constant that
 * javac copies into every class reading it; after a value is edited, those reading classes must be
 * recompiled too, or they keep the old string.
 */
public class RequestConstant {

    /**
     * Read by BaseRequest.getHeaders, which sends it verbatim as the Referer header on every
     * request built from that class; unlike the URL below, it carries no scheme.
     */
    public static final String REFERER = "referer-host.example";

    /**
     * Already absolute, with its own scheme, host and port, so it is used as it stands; joining a
     * host in front of it, as the slash-prefixed paths need, would give a broken URL.
     */
    public static final String LIFE_BANNER_URL = "https://assets.example:7443/et/apk/app/bannerurl.txt";
    /**
     * Has the leading slash of the endpoint paths but ends in .txt rather than the .do suffix
     * every path below uses.
     */
    public static final String APK_ANDROID_VERSION = "/apk/androidversion.txt";
    //登录，注册，密码
    public static final String GET_RANDOM_CODE2 = "/etuser/getRandomcode2.do";
    /**
     * The /etuser directory is not confined to this block: FIND_BY_ID, BIND_PAY,
     * ETUSER_QUERY_BY_USERID, ETUSER_REQCERT, ET_USER_LOGIN and BIND_USER_BAIDU_CHANNELID further
     * down also live there, so grouping in this file does not follow path prefixes.
     */
    public static final String REG_BY_RANDOM_CODE = "/etuser/regByRandomcode.do";
    public static final String GET_SIMCARD_VC2 = "/etuser/getSimcardvc2.do";
    public static final String CHECK_MOBILE_REG = "/etuser/checkMobileReg.do";
    public static final String BIND_SIMCARD_NO = "/etuser/bindSimcardno.do";
    public static final String CONFIRM_VAILD_CODE = "/etuser/confirmVaildCode.do";
    public static final String UPDATE_YZ = "/etuser/updateyz.do";
    public static final String RESET_PASSWORD = "/etuser/resetPassword.do";
    public static final String GET_RESET_PWD_VAILD_CODE2 = "/etuser/getResetPwdVaildCode2.do";
    public static final String RESET_PWD_BY_VAILD_CODE = "/etuser/resetPwdByVaildCode.do";
    public static final String LOGOUT = "/etuser/logout.do";
    public static final String QUERY_BY_APPRSTATUS = "/etuser/queryByApprstatus.do";
    //首页
    public static final String FIND_BY_ID = "/etuser/findById.do";
    /**
     * This and ACTIVATE_4_HZ near the end of the class both sit under /elock/grant but use
     * different action segments, activate.do and activate4HZ.do.
     */
    public static final String GRANT_ACTIVATE = "/elock/grant/activate.do";
    /**
     * Constant names and path text often differ, as here, where the list constant points at
     * queryKfInfoByOrgIdAndOpentype.do; go by the string value, not the name, when tracing which
     * endpoint a caller reaches.
     */
    public static final String COMMUNITY_LIST = "/et2/grant/queryKfInfoByOrgIdAndOpentype.do";//小区列表
    public static final String KF_CHANGE_CARD_SLOT = "/accesscard/wy/kfchangecardslot.do";
    /**
     * This and the next constant end in the same kffollow/follow.do segment but under /et2 and
     * /elock respectively, so they are two different endpoints.
     */
    public static final String ET2_KFFOLLOW_FOLLOW = "/et2/kffollow/follow.do";
    public static final String KFFOLLOW_FOLLOW = "/elock/kffollow/follow.do";
    /**
     * Pairs with KF_CARD_SLOT_EC_ACTIVE three lines down, which uses kfCardSlotEcActive.do under
     * /accesscard/wy instead of cardSlotEcActive.do directly under /accesscard.
     */
    public static final String CARD_SLOT_EC_ACTIVE = "/accesscard/cardSlotEcActive.do";
    public static final String CARD_SLOT_EC_UNACTIVE = "/accesscard/cardSlotEcUnActive.do";
    public static final String KF_DELETE_CARD_SLOT = "/accesscard/wy/kfdeletecardslot.do";
    public static final String KF_CARD_SLOT_EC_ACTIVE = "/accesscard/wy/kfCardSlotEcActive.do";
    public static final String USERS_LIST = "/et2/grant/queryGrantListByRoomId.do";//usre list
    public static final String QUERY_AND_GEN_PWD_ECIDS = "/elock/ec/queryAndGenPwdByEcIds.do";
    public static final String DEL_AUTH_ACCOUNT = "/accesscard/delAuthAccount.do";  //删除授权
    /**
     * Add_Auth_Account_2 further down ends in the same addAuthAccount stem but without the Abroad
     * suffix and in a different directory, so the two are separate paths.
     */
    public static final String ADD_AUTH_ACCOUNT_ABROAD = "/accesscard/addAuthAccountAbroad.do";  //添加授权
    public static final String FRIENDS_LIST = "/friend/queryFriendList.do";  //好友列表
    /**
     * The /chat/group directory continues past this block: VISIT_NEIGHBOR and QUERY_GROUP_DETAIL
     * near the end of the class also point into it.
     */
    public static final String ADD_GROUP_MEMBER = "/chat/group/addmembers.do";    //添加群聊成员
    public static final String DEL_GROUP_MEMBER = "/chat/group/delmembers.do";  //删除成员
    public static final String GROUPS_LIST = "/chat/group/queryByType.do";   //自建群列表
    public static final String EDIT_GROUP_INFO = "/chat/group/updatename.do";  //修改群聊名称
    public static final String DISMISS_GROUP = "/chat/group/delete.do";  //解散群聊
    public static final String CREATE_GROUP = "/chat/group/create.do";   //创建群聊
    public static final String INVITED_LIST = "/friend/apply/queryApplyByAccount.do"; //等待确认列表
    /**
     * This and OPEN_THE_DOOR are the only paths with the longer /openapi prefix; here again the
     * name does not echo the action segment, queryUserInfo.do.
     */
    public static final String GET_ALL_FACE_VALUE = "/openapi/jvt/elock/user/queryUserInfo.do"; //获取人脸默认值信息
    public static final String OPEN_THE_DOOR = "/openapi/jvt/elock/user/openTheDoor.do";

    //房屋
    public static final String BUILDING_LIST = "/elockpackage/queryELockPkgPage.do";
    public static final String BUILDING_CS_LIST = "/et2/package/queryELockPkgPage4KF.do";
    //房屋管理
    public static final String ROOM_LIST = "/elockpackageroom/queryFloorByLockPackageId.do"; //楼栋信息
    public static final String UPDATE_USERNAME = "/elock/grant/updateusername.do";
    public static final String REMOVE_CARD_CONFIRM = "/accesscard/removeCardConfirm.do"; //解除用卡
    /**
     * The _2 in this name and in the next one has no counterpart in the path string, whose action
     * name carries no 2.
     */
    public static final String REQ_TENCENT_CERT_2 = "/tencent/reqTencentCert.do"; //生成人脸数据
    public static final String REQ_TENCENT_APP_AUTH_2 = "/tencent/reqTencentAppAuth.do"; //设置微信人脸
    public static final String IS_USE_FACE_OPEN = "/elock/grant/isUseFaceOpen.do"; //是否启用微信人脸
    public static final String ELOCK_MAC_INSERT = "/elock/mac/insert.do"; //微信添加蓝牙设备
    public static final String Add_Auth_Account_2 = "/tencent/addAuthAccount.do";
    public static final String ADD_CARD_SLOT_GRANT = "/accesscard/addCardSlotGrant.do"; //新增授权
    public static final String APPROVE_CARD_SLOT_GRANT_4KF = "/accesscard/approveCardSlotGrant4KF.do"; //授权审核
    public static final String QUERY_ACCESS_CARD_INFO = "/accesscard/wy/queryAccessCardInfo.do"; //卡槽可编辑设备，可授权用户
    public static final String QUERY_CARD_SLOT_GRANT_4KF = "/accesscard/queryCardSlotGrant4KF.do";
    public static final String QUERY_EC_INFO_BY_KFGRANTID = "/accesscard/wy/queryEcInfoByKfgrantId.do"; //查询授权用户可用设备
    /**
     * Three bind variants: this one sits directly under /accesscard, while the _INTERNAL and
     * _ABROAD forms that follow are under /accesscard/wy with their own action names.
     */
    public static final String BIND_CARD_SLOT_CARD = "/accesscard/bindCardSlotCard.do";
    public static final String BIND_CARD_SLOT_CARD_INTERNAL = "/accesscard/wy/bindCardSlotCardInternal.do"; //为用户绑定设备
    public static final String BIND_CARD_SLOT_CARD_ABROAD = "/accesscard/wy/bindCardSlotCardAbroad.do"; //为用户绑定国外手机设备
    public static final String UNBIND_CARD_SLOT_CARD = "/accesscard/unbindCardSlotCard.do";  //为用户解绑定设备
    public static final String GET_KF_AUTH_USER_VAILD_CODE = "/accesscard/wy/getKfAuthUserVaildCode.do"; //验证码发送
    public static final String VALID_ROOM_CERT = "/accesscard/wy/validRoomCert.do"; //校验租客住房信息
    public static final String CHECK_GRANT_BINDABLE = "/accesscard/checkGrantBindable.do"; //判断用户能否绑定设备可用
    public static final String HAS_SELF_ACCOUNT = "/accesscard/hasSelfAccount.do";
    /**
     * The /elock/icid directory is reached by this, ADD_IC_CARD, QUERY_BY_USERID and ACTIVE_LOCK
     * through UPDATE_IC_CARD; IC_BIND_LOCK alone has no action segment and ends in icid.do.
     */
    public static final String QUERY_IC_BIND_LOCK = "/elock/icid/queryIcidLockByIcdPage.do";
    public static final String ADD_IC_CARD = "/elock/icid/insertnew.do";
    /**
     * Several similarly named constants end in queryByUserId under other directories, namely
     * ETUSER_QUERY_BY_USERID, GRANT_QUERY_BY_USERID, QUERY_BY_USER_ID and
     * QUERY_IC_ID_LOCK_BY_USER_ID; this one alone uses queryByUseridnew.do under /elock/icid.
     */
    public static final String QUERY_BY_USERID = "/elock/icid/queryByUseridnew.do";
    public static final String IC_BIND_LOCK = "/elock/icid.do";
    public static final String QUERY_GRANT_AUTH_ACC_AKF = "/accesscard/queryGrantAuthAcc4KF.do";
    public static final String QUERY_ELOCK_BY_ID = "/elock/queryELockByID.do";
    public static final String BIND_PAY = "/etuser/bindPay.do";
    /**
     * This and the next path differ only in the ByLockgrantId versus ByUserId ending of the action
     * in /elock/kfgrant.
     */
    public static final String CHG_GRANT2_OTHER_BY_LOCKGRANTID = "/elock/kfgrant/chgGrant2otherByLockgrantId.do";
    public static final String CHG_GRANT2_OTHER_BY_USERID = "/elock/kfgrant/chgGrant2otherByUserId.do";
    public static final String QUERY_VDEV_FOR_FAR = "/elock/vdev/queryVdevForFar.do";
    public static final String QUERY_BY_LOCKID_NEW = "/elock/vdev/queryByLockidNew.do";
    public static final String QUREY_BY_LOCKPACKAGEID_FLOOR = "/elockpackageroom/queryByLockPackageIdFloor.do";
    public static final String QUERY_RECOR_BY_UUID_CARD_TYPE = "/et2/record/queryRecordByUUIDCardtype.do";
    public static final String QUERY_RECORD_BY_LOCKGRANTID = "/elockrecord/queryRecordByLockgrantId.do";
    public static final String QUERY_WAIT_CONFIRM_BY_LOCKPACKAGEID = "/elock/grant/queryWaitConfirmByLockpackageId.do";
    public static final String QUERY_BY_LOCKGRANTID_OR_ROOMID = "/elock/grant/queryByLockgrantIdOrRoomid.do";
    public static final String QUERY_ELOCK_PAGE_BY_PKGID = "/elockpackage/queryELockPageByPkgId.do";
    /**
     * Holds the same path as BUILDING_LIST, so editing one without the other splits callers
     * between two endpoints.
     */
    public static final String QUERY_ELOCK_PKGPAGE = "/elockpackage/queryELockPkgPage.do";
    /**
     * EPI_QUERY_RECORD_BY_DATE repeats this path with /epi in front, and
     * EPI_QUERY_GRANT_PAGE_BY_KF_STATUS does the same for QUERY_GRANT_PAGE_BY_KF_STATUS.
     */
    public static final String QUERY_RECORD_BY_DATE = "/elockrecord/queryRecordByDate.do";
    /**
     * Payment paths are spread over three directories: this one under /elock/pay, BIND_PAY under
     * /etuser and the wallet group under /pay/wallet.
     */
    public static final String PAY_INSERT = "/elock/pay/insert.do";
    /**
     * The /facefind/data directory also serves QUERY_CLUE_AND_GRANT, QUERY_CLUE_AND_DATA,
     * WGY_CONFIRM and QUERY_CLUE_AND_YBL_DATA further down.
     */
    public static final String ADD_CLUE = "/facefind/data/addClue.do";
    public static final String UPDATE_CLUE = "/facefind/data/updateClue.do";
    //更新房屋业主名称
    public static final String UPDATE_ROOM = "/elockpackageroom/updateRoom.do";
    /**
     * The /elock/kfsign directory is split across the file: UPDATE_SIGN, KFSIGN_ADD_SIGN and
     * KFSIGN_DELETE_SIGN near the end share it with this query.
     */
    public static final String QUERY_SIGN = "/elock/kfsign/querysign.do";
    public static final String UPDATE_ORG_OACKAGE_ROOM_USERNAME = "/elock/grant/updateOrgPackageRoomUsername.do";
    //扫一扫，添加
    public static final String GRANT_DALETE = "/elock/grant/delete.do";
    public static final String GRANT_QUERY_BY_USERID = "/elock/grant/queryByUserId.do";
    public static final String GRANT_UPDATE = "/elock/grant/update.do";
    public static final String ACTIVE_LOCK = "/elock/icid/activelock.do";
    public static final String BIND_LOCK = "/elock/icid/bindlock.do";
    public static final String UNBIND_LOCK = "/elock/icid/unbindlock.do";
    public static final String UPDATE_IC_CARD = "/elock/icid/update.do";
    public static final String DELETE_CUSTOM_ROOM = "/elockpackageroom/deleteCustomRoom.do";
    public static final String ADD_CUSTOM_ROOM = "/elockpackageroom/addCustomRoom.do";
    /**
     * This directory also holds the two EC_ constants below, whose prefix differs from the TX_
     * ones although the directory is the same.
     */
    public static final String TX_GET_ID_RESULT = "/tencent/sdk/getIDResult.do";
    public static final String TX_GET_PARAMETER = "/tencent/sdk/getParameter.do";
    public static final String TX_GET_OCR_RESULT = "/tencent/sdk/getOCRResult.do";
    public static final String TX_GET_OCR_RESULT_FOR_CARD = "/tencent/sdk/getOCRResultForCard.do";
    public static final String EC_GET_RANDOM_CODE = "/tencent/sdk/getRandomcode.do";
    public static final String EC_CONFIRM_RANDOM_CODE = "/tencent/sdk/confirmRandomcode.do";
    /**
     * INSERT_ELOCK_RECORD_NEW later is a separate insert path under /elockrecord, not /et2/record.
     */
    public static final String INSERT_ELOCK_RECORD_4MJK = "/et2/record/insertELockRecord4mjk.do";

    public static final String UPLOAD_RECORD_IMG = "/et2/recordimg/uploadRecordImg.do";
    public static final String QIERY_IMG_BY_RECORD_ID = "/et2/recordimg/queryImgByRecordId.do";
    /**
     * QUERY_RECORD_IMG_PAGE three lines down is the paged counterpart in the same /elock/vdev
     * directory, ending in queryrecordimgPage.do.
     */
    public static final String QUERY_RECORD_IMG = "/elock/vdev/queryrecordimg.do";
    public static final String QUERY_IMG_BY_LOCKID = "/et2/recordimg/queryImgByLockId.do";
    public static final String QUERY_ELOCK_TIME_PAGE = "/elock/queryELockTimePage.do";
    public static final String QUERY_RECORD_IMG_PAGE = "/elock/vdev/queryrecordimgPage.do";
    public static final String QUERY_BY_Lng_And_Lat = "/etorg/queryByLngAndLat.do";
    public static final String QUERY_BY_ORGNAME = "/etorg/queryByOrgname.do";
    public static final String QUERY_GRANT = "/promotion/queryGrant.do";
    public static final String INSERT_NEW = "/elock/grant/insertNew.do";
    public static final String QUERY_ALL_APPLYS = "/promotion/queryAllApplys.do";
    /**
     * Same string as QUERY_STAT_BY_PKGNAME a few lines down; both names resolve to one endpoint.
     */
    public static final String QUERY_STAT_BY_PAKNAME = "/elock/kfgrant/queryStatByPkgname.do";
    public static final String ETUSER_QUERY_BY_USERID = "/etuser/queryByUserId.do";
    public static final String FINISH_TASK = "/elock/granttask/finishTask.do";
    /**
     * Differs from FINISH_TASK only by the 4Approve suffix on the action.
     */
    public static final String FINISH_TASK_4_APPROVE = "/elock/granttask/finishTask4Approve.do";
    public static final String QUERY_ELOCKS_BY_LOCKGRANTID = "/elock/kfgrant/queryElocksByLockgrantId.do";
    public static final String QUERY_STAT_BY_PKGNAME = "/elock/kfgrant/queryStatByPkgname.do";
    public static final String QUERY_CLUE_AND_GRANT = "/facefind/data/queryClueAndGrant.do";
    public static final String CREATE_lOCK_TASK = "/elock/granttask/createLockTask.do";
    /**
     * QUERY_TASK_PAGE4KF on the next line is not this path with a suffix: it moves to
     * /elock/kfgrant, while QUERY_TASK_PAGE_BY_USER_GRANT stays under /elock/granttask.
     */
    public static final String QUERY_TASK_PAGE = "/elock/granttask/queryTaskPage.do";
    public static final String QUERY_TASK_PAGE4KF = "/elock/kfgrant/queryTaskPage4KF.do";
    public static final String QUERY_TASK_PAGE_BY_USER_GRANT = "/elock/granttask/queryTaskPageByUserGrant.do";
    public static final String INSERT_ELOCK_RECORD_NEW = "/elockrecord/insertELockRecordNew.do";
    public static final String QUERY_ALL_WAIT_GRANT_BY_USERID = "/elock/grant/queryAllWaitConfirmGrantByUserId.do";
    public static final String QUERY_MESSAGE_BY_USER = "/message/queryMessageByUser.do";
    public static final String QUESTION_INSERT = "/question/insert.do";
    /**
     * The three paths here and the three ADP_ ones after them use the same action segments,
     * qryLast, qryAll and batchSet, under /elockpackagebenefic and /elockpackage/adp respectively.
     */
    public static final String QRY_LAST = "/elockpackagebenefic/qryLast.do";
    public static final String QRY_ALL = "/elockpackagebenefic/qryAll.do";
    public static final String BATCH_SET = "/elockpackagebenefic/batchSet.do";
    public static final String ADP_BATCH_SET = "/elockpackage/adp/batchSet.do";
    public static final String ADP_QRY_LAST = "/elockpackage/adp/qryLast.do";
    public static final String ADP_QRY_ALL = "/elockpackage/adp/qryAll.do";
    public static final String SQL_EXEC_LIST = "/exec/list.do";
    /**
     * The btel paths sit directly under /btel, except QUERY_BTELLIST_BY_ORGID, which is under
     * /et2/btel.
     */
    public static final String BTEL_UPDATE = "/btel/update.do";
    public static final String BTEL_DELETE = "/btel/delete.do";
    public static final String BTEL_KFADD = "/btel/kfadd.do";
    public static final String BTEL_QUERY_BY_LOCKGRANTID = "/btel/queryByLockgrantId.do";
    public static final String QUERY_BTELLIST_BY_ORGID = "/et2/btel/queryBTelListByOrgId.do";
    /**
     * QUERY_NOTICE_PAGE_BY_KFGRANT_ORG further down is a third path in this /et2/notice directory.
     */
    public static final String PUBLISH_NOTICE = "/et2/notice/publishNotice.do";
    public static final String GET_NOTICE_LIST = "/et2/notice/queryNoticePageByUserOrg.do";
    public static final String QUERY_GRANT_PAGE_BY_KF_STATUS = "/et2/grant/queryGrantPageByKfStatus.do";
    public static final String EPI_QUERY_GRANT_PAGE_BY_KF_STATUS = "/epi/et2/grant/queryGrantPageByKfStatus.do";
    public static final String EPI_QUERY_RECORD_BY_DATE = "/epi/elockrecord/queryRecordByDate.do";
    public static final String QUERY_GRANT_HIS_PAGE_BY_USER = "/et2/grant/queryGrantHisPageByUser.do";
    public static final String QUERY_FOLLOW_PAGE = "/et2/kffollow/queryFollowPage.do";
    public static final String QIERY_MAX_LEVEL_KF_GRANT = "/elock/kfgrant/queryMaxLevelKFGrant.do";
    /**
     * The four /pay/wallet paths run from here to QUERY_BY_USERID_AND_STATUS_AND_MOTH, with
     * QUERY_ORG_BY_USERID, an /et2/grant path, placed among them.
     */
    public static final String BASIC_INFO = "/pay/wallet/basicinfo.do";
    public static final String ENCHA_SHMENT_REQ = "/pay/wallet/enchashmentreq.do";
    public static final String PAY_RECHARGE = "/pay/wallet/recharge.do";
    public static final String QUERY_ORG_BY_USERID = "/et2/grant/queryOrgByUserId.do";
    public static final String QUERY_BY_USERID_AND_STATUS_AND_MOTH = "/pay/wallet/queryByUserIdAndStatusAndMonth.do";
    public static final String QUERY_GRANT_PAGE_BY_USER_KF_GRANT = "/et2/grant/queryGrantPageByUserKfGrant.do";
    public static final String QUERY_RECORD_BY_KFGRANT_USER = "/et2/record/queryRecordByKfgrantUser.do";
    public static final String ETUSER_REQCERT = "/etuser/reqcert.do";
    public static final String QUERY_NOTICE_PAGE_BY_KFGRANT_ORG = "/et2/notice/queryNoticePageByKfgrantOrg.do";
    public static final String ET_USER_LOGIN = "/etuser/login.do";
    /**
     * The /promotion directory also serves QUERY_GRANT and QUERY_ALL_APPLYS earlier in the class.
     */
    public static final String PROMOTION_QUERY_APPLYS = "/promotion/queryApplys.do";
    public static final String PROMOTION_DO_APPROVE = "/promotion/doApprove.do";
    public static final String PROMOTION_DO_CANCEL = "/promotion/doCancel.do";
    public static final String PROMOTION_INSERT = "/promotion/insert.do";
    /**
     * QUERY_MESSAGE_BY_USER earlier is the fourth path in /message; the last two here differ only
     * in setext versus getext.
     */
    public static final String MESSAGE_CONFIRM = "/message/messageConfirm.do";
    public static final String MESSAGE_SETEXT = "/message/setext.do";
    public static final String MESSAGE_GETEXT = "/message/getext.do";
    public static final String QUERY_BY_USER_ORG = "/et2/grant/queryByUserOrg.do";
    public static final String QUERY_FLOOR_BY_LOCKPACKAGEID_KFGRANTID = "/elockpackageroom/queryFloorByLockPackageIdKfGrantId.do";
    public static final String QUERY_BY_USER_ID = "/et2/grant/queryByUserId.do";
    public static final String QUERY_FLOOR_ARRAY_BY_PACKAGEID = "/elockpackageroom/queryFloorArrayByPackageId.do";
    public static final String QUERY_BY_ORGID_AND_USERID = "/elock/ec/queryByOrgIdAndUserId.do";
    public static final String QUERY_FACE_INFO = "/elock/grant/queryFaceInfo.do";
    /**
     * Friend paths split between /friend/apply, used by INVITED_LIST and most constants here, and
     * /friend itself, used by FRIENDS_LIST and APPLY_DELETE_FRIEND.
     */
    public static final String ACCEPT_INVITATION = "/friend/apply/answer.do";  //接受邀请
    public static final String APPLY_ADD_FRIEND = "/friend/apply/insert.do"; //申请添加好友/加群
    public static final String MATCH_MOBILE = "/friend/apply/matchMobile.do"; //匹配通讯录好友
    public static final String SEARCH_USER = "/friend/apply/queryUser.do";  //搜索用户
    public static final String APPLY_DELETE_FRIEND = "/friend/delete.do"; //申请清除好友好友关系
    /**
     * Same string as SEARCH_USER two lines up, so both names reach one endpoint.
     */
    public static final String USER_DETAIL = "/friend/apply/queryUser.do";   //个人资料
    public static final String VISIT_NEIGHBOR = "/chat/group/createByRoom.do";   // 拜访邻居
    /**
     * The /elock/ec directory is shared by this, the next path, QUERY_AND_GEN_PWD_ECIDS and
     * QUERY_BY_ORGID_AND_USERID; QUERY_BY_LOCKGRANTID points elsewhere than
     * BTEL_QUERY_BY_LOCKGRANTID despite the similar name.
     */
    public static final String QUERY_IC_ID_LOCK_BY_USER_ID = "/elock/ec/queryByUserId.do";// 该用户已授权的设备信息
    public static final String QUERY_BY_LOCKGRANTID = "/elock/ec/queryByLockGrantId.do";// 根据授权查询
    public static final String QUERY_GROUP_DETAIL = "/chat/group/queryById.do";
    public static final String EDIT_CACRD_INFO = "/accesscard/editCardInfo.do";
    /**
     * The two /ad paths differ in subdirectory, /ad/user and /ad/banner.
     */
    public static final String AD_STATUS = "/ad/user/status.do";
    public static final String HTTP_SERVICE_BANNER = "/ad/banner/list.do";
    public static final String UPDATE_SIGN = "/elock/kfsign/updatesign.do";
    public static final String QUERY_CLUE_AND_DATA = "/facefind/data/queryClueAndData.do";
    public static final String WGY_CONFIRM = "/facefind/data/wgyconfirm.do";
    public static final String QUERY_CLUE_AND_YBL_DATA = "/facefind/data/queryClueAndYBLData.do";
    public static final String QUERY_REMOVE_QUEUE_BY_LOCKIDS = "/accesscard/queryRemoveQueueByLockIds.do";
    public static final String KFSIGN_ADD_SIGN = "/elock/kfsign/addsign.do";
    public static final String QUERY_MJK_INFO_BY_AUTH_USERID = "/accesscard/queryMjkInfoByAuthUserId.do";
    public static final String QUERY_MJK_INFO_BY_MGR_USERID = "/accesscard/queryMjkInfoByMgrUserId.do";
    public static final String KFSIGN_DELETE_SIGN = "/elock/kfsign/deletesign.do";
    public static final String ACTIVATE_4_HZ = "/elock/grant/activate4HZ.do";
    /**
     * Last of the /etuser paths scattered through the class; the block near the top holds most of
     * them.
     */
    public static final String BIND_USER_BAIDU_CHANNELID = "/etuser/bindUserBaiduChannelId.do";
}
