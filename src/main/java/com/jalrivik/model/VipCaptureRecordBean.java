/*
 * Maps a paged capture-record response in the same page layout as VipAllFollowBean, with records
 * of RecordsBean entries. Unlike VipCaptureDetailBean, its personId, confidence and faceQuality
 * are strings and captureId is an int, so Gson expects those JSON types here.
 */
package com.jalrivik.model;

import java.util.List;

public class VipCaptureRecordBean {

    public int total;
    public int size;
    public int current;
    public boolean hitCount;
    public boolean searchCount;
    public int pages;
    public List<?> orders;
    public List<RecordsBean> records;

    public static class RecordsBean {

        public int sex; //性别
        public String captureAddress; //抓拍地址
        public String idNo; //身份证号
        public String facePicture; //抓拍图片
        public String confidence; //置信度
        public String captureTime; //抓拍时间
        public String personId; //人员id
        public String backgroundPicture; //抓拍背景图
        public String faceQuality; //面容质量
        public int captureId; //抓拍id
        public String phone; //手机号
        public String personName; //人员名称
        public String times;
        public String archiveFace; //档案人脸
        public String orgName; //所属机构
    }
}
