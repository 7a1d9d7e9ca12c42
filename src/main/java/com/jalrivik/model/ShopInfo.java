package com.jalrivik.model;

public class ShopInfo implements java.io.Serializable {

    private String image;
    private String name;
    private String category;
    private int price;
    private double latitude;
    private double longitude;
    private String id;
    private String score;
    private int reviewCount;
    private String description;
    private int level;
    private boolean open;
    private String lockgrantId;
    private String lockId;
    private String lockAlias;
    private String lockNumber;
    private double lng;
    private double lat;
    private int pwdts;
    private int openstatus;
    private int timedelay;
    private String password;
    private String lockState;
    private String tags;
    private int count;
    private String lockCode;
    private String uniqueIdentiy;
    private String installDate;
    private int sortnum;
    private int status;
    private int sensitivity;
    private String orgId;
    private int openType;
    private int lockstatus;
    private int activestatus;
    private int userTimeDelay;
    private int userSensitivity;
    private String lockpackageId;
    private String lockName;
    private String mac;
    private String e_TId;
    private String secretKey;
    private int nactivetask;
    private int ngrant;
    private int opentime;
    private String orgname;
    private double wei;
    private double jing;
    private int paytype;
    private int ispay;
    private int limittime;
    private double monthfee;
    private String userphotourl;
    private String certnosix;
    private int needreal;
    private int state;
    private int version;

    public ShopInfo() {
    }

    public ShopInfo(String uniqueIdentiy, String name, String id, double lat, double lng, String p5, String installDate, int sortnum, int status, int timedelay, int sensitivity, String orgId, String password) {
        this.uniqueIdentiy = uniqueIdentiy;
        this.name = name;
        this.id = id;
        this.lat = lat;
        this.lng = lng;
        this.installDate = installDate;
        this.sortnum = sortnum;
        this.status = status;
        this.timedelay = timedelay;
        this.sensitivity = sensitivity;
        this.orgId = orgId;
        this.password = password;
    }

    public ShopInfo(String id, String name, String uniqueIdentiy, double lat, double lng, String password, int openType, int sortnum, int status, int lockstatus, int activestatus, String orgId, int timedelay, int userTimeDelay, int sensitivity, int userSensitivity, String lockpackageId, String lockgrantId) {
        this.id = id;
        this.name = name;
        this.uniqueIdentiy = uniqueIdentiy;
        this.lat = lat;
        this.lng = lng;
        this.password = password;
        this.openType = openType;
        this.sortnum = sortnum;
        this.status = status;
        this.lockstatus = lockstatus;
        this.activestatus = activestatus;
        this.orgId = orgId;
        this.timedelay = timedelay;
        this.userTimeDelay = userTimeDelay;
        this.sensitivity = sensitivity;
        this.userSensitivity = userSensitivity;
        this.lockpackageId = lockpackageId;
        this.lockgrantId = lockgrantId;
    }

    public ShopInfo(String lockName, String mac, String e_TId, double latitude, double longitude, String p5, String installDate, int sortnum, int status, int timedelay, int sensitivity, String orgId, String secretKey, int nactivetask, int ngrant, int opentime) {
        this.lockName = lockName;
        this.mac = mac;
        this.e_TId = e_TId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.installDate = installDate;
        this.sortnum = sortnum;
        this.status = status;
        this.timedelay = timedelay;
        this.sensitivity = sensitivity;
        this.orgId = orgId;
        this.secretKey = secretKey;
        this.nactivetask = nactivetask;
        this.ngrant = ngrant;
        this.opentime = opentime;
    }

    public ShopInfo(String orgname, double latitude, double longitude, int count) {
        this.orgname = orgname;
        this.latitude = latitude;
        this.longitude = longitude;
        this.count = count;
    }

