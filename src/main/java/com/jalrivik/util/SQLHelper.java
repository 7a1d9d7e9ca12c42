/*
 * Keeps the app's local SQLite store: it creates the version-18 schema on first open, migrates
 * older files in onUpgrade, and lets a downgraded open keep the newer on-disk version. Most static
 * readers take a complete SQL string from the caller, run it with rawQuery, map each row by column
 * name into a bean, and return what was built. On any exception they print the stack trace and
 * return what was mapped up to that point. A few readers run a second lookup for each row: grants
 * load their locks, orgs load unread counts, and accounts load a card. Each of those lookups goes
 * through its own helper, while the outer method keeps using its local database. Values spliced
 * into those nested queries pass through sqliteEscape first. Writes run caller-built SQL through
 * updateData.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivik.model.AdStatusBean;
import com.jalrivik.model.AreaBean;
import com.jalrivik.model.AuthInfoBean;
import com.jalrivik.model.CSBean;
import com.jalrivik.model.CardBean;
import com.jalrivik.model.ECBean;
import com.jalrivik.model.ECManageBean;
import com.jalrivik.model.LockImageBean;
import com.jalrivik.model.LockInfoBean;
import com.jalrivik.model.LockPSWBean;
import com.jalrivik.model.LockStepBean;
import com.jalrivik.model.LockTimingBean;
import com.jalrivik.model.Locklog;
import com.jalrivik.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * This holds the schema for the jalrivik database and the static readers and writers over it.
 * Each static method builds a new helper through initSQL, opens the database, and closes it when
 * done, so no connection is shared between calls. The exceptions are methods that take an
 * SQLiteDatabase or SQLHelper: those use what the caller passes.
 */
public class SQLHelper extends SQLiteOpenHelper {

	/**
	 * Every initSQL call overwrites this field, and each static reader dereferences it on the next
	 * line. A nested reader (getLockInfor inside getLockAuthInfo, getMsgNum inside getUserOrg,
	 * getCardSlotList inside getAuthAccList) replaces it while the outer method is still looping.
	 * The outer method keeps its own local SQLiteDatabase, so it does not read from the new
	 * instance.
	 */
	private static SQLHelper sqlHelper;
	/**
	 * Written and returned only by getSQLHelper. That lets a caller keep one helper and pass it to
	 * updateData(String, SQLHelper) or call tabbleIsExist on it.
	 */
	private static SQLHelper noticeSqlHelper;

	private static final String TAG = "SQLHelper";

	/**
	 * The database file name that every instance built here opens; initSQL and getSQLHelper both
	 * pass it unchanged.
	 */
	public static final String sqlName = "jalrivik";

	/**
	 * Passed to every instance as the schema version. The numbered branches and the
	 * lockgroup/locklist rebuild in onUpgrade run only when newVersion equals 18, so raising this
	 * number alone leaves those branches idle. The userinfo reset and the adstatus rebuild still
	 * run.
	 */
	public static final int version = 18;

	/**
	 * Plain pass-through to SQLiteOpenHelper. A null factory gives the platform's default cursors,
	 * and nothing is opened until a get*Database call.
	 */
	public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Builds a fresh helper on each call and does not open it. Callers must call
	 * getWritableDatabase on sqlHelper right after, before anything else can replace the field.
	 */
	public static void initSQL(Context context){
		sqlHelper = new SQLHelper(context, sqlName,null, version);
	}

	/**
	 * Unlike initSQL, hands the new instance back to the caller, who owns it and decides when to
	 * open and close its database.
	 */
	public static SQLHelper getSQLHelper(Context context){
		noticeSqlHelper = new SQLHelper(context, sqlName,null, version);
		return noticeSqlHelper;
	}

	/**
	 * Runs once for a file with no tables, building the full current schema. Most tables are
	 * created inline, then version2_11 adds the user, org, message, log, step and image tables and
	 * chains into version10_11 for the card and ec tables. A fresh install therefore ends with the
	 * same table set as a file upgraded from 1. Every create uses "if not exists", so a table that
	 * is already present is left untouched rather than failing the open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The key is (lockId, lockgrantId) without userId, so one row holds a given lock under a
		// given grant whatever user wrote it. A second insert of the same pair conflicts.
		// getLockInfor and getLockInfors map these columns.
		db.execSQL("create table if not exists locklist(lockId varchar not null,name varchar,uniqueIdentiy varchar not null," +
				"jing double,wei double,sortnum int,status int,lockstatus int,activestatus int,timedelay int,usertimedelay int,orgId varchar," +
				"password varchar,opentype int,sensitivity int,usersensitivity int,userId varchar,lockpackageId varchar not null,lockgrantId varchar not null," +
				"paytype int,ispay int,limittime int,monthfee double,userphotourl varchar,certnosix varchar,needreal int," +
				"faceFlagStr varchar,farFlagStr varchar," +
				"constraint locklist primary key (lockId,lockgrantId))");

		// Rows keyed by (lockId, userId); getLockBaseInfor reads installDate, state, timedelay and
		// version from here.
		db.execSQL("create table if not exists changelock(lockId varchar not null,name varchar," +
				"jing double,wei double,installDate varchar,state int,timedelay int,version int,status int,userId varchar," +
				"constraint changelock primary key (lockId,userId))");

		// Keyed by (lockId, userId), so each user has at most one pending password pair per lock;
		// getLockPSWInfor maps it.
		db.execSQL("create table if not exists changepassword(lockId varchar not null,newpassword varchar,oldpassword varchar," +
				"version int,status int,userId varchar," +
				"constraint changepassword primary key (lockId,userId))");

		// Keyed by (locktimeId, userId). getTimingInfo and getLockTimingInfor read the same column
		// set from it.
		db.execSQL("create table if not exists changeTiming(locktimeId varchar not null,lockId varchar not null,valid int," +
				"beginTime varchar,endTime varchar,state int,version int,status int,userId varchar," +
				"constraint changeTiming primary key (locktimeId,userId))");

		// Keyed by (lockgrantId, userId). getLockAuthInfo reads every column here, including
		// faceFlagStr and farFlagStr, which onUpgrade adds through Version14_lockgroup.
		db.execSQL("create table if not exists lockgroup(lockpackageId varchar not null,lockgrantId varchar not null,roomname varchar,lockpackagename varchar," +
				"orgId varchar,orgname varchar,roomuser int,grantTime varchar,cardtype int,vaildTime varchar," +
				"status int,activestatus int,unactivetime varchar,lockstatus int,locktime varchar,opentype int,locks varchar," +
				"userId varchar,paytype int,ispay int,limittime int,monthfee double,roomid varchar," +
				"userphotourl varchar,certnosix varchar,needreal int,photourl varchar," +
				"faceFlagStr varchar,farFlagStr varchar," +
				"constraint lockgroup primary key (lockgrantId,userId))");

		// Keyed by (installtime, userId), so two records for one user with the same installtime
		// string clash. getLockLog reads installtime back with getInt.
		db.execSQL("create table if not exists locklog(lockgrantId varchar not null,lockId varchar not null,installtime varchar not null," +
				"image varchar,imei varchar,mac varchar,userId varchar," +
				"constraint locklog primary key (installtime,userId))");

		// Only id is declared as key, so several rows may share a messageId. getMsgInfo maps time
		// with getLong to match the long column.
		db.execSQL("create table if not exists msglog(id int identity(1,1) primary key,time long not null,messageId varchar,lockgrantId varchar," +
				"taskId varchar,lockId varchar,content varchar not null,type int not null,userId varchar)");

		// Holds one row per (lockgrantId, userId) pair and has no other columns.
		db.execSQL("create table if not exists authlist(lockgrantId varchar not null,userId varchar," +
				"constraint authlist primary key (lockgrantId,userId))");

		// Keyed by (lockId, lockgrantId) like locklist but with a shorter column set.
		// getCSLockInfor and the second query in getLockInfors use the twelve-argument
		// LockInfoBean constructor that matches it.
		db.execSQL("create table if not exists locklistcs(lockId varchar not null,name varchar," +
				"uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,timedelay int,orgId varchar," +
				"password varchar,sensitivity int,userId varchar,lockgrantId varchar not null,grantfun int,isopen int," +
				"constraint locklistcs primary key (lockId,lockgrantId))");

		db.execSQL("create table if not exists changepasswordcs(lockId varchar not null,newpassword varchar,oldpassword varchar," +
				"version int,status int,userId varchar," +
				"constraint changepasswordcs primary key (lockId,userId))");

		// getCSAuthInfo parses lockpackageIds as an integer into findtppe, so rows written here
		// are expected to hold a number in that column when it is filled. The trailing
		// mjkusercount, mjkunactivecount and addo columns are the ones version11_12 adds on
		// upgrade.
		db.execSQL("create table if not exists lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null," +
				"useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar," +
				"grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar," +
				"locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar," +
				"ismonthfee int,monthfee double,isadfee int,adfee double,redfee double," +
				"mjkusercount int,mjkunactivecount int,addo varchar," +
				"constraint lockgroupcs primary key (lockgrantId,userId))");

		// userId is not null and part of the key with installtime. getLockLogNew reads at most ten
		// rows from whatever query the caller runs here.
		db.execSQL("create table if not exists locklognew(lockgrantId varchar,etId varchar,recordType varchar,lockId varchar," +
				"installtime varchar not null,usermemo varchar,devversion varchar,imei varchar,mac varchar,userId varchar not null," +
				"constraint locklognew primary key (installtime,userId))");

		// Placed before csactiveec and adstatus only for grouping; none of these creates depends
		// on another, because SQLite checks no foreign keys here.
		version2_11(db);

		// Keyed by (ecId, cardid). version11_12 creates the same definition for upgraded files,
		// and getCSActiveEc maps it.
		db.execSQL("create table if not exists csactiveec(ecId varchar not null,cardUuid varchar," +
				"cardType varchar,cardid varchar,cardSlotId varchar,mgrUserId varchar," +
				"constraint csactiveec primary key (ecId,cardid))");

		// Same definition as version16_adStatus. A new file and an upgraded file therefore end
		// with identical adstatus tables.
		db.execSQL("create table if not exists adstatus(orgId varchar not null,userId varchar,bannerStatus varchar," +
                "closeDoorStatus varchar," +
				"constraint adstatus primary key (orgId,userId))");
	}

	/**
	 * The same file is also opened at a lower version: keep its newer schema and version.
	 */
	private int keptVersion;

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Storing the old version instead of calling super avoids SQLiteOpenHelper's default
		// downgrade exception, and the open then goes on to onOpen.
		keptVersion = oldVersion;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// keptVersion stays 0 unless onDowngrade ran on this same instance. A read-only handle
		// cannot take setVersion, so it is skipped there.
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
		synchronized (SQLHelper.class) {
			// The class lock covers only the open and any create, upgrade or downgrade it
			// triggers. Queries on the returned database run after the lock is released.
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (SQLHelper.class) {
			return super.getReadableDatabase();
		}
	}

