/*
 * Binds the library's settings (the two URLs, the Redis connection and JWT signing) from the
 * shipped properties file, and publishes the instance through Config's static field so code
 * outside Spring can read them.
 */
package com.syreren.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * @Description 配置项, read from syreren.properties; the host's own properties override each.
 * Spring creates it, and it hands itself to Config.
 */
@Configuration
@PropertySource("classpath:syreren.properties")
public class SpringConfig {

    @Value("${syreren.shop-id-url}")
    private String shopIdUrl;

    @Value("${syreren.password-url}")
    private String passwordUrl;

    @Value("${syreren.redis.host}")
    private String redisHost;

    @Value("${syreren.redis.password}")
    private String redisPassword;

    @Value("${syreren.redis.port}")
    private int redisPort;

    @Value("${syreren.jwt.secret-key}")
    private String jwtSecretKey;

    /**
     * The tests read this as a whole number of days until an issued token expires.
     */
    @Value("${syreren.jwt.timeout}")
    private long jwtTimeout;

    public SpringConfig() {
        Config.conf = this;
    }

    public String getShopIdUrl() {
        return shopIdUrl;
    }

    public String getPasswordUrl() {
        return passwordUrl;
    }

    public String getRedisHost() {
        return redisHost;
    }

    public String getRedisPassword() {
        return redisPassword;
    }

    public int getRedisPort() {
        return redisPort;
    }

    public String getJwtSecretKey() {
        return jwtSecretKey;
    }

    public long getJwtTimeout() {
        return jwtTimeout;
    }
}
