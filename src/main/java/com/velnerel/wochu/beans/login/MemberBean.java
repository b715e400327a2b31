package com.velnerel.wochu.beans.login;

/**
 * Answer of the account-exists check; callers only look at the error flag of the wrapper.
 */
public class MemberBean {
}