	/**
	 * Called only when the stored version is below the requested one. At most one numbered branch
	 * runs, chosen by the exact old version; the shared steps after the chain then run. A file at
	 * 13 through 17 matches no numbered branch. For example, old 16 gets only the adstatus
	 * rebuild, and old 17 gets the userinfo reset plus the adstatus rebuild.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG,"oldVersion = "+oldVersion+",newVersion = "+newVersion);
		// From version 1 the cs tables, locklognew and csactiveec do not exist yet, so they are
		// created here. msglog is dropped and rebuilt, and locklist and lockgroup are rebuilt
		// through the Version6 steps. Trace for old 1: Version6_locklist leaves locklist without
		// faceFlagStr, and the later Version14_lockgroup step (1 <= 15) rebuilds it with those
		// columns.
		if(oldVersion == 1 && newVersion == 18){
			db.execSQL("create table if not exists locklistcs(lockId varchar not null,name varchar," +
					"uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,timedelay int,orgId varchar," +
					"password varchar,sensitivity int,userId varchar,lockgrantId varchar not null,grantfun int,isopen int," +
					"constraint locklistcs primary key (lockId,lockgrantId))");

			db.execSQL("create table if not exists changepasswordcs(lockId varchar not null,newpassword varchar,oldpassword varchar," +
					"version int,status int,userId varchar," +
					"constraint changepasswordcs primary key (lockId,userId))");

			db.execSQL("create table if not exists lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null," +
					"useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar," +
					"grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar," +
					"locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar," +
					"ismonthfee int,monthfee double,isadfee int,adfee double,redfee double,mjkusercount int," +
					"mjkunactivecount int,addo varchar," +
					"constraint lockgroupcs primary key (lockgrantId,userId))");

			db.execSQL("create table if not exists locklognew(lockgrantId varchar,etId varchar,recordType varchar,lockId varchar," +
					"installtime varchar not null,usermemo varchar,devversion varchar,imei varchar,mac varchar,userId varchar not null," +
					"constraint locklognew primary key (installtime,userId))");

			// The drop has no "if exists", so msglog must already be in the file or execSQL throws
			// and the upgrade stops. Its rows are discarded.
			db.execSQL("DROP Table msglog");
			db.execSQL("create table if not exists msglog(id int identity(1,1) primary key,time long not null,messageId varchar,lockgrantId varchar," +
					"taskId varchar,lockId varchar,content varchar not null,type int not null,userId varchar)");

			// Both steps drop and recreate, so every row in locklist and lockgroup is lost on this
			// path.
			Version6_locklist(db);
			Version6_lockgroup(db);

			// The creates in version2_11 and version10_11 all use "if not exists", so calling it
			// here is harmless for any table an older file already has.
			version2_11(db);

			db.execSQL("create table if not exists csactiveec(ecId varchar not null,cardUuid varchar," +
					"cardType varchar,cardid varchar,cardSlotId varchar,mgrUserId varchar," +
					"constraint csactiveec primary key (ecId,cardid))");
		}else if(oldVersion == 2 && newVersion == 18){
			// Versions 2 through 4 already have the cs tables, so the Version6_locklistcs and
			// Version6_lockgroupcs drops below can run without "if exists". version11_12 then
			// rebuilds lockgroupcs once more to add the mjk columns and addo.
			db.execSQL("DROP Table msglog");
			db.execSQL("create table if not exists msglog(id int identity(1,1) primary key,time long not null,messageId varchar,lockgrantId varchar," +
					"taskId varchar,lockId varchar,content varchar not null,type int not null,userId varchar)");

			Version6_locklist(db);
			Version6_lockgroup(db);
			Version6_locklistcs(db);
			Version6_lockgroupcs(db);

			version2_11(db);

			// Runs after Version6_lockgroupcs because that step creates lockgroupcs without the
			// mjk columns. Reversing the order would leave the table without them.
			version11_12(db);
		}else if(oldVersion == 3 && newVersion == 18){
			Version6_locklist(db);
			Version6_lockgroup(db);
			Version6_locklistcs(db);
			Version6_lockgroupcs(db);

			version2_11(db);

			version11_12(db);
		}else if(oldVersion == 4 && newVersion == 18){
			Version6_locklist(db);
			Version6_lockgroup(db);
			Version6_locklistcs(db);
			Version6_lockgroupcs(db);

			version2_11(db);

			version11_12(db);
		}else if(oldVersion == 5 && newVersion == 18){
			// At version 5 only locklistcs still has the old layout. locklist, lockgroup and
			// lockgroupcs are left to version2_11's no-op creates and version11_12's lockgroupcs
			// rebuild.
			Version6_locklistcs(db);

			version2_11(db);

			version11_12(db);
		}else if(oldVersion == 6 && newVersion == 18){
			// These creates repeat part of version2_11 without userinfo and orginfo, which a
			// version-6 file already has. Later branches drop one more table each (7 starts at
			// iclog, 8 at lockstep, 9 at lockimage).
			db.execSQL("create table if not exists msginfo(userId varchar primary key not null,name varchar,type int,num int)");
			db.execSQL("create table if not exists orgmsg(userId varchar ,orgId varchar,name varchar,num int," +
					"constraint orginfo primary key (orgId,userId))");
			db.execSQL("create table if not exists iclog(uuid varchar,recordType varchar," +
					"lockId varchar,installtime varchar not null,cardtype varchar,devversion varchar,userId varchar not null," +
					"constraint iclog primary key (installtime,userId,uuid))");
			db.execSQL("create table if not exists lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null," +
					"opentype int not null,step varchar,mac varchar,rssi varchar ," +
					"devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int," +
					"lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar," +
					"timedelay int)");
			db.execSQL("create table if not exists lockimage(id int identity(1,1) primary key,userId varchar ," +
					"lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");

			// The ec and card tables start at version 11, so every branch from 6 through 10 runs
			// version10_11 and then version11_12.
			version10_11(db);

			version11_12(db);
		}else if(oldVersion == 7 && newVersion == 18){
			db.execSQL("create table if not exists iclog(uuid varchar,recordType varchar," +
					"lockId varchar,installtime varchar not null,cardtype varchar,devversion varchar,userId varchar not null," +
					"constraint iclog primary key (installtime,userId,uuid))");
			db.execSQL("create table if not exists lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null," +
					"opentype int not null,step varchar,mac varchar,rssi varchar ," +
					"devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int," +
					"lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar," +
					"timedelay int)");
			db.execSQL("create table if not exists lockimage(id int identity(1,1) primary key,userId varchar ," +
					"lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");

			version10_11(db);

			version11_12(db);
		}else if(oldVersion == 8 && newVersion == 18){
			db.execSQL("create table if not exists lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null," +
					"opentype int not null,step varchar,mac varchar,rssi varchar ," +
					"devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int," +
					"lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar,timedelay int)");
			db.execSQL("create table if not exists lockimage(id int identity(1,1) primary key,userId varchar ," +
					"lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");

			version10_11(db);

			version11_12(db);
		}else if(oldVersion == 9 && newVersion == 18){
			db.execSQL("create table if not exists lockimage(id int identity(1,1) primary key,userId varchar ," +
					"lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");

			version10_11(db);

			version11_12(db);
		}else if(oldVersion == 10 && newVersion == 18){
			version10_11(db);

			version11_12(db);
		}else if(oldVersion == 11 && newVersion == 18){
			// A version-11 file still has the old lockgroupcs and possibly an eclist without
			// sortnum, so both steps run in order.
			version11_12(db);
			version12_13(db);
		}else if(oldVersion == 12 && newVersion == 18){
			// Only the eclist sortnum column separates 12 from 13 here; the Version14 and adstatus
			// steps follow below.
			version12_13(db);
		}

		// Drops and rebuilds lockgroup and locklist with faceFlagStr and farFlagStr. Every file at
		// 15 or lower loses the rows in both tables, including a file whose branch above just
		// rebuilt them.
		if((oldVersion <= 15) && newVersion == 18){
			Version14_lockgroup(db);
		}

		// Uses the non-short-circuit OR, which gives the same result here because both sides are
		// plain comparisons. Files at 16 skip this reset; files at 15 or lower, or at 17, run it.
		if(oldVersion <= 15 | oldVersion == 17){
			// Sets version to 0 on every userinfo row. A later getUserVersion query on that column
			// reads 0, and a checkVersion call with a positive dbVersion reports true for those
			// rows.
			db.execSQL("update userinfo set version = '"+0+"'");
		}

		// Runs for every upgrade regardless of old or new version, so adstatus is emptied each
		// time onUpgrade is called.
		version16_adStatus(db);
	}


	/**
	 * Drop-then-create rebuilds adstatus with the same definition onCreate uses. Stored banner and
	 * close-door statuses do not survive an upgrade.
	 */
	private void version16_adStatus(SQLiteDatabase db) {
		db.execSQL("DROP Table if exists  adstatus");
		db.execSQL("create table if not exists adstatus(orgId varchar not null,userId varchar,bannerStatus varchar," +
                "closeDoorStatus varchar," +
                "constraint adstatus primary key (orgId,userId))");
	}

