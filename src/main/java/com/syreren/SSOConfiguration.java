/*
 * Spring MVC configuration that adds AuthInterceptor to the interceptor chain, so each handler
 * call passes its preHandle check first. It is registered with no path patterns, so it applies to
 * all mapped paths.
 */
package com.syreren;

import com.syreren.session.AuthInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * @Description SSO相关配置
 */
@Configuration
public class SSOConfiguration extends WebMvcConfigurerAdapter {
    private static Logger LOG = LoggerFactory.getLogger(SSOConfiguration.class);

    public SSOConfiguration() {
        LOG.info("Get configuration");
    }

    /**
     * Registers AuthInterceptor, which guards the methods marked @AuthCheck.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new AuthInterceptor());
    }
}
