package com.velnerel.wochu.beans;

/**
 * The signed-in user's token, as returned by the password token endpoint and kept in the app
 * properties (see WochuApplication.saveLoginInfo / getLoginInfo). All values are text; the token
 * response's ".issued" and ".expires" keys are read as issued and expires once the leading dot is
 * dropped.
 */
public class UserInfo {

    private String access_token;
    private String token_type;
    private String expires_in;
    private String guid;
    private String alias;
    private String account;
    /**
     * issued and expires start empty: the quick-login path never sets them, and saveLoginInfo
     * cannot store a null property value.
     */
    private String issued = "";
    private String expires = "";

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIssued() {
        return issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    /**
     * The old account screens' profile fields and the password they keep (set by the old
     * login/register; the new logins leave them empty, as saveLoginInfo cannot store null).
     */
    private String loginName = "";
    private String name = "";
    private String phone = "";
    private String email = "";
    private String pwd = "";

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
