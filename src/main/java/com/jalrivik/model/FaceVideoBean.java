/*
 * Plain holder for a list of device entries, with public fields only and no accessors or
 * constructors. Fields typed Object keep whatever value is assigned, so readers must cast or check
 * the runtime type; every int field reads 0 until set.
 */
package com.jalrivik.model;

import java.util.List;

public class FaceVideoBean  {


    public List<DatasBean> datas;

    public static class DatasBean {

        public int dr;
        public Object createBy;
        public String createTime;
        public Object lastModifyBy;
        public Object lastModifyTime;
        public String id;
        public String orgid;
        public Object uniqueIdentiy;
        public String pluginid;
        public String lockid;
        public String vuuid;
        public String vname;
        public Object name;
        public String vprodid;
        public String vdevid;
        public Object origin;
        public String vusername;
        public String vpwd;
        public Object lng;
        public Object lat;

        public int isafr;
        public Object innerStatus;
        public String imagedir;

        public int svtype;
        public Object algolist;
        public int sitype;
        public Object sortnum;

        public String sftpip;
        public String sftpdir;

        public Object protocolType;
        public int version;


        /**
         * Both flags read 0 unless assigned, and only the value 1 is described for each.
         */
        public  int opentype ;/*1  成功再次开门*/

        public   int  mustPerson;/*1  必须匹配人 才能开门*/


        // 是否为绑定的楼栋
        public int farFlag;

        public int matchPic;
    }
}
