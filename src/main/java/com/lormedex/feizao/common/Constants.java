/*
 * Holds a single fixed value that is sent as a common request parameter.
 */
package com.lormedex.feizao.common;

public class Constants {

    /** 接口公共参数中的应用包标识 */
    public static final String PACKAGE_ID = "1";
}
