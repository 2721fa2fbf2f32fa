/*
 * Marker strings: the frame end is four percent signs and the field separator is two.
 */
package com.belronex.hmsocketlib.message;

public class StaticParameters {
    public static  String MSGEND="%%%%";
    public static  String SPLIT="%%";
}
