package com.syreren;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * @Description SSO相关配置
 */
public class SSOConfiguration extends WebMvcConfigurerAdapter {
    private static Logger LOG = LoggerFactory.getLogger(SSOConfiguration.class);

    public SSOConfiguration() {
        LOG.info("Get configuration");
    }

    /**
     * Registers no interceptors, so AuthInterceptor takes effect only if it is added somewhere
     * else.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
    }
}
