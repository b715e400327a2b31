package com.velnerel.wochu.ccb.entity;

/**
 * Form fields sent with an identity card picture upload. The field names are the form field
 * names.
 */
public class FileUploadEntity {
    public String USERID;
    public String BRANCHID;
    public String TXCODE;
    public String File_Date;
    public String CCB_IBSVersion;
    public String ACTION;
    /**
     * 上传的文件名，例如 xxx_ZM.jpg（正面）、xxx_FM.jpg（反面）
     */
    public String File_Nm;
}
