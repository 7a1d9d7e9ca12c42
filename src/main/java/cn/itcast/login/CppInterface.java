/*
 * Exposes one shared object whose native methods start a network client, log a user in or out,
 * activate an account, and send or receive JSON packets, alongside Java callbacks, status codes, a
 * data-ID packer and static cipher helpers built on PxDes and PxSelf. Callers reach it through
 * getInstance or its shorthand a, and each cipher helper first configures its cipher with the key,
 * then transforms the whole array.
 */
package cn.itcast.login;

import com.jalrivik.base.PxDes;
import com.jalrivik.base.PxSelf;

// 访问cpp层/C层的接口
public class CppInterface {

    private CppInterface() {
    }

    // 创建接口对象，对外提供单例
    private static CppInterface instance;
    public static CppInterface getInstance() {
        if (instance == null)
            instance = new CppInterface();
        return instance;
    }

    // getInstance 的简写
    public static CppInterface a() {
        return getInstance();
    }

    // 初始化，连接服务器
    public native int netClientStart(String remote);

    // 用户登录
    public native int userLogin(String user, String pass);

    // 用户注销
    public native int userLogout();

    // 激活账号
    public native int activeAccountByVCode(String user, int vcode);

    // 通知回调
    public void cppNotify(int code,String msg){}

    // 收发json数据
    public native String receiveJsonPacket(int[] id, int dataid);
    public native int sendJsonPacket(String json, int type, int id);

    // 获取错误message
    public native String getMessage();

    // 接收来自C的json数据
    public native String[] receiveJsonEvent();

    // 接收数据回调
    public void receivedData(int[] id, float[] data, int len) {
        // Reads only the first element, so an empty data array throws
        // ArrayIndexOutOfBoundsException; id and len are ignored.
        System.out.print(data[0]);
    }

    // 账号类型
    public static final int
            QX_ACCOUNT_SIM = 1;	// 子账号


    // 错误返回
    public static final int
            QX_USER_OPR_REG_OLDPWD_INCORRECT = -7,	// 旧密码不对
            QX_USER_OPR_PWD_FAIL = -8,				// 密码错误
            QX_USER_OPR_TOKEN_FAIL = -9,			// token失效
            QX_USER_OPR_REPEAT_LOGIN = -10,			// token登陆了两次
            QX_USER_OPR_ACCOUNT_INACTIVE = -11,		// 账号未激活
            QX_USER_OPR_CAPTCHA_FAIL = -12,			// 验证码错误
            QX_USER_OPR_PWD_NULL = -13;				// 密码为空

    // 通知事件
    public static final int
            QX_USER_OPR_ACCOUNT_EXISTED = -5,		// 账号已存在
            QX_USER_OPR_ACCOUNT_VALID = -6,			// 账号有效
            QX_USER_OPR_USER_NONE = -4;

    // 激活验证码类型
    public static final int
            QX_USER_CAPTCHA_TYPE_ACTIVE = 0,	// 激活
            QX_USER_CAPTCHA_TYPE_LOGIN = 1,		// 重新登陆
            QX_USER_CAPTCHA_TYPE_PWD = 2;		// 获取密码

    // create data id
    int createDataID(int data, int type, int id, boolean mutable, int index) {
        if (mutable) {
            // Sets bit 28 and shifts index up from bit 25, ignoring data, type and id; for example
            // index 1 gives 0x12000000.
            return (int) (0x10000000 | (index << 25));
        } else {
            // Packs the low byte of data, type and id into bits 0–7, 8–15 and 16–23; data 0x12,
            // type 3, id 5 gives 0x050312.
            return (int) ((data & 0xff) | ((type << 8) & 0xff00) | ((id << 16) & 0xff0000));
        }
    }

    // des加密
    public static synchronized byte[] PxDesEncrypt(String key, byte[] data) {
        // Setting the key and encrypting both run under the class lock shared by all four cipher
        // helpers, so no other helper call runs between these steps; null data throws
        // NullPointerException.
        PxDes.PxDes(key);
        return PxDes.Encrypt(data, data.length);
    }

    // des解密
    public static synchronized byte[] PxDesDecrypt(String key, byte[] data) {
        PxDes.PxDes(key);
        return PxDes.Decrypt(data, data.length);
    }

    // 自定义置换加密，PxSelfDecrypt 的逆运算（本地库不在，用 PxSelf 计算）
    public static synchronized byte[] PxSelfEncrypt(String key, byte[] data) {
        // Passes the key's char count as the length.
        PxSelf.PxSelf(key, key.length());
        return PxSelf.EncryptSelf(data, data.length);
    }

    public static synchronized byte[] PxSelfDecrypt(String key, byte[] data) {
        PxSelf.PxSelf(key, key.length());
        return PxSelf.DecryptSelf(data, data.length);
    }
}
