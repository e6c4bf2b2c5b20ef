/*
 * Passes a string to a static helper t and returns the StringBuilder it produces.
 */
package com.huawei.hms.mlsdk.mlvision;

public class a_2 {
    public static StringBuilder a(String str){
        return androidx.activity.result.a_2.t(str);
    }
}
