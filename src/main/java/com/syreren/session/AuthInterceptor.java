/*
 * Guards handler methods marked @AuthCheck: before each call, preHandle answers 401 to a request
 * that has no token or whose token has expired. Unmarked methods pass through untouched, and the
 * postHandle and afterCompletion hooks do nothing.
 */
package com.syreren.session;

import com.syreren.Hint;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * @Description 鉴权拦截器
 */
public class AuthInterceptor implements HandlerInterceptor {
    Logger LOG = LoggerFactory.getLogger(AuthInterceptor.class);

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        // Only the annotation's presence matters; its attributes are ignored.
        AuthCheck check = ((HandlerMethod) handler).getMethodAnnotation(AuthCheck.class);
        if (check == null) { // 不用鉴权
            return true;
        }
        // Only checks that a header or cookie value is non-empty; validity is checked next.
        if (!Sessions.exist(request)) {
            LOG.warn(Hint.SSO.UN_AUTH);
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            // Returning false stops the chain, so the controller isn't called and the reply
            // carries just the 401 status with no body.
            return false;
        }
        // This parses and verifies the token: an expired one returns true, and any other that
        // fails verification raises an exception instead of returning false.
        if (Sessions.outdated(request)) {
            LOG.warn(Hint.SSO.AUTH_OUTDATED);
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return false;
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                           ModelAndView modelAndView) throws Exception {
    }


    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex)
            throws Exception {
    }

}
