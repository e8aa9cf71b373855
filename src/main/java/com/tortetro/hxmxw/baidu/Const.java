/*
 * Holds a mutable static code string and an app version number for use across the program.
 */
package com.tortetro.hxmxw.baidu;

public class Const {
    public static String GCM_CODE = "granbuster";
    public static int APP_VER = 102;
    public Const() {
    }
}
