package com.velnerel.wochu.beans.login;

/**
 * Answer of the password login: code "0" means signed in (data holds the token), "001" the
 * account must use quick login, "002"/"003" the password must be reset; message explains.
 */
public class PasswordLoginBean {

    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }
}