    public ShopInfo(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ShopInfo(String id, String lockAlias, String lockNumber, double lat, double lng, String password, int pwdts, int openstatus, int status, int timedelay, int userTimeDelay, int sensitivity, int userSensitivity, String lockgrantId) {
        this.id = id;
        this.lockAlias = lockAlias;
        this.lockNumber = lockNumber;
        this.lat = lat;
        this.lng = lng;
        this.password = password;
        this.pwdts = pwdts;
        this.openstatus = openstatus;
        this.status = status;
        this.timedelay = timedelay;
        this.userTimeDelay = userTimeDelay;
        this.sensitivity = sensitivity;
        this.userSensitivity = userSensitivity;
        this.lockgrantId = lockgrantId;
    }

    public ShopInfo(String uniqueIdentiy, String name, String lockId, double wei, double jing, int sortnum, int status, int lockstatus, int activestatus, int timedelay, int userTimeDelay, String orgId, String password, int openType, int sensitivity, int userSensitivity, String lockgrantId, int paytype, int ispay, int limittime, double monthfee, String userphotourl, String certnosix, int needreal) {
        this.uniqueIdentiy = uniqueIdentiy;
        this.name = name;
        this.lockId = lockId;
        this.wei = wei;
        this.jing = jing;
        this.sortnum = sortnum;
        this.status = status;
        this.lockstatus = lockstatus;
        this.activestatus = activestatus;
        this.timedelay = timedelay;
        this.userTimeDelay = userTimeDelay;
        this.orgId = orgId;
        this.password = password;
        this.openType = openType;
        this.sensitivity = sensitivity;
        this.userSensitivity = userSensitivity;
        this.lockgrantId = lockgrantId;
        this.paytype = paytype;
        this.ispay = ispay;
        this.limittime = limittime;
        this.monthfee = monthfee;
        this.userphotourl = userphotourl;
        this.certnosix = certnosix;
        this.needreal = needreal;
    }

    public ShopInfo(String uniqueIdentiy, String name, String lockId, String lockpackageId, double wei, double jing, int sortnum, int status, int lockstatus, int activestatus, int timedelay, int userTimeDelay, String orgId, String password, int openType, int sensitivity, int userSensitivity, String lockgrantId, int paytype, int ispay, int limittime, double monthfee, String userphotourl, String certnosix, int needreal) {
        this.uniqueIdentiy = uniqueIdentiy;
        this.name = name;
        this.lockId = lockId;
        this.lockpackageId = lockpackageId;
        this.wei = wei;
        this.jing = jing;
        this.sortnum = sortnum;
        this.status = status;
        this.lockstatus = lockstatus;
        this.activestatus = activestatus;
        this.timedelay = timedelay;
        this.userTimeDelay = userTimeDelay;
        this.orgId = orgId;
        this.password = password;
        this.openType = openType;
        this.sensitivity = sensitivity;
        this.userSensitivity = userSensitivity;
        this.lockgrantId = lockgrantId;
        this.paytype = paytype;
        this.ispay = ispay;
        this.limittime = limittime;
        this.monthfee = monthfee;
        this.userphotourl = userphotourl;
        this.certnosix = certnosix;
        this.needreal = needreal;
    }

    public ShopInfo(String uniqueIdentiy, String name, String lockId, double jing, double wei, int sortnum, int status, int timedelay, String orgId, String password, int sensitivity, String lockgrantId) {
        this.uniqueIdentiy = uniqueIdentiy;
        this.name = name;
        this.lockId = lockId;
        this.jing = jing;
        this.wei = wei;
        this.sortnum = sortnum;
        this.status = status;
        this.timedelay = timedelay;
        this.orgId = orgId;
        this.password = password;
        this.sensitivity = sensitivity;
        this.lockgrantId = lockgrantId;
    }

    public ShopInfo(String name, String lockId, double jing, double wei, String installDate, int state, int timedelay, int version) {
        this.name = name;
        this.lockId = lockId;
        this.jing = jing;
        this.wei = wei;
        this.installDate = installDate;
        this.state = state;
        this.timedelay = timedelay;
        this.version = version;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getPrice() {
        return price;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public boolean isOpen() {
        return open;
    }

    public String getLockgrantId() {
        return lockgrantId;
    }

    public String getLockId() {
        return lockId;
    }

    public String getLockAlias() {
        return lockAlias;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getPwdts() {
        return pwdts;
    }

    public int getOpenstatus() {
        return openstatus;
    }

    public int getTimedelay() {
        return timedelay;
    }

    public String getPassword() {
        return password;
    }

    public String getLockState() {
        return lockState;
    }

    public String getTags() {
        return tags;
    }

    public int getCount() {
        return count;
    }

    public String getLockCode() {
        return lockCode;
    }
}
