// Stand-in for the WeBank cloud OCR SDK: a recognised ID card (never produced here).
package com.webank.mbank.ocr.net;

public class EXIDCardResult {
    public String type;
    public String name;
    public String cardNum;
    public String frontWarning;
    public String backWarning;
    public String frontFullImageSrc;
    public String backFullImageSrc;
}
