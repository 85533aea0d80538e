/*
 * Names the running environment, reading the system property afresh on every call so a change
 * takes effect at once.
 */
package com.syreren;

/**
 * @Description 运行环境: the env system property (-Denv=prod), "dev" when it is unset
 */
public class Env {

    public static String get() {
        return System.getProperty("env", "dev");
    }
}
