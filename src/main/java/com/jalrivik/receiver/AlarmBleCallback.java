/*
 * Handles BLE GATT callbacks for a lock. Incoming notifications are validated, reassembled when
 * longer than one packet, decrypted, and routed by control byte. Depending on the reply, they
 * update local SQLite tables, send broadcasts or acknowledge the frame. Write-completion callbacks
 * decide which frame goes out next, and send outgoing pendingData in chunks of at most 20 bytes.
 * The callbacks read and change state held on the shared AlarmRecevier, such as the session key,
 * reassembly buffers, pending change lists and the send cursor. The key-exchange reply (control
 * 0x04) stores the session key that the other encrypted replies are decrypted with.
 */
package com.jalrivik.receiver;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.itcast.login.CppInterface;

import com.jalrivik.model.DeviceInfo;
import com.jalrivik.model.ShopInfo;
import com.jalrivik.model.PasswordChange;
import com.jalrivik.model.LockTiming;
import com.jalrivik.model.LockRecord;
import com.jalrivik.model.ItemDetail;
import com.jalrivik.util.BleConnector.GattDataListener;
import com.jalrivik.util.BleProtocol;
import com.jalrivik.util.BleUtil;
import com.jalrivik.util.DatabaseHelper;
import com.jalrivik.util.DateUtil;
import com.jalrivik.util.LogUtil;
import com.jalrivik.util.NetworkUtil;
import com.jalrivik.util.ResultCodes;
import com.jalrivik.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * BLE GATT回调处理类，处理特征读取、变更通知、写入和描述符写入回调
 */
class AlarmBleCallback implements GattDataListener {
	
	/**
	 * Holds all session state; this class keeps none of its own and reads and writes the
	 * receiver's fields directly, so changes here affect the receiver's own send methods.
	 */
	final AlarmRecevier receiver;
	
	AlarmBleCallback(AlarmRecevier recevier) {
		this.receiver=recevier;
	}