	/**
	 * 修改lock和lockgroup 字段 faceFlagStr farFlagStr
	 */
	private void Version14_lockgroup(SQLiteDatabase db) {
		//lockgroup
		db.execSQL("DROP Table if exists lockgroup");
		// Same columns and key as onCreate's lockgroup, so an upgraded file matches a fresh one.
		db.execSQL("create table if not exists lockgroup(lockpackageId varchar not null,lockgrantId varchar not null,roomname varchar,lockpackagename varchar," +
				"orgId varchar,orgname varchar,roomuser int,grantTime varchar,cardtype int,vaildTime varchar," +
				"status int,activestatus int,unactivetime varchar,lockstatus int,locktime varchar,opentype int," +
				"locks varchar,userId varchar,paytype int,ispay int,limittime int,monthfee double,roomid varchar," +
				"userphotourl varchar,certnosix varchar,needreal int,photourl varchar," +
				"faceFlagStr varchar,farFlagStr varchar," +
				"constraint lockgroup primary key (lockgrantId,userId))");

		//locklist
		db.execSQL("DROP Table if exists  locklist");
		// Same definition as onCreate's locklist, including the two flag columns Version6_locklist
		// leaves out.
		db.execSQL("create table if not exists locklist(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double," +
				"sortnum int,status int,lockstatus int,activestatus int,timedelay int,usertimedelay int,orgId varchar,password varchar," +
				"opentype int,sensitivity int,usersensitivity int,userId varchar,lockpackageId varchar not null," +
				"lockgrantId varchar not null,paytype int,ispay int,limittime int,monthfee double,userphotourl varchar," +
				"certnosix varchar,needreal int," +
				"faceFlagStr varchar,farFlagStr varchar," +
				"constraint locklist primary key (lockId,lockgrantId))");

		LogUtil.e("Version14_lockgroup","update success");
	}

	/**
	 * Its plain drop requires locklist to exist. The new table lacks faceFlagStr and farFlagStr,
	 * which Version14_lockgroup later supplies on every path that calls this.
	 */
	private void Version6_locklist(SQLiteDatabase db) {
		//locklist
		db.execSQL("DROP Table locklist");
		db.execSQL("create table if not exists locklist(lockId varchar not null,name varchar,uniqueIdentiy varchar not null,jing double,wei double," +
				"sortnum int,status int,lockstatus int,activestatus int,timedelay int,usertimedelay int,orgId varchar,password varchar," +
				"opentype int,sensitivity int,usersensitivity int,userId varchar,lockpackageId varchar not null," +
				"lockgrantId varchar not null,paytype int,ispay int,limittime int,monthfee double,userphotourl varchar," +
				"certnosix varchar,needreal int," +
				"constraint locklist primary key (lockId,lockgrantId))");
	}

	/**
	 * 更新lockgroup的表结构
	 * */
	private void Version6_lockgroup(SQLiteDatabase db) {
		// Its plain drop requires lockgroup to exist. The recreated table already has the flag
		// columns, and Version14_lockgroup rebuilds it again for any file at 15 or lower.
		db.execSQL("DROP Table lockgroup");
		db.execSQL("create table if not exists lockgroup(lockpackageId varchar not null,lockgrantId varchar not null,roomname varchar,lockpackagename varchar," +
				"orgId varchar,orgname varchar,roomuser int,grantTime varchar,cardtype int,vaildTime varchar," +
				"status int,activestatus int,unactivetime varchar,lockstatus int,locktime varchar,opentype int," +
				"locks varchar,userId varchar,paytype int,ispay int,limittime int,monthfee double,roomid varchar," +
				"userphotourl varchar,certnosix varchar,needreal int,photourl varchar," +
				"faceFlagStr varchar,farFlagStr varchar," +
				"constraint lockgroup primary key (lockgrantId,userId))");
	}

	/**
	 * 更新locklistcs的表结构
	 * */
	private void Version6_locklistcs(SQLiteDatabase db) {
		// Used only from versions 2 through 5, where locklistcs already exists for the plain drop.
		db.execSQL("DROP Table locklistcs");
		db.execSQL("create table if not exists locklistcs(lockId varchar not null,name varchar," +
				"uniqueIdentiy varchar not null,jing double,wei double,sortnum int,status int,timedelay int,orgId varchar," +
				"password varchar,sensitivity int,userId varchar,lockgrantId varchar not null,grantfun int,isopen int," +
				"constraint locklistcs primary key (lockId,lockgrantId))");
	}

	/**
	 * 更新lockgroupcs的表结构
	 * */
	private void Version6_lockgroupcs(SQLiteDatabase db) {
		// Recreates lockgroupcs without mjkusercount, mjkunactivecount and addo. Each caller
		// follows with version11_12, which drops it again and adds those columns.
		db.execSQL("DROP Table lockgroupcs");
		db.execSQL("create table if not exists lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null," +
				"useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar," +
				"grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar," +
				"locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar," +
				"ismonthfee int,monthfee double,isadfee int,adfee double,redfee double," +
				"constraint lockgroupcs primary key (lockgrantId,userId))");
	}

	/**
	 * Creates the user, org, message, log, step and image tables and then the card and ec tables
	 * through version10_11. All creates use "if not exists", so this can be called from onCreate
	 * and from any upgrade branch without touching tables that are already there.
	 */
	private void version2_11(SQLiteDatabase db) {
		db.execSQL("create table if not exists userinfo(userId varchar primary key not null,etId varchar,imei varchar,mac varchar,version int)");
        db.execSQL("create table if not exists orginfo(userId varchar ,orgId varchar,orgname varchar,distance double," +
                "state int,constraint orginfo primary key (orgId,userId))");

		db.execSQL("create table if not exists msginfo(userId varchar primary key not null,name varchar,type int,num int)");
		db.execSQL("create table if not exists orgmsg(userId varchar ,orgId varchar,name varchar,num int," +
				"constraint orginfo primary key (orgId,userId))");
		db.execSQL("create table if not exists iclog(uuid varchar,recordType varchar," +
				"lockId varchar,installtime varchar not null,cardtype varchar,devversion varchar,userId varchar not null," +
				"constraint iclog primary key (installtime,userId,uuid))");
		db.execSQL("create table if not exists lockstep(id int identity(1,1) primary key,userId varchar ,starttime int not null,finishtime int not null," +
				"opentype int not null,step varchar,mac varchar,rssi varchar ," +
				"devversion varchar,pwdversion varchar,connectId varchar,locklog int,iclog int,ecnum int," +
				"lockgranId varchar,cardtype int,status int,lockstatus int,pwd varchar," +
				"timedelay int)");
		db.execSQL("create table if not exists lockimage(id int identity(1,1) primary key,userId varchar ," +
				"lockId varchar,lockgranId varchar,recordTime varchar,path varchar,num varchar)");
		// Chained last so that any path through version2_11 also gets the ecmanagelist, cardlist,
		// eclist and related tables.
		version10_11(db);
	}

	/**
	 * Creates the authorized-account, card, ec, card-slot, bind, activation and discarded-card
	 * tables. getAuthAccList, getCardSlotList, getECList, getCardslotlist,
	 * getCardSlotEcActiveList, getBindIc, getActiveEc, getDelIcCard and getDelQueueid read them.
	 */
	private void version10_11(SQLiteDatabase db) {
		db.execSQL("create table if not exists ecmanagelist(auth_user_id varchar not null,createtime int,mobile varchar," +
				"certstatus int,user_relation varchar,certtype int,truename varchar,add_type int,userId varchar," +
				"constraint ecmanagelist primary key (auth_user_id,userId))");

		db.execSQL("create table if not exists cardlist(card_id varchar not null,org_id varchar,cardslot_id varchar,auth_user_id varchar,mjk_role int,type int," +
				"cardname varchar,cardimg varchar,uuid varchar,cardtype varchar,bindtime int,userId varchar," +
				"constraint cardlist primary key (card_id,cardslot_id))");

		// A new eclist gets sortnum here. An eclist created before that column existed is patched
		// by version12_13 instead.
		db.execSQL("create table if not exists eclist(id varchar not null,orgId varchar,lockId varchar,ecname varchar," +
				"ecmac varchar,eclng varchar,eclat varchar,ecversion varchar,isonline int,lockgrantId varchar," +
				"mjk_role int,userId varchar,sortnum int," +
				"constraint eclist primary key (id,userId))");

		db.execSQL("create table if not exists cardslotlist(cardslot_id varchar not null,grant_id varchar,userId varchar," +
				"constraint cardslotlist primary key (cardslot_id,grant_id))");

		db.execSQL("create table if not exists eclotlist(id varchar not null,ec_id varchar,cardslot_id varchar,userId varchar," +
				"constraint eclotlist primary key (ec_id,id))");

		db.execSQL("create table if not exists bindic(cardId varchar not null,cardUuid varchar," +
				"cardType varchar,authUserId varchar,orgId varchar,mgrUserId varchar," +
				"constraint bindic primary key (cardId,mgrUserId))");

		db.execSQL("create table if not exists activeec(ecId varchar not null,cardUuid varchar," +
				"cardType varchar,authUserId varchar,orgId varchar,mgrUserId varchar," +
				"constraint activeec primary key (ecId,authUserId))");

		//IC废弃卡
		db.execSQL("create table if not exists delcard(cardId varchar not null,lockId varchar," +
				"name varchar,uniqueIdentiy varchar,ecid varchar,ecname varchar,ecmac varchar," +
				"carduuid varchar,cardtype varchar,bindtime int,queueid varchar,userId varchar," +
				"constraint delcard primary key (cardId,lockId))");

		// Holds one row per (queueid, userId) pair; getDelQueueid returns the queueid column.
		db.execSQL("create table if not exists delqueueid(queueid varchar not null,userId varchar," +
				"constraint delqueueid primary key (queueid,userId))");

	}

