/*
 * Static facade over a SpringConfig held in the package-private field conf, giving code outside
 * Spring access to URL, Redis and JWT settings. conf must be assigned before any getter runs;
 * isProd asks Env instead and is true only for "prod".
 */
package com.syreren.config;

import com.syreren.Env;

/**
 * @Description 配置文件
 */
public class Config {

    static SpringConfig conf;

    public static String getShopIdUrl() {
        return conf.getShopIdUrl();
    }

    public static String getPasswordUrl() {
        return conf.getPasswordUrl();
    }

    public static String getRedisHost() {
        return conf.getRedisHost();
    }

    public static String getRedisPassword() {
        return conf.getRedisPassword();
    }

    public static int getRedisPort() {
        return conf.getRedisPort();
    }

    public static String getJwtSecretKey() {
        return conf.getJwtSecretKey();
    }

    public static long getJwtTimeout() {
        return conf.getJwtTimeout();
    }

    public static boolean isProd() {
        return Env.get().equals("prod");
    }
}