	/** 将值转换为带引号的SQL字符串字面量 */
	private static String quote(Object value) {
		// sqlEscapeString wraps the text in single quotes and doubles any embedded quote, so the
		// result can be concatenated into SQL; a null argument becomes the quoted text 'null'
		// because String.valueOf(Object) yields "null".
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/** 特征读取完成回调 */
	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Only successful reads are logged; the value read is not used.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			LogUtil.log(AlarmRecevier.TAG,"读取BLE终端数据回调");
		}
	}

	/** 终端数据通知回调 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		byte[] valueByte = characteristic.getValue();
		for (int i = 0; i < valueByte.length; i++) {
		}
		LogUtil.log(AlarmRecevier.TAG,"BLE终端数据改变通知回调" + new String(valueByte));
		// Frame layout: byte 0 is the 0x5A head, byte 1 a length n, byte 2 the control code, then
		// data, then one checksum byte, for n+2 bytes in all. A 0x5A head starts a new frame only
		// while no multi-packet reassembly is in progress.
		byte head=valueByte[0];
		if(!receiver.isReceiving&&(byte)0x5A==head){
			// Masked so the length byte reads as 0..255 rather than a signed value.
			int expectLength=(valueByte[1]&0x0FF);
			LogUtil.log(AlarmRecevier.TAG,expectLength+","+valueByte.length);
			// 20 bytes is the per-notification size this code assumes; e.g. length byte 0x30 (48)
			// gives a 50-byte frame, which arrives as 20+20+10 bytes, so the first chunk is
			// buffered here.
			if(expectLength+2>20){
				//数据超过一包，开始分包接收
				receiver.expectedLength=expectLength+2;
				receiver.isReceiving=true;
				receiver.packets=new ArrayList<byte[]>();
				receiver.packets.add(valueByte);
				receiver.receivedLength=valueByte.length;
			}else{
				receiver.isReceiving=false;
				byte control=valueByte[2];
				byte check=valueByte[valueByte.length-1];
				// Data is everything between the control byte and the trailing checksum, i.e. the
				// length minus head, length byte, control and checksum.
				byte[] data=new byte[valueByte.length-3-1];
				for(int k=0;k<data.length;k++){
					data[k]=valueByte[k+3];
				}
				// The checksum is the low 8 bits of the sum of every byte but the last. Bytes are
				// signed, so the running sum can go negative, but it stays congruent mod 256 and
				// the byte cast recovers the same value. Example: 5A 03 AC 01 sums to
				// 90+3-84+1=10, so the check byte must be 0x0A and the data is just 01.
				int sum=0;
				for(int m=0;m<valueByte.length-1;m++){
					sum=(sum+valueByte[m])%0X100;
				}
				byte randombyte=(byte)sum;
				if(check==randombyte){
					// Masked so that int case labels above 0x7F, such as 0xAC and 0xA2, can match.
					switch (control&0XFF) {
					case 0X30://删除IC卡的结果
						receiver.isWaiting = false;
						receiver.loadingDialog.onFinish();
						LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
						// Decrypted with the session key stored by the 0x04 key-exchange reply.
						byte[] decryptDataBlueTooth=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
						LogUtil.log(AlarmRecevier.TAG,decryptDataBlueTooth.length+"解密后"+new String(decryptDataBlueTooth));
						receiver.sendAck(control,gatt);
						String results =new String(decryptDataBlueTooth);
						// The decrypted text is parsed as a hex number; a result of 2 means the
						// device removed the cards, so the local deletion queue is cleared.
						int resultBlueTooth = Integer.parseInt(results, 16);
						if(2==resultBlueTooth){
							String sendReadIds="";
							// For each card sent for deletion, its delcard row is dropped, its
							// queue id (held in the note field) is recorded in delqueueid, and the
							// ids are joined with commas for upload.
							for (int i = 0; i < receiver.delCards.size(); i++) {
								ItemDetail delCard=receiver.delCards.get(i);
								String delSql="delete from delcard where cardId = "+quote(delCard.getPhone())
										+" and lockId ="+quote(receiver.lockInfo.getLockId())
										+" and userId ="+quote(receiver.userId);
								DatabaseHelper.execSql(delSql,receiver.context);
								String insertQueueId="insert into delqueueid values("+quote(delCard.getNote())+","+quote(receiver.userId)+")";
								DatabaseHelper.execSql(insertQueueId,receiver.context);
								sendReadIds=StringUtils.isEmpty(sendReadIds)?delCard.getNote():sendReadIds+","+delCard.getNote();
							}
							//上传已删除IC卡的QueueId
							receiver.sendDelQueueIds(sendReadIds);
						}			
						break;
					case 0X04://密钥交换
						receiver.isWaiting=false;
						receiver.loadingDialog.onFinish();
						String macText=BleProtocol.formatMac(receiver.macAddress);
						// The key-exchange payload is decrypted with the formatted MAC address
						// rather than a session key, and the result becomes the session key for
						// the other encrypted cases.
						byte[] cipherText=CppInterface.a().PxSelfDecrypt(macText,data);
						receiver.sessionKey=cipherText;
						LogUtil.log(AlarmRecevier.TAG,"解密后"+receiver.sessionKey.length);
						receiver.sendAck(control,gatt);
						break;
					case 0X0C://系统对时
						receiver.isWaiting = false;
						receiver.loadingDialog.onFinish();
						LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
						byte[] decryptData=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
						LogUtil.log(AlarmRecevier.TAG,decryptData.length+"解密后"+new String(decryptData));
						// The time value read from the decrypted reply is only logged.
						int timeStamp=BleProtocol.parseHeaderInt(decryptData);
						LogUtil.log(AlarmRecevier.TAG,"系统对时的返回值"+timeStamp);
						receiver.sendAck(control,gatt);
						break;
					case 0X32://ET卡内保存的心跳数据
						receiver.isWaiting=false;
						receiver.loadingDialog.onFinish();
						byte[] heartbeatDecipher=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
						LogUtil.log(AlarmRecevier.TAG,heartbeatDecipher.length+"ET卡内保存的心跳数据解密后"+new String(heartbeatDecipher));
						// The parsed entries are not kept; the frame is only acknowledged.
						BleProtocol.parseEntryList(heartbeatDecipher);
						receiver.sendAck(control,gatt);
						break;
					case 0XAC://设备确认回包
						// Confirmation frames are not decrypted, do not end the wait and get no
						// ack back.
						int cmdCode=BleProtocol.parseHexInt(data);
						LogUtil.log(AlarmRecevier.TAG,"设备确认回包,命令码 = "+Integer.toHexString(cmdCode));
						break;
					case 0XAB://设备确认回包
						String cmdName=new String(data);
						LogUtil.log(AlarmRecevier.TAG,"设备确认回包,命令码 = "+cmdName);
						break;
					case 0XA2://申请开门
						receiver.isWaiting=false;
						receiver.loadingDialog.onFinish();
						LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
						byte[] decipheroup=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
						LogUtil.log(AlarmRecevier.TAG,decipheroup.length+"解密后"+new String(decipheroup));
						// The reply carries an operation type and a time; both are kept on the
						// receiver for the write callback and the auto-close timer.
						Map<String, String> type_time=BleProtocol.parseTypeTime(decipheroup);
						receiver.operCode=Integer.parseInt(type_time.get("type"));
						receiver.time=Integer.parseInt(type_time.get("time"));
						LogUtil.log(AlarmRecevier.TAG,receiver.time+"申请开门"+receiver.operCode);
						receiver.sendAck(control,gatt);
						try {
							String lockId=receiver.lockInfo.getLockId();
							String lockgrantId=receiver.lockInfo.getLockGrantId();
							// Tells action.updateopen listeners which lock and grant were opened,
							// with which operation code and time.
							Intent intentSend=new Intent();
							intentSend.setAction("action.updateopen");
							Bundle bundleSend=new Bundle();
							bundleSend.putString("lockId", lockId);
							bundleSend.putString("lockgrantId", lockgrantId);
							bundleSend.putInt("OprCode", receiver.operCode);
							bundleSend.putInt("time", receiver.time);
							intentSend.putExtras(bundleSend);
							receiver.context.sendBroadcast(intentSend);
							// For operation 0x02, if the device time exceeds the lock's remaining
							// time on pay type 2, the grant is marked unpaid in both locklist and
							// lockgroup; the automatic close is then scheduled for that time in
							// either case.
							if(receiver.operCode==0X02){
								if(receiver.lockInfo.getRemainTime()<receiver.time&&receiver.lockInfo.getPayType()==2){
									DatabaseHelper dbhelper=new DatabaseHelper(receiver.context,"jalrivik",null,11);
									SQLiteDatabase db=dbhelper.getWritableDatabase();
									String sql2="update locklist set ispay = '0' where lockgrantId=? ";
									db.execSQL(sql2, new Object[]{receiver.lockInfo.getLockGrantId()});
									String sql="update lockgroup set ispay = '0' where lockgrantId=? ";
									db.execSQL(sql, new Object[]{receiver.lockInfo.getLockGrantId()});
									db.close();
								}
								receiver.scheduleAutoClose(receiver.time);
							}
						} catch (Exception e) {
							// Failures here are printed and swallowed, so the case still ends
							// normally.
							e.printStackTrace();
						}	
						break;
					case 0XA8://IC卡变更记录的上传结果
						receiver.isWaiting=false;
						receiver.loadingDialog.onFinish();
						LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
						byte[] icChangeResolve=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
						LogUtil.log(AlarmRecevier.TAG,icChangeResolve.length+"解密后"+new String(icChangeResolve));
						receiver.sendAck(control,gatt);	
						String change=new String(icChangeResolve);
						// Parsed as hex, like the card-deletion result.
						int changeResult=Integer.parseInt(change, 16);
						if(2==changeResult){
						}	
						break;
					}								
				}else{
					LogUtil.log(AlarmRecevier.TAG,"效验码不正确！");
				} 
			}		
		}else if(receiver.isReceiving){
			// Continuation chunk of a frame already being reassembled; its bytes, including any
			// 0x5A, are treated as payload.
			receiver.receivedLength=receiver.receivedLength+valueByte.length;
			// Chunks are accepted only while the running total stays within the announced frame
			// size; overshooting abandons the frame.
			if(receiver.expectedLength>=receiver.receivedLength){
				receiver.packets.add(valueByte);
				LogUtil.log(AlarmRecevier.TAG,"此包长度 = "+valueByte.length);
				if(receiver.expectedLength==receiver.receivedLength){
					//拼接所有分包
					byte[] full=new byte[receiver.receivedLength];
					// Chunk j is copied to offset j*20, so every chunk except the last must be
					// exactly 20 bytes for the bytes to land in place.
					for(int j=0;j<receiver.packets.size();j++){
						byte[] item=receiver.packets.get(j);
						for(int k=0;k<item.length;k++){
							full[j*20+k]=item[k];
						}
					}
					LogUtil.log(AlarmRecevier.TAG,"最后一包,总长 = "+full.length);	
					receiver.isReceiving=false;
					// Same layout and checksum rule as a single-packet frame.
					byte control=full[2];
					byte check=full[full.length-1];
					byte[] data=new byte[full.length-3-1];
					for(int k=0;k<data.length;k++){
						data[k]=full[k+3];
					}
					int sum=0;
					for(int m=0;m<full.length-1;m++){
						sum=(sum+full[m])%0X100;
					}
					byte randombyte=(byte)sum;
					if(check==randombyte){						
						LogUtil.log(AlarmRecevier.TAG,Integer.toHexString(control)+"命令码 = "+control);
						// This switch uses the signed byte, so codes above 0x7F need a (byte) cast
						// in the case label, as 0xA6 has.
						switch (control) {
						case (byte)0XA6://设备内ET卡开门记录
							receiver.isWaiting = false;
							receiver.loadingDialog.onFinish();
							LogUtil.log(AlarmRecevier.TAG,data.length+"设备内ET卡开门记录解密前"+new String(data));
							byte[] decipheretC=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,decipheretC.length+"设备内ET卡开门记录解密后"+new String(decipheretC));
							// The record is parsed before the ack is sent, then handed to
							// handleOpenRecord; JSON failures are only printed.
							Map<String,String> mapRecord=BleProtocol.parseGbLockRecord(decipheretC);
							receiver.sendAck(control,gatt);
							try {
								receiver.handleOpenRecord(mapRecord);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}	
							break;
						case 0X02://记录帧
							// Record frames go to handleRecordData without decryption, unlike the
							// other long replies.
							byte[] decipher=data;
							receiver.handleRecordData(decipher);
							receiver.sendAck(control,gatt);
							break;
						case 0X08:
							receiver.isWaiting=false;
							receiver.loadingDialog.onFinish();
							LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
							byte[] timeClockDecipher=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,timeClockDecipher.length+"解密后"+new String(timeClockDecipher));
							BleProtocol.buildSecureFrame(timeClockDecipher);
							// After the clock reply is processed, the link is closed without an
							// ack.
							receiver.bleConnector.close();	
							break;
						case 0X0A://修改定时的结果
							receiver.isWaiting=false;
							receiver.loadingDialog.onFinish();
							LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
							byte[] decipherCMD=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,decipherCMD.length+"解密后"+new String(decipherCMD));
							Map<String,String> failInfo=BleProtocol.parseTimeLock(decipherCMD);
							LogUtil.log(AlarmRecevier.TAG,"修改设备开锁权限的返回值"+failInfo.get("timeLock")+","+failInfo.get("timeVersion")+","+failInfo.get("totalLock"));
							// Success needs the device's timing version, time-lock string and
							// total lock count to match the newest timingList entry and the
							// snapshots on the receiver. Only then is the changeTiming row
							// deleted, the list cleared and the ack sent, so a mismatch leaves the
							// row in place.
							int tv=Integer.parseInt(failInfo.get("timeVersion"));
							LockTiming timingInfo=receiver.timingList.get(receiver.timingList.size()-1);
							if(tv==timingInfo.getVersion()
									&&failInfo.get("timeLock").equals(receiver.timeLockSnapshot)
									&&Integer.parseInt(failInfo.get("totalLock"))==receiver.totalLockSnapshot){
								LockTiming lockTiming = timingInfo;
								DatabaseHelper dbHelper=new DatabaseHelper(receiver.context,"jalrivik",null,11);
								SQLiteDatabase db=dbHelper.getWritableDatabase();
								String sql="delete from changeTiming where lockId = ? and userId =?";
								db.execSQL(sql, new Object[]{lockTiming.getLockId(), receiver.userId});
								db.close();
								LogUtil.log(AlarmRecevier.TAG,"修改定时成功");
								receiver.timingList.clear();
								receiver.sendAck(control,gatt);
							}else{
								// On mismatch the link is closed without an ack, and listeners get
								// a message asking to open the door again.
								LogUtil.log(AlarmRecevier.TAG,"修改定时失败");
								receiver.bleConnector.close();
								Intent intentSend=new Intent();
								intentSend.setAction("action.updateopen");
								Bundle bundleSend=new Bundle();
								bundleSend.putString("msg", "修改定时失败"+","+"请重新开门！");
								bundleSend.putString("times","");
								intentSend.putExtras(bundleSend);
								receiver.context.sendBroadcast(intentSend);
							}
							break;
						case 0X0F://通过判断密码版本修改锁密码
							receiver.isWaiting=false;
							receiver.loadingDialog.onFinish();
							LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
							byte[] keyChangeResolve=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,keyChangeResolve.length+"解密后"+new String(keyChangeResolve));
							Map<String ,String> pwdMap=BleProtocol.parsePwdInfo(keyChangeResolve);
							LogUtil.log(AlarmRecevier.TAG,"修改开锁密码的返回值,pwdVersion = "+pwdMap.get("pwdVersion"));
							// Only the password version is compared; on a match the new password
							// is written to locklist and the queued changepassword row removed.
							int pv=Integer.parseInt(pwdMap.get("pwdVersion"));
							PasswordChange passwordInfo=receiver.passwordList.get(receiver.passwordList.size()-1);
							if(pv==passwordInfo.getPwdVersion()){
								PasswordChange passwordChange = passwordInfo;
								DatabaseHelper dbHelper=new DatabaseHelper(receiver.context,"jalrivik",null,11);
								SQLiteDatabase db=dbHelper.getWritableDatabase();
								db.execSQL("update locklist set password = ? where lockId = ? and userId =?",
										new Object[]{passwordChange.getPassword(), passwordChange.getLockId(), receiver.userId});
								db.execSQL("delete from changepassword where lockId = ? and userId =?",
										new Object[]{passwordChange.getLockId(), receiver.userId});
								db.close();
								LogUtil.log(AlarmRecevier.TAG,"修改密码成功");
								receiver.passwordList.clear();
								receiver.sendAck(control,gatt);
							}else{
								LogUtil.log(AlarmRecevier.TAG,"修改密码失败");
								receiver.bleConnector.close();
								Intent intentSend=new Intent();
								intentSend.setAction("action.updateopen");
								Bundle bundleSend=new Bundle();
								bundleSend.putString("msg", "修改密码失败"+","+"请重新开门！");
								bundleSend.putString("times","");
								intentSend.putExtras(bundleSend);
								receiver.context.sendBroadcast(intentSend);
							}
							break;
						case 0X22://修改Ibeacon的结果
							receiver.isWaiting=false;
							receiver.loadingDialog.onFinish();
							LogUtil.log(AlarmRecevier.TAG,data.length+"解密前"+new String(data));
							byte[] changeFrame=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,changeFrame.length+"解密后"+new String(changeFrame));
							// The device's basic info is checked against the newest queued Ibeacon
							// change: major against count, uuid against tags, power against price
							// and minor against reviewCount.
							DeviceInfo deviceBasic=BleProtocol.parseLockBasic(changeFrame);
							LogUtil.log(AlarmRecevier.TAG,"设备返回：修改Ibeacon");
							ShopInfo infoIbc=receiver.ibeaconList.get(receiver.ibeaconList.size()-1);
							String tagsIbc=infoIbc.getTags();
							int powerIbc = infoIbc.getPrice();
							int minorIbc = infoIbc.getReviewCount();
							LogUtil.log(AlarmRecevier.TAG,"" + deviceBasic.getTimestamp());
							LogUtil.log(AlarmRecevier.TAG,"" + minorIbc);
							if(deviceBasic.getMajor()==infoIbc.getCount()&&deviceBasic.getUuid().equals(tagsIbc)&&deviceBasic.getPower()==powerIbc&&deviceBasic.getMinor()==minorIbc){
								ShopInfo lockifo = infoIbc;
								DatabaseHelper dbHelper=new DatabaseHelper(receiver.context,"jalrivik",null,11);
								SQLiteDatabase db=dbHelper.getWritableDatabase();
								String sql="delete from changelock where lockId = ? and userId =?";
								// The lock id of the change is read from the name field.
								db.execSQL(sql, new Object[]{lockifo.getName(), receiver.userId});
								db.close();
								LogUtil.log(AlarmRecevier.TAG,"修改Ibeacon成功");
								receiver.ibeaconList.clear();
								receiver.sendAck(control,gatt);
							}else{
								LogUtil.log(AlarmRecevier.TAG,"修改Ibeacon失败");
								receiver.bleConnector.close();
							}
							break;
						case 0X24://采集到的mac
							receiver.isWaiting = false;
							receiver.loadingDialog.onFinish();
							LogUtil.log(AlarmRecevier.TAG,data.length+"采集到的mac解密前"+new String(data));
							byte[] decrypt = CppInterface.a().PxDesDecrypt(
									new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,decrypt.length+"采集到的mac解密后"+new String(decrypt));
							Map<String,String> mapMac = BleProtocol.parseMacList(decrypt);
							receiver.sendAck(control,gatt);	
							// Notifications are turned off when the MAC list arrives, only if they
							// are on, so disable runs at most once per enable.
							if(receiver.notifyEnabled){
								receiver.notifyEnabled=false;
								receiver.notifier.disable();
							}
							try {
								receiver.handleMacList(mapMac);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						case 0X26://设备内IC卡开门记录
							receiver.isWaiting=false;
							receiver.loadingDialog.onFinish();
							byte[] parseICDecipher=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,parseICDecipher.length+"设备内IC卡开门记录解密后"+new String(parseICDecipher));
							Map<String,String> map=BleProtocol.parseDoorEvents(parseICDecipher);
							receiver.sendAck(control,gatt);	
							try {
								receiver.handleIcRecords(map);
							} catch (JSONException e) {
								e.printStackTrace();
							}					
							break;
						case 0X32://ET卡内保存的心跳数据
							// Same handling as the single-packet 0x32 case, for heartbeat data
							// longer than one packet.
							receiver.isWaiting=false;
							receiver.loadingDialog.onFinish();
							byte[] timedecipher=CppInterface.a().PxDesDecrypt(new String(receiver.sessionKey), data);
							LogUtil.log(AlarmRecevier.TAG,timedecipher.length+"ET卡内保存的心跳数据解密后"+new String(timedecipher));
							BleProtocol.parseEntryList(timedecipher);
							receiver.sendAck(control,gatt);	
							break;	
						}								
					}else{
						LogUtil.log(AlarmRecevier.TAG,"效验码不正确！");
					}
				}
			}else{
				// Clearing isReceiving lets the next 0x5A notification start a new frame.
				LogUtil.log(AlarmRecevier.TAG,"数据错误，收到包长度大于总包长度！");
				receiver.isReceiving=false;
			}
		}else{
			// Reached for a notification without a 0x5A head while no frame is being reassembled;
			// it is logged and ignored.
			LogUtil.log(AlarmRecevier.TAG,"错误信息！");
		}
	}

	/** 特征写入完成回调，根据写入的数据分发，并继续分包发送 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// The command just written is identified by comparing the written bytes, as text, with the
		// query frame built for each command code; the first match decides the next step. A write
		// that matches none is treated as a chunk of pendingData.
		try {
			LogUtil.log(AlarmRecevier.TAG,new String(characteristic.getValue()));
			if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X02)))){
				// After the 0x02 frame the next packet is written, unless DateUtil reports the
				// stored timestamp invalid, in which case a time sync is sent instead.
				if(!DateUtil.isTimestampInvalid(receiver.context,receiver.bleInfo)){
					receiver.writeNextPacket(gatt);
				}else{
					receiver.syncTime(gatt);
				}			
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X04)))){
				LogUtil.log(AlarmRecevier.TAG,receiver.sessionKey.length+",4");
				if(!DateUtil.isTimestampInvalid(receiver.context,receiver.bleInfo)){
					// Same choice as for 0x02, but pending state is reset before continuing.
					receiver.resetPending();
					receiver.writeNextPacket(gatt);
				}else{
					receiver.syncTime(gatt);
				}
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X06)))){
				LogUtil.log(AlarmRecevier.TAG,"回包修改设备基本资料");
				receiver.resetPending();
				receiver.writeNextPacket(gatt);		
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X08)))){	
				//无需处理
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X0A)))){	
				LogUtil.log(AlarmRecevier.TAG,"回包修改设备开锁权限(定时)");
				// Pending state is reset only once no timing changes remain queued.
				if(!receiver.hasPendingTiming()) {
					receiver.resetPending();
				}
				receiver.writeNextPacket(gatt);
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X0C)))){		
				// After time sync, a queued password, timing or Ibeacon change is sent next when
				// device info is known; otherwise pending state is reset before writing.
				if((receiver.passwordList.size()>0||receiver.timingList.size()>0||receiver.ibeaconList.size()>0) 
						&& receiver.bleInfo!=null) {
					receiver.sendNextPending();
					receiver.writeNextPacket(gatt);
				}else{
					receiver.resetPending();
					receiver.writeNextPacket(gatt);
				}
			}
			else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X0F)))){//回包修改开锁密码
				LogUtil.log(AlarmRecevier.TAG,"回包修改开锁密码");
				// The reset waits until both the password and timing queues are empty.
				if(!receiver.hasPendingPassword() && !receiver.hasPendingTiming()) {
					receiver.resetPending();
				}
				receiver.writeNextPacket(gatt);	
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0XA2)))){

				// Firmware type 6 or later with an open operation (0x02) goes on to the open
				// record. It is uploaded when the network is available; otherwise a LockRecord is
				// saved locally and the result is reported at once.
				if(BleUtil.isFirmwareVersionAtLeast(receiver.bleInfo.getDeviceType(),6)&&receiver.operCode == 0X02){
					if(NetworkUtil.isNetworkAvailable(receiver.context)){//发送记录上传
						receiver.sendRecordUpload(gatt);
					}else{//无网络时保存到本地
						LockRecord record=new LockRecord(receiver.lockInfo.getLockGrantId(),receiver.lockInfo.getLockId(),receiver.time,"","",
								receiver.userType,receiver.remark,"",receiver.bleInfo.getDeviceType());						
						receiver.saveLockRecord(record);
						receiver.writeNextPacket(gatt);
						if (receiver.operCode==2)
							AlarmRecevier.lastErrorCode = ResultCodes.code1100;
						else
							AlarmRecevier.lastErrorCode=ResultCodes.code1102;
						receiver.notifyResult();
					}	
				}else{
					// Older firmware or other operations end the session: the link is closed and
					// the result code reflects the operation.
					receiver.bleConnector.close();
					if(receiver.operCode == 0X02)
						AlarmRecevier.lastErrorCode = ResultCodes.code1100;
					else
						AlarmRecevier.lastErrorCode=ResultCodes.code1102;
					receiver.notifyResult();
				}		
			}
			else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0XA6)))){	
		
				// Firmware type 8 or later continues with an open check; older types close the
				// link, turn notifications off if they are on, and report code1200.
				if(BleUtil.isFirmwareVersionAtLeast(receiver.bleInfo.getDeviceType(), 8))
				receiver.sendOpenCheck(gatt);

				else
				{
					receiver.bleConnector.close();
					if(receiver.notifyEnabled){	
						receiver.notifyEnabled=false;
						receiver.notifier.disable();
					}
				    AlarmRecevier.lastErrorCode = ResultCodes.code1200;
					receiver.notifyResult();							
				}
			}
			else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0XA8)))) {
				// Firmware type 10 or later looks up delcard rows for this user and lock; if any
				// exist a delete frame is sent, otherwise the card-deletion step is finished
				// directly.
				if(BleUtil.isFirmwareVersionAtLeast(receiver.bleInfo.getDeviceType(), 10))
				{
					String sql = "select * from delcard where userId = "+quote(receiver.userId)+" and lockId = "
							+quote(receiver.lockInfo.getLockId());
					receiver.delCards = DatabaseHelper.queryDelCards(sql, receiver.context);
					if(receiver.delCards.size()!=0) {
						//查找到需删除的IC卡，发送删除
						receiver.sendDelCards(receiver.delCards);
						receiver.writeNextPacket(gatt);
					}else {
						receiver.finishDelCards(gatt);
					}
				}else{
					receiver.bleConnector.close();
				}
				
			}
			else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X22)))){//回包修改Ibeacon
				LogUtil.log(AlarmRecevier.TAG,"回包修改Ibeacon");
				receiver.resetPending();
				receiver.writeNextPacket(gatt);	
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X24)))){//上传采集到的mac					
				receiver.bleConnector.close();
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X26)))){						
				// The IC record result is reported first, and the card-deletion step then runs as
				// it does after 0xA8.
				AlarmRecevier.lastErrorCode = ResultCodes.code1300;
				receiver.notifyResult();
				
				if(BleUtil.isFirmwareVersionAtLeast(receiver.bleInfo.getDeviceType(), 10))
				{
					String sql = "select * from delcard where userId = "+quote(receiver.userId)+" and lockId = "
				             +quote(receiver.lockInfo.getLockId());
					receiver.delCards = DatabaseHelper.queryDelCards(sql, receiver.context);
					if(receiver.delCards.size()!=0) {
						//查找到需删除的IC卡，发送删除
						receiver.sendDelCards(receiver.delCards);
						receiver.writeNextPacket(gatt);
					}else {
						receiver.finishDelCards(gatt);
					}
				}else{
					receiver.bleConnector.close();
				}
				
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X30)))){
				receiver.finishDelCards(gatt);	
			}else if(new String(characteristic.getValue()).equals(new String(BleProtocol.buildQueryFrame(0X32)))){				
				receiver.bleConnector.close();
			} else {
				//继续发送剩余数据，每包最多20字节
				int remained=receiver.totalLength-receiver.sentOffset;
				if(remained>0){
					byte[] sent=null;
					if(remained>20){
						sent=new byte[20];
						for(int i=0;i<20;i++){
							sent[i]=receiver.pendingData[receiver.sentOffset+i];
						}
						receiver.sentOffset=receiver.sentOffset+20;
					}else{
						sent=new byte[remained];
						for(int i=0;i<remained;i++){
							sent[i]=receiver.pendingData[receiver.sentOffset+i];
						}
						receiver.sentOffset=receiver.sentOffset+remained;
					}
					// Chunks go to the write characteristic of the fixed service UUID; the write
					// callback for that chunk brings execution back to this branch for the next
					// one.
					BluetoothGattService service = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
					BluetoothGattCharacteristic charTwo = service.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
					charTwo.setValue(sent);
					receiver.bleConnector.writeCharacteristic(charTwo);
				}else{
					// With both counters at -1, remained is 0, so later unmatched write callbacks
					// fall into this branch again.
					receiver.totalLength=-1;
					receiver.sentOffset=-1;
					LogUtil.log(AlarmRecevier.TAG,"所有包已发完！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/** 描述符写入完成回调 */
	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
		// A descriptor write completes notification setup, so the wait ends and response 1 is sent
		// to the device.
		receiver.isWaiting = false;
		receiver.loadingDialog.onFinish();
		if(receiver.ibeaconList.size() <=0 && receiver.passwordList.size() <=0 
				&& receiver.timingList.size() <=0 ){
			receiver.sendResponse(1, gatt);
		}else{
			receiver.sendResponse(1, gatt);
		}
	}
}
