/*
 * Manages the local SQLite file jalrivik at schema version 11. It builds every table when the file
 * is new, brings versions 1 to 10 forward in onUpgrade, and keeps a newer version stamp when the
 * file is opened at a lower one. Most static methods follow one path: init swaps in a new helper,
 * getWritableDatabase opens the file under a lock on SQLHelper's class, rawQuery runs the caller's
 * SQL, rows become model objects by column name, and then the cursor and connection close. Some
 * mappers run another query per row on a second connection. The FromDb and InDb variants use a
 * caller's open database and leave it open.
 */
package com.jalrivik.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivik.model.AuthInfo;
import com.jalrivik.model.CsInfo;
import com.jalrivik.model.ItemDetail;
import com.jalrivik.model.ListItem;
import com.jalrivik.model.LockRecord;
import com.jalrivik.model.LockTiming;
import com.jalrivik.model.MessageItem;
import com.jalrivik.model.OrgInfo;
import com.jalrivik.model.PasswordChange;
import com.jalrivik.model.QueryConfig;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.model.SimpleInfo;
import com.jalrivik.model.Config;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper so the platform calls onCreate, onUpgrade, onDowngrade and onOpen when
 * a helper first opens the file. The query methods are static and reach the file only through the
 * shared instance field or through a database handed in by the caller.
 */
