/*
 * User record; userType tells a GUEST from a MOBILE user, as ShareItemListener checks before
 * collecting.
 */
package com.teldalin.athena.bean.user;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * 用户类型
     */
    public enum UserType {
        GUEST,
        MOBILE
    }

    public String uId;
    public String nickName;
    public String portrait;
    public UserType userType;
    public String credential;
}
