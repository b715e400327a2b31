package com.velnerel.wochu.beans.login;

/**
 * The login/register result of the quick (SMS) login: the access token with its owner, whether the
 * user was just registered, and the welcome picture to show to new users.
 */
public class DataEntity {

    private String access_token;
    private String token_type;
    private int expires_in;
    private String guid;
    private String alias;
    private String account;
    private boolean newUser;
    private boolean showNewRegisterPicture;
    private RegisterPictureBean newRegisterPictures;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getGuid() {
        return guid;
    }

    public String getAlias() {
        return alias;
    }

    public String getAccount() {
        return account;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isShowNewRegisterPicture() {
        return showNewRegisterPicture;
    }

    public RegisterPictureBean getNewRegisterPictures() {
        return newRegisterPictures;
    }
}