	/**
	 * Its plain drop requires lockgroupcs to exist. Its rows are lost, and it is then recreated
	 * with the mjk columns and addo that getCSAuthInfo reads.
	 */
	private void version11_12(SQLiteDatabase db) {
		//重新创建新版本的lockgroupcs
		db.execSQL("DROP Table lockgroupcs");
		db.execSQL("create table if not exists lockgroupcs(lockpackageIds varchar not null,lockgrantId varchar not null," +
				"useraccount varchar,username varchar,usermemo varchar,userimage varchar,orgId varchar,orgname varchar,vaildTime varchar," +
				"grantway int,grantfun int,grantTime varchar,isopenlink int,masteruserId varchar,masterusername varchar,masteruserimage varchar," +
				"locknum int,masternum int,usernum int,recordnum int,waitconfirmnum int,userId varchar," +
				"ismonthfee int,monthfee double,isadfee int,adfee double,redfee double," +
				"mjkusercount int,mjkunactivecount int,addo varchar," +
				"constraint lockgroupcs primary key (lockgrantId,userId))");
		// "if not exists" keeps this harmless for branches that reach it after csactiveec was
		// already created.
		db.execSQL("create table if not exists csactiveec(ecId varchar not null,cardUuid varchar," +
				"cardType varchar,cardid varchar,cardSlotId varchar,mgrUserId varchar," +
				"constraint csactiveec primary key (ecId,cardid))");
	}

	/**
	 * ALTER TABLE ADD fails on a column that is already there. The check lets a file whose eclist
	 * was created with sortnum pass through unchanged.
	 */
	private void version12_13(SQLiteDatabase db) {
		// Uses the (db, table, column) overload, which runs on the database being upgraded. The
		// static overloads would open another connection inside the upgrade.
		if(!checkColumnExist(db,"eclist","sortnum")){
			db.execSQL("ALTER TABLE eclist ADD sortnum int");
		}
	}

