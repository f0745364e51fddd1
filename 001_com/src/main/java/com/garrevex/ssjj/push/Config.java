/*
 * Names the push schedule file that Model saves and reads.
 */
package com.garrevex.ssjj.push;

public class Config {
    public static String CFG_NAME = "Push.xml";
}
