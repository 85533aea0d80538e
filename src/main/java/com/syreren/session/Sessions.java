/*
 * Keeps session state in a signed JWT instead of server storage. set merges attributes into the
 * claims, renews the expiry and sends the new token back as both a cookie and a response header.
 * Readers find the token in the request header, falling back to the cookie, and verify it with the
 * configured secret before reading a claim. exist checks only for a token and outdated verifies
 * it; the interceptor calls them in that order.
 */
package com.syreren.session;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.syreren.Constant;
import com.syreren.config.Config;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @Description 与Session及JWT相关的操作
 */
public class Sessions {

    public static void signOut(HttpServletResponse response) {
        Cookie tmpCookie = new Cookie(Constant.TOKEN_NAME, null);
        // Max-Age 0 tells the browser to delete its cookie of this name.
        tmpCookie.setMaxAge(0);
        tmpCookie.setHttpOnly(true);
        response.addCookie(tmpCookie);
        response.setHeader(Constant.TOKEN_NAME, null);
    }


    /**
     * Convenience overload that stores a single attribute.
     */
    public static void set(HttpServletRequest request, HttpServletResponse response, String key, Object value) {
        Map<String, Object> attrMap = Maps.newHashMap();
        attrMap.put(key, value);
        set(request, response, attrMap);
    }

    public static void set(HttpServletRequest request, HttpServletResponse response, Map<String, Object> attrMap) {
        byte[] signKey = Config.getJwtSecretKey().getBytes();
        Claims claims;
        String token = getTokenValue(request);
        // The claims of a token that is expired, malformed or signed with another key are dropped,
        // as if there were no token.
        boolean dropped;
        try {
            // exist is checked first, so outdated never parses a missing token.
            dropped = !exist(request) || outdated(request);
        } catch (JwtException e) {
            dropped = true;
        }
        if (dropped) {
            claims = Jwts.claims();
            claims.putAll(attrMap);
        } else {
            // The current token was verified above.
            claims = parseClaims(token);
            // Attributes replace existing claims of the same name.
            claims.putAll(attrMap);
        }
        // getJwtTimeout is in days and is a long, so the product can't overflow int: 7 gives
        // 7*24*60*60*1000 = 604800000 ms.
        claims.setExpiration(new Date(System.currentTimeMillis() + Config.getJwtTimeout() * 24 * 60 * 60 * 1000));
        String newToken = Jwts.builder().setClaims(claims).setIssuer("https://www.issuer.example/").signWith(SignatureAlgorithm.HS256, signKey).compact();

        // The cookie has no Max-Age, so browsers keep it only for the browser session, even though
        // the token inside expires later.
        response.addCookie(new Cookie(Constant.TOKEN_NAME, newToken));
        response.setHeader(Constant.TOKEN_NAME, newToken);
    }

    /**
     * Verifies the token first; an expired or invalid one throws JwtException. Returns null when
     * the claim is absent.
     */
    public static String getString(HttpServletRequest request, String key) {
        String token = getTokenValue(request);
        Claims claims = parseClaims(token);
        return claims.get(key, String.class);
    }

    public static Long getLong(HttpServletRequest request, String key) {
        String token = getTokenValue(request);
        Claims claims = parseClaims(token);
        return claims.get(key, Long.class);
    }

    /**
     * True for any non-empty value, even one that isn't a valid token.
     */
    public static boolean exist(HttpServletRequest request) {
        return !Strings.isNullOrEmpty(getTokenValue(request));
    }

    public static boolean outdated(HttpServletRequest request) {
        byte[] signKey = Config.getJwtSecretKey().getBytes();
        String token = getTokenValue(request);
        Date outdate;
        try {
            outdate = Jwts.parser().setSigningKey(signKey).parseClaimsJws(token).getBody().getExpiration();
        } catch (ExpiredJwtException e) {
            // jjwt checks the signature first, so only a well signed token gets here
            return true;
        }
        return new Date().after(outdate);
    }


    // Header first, then cookie
    private static String getTokenValue(HttpServletRequest request) {
        String value = request.getHeader(Constant.TOKEN_NAME);
        // An empty header still wins over the cookie, since only null falls back.
        if (value == null) {
            Cookie[] cookies = request.getCookies();
            if (cookies != null) {
                for (Cookie c : cookies) {
                    // With several cookies of this name, the last one wins.
                    if (Constant.TOKEN_NAME.equals(c.getName())) {
                        value = c.getValue();
                    }
                }
            }
        }
        return value;
    }

    /**
     * Throws JwtException when the signature doesn't match the secret or the token has expired.
     */
    public static Claims parseClaims(String token) {
        byte[] signKey = Config.getJwtSecretKey().getBytes();
        return Jwts.parser().setSigningKey(signKey).parseClaimsJws(token).getBody();
    }


}