	/**
	 * The caller's query must return locktimeId, lockId, beginTime, endTime, valid, state, version
	 * and status. A missing column makes getColumnIndex return -1, and the read then throws inside
	 * the loop. On any exception the rows mapped so far are returned.
	 */
	public static ArrayList<LockTimingBean> getTimingInfo(String sql, Context context){
		ArrayList<LockTimingBean> list = new ArrayList<LockTimingBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockTimingBean lockTimingBean = new LockTimingBean(cursor.getString(cursor.getColumnIndex("locktimeId")),
						cursor.getString(cursor.getColumnIndex("lockId")),cursor.getString(cursor.getColumnIndex("beginTime")),
						cursor.getString(cursor.getColumnIndex("endTime")),cursor.getInt(cursor.getColumnIndex("valid")),
						cursor.getInt(cursor.getColumnIndex("state")),cursor.getInt(cursor.getColumnIndex("version")),
						cursor.getInt(cursor.getColumnIndex("status")));
				list.add(lockTimingBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * For each grant row from the caller's query, also loads that grant's locks from locklist by
	 * the given userId and the bean's id. A null userId is turned into the text "null" by
	 * String.valueOf and matches only a stored "null".
	 */
	public static ArrayList<AuthInfoBean> getLockAuthInfo(String sql,Context context,String userId){
		ArrayList<AuthInfoBean> list = new ArrayList<AuthInfoBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				AuthInfoBean authInfoBean = new AuthInfoBean(cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getString(cursor.getColumnIndex("lockpackageId")),cursor.getInt(cursor.getColumnIndex("cardtype")),
						cursor.getString(cursor.getColumnIndex("roomname")), cursor.getString(cursor.getColumnIndex("lockpackagename")),
						cursor.getString(cursor.getColumnIndex("orgId")),
						cursor.getString(cursor.getColumnIndex("orgname")),cursor.getInt(cursor.getColumnIndex("roomuser")),
						cursor.getString(cursor.getColumnIndex("grantTime")), cursor.getString(cursor.getColumnIndex("vaildTime")),
						cursor.getInt(cursor.getColumnIndex("status")),cursor.getString(cursor.getColumnIndex("unactivetime")),
						cursor.getInt(cursor.getColumnIndex("lockstatus")),
						cursor.getString(cursor.getColumnIndex("locktime")),cursor.getInt(cursor.getColumnIndex("opentype")),
						cursor.getInt(cursor.getColumnIndex("paytype")),cursor.getInt(cursor.getColumnIndex("ispay")),
						cursor.getInt(cursor.getColumnIndex("limittime")),
						cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getString(cursor.getColumnIndex("roomid")),
						cursor.getString(cursor.getColumnIndex("userphotourl")),
						cursor.getString(cursor.getColumnIndex("certnosix")),
						cursor.getInt(cursor.getColumnIndex("needreal")),
						cursor.getString(cursor.getColumnIndex("photourl")),
						cursor.getString(cursor.getColumnIndex("unactivetime")),
						cursor.getString(cursor.getColumnIndex("locks")),
						cursor.getString(cursor.getColumnIndex("activestatus")),
						cursor.getString(cursor.getColumnIndex("faceFlagStr")),
						cursor.getString(cursor.getColumnIndex("farFlagStr")));
				ArrayList<LockInfoBean> infoBeans = new ArrayList<LockInfoBean>();
				// getLockInfor calls initSQL again. This loop keeps reading from the db local
				// taken above, and the inner call opens and closes its own instance.
				infoBeans = getLockInfor("select * from locklist where userId = '"+sqliteEscape(String.valueOf(userId))+"' and lockgrantId = '"+sqliteEscape(String.valueOf(authInfoBean.getId()))+"'", context);
				authInfoBean.setLocks(infoBeans);
				list.add(authInfoBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads through the caller's database and leaves it open for the caller. It does not load
	 * locklist rows or the two flag columns the way getLockAuthInfo does.
	 */
	public static ArrayList<AuthInfoBean> getLockAuthInfo2(String sql, Context context, SQLiteDatabase db){
		ArrayList<AuthInfoBean> list = new ArrayList<AuthInfoBean>();
		try {

			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				AuthInfoBean authInfoBean = new AuthInfoBean(cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getString(cursor.getColumnIndex("lockpackageId")),cursor.getInt(cursor.getColumnIndex("cardtype")),
						cursor.getString(cursor.getColumnIndex("roomname")), cursor.getString(cursor.getColumnIndex("lockpackagename")),
						cursor.getString(cursor.getColumnIndex("orgId")),
						cursor.getString(cursor.getColumnIndex("orgname")),cursor.getInt(cursor.getColumnIndex("roomuser")),
						cursor.getString(cursor.getColumnIndex("grantTime")), cursor.getString(cursor.getColumnIndex("vaildTime")),
						cursor.getInt(cursor.getColumnIndex("status")),cursor.getString(cursor.getColumnIndex("unactivetime")),
						cursor.getInt(cursor.getColumnIndex("lockstatus")),
						cursor.getString(cursor.getColumnIndex("locktime")),cursor.getInt(cursor.getColumnIndex("opentype")),
						cursor.getInt(cursor.getColumnIndex("paytype")),cursor.getInt(cursor.getColumnIndex("ispay")),
						cursor.getInt(cursor.getColumnIndex("limittime")),
						cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getString(cursor.getColumnIndex("roomid")),
						cursor.getString(cursor.getColumnIndex("userphotourl")),
						cursor.getString(cursor.getColumnIndex("certnosix")),
						cursor.getInt(cursor.getColumnIndex("needreal")),
						cursor.getString(cursor.getColumnIndex("photourl")),
						cursor.getString(cursor.getColumnIndex("unactivetime")),
						cursor.getString(cursor.getColumnIndex("locks")),
						cursor.getString(cursor.getColumnIndex("activestatus")));
				list.add(authInfoBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Every row is mapped but each one replaces the last, so the result is the final row, or null
	 * when the query returns nothing.
	 */
	public static AuthInfoBean getAuthInfoBean(String sql,Context context){
		AuthInfoBean authInfoBean = null;
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				authInfoBean = new AuthInfoBean(cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getString(cursor.getColumnIndex("lockpackageId")),cursor.getInt(cursor.getColumnIndex("cardtype")),
						cursor.getString(cursor.getColumnIndex("roomname")), cursor.getString(cursor.getColumnIndex("lockpackagename")),
						cursor.getString(cursor.getColumnIndex("orgId")),
						cursor.getString(cursor.getColumnIndex("orgname")),cursor.getInt(cursor.getColumnIndex("roomuser")),
						cursor.getString(cursor.getColumnIndex("grantTime")), cursor.getString(cursor.getColumnIndex("vaildTime")),
						cursor.getInt(cursor.getColumnIndex("status")),cursor.getString(cursor.getColumnIndex("unactivetime")),
						cursor.getInt(cursor.getColumnIndex("lockstatus")),
						cursor.getString(cursor.getColumnIndex("locktime")),cursor.getInt(cursor.getColumnIndex("opentype")),
						cursor.getInt(cursor.getColumnIndex("paytype")),cursor.getInt(cursor.getColumnIndex("ispay")),
						cursor.getInt(cursor.getColumnIndex("limittime")),
						cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getString(cursor.getColumnIndex("roomid")),
						cursor.getString(cursor.getColumnIndex("userphotourl")),
						cursor.getString(cursor.getColumnIndex("certnosix")),
						cursor.getInt(cursor.getColumnIndex("needreal")),
						cursor.getString(cursor.getColumnIndex("photourl")),
						cursor.getString(cursor.getColumnIndex("unactivetime")),
						cursor.getString(cursor.getColumnIndex("locks")),
						cursor.getString(cursor.getColumnIndex("activestatus")));

			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authInfoBean;
	}

	/**
	 * The second constructor argument is passed as null and a literal 0 sits before ismonthfee, so
	 * those bean fields never come from the row.
	 */
	public static ArrayList<CSBean> getCSAuthInfo(String sql, Context context, String userId){
		ArrayList<CSBean> list = new ArrayList<CSBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				CSBean authInfoBean = new CSBean(cursor.getString(cursor.getColumnIndex("lockgrantId")),
						null,
						cursor.getString(cursor.getColumnIndex("orgId")),cursor.getString(cursor.getColumnIndex("orgname")),
						cursor.getString(cursor.getColumnIndex("useraccount")),cursor.getString(cursor.getColumnIndex("username")),
						cursor.getString(cursor.getColumnIndex("usermemo")),cursor.getString(cursor.getColumnIndex("userimage")),
						cursor.getString(cursor.getColumnIndex("userId")),cursor.getInt(cursor.getColumnIndex("grantway")),
						cursor.getInt(cursor.getColumnIndex("grantfun")),cursor.getString(cursor.getColumnIndex("grantTime")),
						cursor.getString(cursor.getColumnIndex("vaildTime")),cursor.getString(cursor.getColumnIndex("masteruserId")),
						cursor.getString(cursor.getColumnIndex("masterusername")),cursor.getString(cursor.getColumnIndex("masteruserimage")),
						cursor.getInt(cursor.getColumnIndex("isopenlink")),cursor.getInt(cursor.getColumnIndex("locknum")),
						cursor.getInt(cursor.getColumnIndex("masternum")),cursor.getInt(cursor.getColumnIndex("usernum")),
						cursor.getInt(cursor.getColumnIndex("recordnum")),cursor.getInt(cursor.getColumnIndex("waitconfirmnum")),0,
						cursor.getInt(cursor.getColumnIndex("ismonthfee")), cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getInt(cursor.getColumnIndex("isadfee")), cursor.getDouble(cursor.getColumnIndex("adfee")),
						cursor.getDouble(cursor.getColumnIndex("redfee")));
				//findtppe
				authInfoBean.setFindtppe(0);
				// findtppe starts at 0 and takes the lockpackageIds value only when
				// StringUtils.isValidString accepts it. A value such as "3" gives findtppe 3. A
				// non-numeric value makes Integer.valueOf throw, which ends the loop and returns
				// the rows added before it.
				String lockpackageIds = cursor.getString(cursor.getColumnIndex("lockpackageIds"));
				if(StringUtils.isValidString(lockpackageIds)) {
					authInfoBean.setFindtppe(Integer.valueOf(lockpackageIds));
				}
				//mjkcount
				authInfoBean.setMjkusercount(cursor.getInt(cursor.getColumnIndex("mjkusercount")));
				// Both counts exist only in the lockgroupcs layout created by version11_12 and
				// onCreate.
				authInfoBean.setMjkunactivecount(cursor.getInt(cursor.getColumnIndex("mjkunactivecount")));
				list.add(authInfoBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The userId parameter is not read; any filtering must already be in sql.
	 */
	public static List<AdStatusBean.StatusArrayBean> getAdStatus(String sql, Context context, String userId){
		List<AdStatusBean.StatusArrayBean> list = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			// The transaction wraps only a read, so ending it without setTransactionSuccessful
			// discards no changes.
			db.beginTransaction();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				AdStatusBean.StatusArrayBean bean = new AdStatusBean.StatusArrayBean();
				bean.orgId = cursor.getString(cursor.getColumnIndex("orgId"));
				// Both status columns are declared varchar but read with getInt. Numeric text such
				// as "1" converts to 1, and text SQLite cannot read as a number comes back as 0.
				bean.bannerStatus = cursor.getInt(cursor.getColumnIndex("bannerStatus"));
				bean.closeDoorStatus = cursor.getInt(cursor.getColumnIndex("closeDoorStatus"));
				list.add(bean);
			}
			cursor.close();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Uses the caller's database and leaves it open. Unlike getCSAuthInfo it sets neither findtppe
	 * nor the mjk counts, so those stay at the bean's defaults.
	 */
	public static ArrayList<CSBean> getCSAuthInfo2(String sql, Context context, SQLiteDatabase db){
		ArrayList<CSBean> list = new ArrayList<CSBean>();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				CSBean authInfoBean = new CSBean(cursor.getString(cursor.getColumnIndex("lockgrantId")),
						null,
						cursor.getString(cursor.getColumnIndex("orgId")),cursor.getString(cursor.getColumnIndex("orgname")),
						cursor.getString(cursor.getColumnIndex("useraccount")),cursor.getString(cursor.getColumnIndex("username")),
						cursor.getString(cursor.getColumnIndex("usermemo")),cursor.getString(cursor.getColumnIndex("userimage")),
						cursor.getString(cursor.getColumnIndex("userId")),cursor.getInt(cursor.getColumnIndex("grantway")),
						cursor.getInt(cursor.getColumnIndex("grantfun")),cursor.getString(cursor.getColumnIndex("grantTime")),
						cursor.getString(cursor.getColumnIndex("vaildTime")),cursor.getString(cursor.getColumnIndex("masteruserId")),
						cursor.getString(cursor.getColumnIndex("masterusername")),cursor.getString(cursor.getColumnIndex("masteruserimage")),
						cursor.getInt(cursor.getColumnIndex("isopenlink")),cursor.getInt(cursor.getColumnIndex("locknum")),
						cursor.getInt(cursor.getColumnIndex("masternum")),cursor.getInt(cursor.getColumnIndex("usernum")),
						cursor.getInt(cursor.getColumnIndex("recordnum")),cursor.getInt(cursor.getColumnIndex("waitconfirmnum")),0,
						cursor.getInt(cursor.getColumnIndex("ismonthfee")), cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getInt(cursor.getColumnIndex("isadfee")), cursor.getDouble(cursor.getColumnIndex("adfee")),
						cursor.getDouble(cursor.getColumnIndex("redfee")));
				list.add(authInfoBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps the full locklist column set. getLockAuthInfo calls it once per grant to fill that
	 * grant's locks.
	 */
	public static ArrayList<LockInfoBean> getLockInfor(String sql,Context context){
		ArrayList<LockInfoBean> list = new ArrayList<LockInfoBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				// The constructor takes wei before jing here, while the locklistcs-shaped calls
				// below pass jing first.
				LockInfoBean lockInfoBean = new LockInfoBean(cursor.getString(cursor.getColumnIndex("uniqueIdentiy")),
						cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getDouble(cursor.getColumnIndex("wei")), cursor.getDouble(cursor.getColumnIndex("jing")),
						cursor.getInt(cursor.getColumnIndex("sortnum")), cursor.getInt(cursor.getColumnIndex("status")),
						cursor.getInt(cursor.getColumnIndex("lockstatus")), cursor.getInt(cursor.getColumnIndex("activestatus")),
						cursor.getInt(cursor.getColumnIndex("timedelay")), cursor.getInt(cursor.getColumnIndex("usertimedelay")),
						cursor.getString(cursor.getColumnIndex("orgId")), cursor.getString(cursor.getColumnIndex("password")),
						cursor.getInt(cursor.getColumnIndex("opentype")),
						cursor.getInt(cursor.getColumnIndex("sensitivity")),
						cursor.getInt(cursor.getColumnIndex("usersensitivity")),
						cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getInt(cursor.getColumnIndex("paytype")),
						cursor.getInt(cursor.getColumnIndex("ispay")),
						cursor.getInt(cursor.getColumnIndex("limittime")),
						cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getString(cursor.getColumnIndex("userphotourl")),
						cursor.getString(cursor.getColumnIndex("certnosix")),
						cursor.getInt(cursor.getColumnIndex("needreal")));
				list.add(lockInfoBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Runs sql with the full locklist mapping and then sql2 with the shorter locklistcs mapping on
	 * the same connection, merging both into one list. A lock is kept only the first time its id
	 * appears, so sql's row wins over sql2's. For example, ids A, B from sql and B, C from sql2
	 * give A, B, C, with B taken from sql.
	 */
	public static ArrayList<LockInfoBean> getLockInfors(String sql,String sql2,Context context){
		ArrayList<LockInfoBean> list = new ArrayList<LockInfoBean>();
		ArrayList<String> ids = new ArrayList<String>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockInfoBean lockInfoBean = new LockInfoBean(cursor.getString(cursor.getColumnIndex("uniqueIdentiy")),
						cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getString(cursor.getColumnIndex("lockpackageId")),
						cursor.getDouble(cursor.getColumnIndex("wei")), cursor.getDouble(cursor.getColumnIndex("jing")),
						cursor.getInt(cursor.getColumnIndex("sortnum")), cursor.getInt(cursor.getColumnIndex("status")),
						cursor.getInt(cursor.getColumnIndex("lockstatus")), cursor.getInt(cursor.getColumnIndex("activestatus")),
						cursor.getInt(cursor.getColumnIndex("timedelay")), cursor.getInt(cursor.getColumnIndex("usertimedelay")),
						cursor.getString(cursor.getColumnIndex("orgId")), cursor.getString(cursor.getColumnIndex("password")),
						cursor.getInt(cursor.getColumnIndex("opentype")),
						cursor.getInt(cursor.getColumnIndex("sensitivity")),
						cursor.getInt(cursor.getColumnIndex("usersensitivity")),
						cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getInt(cursor.getColumnIndex("paytype")),
						cursor.getInt(cursor.getColumnIndex("ispay")),
						cursor.getInt(cursor.getColumnIndex("limittime")),
						cursor.getDouble(cursor.getColumnIndex("monthfee")),
						cursor.getString(cursor.getColumnIndex("userphotourl")),
						cursor.getString(cursor.getColumnIndex("certnosix")),
						cursor.getInt(cursor.getColumnIndex("needreal")));
				// ids mirrors the ids already in list so each later row needs only a contains
				// check. That check scans the list, so cost grows with the square of the row
				// count.
				if (!ids.contains(lockInfoBean.getId())) {
					list.add(lockInfoBean);
					ids.add(lockInfoBean.getId());
				}
			}
			cursor.close();
			// The first cursor is closed before reuse; the same db stays open for the second query
			// and is closed after both.
			cursor = db.rawQuery(sql2, null);
			while(cursor.moveToNext()){
				LockInfoBean lockInfoBean = new LockInfoBean(cursor.getString(cursor.getColumnIndex("uniqueIdentiy")),
						cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getDouble(cursor.getColumnIndex("jing")), cursor.getDouble(cursor.getColumnIndex("wei")),
						cursor.getInt(cursor.getColumnIndex("sortnum")), cursor.getInt(cursor.getColumnIndex("status")),
						cursor.getInt(cursor.getColumnIndex("timedelay")), cursor.getString(cursor.getColumnIndex("orgId")),
						cursor.getString(cursor.getColumnIndex("password")),
						cursor.getInt(cursor.getColumnIndex("sensitivity")),
						cursor.getString(cursor.getColumnIndex("lockgrantId")));
				if (!ids.contains(lockInfoBean.getId())) {
					list.add(lockInfoBean);
					ids.add(lockInfoBean.getId());
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads rows in the locklistcs layout into the twelve-argument LockInfoBean, so lockstatus,
	 * activestatus, payment and photo fields are not set.
	 */
	public static ArrayList<LockInfoBean> getCSLockInfor(String sql,Context context){
		ArrayList<LockInfoBean> list = new ArrayList<LockInfoBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockInfoBean lockInfoBean = new LockInfoBean(cursor.getString(cursor.getColumnIndex("uniqueIdentiy")),
						cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getDouble(cursor.getColumnIndex("jing")), cursor.getDouble(cursor.getColumnIndex("wei")),
						cursor.getInt(cursor.getColumnIndex("sortnum")), cursor.getInt(cursor.getColumnIndex("status")),
						cursor.getInt(cursor.getColumnIndex("timedelay")), cursor.getString(cursor.getColumnIndex("orgId")),
						cursor.getString(cursor.getColumnIndex("password")),
						cursor.getInt(cursor.getColumnIndex("sensitivity")),
						cursor.getString(cursor.getColumnIndex("lockgrantId")));
				list.add(lockInfoBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the changelock layout: name, lockId, coordinates, installDate, state, timedelay and
	 * version.
	 */
	public static ArrayList<LockInfoBean> getLockBaseInfor(String sql,Context context){
		ArrayList<LockInfoBean> list = new ArrayList<LockInfoBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockInfoBean lockInfoBean = new LockInfoBean(cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getDouble(cursor.getColumnIndex("jing")), cursor.getDouble(cursor.getColumnIndex("wei")),
						cursor.getString(cursor.getColumnIndex("installDate")),
						cursor.getInt(cursor.getColumnIndex("state")),
						cursor.getInt(cursor.getColumnIndex("timedelay")),
						cursor.getInt(cursor.getColumnIndex("version")));
				list.add(lockInfoBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads rows from changepassword or changepasswordcs, which share lockId, newpassword,
	 * oldpassword and version. status and userId are not mapped.
	 */
	public static ArrayList<LockPSWBean> getLockPSWInfor(String sql,Context context){
		ArrayList<LockPSWBean> list = new ArrayList<LockPSWBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockPSWBean lockPSWBean = new LockPSWBean(cursor.getString(cursor.getColumnIndex("lockId")),cursor.getString(cursor.getColumnIndex("newpassword")),
						cursor.getString(cursor.getColumnIndex("oldpassword")),cursor.getInt(cursor.getColumnIndex("version")));
				list.add(lockPSWBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same row mapping as getTimingInfo; either one can be used for a changeTiming query.
	 */
	public static ArrayList<LockTimingBean> getLockTimingInfor(String sql,Context context){
		ArrayList<LockTimingBean> list = new ArrayList<LockTimingBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockTimingBean lockTimingBean = new LockTimingBean(cursor.getString(cursor.getColumnIndex("locktimeId")),
						cursor.getString(cursor.getColumnIndex("lockId")),cursor.getString(cursor.getColumnIndex("beginTime")),
						cursor.getString(cursor.getColumnIndex("endTime")),cursor.getInt(cursor.getColumnIndex("valid")),
						cursor.getInt(cursor.getColumnIndex("state")),cursor.getInt(cursor.getColumnIndex("version")),
						cursor.getInt(cursor.getColumnIndex("status")));
				list.add(lockTimingBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * installtime is a varchar column read with getInt, so numeric text converts and anything else
	 * becomes 0. image goes through Boolean.parseBoolean, which gives true only for "true" in any
	 * case, and false for null or other text.
	 */
	public static ArrayList<Locklog> getLockLog(String sql,Context context){
		ArrayList<Locklog> list = new ArrayList<Locklog>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				Locklog locklog = new Locklog(cursor.getString(cursor.getColumnIndex("lockgrantId")),cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getInt(cursor.getColumnIndex("installtime")),Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("image"))),
						cursor.getString(cursor.getColumnIndex("imei")),cursor.getString(cursor.getColumnIndex("mac")),
						cursor.getString(cursor.getColumnIndex("userId")));
				list.add(locklog);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns at most ten rows whatever sql selects. With 25 matching rows the loop stops on the
	 * eleventh, before mapping it, and returns the first ten in the query's order.
	 */
	public static ArrayList<Locklog> getLockLogNew(String sql,Context context){
		ArrayList<Locklog> list = new ArrayList<Locklog>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				if (list.size() >= 10) {
					break;
				}
				Locklog locklog = new Locklog(cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getInt(cursor.getColumnIndex("installtime")),
						cursor.getString(cursor.getColumnIndex("imei")),
						cursor.getString(cursor.getColumnIndex("mac")),
						cursor.getString(cursor.getColumnIndex("etId")),
						cursor.getString(cursor.getColumnIndex("recordType")),
						cursor.getString(cursor.getColumnIndex("usermemo")),
						cursor.getString(cursor.getColumnIndex("devversion")));
				list.add(locklog);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads the iclog layout. uuid fills the first constructor argument, the one the locklog
	 * readers fill from lockgrantId.
	 */
	public static ArrayList<Locklog> getICLogNew(String sql,Context context){
		ArrayList<Locklog> list = new ArrayList<Locklog>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				Locklog locklog = new Locklog(cursor.getString(cursor.getColumnIndex("uuid")),
						cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getInt(cursor.getColumnIndex("installtime")),
						cursor.getString(cursor.getColumnIndex("cardtype")),
						cursor.getString(cursor.getColumnIndex("recordType")),
						cursor.getString(cursor.getColumnIndex("devversion")));
				list.add(locklog);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Only the first row is mapped; the break skips the rest. The result is null when the query
	 * returns no rows. The lockgranId column is read under that spelling because lockimage
	 * declares it so.
	 */
	public static LockImageBean getLockImageBean(String sql,Context context){
		LockImageBean lockImageBean = null;
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				lockImageBean = new LockImageBean();
				lockImageBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				lockImageBean.setLockgrantId(cursor.getString(cursor.getColumnIndex("lockgranId")));
				lockImageBean.setLockId(cursor.getString(cursor.getColumnIndex("lockId")));
				lockImageBean.setRecordTime(cursor.getString(cursor.getColumnIndex("recordTime")));
				lockImageBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
				break;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lockImageBean;
	}

	/**
	 * Same field mapping as getLockImageBean but keeps every row. The num column is not read by
	 * either.
	 */
	public static ArrayList<LockImageBean> getLockImageBeans(String sql,Context context){
		ArrayList<LockImageBean> list = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				LockImageBean lockImageBean = new LockImageBean();
				lockImageBean.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				lockImageBean.setLockgrantId(cursor.getString(cursor.getColumnIndex("lockgranId")));
				lockImageBean.setLockId(cursor.getString(cursor.getColumnIndex("lockId")));
				lockImageBean.setRecordTime(cursor.getString(cursor.getColumnIndex("recordTime")));
				lockImageBean.setPath(cursor.getString(cursor.getColumnIndex("path")));
				list.add(lockImageBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps msglog rows; userId and the id column are not copied into MsgBean.
	 */
	public static ArrayList<MsgBean> getMsgInfo(String sql,Context context){
		ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				MsgBean msg = new MsgBean(cursor.getString(cursor.getColumnIndex("messageId")),
						cursor.getLong(cursor.getColumnIndex("time")),cursor.getString(cursor.getColumnIndex("lockgrantId")),
						cursor.getString(cursor.getColumnIndex("taskId")),cursor.getString(cursor.getColumnIndex("lockId")),
						cursor.getString(cursor.getColumnIndex("content")),cursor.getInt(cursor.getColumnIndex("type")));
				msgList.add(msg);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/**
	 * Collects the lockgrantId column of every row in query order, duplicates included.
	 */
	public static ArrayList<String> getAuthIds(String sql,Context context){
		ArrayList<String> ids = new ArrayList<String>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				String id = cursor.getString(cursor.getColumnIndex("lockgrantId"));
				ids.add(id);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}

	/**
	 * Each row overwrites the result, so the last row's version is returned; 0 when there are no
	 * rows or the first read throws.
	 */
	public static int getUserVersion(String sql,Context context){
		int version = 0;
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				version = cursor.getInt(cursor.getColumnIndex("version"));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Parses the mac column as the version. A row whose value StringUtils.isNotEmpty rejects
	 * leaves the previous result in place. A non-numeric value throws and ends the read, returning
	 * the last value parsed, or 0.
	 */
	public static int getECVersion(String sql,Context context){
		int version = 0;
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				String version1 = cursor.getString(cursor.getColumnIndex("mac"));
				if (StringUtils.isNotEmpty(version1)) {
					version = Integer.parseInt(version1);
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns the num of the last row, read as text and parsed. A null num makes parseInt throw,
	 * and the catch returns the value held before that row, 0 if none.
	 */
	public static int getMsgNum(String sql,Context context){
		int num = 0;
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				num = Integer.parseInt(cursor.getString(cursor.getColumnIndex("num")));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * Adds up num across all rows, so counts of 2 and 3 give 5. A row that fails to parse stops
	 * the sum and returns the total of the rows before it.
	 */
	public static int getUserOrgMsgNum(String orgsql,Context context){
		int num = 0;
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(orgsql, null);
			while(cursor.moveToNext()){
				num += Integer.parseInt(cursor.getString(cursor.getColumnIndex("num")));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * Reads userId from the "UserLogin" preferences before the query, defaulting to an empty
	 * string when none is stored. That value scopes the per-org unread count lookups below.
	 */
	public static ArrayList<AreaBean> getUserOrg(String sql,Context context){
		ArrayList<AreaBean> userOrgs = new ArrayList<AreaBean>();
		SharedPreferences sp = context.getSharedPreferences("UserLogin", Context.MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				// For each org row, getMsgNum queries orgmsg for this user and org on its own
				// helper, and the result becomes the bean's num. An org with no orgmsg row gets 0.
				AreaBean userOrg = new AreaBean(cursor.getString(cursor.getColumnIndex("orgId")),
						cursor.getString(cursor.getColumnIndex("orgname")), cursor.getDouble(cursor.getColumnIndex("distance")),
						cursor.getInt(cursor.getColumnIndex("state")));
				//获取未读数
				int num = getMsgNum("select num from orgmsg where userId = '"+sqliteEscape(String.valueOf(userId))+"' and orgId = '"+sqliteEscape(String.valueOf(userOrg.getOrgId()))+"'", context);
				userOrg.setNum(num);
				userOrgs.add(userOrg);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userOrgs;
	}

	/**
	 * Returns at most five steps. The size check runs before each row, so the sixth row breaks the
	 * loop unmapped. setConnectId runs twice with the same value, which leaves the bean unchanged.
	 */
	public static ArrayList<LockStepBean> getLockStepBean(String sql,Context context){
		ArrayList<LockStepBean> lockSteps = new ArrayList<LockStepBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				if(lockSteps.size() == 5){
					break;
				}
				// Writes starttime and id for each mapped row to standard output; it reads both
				// columns, so the query must return id as well.
				System.out.println(cursor.getInt(cursor.getColumnIndex("starttime"))+"*********************"+cursor.getInt(cursor.getColumnIndex("id")));
				LockStepBean lockStep = new LockStepBean();
				lockStep.setStarttime(cursor.getInt(cursor.getColumnIndex("starttime")));
				lockStep.setFinishtime(cursor.getInt(cursor.getColumnIndex("finishtime")));
				lockStep.setOpentype(cursor.getInt(cursor.getColumnIndex("opentype")));
				lockStep.setStep(cursor.getString(cursor.getColumnIndex("step")));
				lockStep.setMac(cursor.getString(cursor.getColumnIndex("mac")));
				lockStep.setRssi(cursor.getString(cursor.getColumnIndex("rssi")));
				lockStep.setDevversion(cursor.getString(cursor.getColumnIndex("devversion")));
				lockStep.setPwdversion(cursor.getString(cursor.getColumnIndex("pwdversion")));
				lockStep.setConnectId(cursor.getString(cursor.getColumnIndex("connectId")));
				lockStep.setLocklog(cursor.getInt(cursor.getColumnIndex("locklog")));
				lockStep.setIclog(cursor.getInt(cursor.getColumnIndex("iclog")));
				lockStep.setEcnum(cursor.getInt(cursor.getColumnIndex("ecnum")));
				lockStep.setLockgranId(cursor.getString(cursor.getColumnIndex("lockgranId")));
				lockStep.setCardtype(cursor.getInt(cursor.getColumnIndex("cardtype")));
				lockStep.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				lockStep.setLockstatus(cursor.getInt(cursor.getColumnIndex("lockstatus")));
				lockStep.setConnectId(cursor.getString(cursor.getColumnIndex("connectId")));
				lockStep.setTimedelay(cursor.getInt(cursor.getColumnIndex("timedelay")));
				lockStep.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
				lockSteps.add(lockStep);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lockSteps;

	}

	/**
	 * Same mapping as getLockStepBean without the console print, and capped at four rows instead
	 * of five.
	 */
	public static ArrayList<LockStepBean> getLockStepBean4(String sql,Context context){
		ArrayList<LockStepBean> lockSteps = new ArrayList<LockStepBean>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				if(lockSteps.size() == 4){
					break;
				}
				LockStepBean lockStep = new LockStepBean();
				lockStep.setStarttime(cursor.getInt(cursor.getColumnIndex("starttime")));
				lockStep.setFinishtime(cursor.getInt(cursor.getColumnIndex("finishtime")));
				lockStep.setOpentype(cursor.getInt(cursor.getColumnIndex("opentype")));
				lockStep.setStep(cursor.getString(cursor.getColumnIndex("step")));
				lockStep.setMac(cursor.getString(cursor.getColumnIndex("mac")));
				lockStep.setRssi(cursor.getString(cursor.getColumnIndex("rssi")));
				lockStep.setDevversion(cursor.getString(cursor.getColumnIndex("devversion")));
				lockStep.setPwdversion(cursor.getString(cursor.getColumnIndex("pwdversion")));
				lockStep.setConnectId(cursor.getString(cursor.getColumnIndex("connectId")));
				lockStep.setLocklog(cursor.getInt(cursor.getColumnIndex("locklog")));
				lockStep.setIclog(cursor.getInt(cursor.getColumnIndex("iclog")));
				lockStep.setEcnum(cursor.getInt(cursor.getColumnIndex("ecnum")));
				lockStep.setLockgranId(cursor.getString(cursor.getColumnIndex("lockgranId")));
				lockStep.setCardtype(cursor.getInt(cursor.getColumnIndex("cardtype")));
				lockStep.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				lockStep.setLockstatus(cursor.getInt(cursor.getColumnIndex("lockstatus")));
				lockStep.setConnectId(cursor.getString(cursor.getColumnIndex("connectId")));
				lockStep.setTimedelay(cursor.getInt(cursor.getColumnIndex("timedelay")));
				lockStep.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
				lockSteps.add(lockStep);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lockSteps;

	}

	/**
	 * For each authorized account row, loads its card from cardlist by userId, that account's
	 * auth_user_id and the org id stored under "neworgId" in SharedPreferencesUtil. An empty
	 * stored org matches only rows whose org_id is empty.
	 */
	public static ArrayList<ECManageBean> getAuthAccList(String sql, Context context, String userId){
		ArrayList<ECManageBean> ecManageBeans = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				ECManageBean ecManageBean = new ECManageBean();
				ecManageBean.setAuth_user_id(cursor.getString(cursor.getColumnIndex("auth_user_id")));
				ecManageBean.setCreatetime(cursor.getInt(cursor.getColumnIndex("createtime")));
				ecManageBean.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				ecManageBean.setCertstatus(cursor.getInt(cursor.getColumnIndex("certstatus")));
				ecManageBean.setUser_relation(cursor.getString(cursor.getColumnIndex("user_relation")));
				// certtype is declared int in ecmanagelist but is read as a string here, so the
				// bean receives its text form.
				ecManageBean.setCerttype(cursor.getString(cursor.getColumnIndex("certtype")));
				ecManageBean.setTruename(cursor.getString(cursor.getColumnIndex("truename")));
				ecManageBean.setAdd_type(cursor.getInt(cursor.getColumnIndex("add_type")));
				CardBean cardBean = getCardSlotList("select * from cardlist where userId = '"+sqliteEscape(String.valueOf(userId))+"' " +
						"and auth_user_id = '"+sqliteEscape(String.valueOf(ecManageBean.getAuth_user_id()))+"' " +
						"and org_id = '"+ sqliteEscape(String.valueOf(SharedPreferencesUtil.getInstance(context).getString("neworgId","")))+"'",context);
				ecManageBean.setCardBean(cardBean);
				ecManageBeans.add(ecManageBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ecManageBeans;
	}

	/**
	 * Always returns a CardBean, never null. With no rows every field stays at its default; with
	 * several rows the last row's values overwrite the earlier ones.
	 */
	public static CardBean getCardSlotList(String sql, Context context){
		CardBean cardBean = new CardBean();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				cardBean.setCardslot_id(cursor.getString(cursor.getColumnIndex("cardslot_id")));
				cardBean.setAuth_user_id(cursor.getString(cursor.getColumnIndex("auth_user_id")));
				cardBean.setCard_id(cursor.getString(cursor.getColumnIndex("card_id")));
				cardBean.setOrg_id(cursor.getString(cursor.getColumnIndex("org_id")));
				cardBean.setMjk_role(cursor.getInt(cursor.getColumnIndex("mjk_role")));
				cardBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
				cardBean.setCardname(cursor.getString(cursor.getColumnIndex("cardname")));
				cardBean.setCardimg(cursor.getString(cursor.getColumnIndex("cardimg")));
				cardBean.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
				cardBean.setCardtype(cursor.getString(cursor.getColumnIndex("cardtype")));
				cardBean.setBindtime(cursor.getInt(cursor.getColumnIndex("bindtime")));
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardBean;
	}

	/**
	 * sortnum and userId are not copied into ECBean, so ordering by sortnum must happen in the
	 * caller's query.
	 */
	public static ArrayList<ECBean> getECList(String sql, Context context){
		ArrayList<ECBean> ecBeans = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				ECBean ecBean = new ECBean();
				ecBean.setId(cursor.getString(cursor.getColumnIndex("id")));
				ecBean.setOrgId(cursor.getString(cursor.getColumnIndex("orgId")));
				ecBean.setLockId(cursor.getString(cursor.getColumnIndex("lockId")));
				ecBean.setEcname(cursor.getString(cursor.getColumnIndex("ecname")));
				ecBean.setEcmac(cursor.getString(cursor.getColumnIndex("ecmac")));
				ecBean.setEclng(cursor.getString(cursor.getColumnIndex("eclng")));
				ecBean.setEclat(cursor.getString(cursor.getColumnIndex("eclat")));
				ecBean.setEcversion(cursor.getString(cursor.getColumnIndex("ecversion")));
				ecBean.setIsonline(cursor.getInt(cursor.getColumnIndex("isonline")));
				ecBean.setLockgrantId(cursor.getString(cursor.getColumnIndex("lockgrantId")));
				ecBean.setMjk_role(cursor.getInt(cursor.getColumnIndex("mjk_role")));
				ecBeans.add(ecBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ecBeans;
	}

	public static ArrayList<String> getCardslotlist(String sql, Context context){
		ArrayList<String> cardslot_ids = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				// Collects the grant_id column of each row into the returned list.
				String cardslot_id = cursor.getString(cursor.getColumnIndex("grant_id"));
				cardslot_ids.add(cardslot_id);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardslot_ids;
	}

	/**
	 * Collects the ec_id column of each row, duplicates included, in query order.
	 */
	public static ArrayList<String> getCardSlotEcActiveList(String sql, Context context){
		ArrayList<String> ec_ids = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				String ec_id = cursor.getString(cursor.getColumnIndex("ec_id"));
				ec_ids.add(ec_id);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ec_ids;
	}

	/**
	 * Maps only the first row and then breaks. With no rows the empty CardBean is returned rather
	 * than null.
	 */
	public static CardBean getBindIc(String sql, Context context){
		CardBean icBean = new CardBean();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				icBean.setAuth_user_id(cursor.getString(cursor.getColumnIndex("authUserId")));
				icBean.setCard_id(cursor.getString(cursor.getColumnIndex("cardId")));
				icBean.setOrg_id(cursor.getString(cursor.getColumnIndex("orgId")));
				icBean.setUuid(cursor.getString(cursor.getColumnIndex("cardUuid")));
				icBean.setCardtype(cursor.getString(cursor.getColumnIndex("cardType")));
				break;
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icBean;
	}

	/**
	 * Reads the activeec layout, where the key column is ecId and the owner column is authUserId.
	 */
	public static ArrayList<CardBean> getActiveEc(String sql, Context context){
		ArrayList<CardBean> cardBeans = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				CardBean icBean = new CardBean();
				icBean.setAuth_user_id(cursor.getString(cursor.getColumnIndex("authUserId")));
				icBean.setEcId(cursor.getString(cursor.getColumnIndex("ecId")));
				icBean.setOrg_id(cursor.getString(cursor.getColumnIndex("orgId")));
				icBean.setUuid(cursor.getString(cursor.getColumnIndex("cardUuid")));
				icBean.setCardtype(cursor.getString(cursor.getColumnIndex("cardType")));
				cardBeans.add(icBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardBeans;
	}

	/**
	 * Reads the csactiveec layout: cardid and cardSlotId replace the authUserId and orgId read by
	 * getActiveEc.
	 */
	public static ArrayList<CardBean> getCSActiveEc(String sql, Context context){
		ArrayList<CardBean> cardBeans = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				CardBean icBean = new CardBean();
				icBean.setCard_id(cursor.getString(cursor.getColumnIndex("cardid")));
				icBean.setEcId(cursor.getString(cursor.getColumnIndex("ecId")));
				icBean.setCardslot_id(cursor.getString(cursor.getColumnIndex("cardSlotId")));
				icBean.setUuid(cursor.getString(cursor.getColumnIndex("cardUuid")));
				icBean.setCardtype(cursor.getString(cursor.getColumnIndex("cardType")));
				cardBeans.add(icBean);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardBeans;
	}

	/**
	 * The size check comes after the add, so exactly four rows are returned when more match. For
	 * example, six matches give the first four.
	 */
	public static ArrayList<CardBean> getDelIcCard(String sql, Context context){
		ArrayList<CardBean> cardBeans = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				CardBean icBean = new CardBean();
				icBean.setCard_id(cursor.getString(cursor.getColumnIndex("cardId")));
				icBean.setUuid(cursor.getString(cursor.getColumnIndex("carduuid")));
				icBean.setCardtype(cursor.getString(cursor.getColumnIndex("cardtype")));
				icBean.setQueueid(cursor.getString(cursor.getColumnIndex("queueid")));
				cardBeans.add(icBean);
				if(cardBeans.size()==4){
					break;
				}
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardBeans;
	}

	/**
	 * Collects the queueid column of each row in query order.
	 */
	public static ArrayList<String> getDelQueueid(String sql, Context context){
		ArrayList<String> queueids = new ArrayList<>();
		try {
			initSQL(context);
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			while(cursor.moveToNext()){
				String queueid = cursor.getString(cursor.getColumnIndex("queueid"));
				queueids.add(queueid);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queueids;
	}

	/**
	 * Returns true as soon as the query yields one row. rawQuery runs before the try, so a
	 * statement that fails to compile throws to the caller rather than returning false.
	 */
	public static boolean checkColumnExist(String sql,Context context){
		boolean result = false ;
		initSQL(context);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		try{
			if (cursor != null){
				// The database is closed on this early return and again on the fallthrough path
				// below, so each path closes exactly once.
				if (cursor.moveToNext()) {
					result = true;
					cursor.close();
					db.close();
					return result;
				}
			}
			if (cursor != null){
				cursor.close() ;
			}
			if (db != null){
				db.close() ;
			}
		}catch (Exception e) {
			e.printStackTrace();
			try {
				if (cursor != null){
					cursor.close() ;
				}
				if (db != null){
					db.close() ;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * Works on the caller's database and closes only the cursor. The loop body returns on the
	 * first row, so it acts as an if.
	 */
	public static boolean checkColumnExist(String sql,SQLiteDatabase db,Context context){
		Cursor cursor = null ;
		cursor = db.rawQuery(sql, null);
		if (cursor != null){
			while(cursor.moveToNext()){
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return false;
	}

	/**
	 * Detects the column without reading data. With LIMIT 0 the query returns no rows, but the
	 * cursor still knows the table's column names, so getColumnIndex finds the column or returns
	 * -1. The caller's database is left open.
	 */
	public static boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// tableName is spliced in without quoting, so it must be a plain table name. A missing
			// table makes rawQuery throw; the error is logged and false is returned.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			cursor =db.rawQuery(sql, null);
			if (cursor !=null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		}catch (Exception e){
			LogUtil.e(TAG,"checkColumnExists1..." + e.getMessage());
		}finally{
			if (cursor !=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Counts entries in sqlite_master whose type is table and whose name equals the trimmed
	 * argument, and returns true for a count above 0. Null returns false, and any exception is
	 * swallowed with result still false.
	 */
	public boolean tabbleIsExist(String tabname) {
		boolean result = false;
		if (tabname == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// The name is bound as a parameter, so quotes in it need no escaping.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			cursor = db.rawQuery(sql, new String[]{tabname.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * No try here: a failing statement throws to the caller and leaves the database open.
	 */
	public static void updateData(String sql,Context context){
		initSQL(context);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Uses the caller's helper, for example one from getSQLHelper, and closes the database it
	 * returns after the single statement.
	 */
	public static void updateData(String sql,SQLHelper sqlHelper){
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Compares dbVersion with the version column of the first row only: stored 3 and dbVersion 5
	 * give true, stored 5 or 7 give false. With no rows the result stays true.
	 */
	public static boolean checkVersion(String sql, Context context,int dbVersion){
		initSQL(context);
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		boolean result = true ;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null){
			while(cursor.moveToNext()){
				int version = cursor.getInt(cursor.getColumnIndex("version"));
				if (dbVersion>version){
					result= true ;
				}else{
					result  = false;
				}
				cursor.close();
				db.close();
				return result;
			}
		}
		cursor.close();
		db.close();
		return result;
	}

	/**
	 * Doubles each single quote so the value can sit inside a '...' literal: it's becomes it''s. A
	 * null argument throws NullPointerException, which is why callers wrap values in
	 * String.valueOf first.
	 */
	public static String sqliteEscape(String s){
		s = s.replace("'", "''");
		return s;
	}
}
