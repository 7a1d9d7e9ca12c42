/*
 * Defines permission flags, each a distinct single bit of an int, and tests a permission mask
 * against them. Several flags combine into one mask with bitwise OR. FACE_VOICE uses bit 31 and so
 * is a negative int, but masking still works on the raw bits. ALLNUM sets bits 0 to 2 and 5 to 22
 * except 14, so it leaves out SET_ACTIVATION, CHECK_ACTIVATION, ANALY_LOG and every flag from bit
 * 23 up.
 */
package com.jalrivik.util;

public class AuthUtil {
	
	//查看权限
	public static int Look_GRANT = 1<<0;
	//修改权限
	public static int CHANGE_GRANT = 1<<1;	
	//退伍登记
	public static int EXIT_RECORD = 1<<2;
	//设置权限按钮
	public static int SET_ACTIVATION = 1<<3;
	//查询权限按钮
	public static int CHECK_ACTIVATION= 1<<4;
	//设置授权
	public static int SET_LOCK = 1<<5;
	//查询授权
	public static int CHECK_LOCK = 1<<6;
	//开锁
	public static int OPEN_LOCK = 1<<7;
	//授权管理
	public static int GROUP_MANAGE = 1<<8;
	//电子锁授权
	public static int LOCK_MANAGE = 1<<9;
	//智能证件
	public static int CS_GRANT = 1<<10;
	//实名登记认证授权
	public static int REAL_NAME = 1<<12;

	//电子围栏消息通知
	public static int CS_HANDYPHONE = 1<<11;
	//分析侦测授权
	public static int ANALY_AUTH = 1<<13;
	//警情记录授权
	public static int ANALY_LOG = 1<<14;
	//消息通知授权
	public static int MSG_NOTICE = 1<<15;
	//预约授权
	public static int GRANT_FOLLOW = 1<<16;
	//特殊赋予月租权限
	public static int SET_MONTHLY = 1<<17;
	//设置广告权限
	public static int SET_AD = 1<<18;
	//设置轮播红点广告权限
	public static int SET_RED = 1<<19;
	//房间变更
	public static int CHANGE_ROOM = 1<<20;
	//增加房客授权
	public static int ADD_GRANT = 1<<21;
	//删除授权
	public static int DELETE_GRANT = 1<<22;
	//会话主推
	public static int CONVERSATION_NOTICE = 1<<23;
	//办证登记权限
	public static int HOUSEHOLD_INQUIRY = 1<<28;
	//电子围栏租房资料推送授权
	public static int REGISTRATION_PHOTO = 0x20000000;
	//入住消息推送
	public static int CHECK_IN = 0x40000000;
	//语音
	public static int FACE_VOICE = 0x80000000;
	//常用权限合集
	public static int ALLNUM = 1 | 2 | 4 | 32 | 64 | 128 | 256 | 512 | 1024 | 2048 | 4096 | 8192 | 32768 | 65536 | 131072 | 262144 | 524288 | 1048576 | 2097152 | 4194304 ;
	//拍照录入授权
	public static int PHONE_CAMERA_IMAGE = 0x01000000;
	//楼宇住户模块
	public static int CS_CENSUS_CHART_ACTIVE = 0x04000000;
	//电子锁绑定
	public static int CS_EC_BIND_ACTIVE = 0x02000000;
	//小区查看接受电子围栏推送
	public static int COMMUNITY_CHECK_ACTIVE = 0x08000000;

	/**
	 * True only when every bit of target is also set in me. For example, isHave(3, 2) gives 3&2 =
	 * 2, which is true, and isHave(1, 3) gives 1, which is false. A target of 0 is always true.
	 * Each call prints me, the masked value and target to standard output.
	 */
	public static boolean isHave(int me , int target){
		System.out.println(me+","+(me&target)+","+target);
		return (me&target)==target;
	}
	
}
