/*
 * Lists the three notification type codes held by ParamEntity.type.
 */
package com.teldalin.athena.bean.message;

/**
 * 通知类型
 */
public enum NotifyType {
    NT001,
    NT002,
    NT003
}
