package com.jalrivik.model;

/**
 * personId, faceQuality, sex and confidence are ints here, so those JSON values must be whole
 * numbers.
 */
public class VipCaptureDetailBean {

    public String captureAddress; //抓拍地址
    public String idNo; //身份证号
    public String facePicture; //人脸抓拍图片
    public String captureTime; //抓拍时间
    public String backgroundPicture; //抓拍背景图
    public int personId; //人员id
    public int faceQuality; //面容质量
    public Object captureId; //抓拍id
    public String phone; //手机号
    public String personName; //人员名称
    public int sex; //性别
    public int confidence; //置信度
    public String archiveFace;
    public String orgName; //所属机构
    public String times;
}
