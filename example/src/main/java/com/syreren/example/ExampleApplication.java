/*
 * Boots the example service with Spring Boot; the scan base is the parent package, so library
 * beans outside com.syreren.example are picked up alongside this controller.
 */
package com.syreren.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * @Description A host web service: scanning com.syreren brings in SpringConfig, SSOConfiguration and
 * GlobalExceptionHandler from the library.
 */
@SpringBootApplication(scanBasePackages = "com.syreren")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
