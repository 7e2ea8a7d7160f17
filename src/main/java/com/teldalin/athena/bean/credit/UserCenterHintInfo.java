package com.teldalin.athena.bean.credit;

/**
 * 个人中心提示
 *
 */
public class UserCenterHintInfo {
    /**
     * 内容
     */
    public String HTI001;
    /**
     * 跳转路径
     */
    public String HTI002;
}