public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Passed to LogUtil.log in onUpgrade. It is an instance field, so only instance methods such
	 * as the lifecycle callbacks can use it.
	 */
	private final String tag = "SQLHelper"; // Tag
	/**
	 * init reassigns this on every static query, so a method that runs another query per row sees
	 * it replaced in mid-loop. Each method keeps its own local db reference, so reassigning the
	 * field does not close the connection the outer loop is reading from.
	 */
	private static DbHelper instance; // 数据库帮助类对象
	/**
	 * Set only by createInstance. init never assigns it, so a helper handed out there is not
	 * replaced when the static queries swap instance.
	 */
	private static DbHelper altInstance;

	/**
	 * Nothing is opened here. SQLiteOpenHelper opens the file on the first getReadableDatabase or
	 * getWritableDatabase call, and only then runs onCreate, onUpgrade or onDowngrade. A null
	 * cursor factory means the platform's default cursors are used.
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursor, int version) { // 构造函数
		super(context, name, cursor, version);// 调用父类构造函数
	}

	// 每次调用都新建共用的帮助类对象
	public static void init(Context context) {
		// Every static query calls this first, so each call replaces the shared helper with a new
		// one and opens the file again. The name "jalrivik" and the version 11 must stay equal to
		// those in createInstance. The version must also match the last version onUpgrade handles.
		instance = new DbHelper(context, "jalrivik", null, 11);
	}

	/**
	 * 新建并返回另一个帮助类对象
	 * @param context:上下文
	 * @return:新建的帮助类对象
	 */
	public static DbHelper createInstance(Context context) {
		// Uses the same file name and version as init, so both helpers reach the same file and the
		// same upgrade path. Unlike init, the helper is returned, and the caller decides when to
		// open and close it.
		altInstance = new DbHelper(context, "jalrivik", null, 11);
		return altInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {// 创建表locklist等表
		// Runs only when the file has no schema yet; the platform then stamps version 11 inside
		// the same transaction. locklist is keyed on lockId plus lockgrantId, so one lock can
		// appear once under each grant. queryLocksMerged has to collapse such repeats itself.
		db.execSQL("Create Table locklist(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,lockstatus int,activestatus int,timedelay int,usertimedelay int,orgId varchar,password varchar,opentype int,sensitivity int,usersensitivity int,userId varchar,lockpackageId varchar not null,lockgrantId varchar not null,paytype int,ispay int,limittime int,monthfee double,userphotourl varchar,certnosix varchar,needreal int,constraint locklist primary key (lockId,lockgrantId))");// 锁
		db.execSQL("Create Table changelock(lockId varchar not null,name varchar,jing double,wei double,installDate varchar,state int,timedelay int,version int,status int,userId varchar,constraint changelock primary key (lockId,userId))");
		db.execSQL("Create Table changepassword(lockId varchar not null,newpassword varchar,oldpassword varchar,version int,status int,userId varchar,constraint changepassword primary key (lockId,userId))");// 改密码
		db.execSQL("Create Table changeTiming(locktimeId varchar not null,lockId varchar not null,valid int,beginTime varchar,endTime varchar,state int,version int,status int,userId varchar,constraint changeTiming primary key (locktimeId,userId))");// 改时间限制
		db.execSQL("Create Table lockgroup(lockpackageId varchar not null,lockgrantId varchar not null,roomname varchar,lockpackagename varchar,orgId varchar,orgname varchar,roomuser int,grantTime varchar,cardtype int,vaildTime varchar,status int,activestatus int,unactivetime varchar,lockstatus int,locktime varchar,opentype int,locks varchar,userId varchar,paytype int,ispay int,limittime int,monthfee double,roomid varchar,userphotourl varchar,certnosix varchar,needreal int,photourl varchar,constraint lockgroup primary key (lockgrantId,userId))");// 锁组
		// Keyed on installtime plus userId, so a plain insert of a second record with the same
		// installtime for the same user violates the key and fails.
		db.execSQL("Create Table locklog(lockgrantId varchar not null,lockId varchar not null,installtime varchar not null,image varchar,imei varchar,mac varchar,userId varchar,constraint locklog primary key (installtime,userId))");// 记录表
		db.execSQL("Create Table msglog(id int identity(1,1) primary key,time long not null,messageId varchar,lockgrantId varchar,taskId varchar,lockId varchar,content varchar not null,type int not null,userId varchar)");// 消息
		db.execSQL("Create Table authlist(lockgrantId varchar not null,userId varchar,constraint authlist primary key (lockgrantId,userId))");// 授权表
		// The cs tables hold a separate, smaller layout from locklist, changepassword and
		// lockgroup. queryLocksBasic, queryLocksMerged and queryGrantUsers read them.
		db.execSQL("Create Table locklistcs(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,timedelay int,orgId varchar,password varchar,sensitivity int,userId varchar,lockgrantId varchar not null,grantfun int,isopen int,constraint locklistcs primary key (lockId,lockgrantId))");// 锁
		db.execSQL("Create Table changepasswordcs(lockId varchar not null,newpassword varchar,oldpassword varchar,version int,status int,userId varchar,constraint changepasswordcs primary key (lockId,userId))");// 改密码
		db.execSQL("Create Table lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null,useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar,grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar,locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar,ismonthfee int,monthfee double,isadfee int,adfee double,redfee double,constraint lockgroupcs primary key (lockgrantId,userId))");// 锁组
		// Like locklog, this table is keyed on installtime plus userId. Its extra columns, such as
		// etId, recordType, usermemo and devversion, are the ones queryLockLogs reads.
		db.execSQL("Create Table locklognew(lockgrantId varchar,etId varchar,recordType varchar,lockId varchar,installtime varchar not null,usermemo varchar,devversion varchar,imei varchar,mac varchar,userId varchar not null,constraint locklognew primary key (installtime,userId))");
		// The tables in createBaseTables are defined only there, so onCreate and the upgrade
		// branches that call it build them from one statement list.
		createBaseTables(db);
	}

	/**
	 * The same file is also opened at a lower version: keep its newer schema and version.
	 */
	private int keptVersion;

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Overriding without calling super stops SQLiteOpenHelper's default, which throws on a
		// downgrade and leaves the file unopened. The file's higher version is stored so that
		// onOpen can write it back, because the platform stamps the helper's lower version after
		// this returns. Example: a file at 12 opened here at 11 keeps its tables, is stamped 11
		// during the open, and onOpen restores 12.
		keptVersion = oldVersion;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// onOpen runs after the downgrade transaction has committed. keptVersion stays 0 unless
		// onDowngrade ran on this same helper, and init builds a new helper per query, so the
		// restore happens only on the open that saw the downgrade. Only a writable connection can
		// set the version, hence the read-only check.
		if (keptVersion > 0 && !db.isReadOnly()) {
			db.setVersion(keptVersion);
		}
	}

	/**
	 * DbHelper and SQLHelper open the one file: one open at a time, so that no open reads the lower version
	 * that another writes before its onOpen puts the newer one back (that read would upgrade and wipe the tables).
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The lock is on SQLHelper's class object rather than on this helper. Because init makes a
		// new DbHelper for every query, a per-instance lock would not keep two helpers, or a
		// DbHelper and an SQLHelper, from opening the file at the same time.
		synchronized (SQLHelper.class) {
			return super.getWritableDatabase();
		}
	}

	/**
	 * 当数据库被升级时调用方法
	 * @param newVersion:传进来的新版本号
	 * @param oldVersion:旧版本号，从哪个版本升级到哪个版本
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch takes the file straight from one old version to 11. Any pair whose new
		// version is not 11, or an old version outside 1 to 10, changes no table, yet the platform
		// still stamps the new version afterwards. Adding version 12 means adding branches for
		// every old version, plus the 11 to 12 step.
		LogUtil.log(tag, "oldVersion = " + oldVersion + ",newVersion = " + newVersion);
		if (oldVersion == 1 && newVersion == 11) {// 从1版本到11版本
			db.execSQL("Create Table locklistcs(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,timedelay int,orgId varchar,password varchar,sensitivity int,userId varchar,lockgrantId varchar not null,grantfun int,isopen int,constraint locklistcs primary key (lockId,lockgrantId))");// 锁
			db.execSQL("Create Table changepasswordcs(lockId varchar not null,newpassword varchar,oldpassword varchar,version int,status int,userId varchar,constraint changepasswordcs primary key (lockId,userId))");// 改密码
			db.execSQL("Create Table lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null,useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar,grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar,locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar,ismonthfee int,monthfee double,isadfee int,adfee double,redfee double,constraint lockgroupcs primary key (lockgrantId,userId))");// 锁组
			db.execSQL("Create Table locklognew(lockgrantId varchar,etId varchar,recordType varchar,lockId varchar,installtime varchar not null,usermemo varchar,devversion varchar,imei varchar,mac varchar,userId varchar not null,constraint locklognew primary key (installtime,userId))");
			// Dropping msglog and creating it again discards every stored message. Each recreate
			// helper below likewise loses all rows of its table, so after these branches those
			// tables start empty.
			db.execSQL("DROP Table msglog");
			db.execSQL("Create Table msglog(id int identity(1,1) primary key,time long not null,messageId varchar,lockgrantId varchar,taskId varchar,lockId varchar,content varchar not null,type int not null,userId varchar)");// 消息
			recreateLocklist(db);
			recreateLockgroup(db);
			createBaseTables(db);
			
		} else if (oldVersion == 2 && newVersion == 11) {
			db.execSQL("DROP Table msglog");
			db.execSQL("Create Table msglog(id int identity(1,1) primary key,time long not null,messageId varchar,lockgrantId varchar,taskId varchar,lockId varchar,content varchar not null,type int not null,userId varchar)");// 消息
			recreateLocklist(db);
			recreateLockgroup(db);
			recreateLocklistcs(db);
			recreateLockgroupcs(db);
			createBaseTables(db);
			
		} else if (oldVersion == 3 && newVersion == 11) {
			recreateLocklist(db);
			recreateLockgroup(db);
			recreateLocklistcs(db);
			recreateLockgroupcs(db);
			createBaseTables(db);
			
		} else if (oldVersion == 4 && newVersion == 11) {
			recreateLocklist(db);
			recreateLockgroup(db);
			recreateLocklistcs(db);
			recreateLockgroupcs(db);
			createBaseTables(db);
			
		} else if (oldVersion == 5 && newVersion == 11) {
			recreateLocklistcs(db);
			createBaseTables(db);
			
		} else if (oldVersion == 6 && newVersion == 11) {
			db.execSQL("Create Table msginfo(userId varchar primary key not null,name varchar,type int,num int)");
			db.execSQL("Create Table orgmsg(userId varchar ,orgId varchar,name varchar,num int,constraint orginfo primary key (orgId,userId))");
			db.execSQL("Create Table iclog(uuid varchar,recordType varchar,lockId varchar,installtime varchar not null,cardtype varchar,devversion varchar,userId varchar not null,constraint iclog primary key (installtime,userId,uuid))");
			db.execSQL("Create Table lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null,opentype int not null,step varchar,mac varchar,rssi varchar ,devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int,lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar,timedelay int)");
			db.execSQL("Create Table lockimage(id int identity(1,1) primary key,userId varchar ,lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");
			createEcTables(db);
			
		} else if (oldVersion == 7 && newVersion == 11) {
			db.execSQL("Create Table iclog(uuid varchar,recordType varchar,lockId varchar,installtime varchar not null,cardtype varchar,devversion varchar,userId varchar not null,constraint iclog primary key (installtime,userId,uuid))");
			db.execSQL("Create Table lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null,opentype int not null,step varchar,mac varchar,rssi varchar ,devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int,lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar,timedelay int)");
			db.execSQL("Create Table lockimage(id int identity(1,1) primary key,userId varchar ,lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");
			createEcTables(db);
			
		} else if (oldVersion == 8 && newVersion == 11) {
			db.execSQL("Create Table lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null,opentype int not null,step varchar,mac varchar,rssi varchar ,devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int,lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar,timedelay int)");
			db.execSQL("Create Table lockimage(id int identity(1,1) primary key,userId varchar ,lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");
			createEcTables(db);
			
		} else if (oldVersion == 9 && newVersion == 11) {
			db.execSQL("Create Table lockimage(id int identity(1,1) primary key,userId varchar ,lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");
			createEcTables(db);
			
		} else if (oldVersion == 10 && newVersion == 11) {
			createEcTables(db);
			
		}
	}

	/**
	 * 删除并重建locklist表
	 * @param db:数据库
	 */
	private void recreateLocklist(SQLiteDatabase db) {
		// DROP Table has no IF EXISTS, so the table must be present. A missing one makes execSQL
		// throw, which aborts onUpgrade and the open that triggered it. The Create statement must
		// stay the same as in onCreate so that upgraded and new files share one layout.
		db.execSQL("DROP Table locklist");
		db.execSQL("Create Table locklist(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,lockstatus int,activestatus int,timedelay int,usertimedelay int,orgId varchar,password varchar,opentype int,sensitivity int,usersensitivity int,userId varchar,lockpackageId varchar not null,lockgrantId varchar not null,paytype int,ispay int,limittime int,monthfee double,userphotourl varchar,certnosix varchar,needreal int,constraint locklist primary key (lockId,lockgrantId))");// 锁
	}

	/**
	 * 删除并重建lockgroup表
	 * @param db:数据库
	 */
	private void recreateLockgroup(SQLiteDatabase db) {
		// Same rule as recreateLocklist: lockgroup must exist before the drop, its rows are lost,
		// and the Create text must match onCreate's.
		db.execSQL("DROP Table lockgroup");
		db.execSQL("Create Table lockgroup(lockpackageId varchar not null,lockgrantId varchar not null,roomname varchar,lockpackagename varchar,orgId varchar,orgname varchar,roomuser int,grantTime varchar,cardtype int,vaildTime varchar,status int,activestatus int,unactivetime varchar,lockstatus int,locktime varchar,opentype int,locks varchar,userId varchar,paytype int,ispay int,limittime int,monthfee double,roomid varchar,userphotourl varchar,certnosix varchar,needreal int,photourl varchar,constraint lockgroup primary key (lockgrantId,userId))");// 锁组
	}

	/**
	 * 删除并重建locklistcs表
	 * @param db:数据库
	 */
	private void recreateLocklistcs(SQLiteDatabase db) {
		// locklistcs must already exist; the branch from version 1 creates it instead of calling
		// this.
		db.execSQL("DROP Table locklistcs");
		db.execSQL("Create Table locklistcs(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,timedelay int,orgId varchar,password varchar,sensitivity int,userId varchar,lockgrantId varchar not null,grantfun int,isopen int,constraint locklistcs primary key (lockId,lockgrantId))");// 锁
	}

	/**
	 * 删除并重建lockgroupcs表
	 * @param db:数据库
	 */
	private void recreateLockgroupcs(SQLiteDatabase db) {
		// lockgroupcs must already exist. Its Create text must match both onCreate and the version
		// 1 branch.
		db.execSQL("DROP Table lockgroupcs");
		db.execSQL("Create Table lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null,useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar,grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar,locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar,ismonthfee int,monthfee double,isadfee int,adfee double,redfee double,constraint lockgroupcs primary key (lockgrantId,userId))");// 锁组
	}

	/**
	 * 创建用户、机构、消息、记录等基础表以及EC相关表
	 * @param db:数据库
	 */
	private void createBaseTables(SQLiteDatabase db) {
		// Create Table without IF NOT EXISTS fails if any of these tables is already there. This
		// is therefore called only where the file cannot hold them yet: onCreate and the upgrades
		// from versions 1 to 5.
		db.execSQL("Create Table userinfo(userId varchar primary key not null,etId varchar,imei varchar,mac varchar,version int)");// 用户表
		db.execSQL("Create Table orginfo(userId varchar ,orgId varchar,orgname varchar,distance double,state int,constraint orginfo primary key (orgId,userId))");// 机构表
		db.execSQL("Create Table msginfo(userId varchar primary key not null,name varchar,type int,num int)");
		// Keyed on orgId plus userId. queryOrgs reads num from here once per organisation.
		db.execSQL("Create Table orgmsg(userId varchar ,orgId varchar,name varchar,num int,constraint orginfo primary key (orgId,userId))");
		db.execSQL("Create Table iclog(uuid varchar,recordType varchar,lockId varchar,installtime varchar not null,cardtype varchar,devversion varchar,userId varchar not null,constraint iclog primary key (installtime,userId,uuid))");
		// The column is spelled lockgranId here and in lockimage, and queryStepsLimit5,
		// queryStepsLimit4, queryLockImage and queryLockImages read that exact spelling. A rename
		// must change the schema, the upgrades and those reads together.
		db.execSQL("Create Table lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null,opentype int not null,step varchar,mac varchar,rssi varchar ,devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int,lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar,timedelay int)");
		db.execSQL("Create Table lockimage(id int identity(1,1) primary key,userId varchar ,lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");
		createEcTables(db);
	}

	/**
	 * 创建EC表格和对应表格
	 * @param db:数据库
	 */
	private void createEcTables(SQLiteDatabase db) {
		// onCreate reaches this through createBaseTables, and every upgrade branch ends here, so
		// the EC tables are defined in one place. cardlist is keyed on card_id plus cardslot_id,
		// so one card id can repeat under several slots.
		db.execSQL("Create Table ecmanagelist(auth_user_id varchar not null,createtime int,mobile varchar,certstatus int,user_relation varchar,certtype int,truename varchar,add_type int,userId varchar,constraint ecmanagelist primary key (auth_user_id,userId))");
		db.execSQL("Create Table cardlist(card_id varchar not null,org_id varchar,cardslot_id varchar,auth_user_id varchar,mjk_role int,type int,cardname varchar,cardimg varchar,uuid varchar,cardtype varchar,bindtime int,userId varchar,constraint cardlist primary key (card_id,cardslot_id))");
		db.execSQL("Create Table eclist(id varchar not null,orgId varchar,lockId varchar,ecname varchar,ecmac varchar,eclng varchar,eclat varchar,ecversion varchar,isonline int,lockgrantId varchar,mjk_role int,userId varchar,constraint eclist primary key (id,userId))");
		db.execSQL("Create Table cardslotlist(cardslot_id varchar not null,grant_id varchar,userId varchar,constraint cardslotlist primary key (cardslot_id,grant_id))");
		db.execSQL("Create Table eclotlist(id varchar not null,ec_id varchar,cardslot_id varchar,userId varchar,constraint eclotlist primary key (ec_id,id))");
		db.execSQL("Create Table bindic(cardId varchar not null,cardUuid varchar,cardType varchar,authUserId varchar,orgId varchar,mgrUserId varchar,constraint bindic primary key (cardId,mgrUserId))");
		db.execSQL("Create Table activeec(ecId varchar not null,cardUuid varchar,cardType varchar,authUserId varchar,orgId varchar,mgrUserId varchar,constraint activeec primary key (ecId,authUserId))");
		db.execSQL("Create Table delcard(cardId varchar not null,lockId varchar,name varchar,uniqueIdentiy varchar,ecid varchar,ecname varchar,ecmac varchar,carduuid varchar,cardtype varchar,bindtime int,queueid varchar,userId varchar,constraint delcard primary key (cardId,lockId))");
		// Keyed on queueid plus userId, so the same queue id can be stored once for each user.
		db.execSQL("Create Table delqueueid(queueid varchar not null,userId varchar,constraint delqueueid primary key (queueid,userId))");
	}

	/**
	 * 查询锁的时间限制
	 * @param sql:查询语句
	 * @return:返回LockTiming类型的ArrayList对象
	 */
	public static ArrayList<LockTiming> queryTimings(String sql, Context context) {
		// Expects rows that carry locktimeId, lockId, beginTime, endTime, valid, state, version
		// and status, as changeTiming does. A missing column makes getColumnIndex return -1, and
		// the getter then throws. The catch swallows that and returns only the rows built before
		// it.
		ArrayList<LockTiming> TimingList = new ArrayList<LockTiming>();
		try {
			init(context);
			// Every query goes through the overridden getWritableDatabase, even one that only
			// reads. Each call therefore takes the SQLHelper class lock and, on a first open, may
			// run onCreate, onUpgrade or onDowngrade.
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor timingCursor = db.rawQuery(sql, null);
			while (timingCursor.moveToNext()) {
				LockTiming mLockTiming = new LockTiming(timingCursor.getString(timingCursor.getColumnIndex("locktimeId")), timingCursor.getString(timingCursor.getColumnIndex("lockId")), timingCursor.getString(timingCursor.getColumnIndex("beginTime")), timingCursor.getString(timingCursor.getColumnIndex("endTime")), timingCursor.getInt(timingCursor.getColumnIndex("valid")), timingCursor.getInt(timingCursor.getColumnIndex("state")), timingCursor.getInt(timingCursor.getColumnIndex("version")), timingCursor.getInt(timingCursor.getColumnIndex("status")));
				TimingList.add(mLockTiming);
			}
			timingCursor.close();
			// Closing here means each call opens the file afresh through the new helper made by
			// init. Nothing stays open between queries.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return TimingList;
	}

	/**
	 * 查询锁组及每个锁组下的锁
	 * @param sql:查询语句
	 * @param userId:用户ID
	 * @return:返回AuthInfo类型的ArrayList对象
	 */
	public static ArrayList<AuthInfo> queryLockGroupsWithLocks(String sql, Context context, String userId) {
		ArrayList<AuthInfo> AuthInfoList = new ArrayList<AuthInfo>();
		try {
			// The outer connection opened below stays in use for the whole loop while queryLocks
			// opens and closes its own.
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor AuthInfoCursor = db.rawQuery(sql, null);
			while (AuthInfoCursor.moveToNext()) {
				AuthInfo mAuthInfo = new AuthInfo(AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockgrantId")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockpackageId")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("cardtype")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("roomname")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockpackagename")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("orgId")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("orgname")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("roomuser")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("grantTime")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("vaildTime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("status")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("activestatus")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("unactivetime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("lockstatus")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("locktime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("opentype")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("paytype")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("ispay")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("limittime")), AuthInfoCursor.getDouble(AuthInfoCursor.getColumnIndex("monthfee")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("roomid")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("userphotourl")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("certnosix")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("needreal")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("photourl")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("unactivetime")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("locks")));
				ArrayList<ShopInfo> ShopInfoList = new ArrayList<ShopInfo>();
				// Each group's locks come from locklist through a separate queryLocks call, which
				// runs init and opens its own connection. With n groups, that is n extra opens.
				// Both ids pass through escapeQuotes; a null userId or grant id throws there and
				// ends the whole method via the catch.
				ShopInfoList = queryLocks("select * from locklist where userId = '" + escapeQuotes(userId) + "' and lockgrantId = '" + escapeQuotes(mAuthInfo.getLockgrantId()) + "'", context);
				mAuthInfo.setLockList(ShopInfoList);
				AuthInfoList.add(mAuthInfo);
			}
			AuthInfoCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AuthInfoList;
	}

	/**
	 * Maps the same lockgroup columns as queryLockGroupsWithLocks but does not fill the lock list.
	 * It works on the caller's open database: init is not called and mdb is not closed, so the
	 * caller owns the connection and can run several queries in one open.
	 */
	public static ArrayList<AuthInfo> queryLockGroupsFromDb(String sql, Context context, SQLiteDatabase mdb) {
		ArrayList<AuthInfo> AuthInfoList = new ArrayList<AuthInfo>();
		try {
			Cursor AuthInfoCursor = mdb.rawQuery(sql, null);
			while (AuthInfoCursor.moveToNext()) {
				AuthInfo mAuthInfo = new AuthInfo(AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockgrantId")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockpackageId")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("cardtype")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("roomname")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockpackagename")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("orgId")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("orgname")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("roomuser")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("grantTime")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("vaildTime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("status")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("activestatus")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("unactivetime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("lockstatus")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("locktime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("opentype")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("paytype")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("ispay")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("limittime")), AuthInfoCursor.getDouble(AuthInfoCursor.getColumnIndex("monthfee")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("roomid")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("userphotourl")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("certnosix")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("needreal")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("photourl")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("unactivetime")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("locks")));
				AuthInfoList.add(mAuthInfo);
			}
			AuthInfoCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return AuthInfoList;
	}

	/**
	 * 查询单个锁组（有多行时取最后一行）
	 * @param sql:查询语句
	 * @return:返回AuthInfo类型的变量
	 */
	public static AuthInfo queryLockGroup(String sql, Context context) {
		// Every row overwrites mAuthInfo, so with several rows the last one wins. No rows, or an
		// exception before the first row is mapped, returns null, and callers must check for it.
		AuthInfo mAuthInfo = null;
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor AuthInfoCursor = db.rawQuery(sql, null);
			while (AuthInfoCursor.moveToNext()) {
				mAuthInfo = new AuthInfo(AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockgrantId")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockpackageId")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("cardtype")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("roomname")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("lockpackagename")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("orgId")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("orgname")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("roomuser")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("grantTime")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("vaildTime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("status")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("activestatus")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("unactivetime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("lockstatus")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("locktime")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("opentype")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("paytype")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("ispay")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("limittime")), AuthInfoCursor.getDouble(AuthInfoCursor.getColumnIndex("monthfee")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("roomid")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("userphotourl")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("certnosix")), AuthInfoCursor.getInt(AuthInfoCursor.getColumnIndex("needreal")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("photourl")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("unactivetime")), AuthInfoCursor.getString(AuthInfoCursor.getColumnIndex("locks")));
			}
			AuthInfoCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAuthInfo;
	}

	/**
	 * 查询授权用户
	 * @param sql:查询语句
	 * @return:返回ArrayList<CsInfo>类型的对象
	 */
	public static ArrayList<CsInfo> queryGrantUsers(String sql, Context context, String userId) {
		// Maps lockgroupcs rows. The second constructor argument is a literal null and the one
		// after waitconfirmnum a literal 0; neither comes from the table.
		ArrayList<CsInfo> CsInfoList = new ArrayList<CsInfo>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor CsInfoCursor = db.rawQuery(sql, null);
			while (CsInfoCursor.moveToNext()) {
				CsInfo mCsInfo = new CsInfo(CsInfoCursor.getString(CsInfoCursor.getColumnIndex("lockgrantId")), null, CsInfoCursor.getString(CsInfoCursor.getColumnIndex("orgId")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("orgname")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("useraccount")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("username")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("usermemo")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("userimage")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("userId")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("grantway")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("grantfun")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("grantTime")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("vaildTime")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("masteruserId")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("masterusername")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("masteruserimage")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("isopenlink")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("locknum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("masternum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("usernum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("recordnum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("waitconfirmnum")), 0, CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("ismonthfee")), CsInfoCursor.getDouble(CsInfoCursor.getColumnIndex("monthfee")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("isadfee")), CsInfoCursor.getDouble(CsInfoCursor.getColumnIndex("adfee")), CsInfoCursor.getDouble(CsInfoCursor.getColumnIndex("redfee")));
				CsInfoList.add(mCsInfo);
			}
			CsInfoCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CsInfoList;
	}

	/**
	 * Same mapping as queryGrantUsers, but on the caller's database, which stays open. The cursor
	 * is closed on success only; an exception skips that close and returns the rows mapped so far.
	 */
	public static ArrayList<CsInfo> queryGrantUsersFromDb(String sql, Context context, SQLiteDatabase mdb) {
		ArrayList<CsInfo> CsInfoList = new ArrayList<CsInfo>();
		try {
			Cursor CsInfoCursor = mdb.rawQuery(sql, null);
			while (CsInfoCursor.moveToNext()) {
				CsInfo mCsInfo = new CsInfo(CsInfoCursor.getString(CsInfoCursor.getColumnIndex("lockgrantId")), null, CsInfoCursor.getString(CsInfoCursor.getColumnIndex("orgId")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("orgname")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("useraccount")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("username")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("usermemo")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("userimage")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("userId")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("grantway")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("grantfun")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("grantTime")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("vaildTime")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("masteruserId")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("masterusername")), CsInfoCursor.getString(CsInfoCursor.getColumnIndex("masteruserimage")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("isopenlink")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("locknum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("masternum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("usernum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("recordnum")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("waitconfirmnum")), 0, CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("ismonthfee")), CsInfoCursor.getDouble(CsInfoCursor.getColumnIndex("monthfee")), CsInfoCursor.getInt(CsInfoCursor.getColumnIndex("isadfee")), CsInfoCursor.getDouble(CsInfoCursor.getColumnIndex("adfee")), CsInfoCursor.getDouble(CsInfoCursor.getColumnIndex("redfee")));
				CsInfoList.add(mCsInfo);
			}
			CsInfoCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CsInfoList;
	}

	/**
	 * 查询锁列表
	 * @param sql:查询语句
	 * @return:ArrayList<ShopInfo> 
	 */
	public static ArrayList<ShopInfo> queryLocks(String sql, Context context) {
		// Uses the 24-argument ShopInfo constructor, which takes wei before jing. The query must
		// return every column read here, so it fits locklist but not locklistcs, which lacks
		// lockstatus, activestatus, usertimedelay and the payment columns.
		ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				ShopInfo mShopInfo = new ShopInfo(deviceCursor.getString(deviceCursor.getColumnIndex("uniqueIdentiy")), deviceCursor.getString(deviceCursor.getColumnIndex("name")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getDouble(deviceCursor.getColumnIndex("wei")), deviceCursor.getDouble(deviceCursor.getColumnIndex("jing")), deviceCursor.getInt(deviceCursor.getColumnIndex("sortnum")), deviceCursor.getInt(deviceCursor.getColumnIndex("status")), deviceCursor.getInt(deviceCursor.getColumnIndex("lockstatus")), deviceCursor.getInt(deviceCursor.getColumnIndex("activestatus")), deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")), deviceCursor.getInt(deviceCursor.getColumnIndex("usertimedelay")), deviceCursor.getString(deviceCursor.getColumnIndex("orgId")), deviceCursor.getString(deviceCursor.getColumnIndex("password")), deviceCursor.getInt(deviceCursor.getColumnIndex("opentype")), deviceCursor.getInt(deviceCursor.getColumnIndex("sensitivity")), deviceCursor.getInt(deviceCursor.getColumnIndex("usersensitivity")), deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")), deviceCursor.getInt(deviceCursor.getColumnIndex("paytype")), deviceCursor.getInt(deviceCursor.getColumnIndex("ispay")), deviceCursor.getInt(deviceCursor.getColumnIndex("limittime")), deviceCursor.getDouble(deviceCursor.getColumnIndex("monthfee")), deviceCursor.getString(deviceCursor.getColumnIndex("userphotourl")), deviceCursor.getString(deviceCursor.getColumnIndex("certnosix")), deviceCursor.getInt(deviceCursor.getColumnIndex("needreal")));
				shopList.add(mShopInfo);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * 依次执行两条查询，合并结果并去掉重复的锁
	 * @param sqlLockGroupStr:locklist表的查询语句
	 * @param sqlCsStr:locklistcs表的查询语句
	 * @return:返回ArrayList<ShopInfo>类型
	 */
	public static ArrayList<ShopInfo> queryLocksMerged(String sqlLockGroupStr, String sqlCsStr, Context context) {
		// Runs the locklist query and then the locklistcs query on one connection. mCodeList holds
		// each lock code already added, so a lock reached through several grants or through both
		// tables appears once, with the first row seen. Example: codes A and B from locklist plus
		// B and C from locklistcs give A, the locklist B, then C. contains scans the list, so cost
		// grows with the square of the row count.
		ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
		ArrayList<String> mCodeList = new ArrayList<String>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sqlLockGroupStr, null);
			while (deviceCursor.moveToNext()) {
				// This constructor also takes lockpackageId, which only locklist has, so the first
				// query must be a locklist query.
				ShopInfo mShopInfo = new ShopInfo(deviceCursor.getString(deviceCursor.getColumnIndex("uniqueIdentiy")), deviceCursor.getString(deviceCursor.getColumnIndex("name")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getString(deviceCursor.getColumnIndex("lockpackageId")), deviceCursor.getDouble(deviceCursor.getColumnIndex("wei")), deviceCursor.getDouble(deviceCursor.getColumnIndex("jing")), deviceCursor.getInt(deviceCursor.getColumnIndex("sortnum")), deviceCursor.getInt(deviceCursor.getColumnIndex("status")), deviceCursor.getInt(deviceCursor.getColumnIndex("lockstatus")), deviceCursor.getInt(deviceCursor.getColumnIndex("activestatus")), deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")), deviceCursor.getInt(deviceCursor.getColumnIndex("usertimedelay")), deviceCursor.getString(deviceCursor.getColumnIndex("orgId")), deviceCursor.getString(deviceCursor.getColumnIndex("password")), deviceCursor.getInt(deviceCursor.getColumnIndex("opentype")), deviceCursor.getInt(deviceCursor.getColumnIndex("sensitivity")), deviceCursor.getInt(deviceCursor.getColumnIndex("usersensitivity")), deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")), deviceCursor.getInt(deviceCursor.getColumnIndex("paytype")), deviceCursor.getInt(deviceCursor.getColumnIndex("ispay")), deviceCursor.getInt(deviceCursor.getColumnIndex("limittime")), deviceCursor.getDouble(deviceCursor.getColumnIndex("monthfee")), deviceCursor.getString(deviceCursor.getColumnIndex("userphotourl")), deviceCursor.getString(deviceCursor.getColumnIndex("certnosix")), deviceCursor.getInt(deviceCursor.getColumnIndex("needreal")));
				String mLockCode = mShopInfo.getLockCode();
				if (!mCodeList.contains(mLockCode)) {
					shopList.add(mShopInfo);
					mCodeList.add(mLockCode);
				}
			}
			deviceCursor.close();

			// The first cursor is closed before deviceCursor is reassigned, so only one cursor is
			// open at a time. If the second query fails, the catch still returns the rows gathered
			// from the first.
			deviceCursor = db.rawQuery(sqlCsStr, null);
			while (deviceCursor.moveToNext()) {
				// The 12-argument constructor reads only columns that locklistcs holds. Its lock
				// codes are checked against those already taken from locklist.
				ShopInfo mShopInfo = new ShopInfo(deviceCursor.getString(deviceCursor.getColumnIndex("uniqueIdentiy")), deviceCursor.getString(deviceCursor.getColumnIndex("name")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getDouble(deviceCursor.getColumnIndex("jing")), deviceCursor.getDouble(deviceCursor.getColumnIndex("wei")), deviceCursor.getInt(deviceCursor.getColumnIndex("sortnum")), deviceCursor.getInt(deviceCursor.getColumnIndex("status")), deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")), deviceCursor.getString(deviceCursor.getColumnIndex("orgId")), deviceCursor.getString(deviceCursor.getColumnIndex("password")), deviceCursor.getInt(deviceCursor.getColumnIndex("sensitivity")), deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")));
				String mLockCode = mShopInfo.getLockCode();
				if (!mCodeList.contains(mLockCode)) {
					shopList.add(mShopInfo);
					mCodeList.add(mLockCode);
				}
			}
			deviceCursor.close();

			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * 查询锁的基本信息
	 * @param sql:查询语句
	 * @return:返回ArrayList<ShopInfo>类型
	 */
	public static ArrayList<ShopInfo> queryLocksBasic(String sql, Context context) {
		// Every column read here exists in both locklist and locklistcs, so this mapper accepts a
		// query on either table.
		ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				ShopInfo mShopInfo = new ShopInfo(deviceCursor.getString(deviceCursor.getColumnIndex("uniqueIdentiy")), deviceCursor.getString(deviceCursor.getColumnIndex("name")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getDouble(deviceCursor.getColumnIndex("jing")), deviceCursor.getDouble(deviceCursor.getColumnIndex("wei")), deviceCursor.getInt(deviceCursor.getColumnIndex("sortnum")), deviceCursor.getInt(deviceCursor.getColumnIndex("status")), deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")), deviceCursor.getString(deviceCursor.getColumnIndex("orgId")), deviceCursor.getString(deviceCursor.getColumnIndex("password")), deviceCursor.getInt(deviceCursor.getColumnIndex("sensitivity")), deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")));
				shopList.add(mShopInfo);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * 查询修改过的锁信息
	 * @param sql:查询语句
	 * @return:返回ArrayList<ShopInfo>类型
	 */
	public static ArrayList<ShopInfo> queryChangeLocks(String sql, Context context) {
		// installDate and state exist only in changelock among the tables here, so the query must
		// read from it.
		ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				ShopInfo mShopInfo = new ShopInfo(deviceCursor.getString(deviceCursor.getColumnIndex("name")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getDouble(deviceCursor.getColumnIndex("jing")), deviceCursor.getDouble(deviceCursor.getColumnIndex("wei")), deviceCursor.getString(deviceCursor.getColumnIndex("installDate")), deviceCursor.getInt(deviceCursor.getColumnIndex("state")), deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")), deviceCursor.getInt(deviceCursor.getColumnIndex("version")));
				shopList.add(mShopInfo);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopList;
	}

	/**
	 * 查询改密码记录
	 * @param sql:查询语句
	 * @return:返回ArrayList<PasswordChange>类型
	 */
	public static ArrayList<PasswordChange> queryPasswordChanges(String sql, Context context) {
		// The four columns read are present in both changepassword and changepasswordcs, so either
		// table can be queried.
		ArrayList<PasswordChange> passwordChanges = new ArrayList<PasswordChange>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				PasswordChange mPasswordChange = new PasswordChange(deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getString(deviceCursor.getColumnIndex("newpassword")), deviceCursor.getString(deviceCursor.getColumnIndex("oldpassword")), deviceCursor.getInt(deviceCursor.getColumnIndex("version")));
				passwordChanges.add(mPasswordChange);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordChanges;
	}

	/**
	 * 查询锁的时间限制
	 * @param sql:查询语句
	 * @return:返回ArrayList<LockTiming>类型
	 */
	public static ArrayList<LockTiming> queryTimingRows(String sql, Context context) {
		// Maps exactly the same changeTiming columns, in the same order, as queryTimings, and
		// returns the same list for the same query.
		ArrayList<LockTiming> timings = new ArrayList<LockTiming>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				LockTiming mLockTiming = new LockTiming(deviceCursor.getString(deviceCursor.getColumnIndex("locktimeId")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getString(deviceCursor.getColumnIndex("beginTime")), deviceCursor.getString(deviceCursor.getColumnIndex("endTime")), deviceCursor.getInt(deviceCursor.getColumnIndex("valid")), deviceCursor.getInt(deviceCursor.getColumnIndex("state")), deviceCursor.getInt(deviceCursor.getColumnIndex("version")), deviceCursor.getInt(deviceCursor.getColumnIndex("status")));
				timings.add(mLockTiming);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timings;
	}

	/**
	 * 查询开锁记录
	 * @param sql:查询语句
	 * @return:返回ArrayList<LockRecord>类型
	 */
	public static ArrayList<LockRecord> queryLockLogs(String sql, Context context) {
		// etId, recordType, usermemo and devversion exist only in locklognew, so a query on
		// locklog fails at the first row and returns an empty list. installtime is a varchar read
		// with getInt, so SQLite converts the stored text to an integer.
		ArrayList<LockRecord> records = new ArrayList<LockRecord>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				LockRecord mLockRecord = new LockRecord(deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getInt(deviceCursor.getColumnIndex("installtime")), deviceCursor.getString(deviceCursor.getColumnIndex("imei")), deviceCursor.getString(deviceCursor.getColumnIndex("mac")), deviceCursor.getString(deviceCursor.getColumnIndex("etId")), deviceCursor.getString(deviceCursor.getColumnIndex("recordType")), deviceCursor.getString(deviceCursor.getColumnIndex("usermemo")), deviceCursor.getString(deviceCursor.getColumnIndex("devversion")));
				records.add(mLockRecord);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 查询IC卡记录
	 * @param sql:查询语句
	 * @return:返回ArrayList<LockRecord>类型
	 */
	public static ArrayList<LockRecord> queryIcLogs(String sql, Context context) {
		// Reads iclog columns; here uuid fills the first LockRecord argument. installtime is again
		// text read with getInt.
		ArrayList<LockRecord> records = new ArrayList<LockRecord>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				LockRecord ic = new LockRecord(deviceCursor.getString(deviceCursor.getColumnIndex("uuid")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getInt(deviceCursor.getColumnIndex("installtime")), deviceCursor.getString(deviceCursor.getColumnIndex("cardtype")), deviceCursor.getString(deviceCursor.getColumnIndex("recordType")), deviceCursor.getString(deviceCursor.getColumnIndex("devversion")));
				records.add(ic);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	/**
	 * 查询一条锁图片记录
	 * @param sql:查询语句
	 * @return:返回SimpleInfo类型，无结果时返回null
	 */
	public static SimpleInfo queryLockImage(String sql, Context context) {
		// Only the first row is used, and any further rows are ignored. The result is null when
		// there are no rows or when mapping throws; the num column of lockimage is not read.
		SimpleInfo si = null;
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			if (deviceCursor.moveToNext()) {
				si = new SimpleInfo();
				si.setUserId(deviceCursor.getString(deviceCursor.getColumnIndex("userId")));
				si.setLockgrantId(deviceCursor.getString(deviceCursor.getColumnIndex("lockgranId")));
				si.setLockId(deviceCursor.getString(deviceCursor.getColumnIndex("lockId")));
				si.setRecordTime(deviceCursor.getString(deviceCursor.getColumnIndex("recordTime")));
				si.setPath(deviceCursor.getString(deviceCursor.getColumnIndex("path")));
			} else {
				// si is already null at this point; the branch only makes the empty-result case
				// explicit.
				si = null;
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return si;
	}

	/**
	 * 查询锁图片记录
	 * @param sql:查询语句
	 * @return:返回ArrayList<SimpleInfo>类型
	 */
	public static ArrayList<SimpleInfo> queryLockImages(String sql, Context context) {
		// Same per-row mapping as queryLockImage, but for every row, so an empty result gives an
		// empty list rather than null.
		ArrayList<SimpleInfo> sil = new ArrayList<SimpleInfo>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				SimpleInfo si = new SimpleInfo();
				si.setUserId(deviceCursor.getString(deviceCursor.getColumnIndex("userId")));
				si.setLockgrantId(deviceCursor.getString(deviceCursor.getColumnIndex("lockgranId")));
				si.setLockId(deviceCursor.getString(deviceCursor.getColumnIndex("lockId")));
				si.setRecordTime(deviceCursor.getString(deviceCursor.getColumnIndex("recordTime")));
				si.setPath(deviceCursor.getString(deviceCursor.getColumnIndex("path")));
				sil.add(si);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sil;
	}

	/**
	 * 查询消息
	 * @param sql:查询语句
	 * @return:返回ArrayList<MessageItem>类型
	 */
	public static ArrayList<MessageItem> queryMessages(String sql, Context context) {
		// time is read with getLong, matching the long column of msglog. The query must return
		// messageId, lockgrantId, taskId, lockId, content and type as well.
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				MessageItem mMessageItem = new MessageItem(deviceCursor.getString(deviceCursor.getColumnIndex("messageId")), deviceCursor.getLong(deviceCursor.getColumnIndex("time")), deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")), deviceCursor.getString(deviceCursor.getColumnIndex("taskId")), deviceCursor.getString(deviceCursor.getColumnIndex("lockId")), deviceCursor.getString(deviceCursor.getColumnIndex("content")), deviceCursor.getInt(deviceCursor.getColumnIndex("type")));
				messages.add(mMessageItem);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * 查询version字段（取最后一行）
	 * @param sql:查询语句
	 * @return:返回int类型变量
	 */
	public static int queryVersion(String sql, Context context) {
		// Each row overwrites the value, so the last row's version is returned. Example: versions
		// 2 then 5 return 5. No rows, or an exception before the first read, returns 0.
		int db_version = 0;
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				db_version = deviceCursor.getInt(deviceCursor.getColumnIndex("version"));
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db_version;
	}

	/**
	 * 查询mac字段并转换为整数（取最后一行）
	 * @param sql:查询语句
	 * @return:返回int类型变量
	 */
	public static int queryMacNumber(String sql, Context context) {
		// The mac column is parsed as a decimal int, and each non-empty value replaces the
		// previous one. Example: rows "12", "" and "7" return 7. Rows "5" then "ab" return 5,
		// because parseInt throws on "ab" and the catch ends the loop.
		int db_version = 0;
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				String mNumber = deviceCursor.getString(deviceCursor.getColumnIndex("mac"));
				if (StringUtils.isNotEmpty(mNumber)) {
					db_version = Integer.parseInt(mNumber);
				}
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db_version;
	}

	/**
	 * 查询num字段（取最后一行）
	 * @param sql:查询语句
	 * @return:返回int类型变量
	 */
	public static int queryNum(String sql, Context context) {
		// The inner finally closes the cursor and connection even when parsing throws; the outer
		// catch then returns the last value parsed. Example: rows "3" and "x" return 3. A null num
		// makes parseInt throw, and with one row that returns 0.
		int db_version = 0;
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			try {
				while (deviceCursor.moveToNext()) {
					db_version = Integer.parseInt(deviceCursor.getString(deviceCursor.getColumnIndex("num")));
				}
			} finally {
				deviceCursor.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db_version;
	}

	/**
	 * 对所有行的num字段求和
	 * @param sql:查询语句
	 * @param context:上下文
	 * @return:求和结果
	 */
	public static int sumNum(String sql, Context context) {
		// Adds num across all rows. Example: "3", "4" and "10" sum to 17. A row that fails to
		// parse stops the sum at the rows before it, and an int overflow wraps without notice.
		int sum = 0;
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			try {
				while (deviceCursor.moveToNext()) {
					sum = sum + Integer.parseInt(deviceCursor.getString(deviceCursor.getColumnIndex("num")));
				}
			} finally {
				deviceCursor.close();
				db.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sum;
	}

	/**
	 * 查询机构及每个机构的消息数
	 * @param sql:查询语句
	 * @return:返回ArrayList<OrgInfo>类型
	 */
	public static ArrayList<OrgInfo> queryOrgs(String sql, Context context) {
		ArrayList<OrgInfo> orgs = new ArrayList<OrgInfo>();
		// The preference read sits outside the try, so a failure there reaches the caller. A
		// missing userId gives an empty string, which then matches only orgmsg rows whose userId
		// is empty.
		String mUserId = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE).getString("userId", "");
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				OrgInfo mOrgInfo = new OrgInfo(deviceCursor.getString(deviceCursor.getColumnIndex("orgId")), deviceCursor.getString(deviceCursor.getColumnIndex("orgname")), deviceCursor.getDouble(deviceCursor.getColumnIndex("distance")), deviceCursor.getInt(deviceCursor.getColumnIndex("state")));
				// One queryNum call, and so one extra open of the file, per organisation. An
				// organisation with no orgmsg row gets 0.
				int num = queryNum("select num from orgmsg where userId = '" + escapeQuotes(mUserId) + "' and orgId = '" + escapeQuotes(mOrgInfo.getOrgId()) + "'", context);
				mOrgInfo.setMsgNum(num);
				orgs.add(mOrgInfo);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orgs;
	}

	/**
	 * 查询开锁步骤，最多5条
	 * @param sql:查询语句
	 * @return:返回ArrayList<QueryConfig>类型
	 */
	public static ArrayList<QueryConfig> queryStepsLimit5(String sql, Context context) {
		// Rows come back in the order the query gives them; only the first five are mapped.
		ArrayList<QueryConfig> configs = new ArrayList<QueryConfig>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				// The size check sits at the top of the loop, so a sixth row is moved onto but
				// never read. Removing it would return every row.
				if (configs.size() == 5) {
					break;
				}
				// Writes starttime and id of each kept row to standard output, which on Android
				// goes to the system log.
				System.out.println(deviceCursor.getInt(deviceCursor.getColumnIndex("starttime")) + "*********************" + deviceCursor.getInt(deviceCursor.getColumnIndex("id")));
				QueryConfig qc = new QueryConfig();
				qc.setStartTime(deviceCursor.getInt(deviceCursor.getColumnIndex("starttime")));
				qc.setFinishTime(deviceCursor.getInt(deviceCursor.getColumnIndex("finishtime")));
				qc.setOpenType(deviceCursor.getInt(deviceCursor.getColumnIndex("opentype")));
				qc.setStep(deviceCursor.getString(deviceCursor.getColumnIndex("step")));
				qc.setMac(deviceCursor.getString(deviceCursor.getColumnIndex("mac")));
				qc.setRssi(deviceCursor.getString(deviceCursor.getColumnIndex("rssi")));
				qc.setDevVersion(deviceCursor.getString(deviceCursor.getColumnIndex("devversion")));
				qc.setPwdVersion(deviceCursor.getString(deviceCursor.getColumnIndex("pwdversion")));
				qc.setConnectId(deviceCursor.getString(deviceCursor.getColumnIndex("connectId")));
				qc.setLockLog(deviceCursor.getInt(deviceCursor.getColumnIndex("locklog")));
				qc.setIcLog(deviceCursor.getInt(deviceCursor.getColumnIndex("iclog")));
				qc.setEcNum(deviceCursor.getInt(deviceCursor.getColumnIndex("ecnum")));
				qc.setLockgrantId(deviceCursor.getString(deviceCursor.getColumnIndex("lockgranId")));
				qc.setCardType(deviceCursor.getInt(deviceCursor.getColumnIndex("cardtype")));
				qc.setStatus(deviceCursor.getInt(deviceCursor.getColumnIndex("status")));
				qc.setLockStatus(deviceCursor.getInt(deviceCursor.getColumnIndex("lockstatus")));
				qc.setConnectId(deviceCursor.getString(deviceCursor.getColumnIndex("connectId")));
				qc.setTimeDelay(deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")));
				qc.setPwd(deviceCursor.getString(deviceCursor.getColumnIndex("pwd")));
				configs.add(qc);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configs;
	}

	/**
	 * 查询开锁步骤，最多4条
	 * @param sql:查询语句
	 * @return:返回ArrayList<QueryConfig>类型
	 */
	public static ArrayList<QueryConfig> queryStepsLimit4(String sql, Context context) {
		// Same mapping as queryStepsLimit5, but it keeps at most four rows and prints nothing.
		ArrayList<QueryConfig> configs = new ArrayList<QueryConfig>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				if (configs.size() == 4) {
					break;
				}
				QueryConfig qc = new QueryConfig();
				qc.setStartTime(deviceCursor.getInt(deviceCursor.getColumnIndex("starttime")));
				qc.setFinishTime(deviceCursor.getInt(deviceCursor.getColumnIndex("finishtime")));
				qc.setOpenType(deviceCursor.getInt(deviceCursor.getColumnIndex("opentype")));
				qc.setStep(deviceCursor.getString(deviceCursor.getColumnIndex("step")));
				qc.setMac(deviceCursor.getString(deviceCursor.getColumnIndex("mac")));
				qc.setRssi(deviceCursor.getString(deviceCursor.getColumnIndex("rssi")));
				qc.setDevVersion(deviceCursor.getString(deviceCursor.getColumnIndex("devversion")));
				qc.setPwdVersion(deviceCursor.getString(deviceCursor.getColumnIndex("pwdversion")));
				qc.setConnectId(deviceCursor.getString(deviceCursor.getColumnIndex("connectId")));
				qc.setLockLog(deviceCursor.getInt(deviceCursor.getColumnIndex("locklog")));
				qc.setIcLog(deviceCursor.getInt(deviceCursor.getColumnIndex("iclog")));
				qc.setEcNum(deviceCursor.getInt(deviceCursor.getColumnIndex("ecnum")));
				qc.setLockgrantId(deviceCursor.getString(deviceCursor.getColumnIndex("lockgranId")));
				qc.setCardType(deviceCursor.getInt(deviceCursor.getColumnIndex("cardtype")));
				qc.setStatus(deviceCursor.getInt(deviceCursor.getColumnIndex("status")));
				qc.setLockStatus(deviceCursor.getInt(deviceCursor.getColumnIndex("lockstatus")));
				qc.setConnectId(deviceCursor.getString(deviceCursor.getColumnIndex("connectId")));
				qc.setTimeDelay(deviceCursor.getInt(deviceCursor.getColumnIndex("timedelay")));
				qc.setPwd(deviceCursor.getString(deviceCursor.getColumnIndex("pwd")));
				configs.add(qc);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configs;
	}

	/**
	 * 查询认证用户及其卡片
	 * @param sql:查询语句
	 * @param userId:用户ID
	 * @return:返回ArrayList<ListItem>类型
	 */
	public static ArrayList<ListItem> queryCertUsers(String sql, Context context, String userId) {
		// Reads ecmanagelist rows and attaches one card to each user.
		ArrayList<ListItem> users = new ArrayList<ListItem>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				ListItem li = new ListItem();
				li.setAuthUserId(deviceCursor.getString(deviceCursor.getColumnIndex("auth_user_id")));
				li.setCreateTime(deviceCursor.getInt(deviceCursor.getColumnIndex("createtime")));
				li.setMobile(deviceCursor.getString(deviceCursor.getColumnIndex("mobile")));
				li.setCertStatus(deviceCursor.getInt(deviceCursor.getColumnIndex("certstatus")));
				li.setUserRelation(deviceCursor.getString(deviceCursor.getColumnIndex("user_relation")));
				li.setCertType(deviceCursor.getString(deviceCursor.getColumnIndex("certtype")));
				li.setTrueName(deviceCursor.getString(deviceCursor.getColumnIndex("truename")));
				li.setAddType(deviceCursor.getInt(deviceCursor.getColumnIndex("add_type")));
				// The card query runs once per user on its own connection, filtered by userId, the
				// user's auth_user_id and the neworgId login preference, which defaults to an
				// empty string. queryCard never returns null, so each user gets a card object even
				// when none matches.
				li.setCard(queryCard("select * from cardlist where userId = '" + escapeQuotes(userId) + "' and auth_user_id = '" + escapeQuotes(li.getAuthUserId()) + "' and org_id = '" + escapeQuotes(UserLoginPrefs.getLoginPrefs(context).getString("neworgId", "")) + "'", context));
				users.add(li);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	/**
	 * 查询卡片（有多行时取最后一行）
	 * @param sql:查询语句
	 * @return:返回ItemDetail类型
	 */
	public static ItemDetail queryCard(String sql, Context context) {
		// The result is created before the query and never replaced, so callers get a non-null
		// ItemDetail even when there are no rows or the query fails. With several rows, each
		// setter is overwritten, so the last row's values remain.
		ItemDetail card = new ItemDetail();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				card.setCardslotId(deviceCursor.getString(deviceCursor.getColumnIndex("cardslot_id")));
				card.setAuthUserId(deviceCursor.getString(deviceCursor.getColumnIndex("auth_user_id")));
				card.setCardId(deviceCursor.getString(deviceCursor.getColumnIndex("card_id")));
				card.setOrgId(deviceCursor.getString(deviceCursor.getColumnIndex("org_id")));
				card.setMjkRole(deviceCursor.getInt(deviceCursor.getColumnIndex("mjk_role")));
				card.setType(deviceCursor.getInt(deviceCursor.getColumnIndex("type")));
				card.setCardName(deviceCursor.getString(deviceCursor.getColumnIndex("cardname")));
				card.setCardImg(deviceCursor.getString(deviceCursor.getColumnIndex("cardimg")));
				card.setUuid(deviceCursor.getString(deviceCursor.getColumnIndex("uuid")));
				card.setCardType(deviceCursor.getString(deviceCursor.getColumnIndex("cardtype")));
				card.setBindTime(deviceCursor.getInt(deviceCursor.getColumnIndex("bindtime")));
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return card;
	}

	/**
	 * 查询EC列表
	 * @param sql:查询语句
	 * @return:返回ArrayList<Config>类型
	 */
	public static ArrayList<Config> queryEcs(String sql, Context context) {
		// Reads eclist rows. The userId column is part of the key but is not copied into Config.
		ArrayList<Config> ecs = new ArrayList<Config>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				Config ci = new Config();
				ci.setId(deviceCursor.getString(deviceCursor.getColumnIndex("id")));
				ci.setOrgId(deviceCursor.getString(deviceCursor.getColumnIndex("orgId")));
				ci.setLockId(deviceCursor.getString(deviceCursor.getColumnIndex("lockId")));
				ci.setEcName(deviceCursor.getString(deviceCursor.getColumnIndex("ecname")));
				ci.setEcMac(deviceCursor.getString(deviceCursor.getColumnIndex("ecmac")));
				ci.setEcLng(deviceCursor.getString(deviceCursor.getColumnIndex("eclng")));
				ci.setEcLat(deviceCursor.getString(deviceCursor.getColumnIndex("eclat")));
				ci.setEcVersion(deviceCursor.getString(deviceCursor.getColumnIndex("ecversion")));
				ci.setIsOnline(deviceCursor.getInt(deviceCursor.getColumnIndex("isonline")));
				ci.setLockgrantId(deviceCursor.getString(deviceCursor.getColumnIndex("lockgrantId")));
				ci.setMjkRole(deviceCursor.getInt(deviceCursor.getColumnIndex("mjk_role")));
				ecs.add(ci);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ecs;
	}

	/**
	 * 查询授权ID
	 * @param sql:查询语句
	 * @return:返回ArrayList<String>类型
	 */
	public static ArrayList<String> queryGrantIds(String sql, Context context) {
		// Collects grant_id from cardslotlist rows in query order; duplicates are kept, and a null
		// column value is added as null.
		ArrayList<String> grantIds = new ArrayList<String>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				String grantId = deviceCursor.getString(deviceCursor.getColumnIndex("grant_id"));
				grantIds.add(grantId);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return grantIds;
	}

	/**
	 * 查询EC的ID
	 * @param sql:查询语句
	 * @return:返回ArrayList<String>类型
	 */
	public static ArrayList<String> queryEcIds(String sql, Context context) {
		// Collects ec_id from eclotlist rows; like queryGrantIds, it keeps repeats and nulls.
		ArrayList<String> ecIds = new ArrayList<String>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				String ecId = deviceCursor.getString(deviceCursor.getColumnIndex("ec_id"));
				ecIds.add(ecId);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ecIds;
	}

	/**
	 * 查询绑定IC卡
	 * @param sql:查询语句
	 * @return:返回ItemDetail类型
	 */
	public static ItemDetail queryBindIc(String sql, Context context) {
		// Only the first bindic row is read, and the result is never null. No rows leaves an empty
		// ItemDetail, which a caller cannot tell apart from a row whose fields are all null.
		ItemDetail ici = new ItemDetail();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			if (deviceCursor.moveToNext()) {
				ici.setAuthUserId(deviceCursor.getString(deviceCursor.getColumnIndex("authUserId")));
				ici.setCardId(deviceCursor.getString(deviceCursor.getColumnIndex("cardId")));
				ici.setOrgId(deviceCursor.getString(deviceCursor.getColumnIndex("orgId")));
				ici.setUuid(deviceCursor.getString(deviceCursor.getColumnIndex("cardUuid")));
				ici.setCardType(deviceCursor.getString(deviceCursor.getColumnIndex("cardType")));
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ici;
	}

	/**
	 * 查询激活的EC
	 * @param sql:查询语句
	 * @return:返回ArrayList<ItemDetail>类型
	 */
	public static ArrayList<ItemDetail> queryActiveEcs(String sql, Context context) {
		// Maps every activeec row; ecId goes where bindic's cardId goes in queryBindIc.
		ArrayList<ItemDetail> activeEcs = new ArrayList<ItemDetail>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				ItemDetail ici = new ItemDetail();
				ici.setAuthUserId(deviceCursor.getString(deviceCursor.getColumnIndex("authUserId")));
				ici.setEcId(deviceCursor.getString(deviceCursor.getColumnIndex("ecId")));
				ici.setOrgId(deviceCursor.getString(deviceCursor.getColumnIndex("orgId")));
				ici.setUuid(deviceCursor.getString(deviceCursor.getColumnIndex("cardUuid")));
				ici.setCardType(deviceCursor.getString(deviceCursor.getColumnIndex("cardType")));
				activeEcs.add(ici);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activeEcs;
	}

	/**
	 * 查询已删除的卡，最多4条
	 * @param sql:查询语句
	 * @return:返回ArrayList<ItemDetail>类型
	 */
	public static ArrayList<ItemDetail> queryDelCards(String sql, Context context) {
		// Reads delcard rows, keeping at most four; the fifth is moved onto but never read, as in
		// queryStepsLimit4. Column names here are lowercase carduuid and cardtype, matching the
		// delcard schema rather than bindic.
		ArrayList<ItemDetail> delCards = new ArrayList<ItemDetail>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				if (delCards.size() == 4) {
					break;
				}
				ItemDetail ici = new ItemDetail();
				ici.setCardId(deviceCursor.getString(deviceCursor.getColumnIndex("cardId")));
				ici.setUuid(deviceCursor.getString(deviceCursor.getColumnIndex("carduuid")));
				ici.setCardType(deviceCursor.getString(deviceCursor.getColumnIndex("cardtype")));
				ici.setQueueId(deviceCursor.getString(deviceCursor.getColumnIndex("queueid")));
				delCards.add(ici);
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delCards;
	}

	/**
	 * 查询队列ID
	 * @param sql:查询语句
	 * @return:返回ArrayList<String>类型数据
	 */
	public static ArrayList<String> queryQueueIds(String sql, Context context) {
		// Collects the queueid column of every row, in query order.
		ArrayList<String> queueIds = new ArrayList<String>();
		try {
			init(context);
			SQLiteDatabase db = instance.getWritableDatabase();
			Cursor deviceCursor = db.rawQuery(sql, null);
			while (deviceCursor.moveToNext()) {
				queueIds.add(deviceCursor.getString(deviceCursor.getColumnIndex("queueid")));
			}
			deviceCursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queueIds;
	}


	/**
	 * 查询是否有结果
	 * @param sql:查询语句
	 * @return:返回boolean类型变量
	 */
	public static boolean hasRows(String sql, Context context) {
		// Unlike the mappers, there is no try here, so a bad query or failed open reaches the
		// caller as an exception. The result depends only on whether a first row exists; no column
		// is read.
		init(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.moveToNext()) {
			cursor.close();
			db.close();
			return true;
		} else {
			cursor.close();
			db.close();
			return false;
		}
	}

	/**
	 * 在给定的数据库中查询是否有结果，不关闭数据库
	 * @param sql:查询语句
	 * @param mdb:数据库
	 * @return:返回boolean类型变量
	 */
	public static boolean hasRowsInDb(String sql, SQLiteDatabase mdb, Context context) {
		// Checks for a first row on the caller's database and closes only the cursor. init is not
		// called, so this runs outside the SQLHelper class lock.
		Cursor cursor = mdb.rawQuery(sql, null);
		if (cursor != null && cursor.moveToNext()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	/**
	 * 执行一条SQL语句
	 * @param sql:SQL语句
	 * @param context:上下文
	 */
	public static void execSql(String sql, Context context) {
		// execSQL is for statements that return no rows. The finally closes the connection whether
		// or not the statement throws, and the exception itself still reaches the caller.
		init(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		try {
			db.execSQL(sql);
		} finally {
			db.close();
		}
	}

	/**
	 * 判断传入的版本号是否比查询到的version新，无记录时返回true
	 * @param sql:查询语句
	 * @param context:上下文
	 * @param version:要比较的版本号
	 * @return:传入的版本号更新或无记录时返回true
	 */
	public static boolean isVersionNewer(String sql, Context context, int version) {
		// Compares only the first row's version. Example: stored 3 and version 4 give true; stored
		// 3 and version 3 give false. No row gives true, so a first insert is always treated as
		// newer. Like hasRows, it has no try, so errors reach the caller.
		init(context);
		SQLiteDatabase db = instance.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.moveToNext()) {
			int db_version = cursor.getInt(cursor.getColumnIndex("version"));
			cursor.close();
			db.close();
			if (version > db_version) {
				return true;
			} else {
				return false;
			}
		} else {
			cursor.close();
			db.close();
			return true;
		}
	}

	// 转义SQL中的单引号
	public static String escapeQuotes(String sql) {
		// Doubling each single quote lets a value sit inside a quoted SQL literal, and every id
		// built into a query in this class goes through here. Example: ab'c becomes ab''c. A null
		// argument throws NullPointerException, which inside the mapper loops is caught and ends
		// that query.
		return sql.replace("'", "''");
	}
}
