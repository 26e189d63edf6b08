/*
 * Shared constant values for the report type and the follow state.
 */
package com.lormedex.feizao.common;

public class AppConstants {

    /** 举报用户 */
    public static final int REPORT_USER_TYPE = 1;

    /** 资料中 isAttention 表示已关注的值 */
    public static final String FOLLOWED_VALUE = "true";
}
