package com.jalrivik.model;

public class DeviceInfo2 implements java.io.Serializable {

    private String uid;
    private String username;
    private String password;
    private int imageVersion;
    private int videoFlag;
    private String partner;
    private String id;
    private String name;
    private String lockid;
    private String vdevid;
    private String vuuid;
    private String vprodid;
    private String imagedir;
    private int svtype;
    private int sitype;

    public DeviceInfo2() {
    }

    public DeviceInfo2(String lockid, String vdevid, String name, String vuuid, String vprodid, String username, String password, String imagedir, int svtype, int sitype) {
        this.lockid = lockid;
        this.vdevid = vdevid;
        this.name = name;
        this.vuuid = vuuid;
        this.vprodid = vprodid;
        this.username = username;
        this.password = password;
        this.imagedir = imagedir;
        this.svtype = svtype;
        this.sitype = sitype;
        this.id = vdevid;
        this.uid = vuuid;
        this.partner = vprodid;
        this.videoFlag = svtype;
        this.imageVersion = sitype;
    }

    public int getVideoType() {
        return svtype;
    }

    public String getProductId() {
        return vprodid;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getImageVersion() {
        return imageVersion;
    }

    public int getVideoFlag() {
        return videoFlag;
    }

    public String getPartner() {
        return partner;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
