/*
 * Checks that building a context with SpringConfig fills Config with the shipped values. It also
 * checks that a JVM system property of the same name overrides the file, because Spring's
 * environment consults system properties before an @PropertySource.
 */
package com.syreren.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ConfigTest {

    @Test
    void shippedSettingsReachConfigAndTheHostOverridesThem() {
        new AnnotationConfigApplicationContext(SpringConfig.class).close();
        assertEquals("localhost", Config.getRedisHost());
        assertEquals(6379, Config.getRedisPort());
        assertEquals("", Config.getRedisPassword());
        assertEquals(7, Config.getJwtTimeout());
        assertEquals("change-this-secret-in-production", Config.getJwtSecretKey());
        assertEquals("http://localhost:8080/password", Config.getPasswordUrl());

        System.setProperty("syreren.shop-id-url", "http://host.example/shop");
        try {
            new AnnotationConfigApplicationContext(SpringConfig.class).close();
            assertEquals("http://host.example/shop", Config.getShopIdUrl());
        } finally {
            System.clearProperty("syreren.shop-id-url");
            // A fresh context puts the shipped value back into Config. Config keeps only the last
            // SpringConfig, and without this it would hold the overridden URL for later tests in
            // the same JVM.
            new AnnotationConfigApplicationContext(SpringConfig.class).close();
        }
    }
}
