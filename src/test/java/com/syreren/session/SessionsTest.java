/*
 * Tests the token-backed session in Sessions. set issues an HS256 JWT signed with the configured
 * key into both a response header and a cookie. Reads take the token from the header, or else from
 * the cookie, and a second set merges its value into the existing claims. signOut clears the
 * cookie. Tokens signed with another key make reads throw, while expired tokens count as outdated,
 * and a new sign-in drops their claims.
 */
package com.syreren.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syreren.Constant;
import com.syreren.config.Config;
import com.syreren.config.SpringConfig;

import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.SignatureException;

import java.util.Date;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class SessionsTest {

    private static final String ACCOUNT = Constant.SessionKey.ACCOUNT;
    private static final String TOKEN = Constant.TOKEN_NAME;

    @BeforeAll
    static void startHost() {
        // Builds and closes a context only so that the settings land in Config, since these tests
        // use no Spring web layer.
        new AnnotationConfigApplicationContext(SpringConfig.class).close();
    }

    @Test
    void signInReadAndSignOut() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(Sessions.exist(request));
        Sessions.set(request, response, ACCOUNT, "alice");
        String token = response.getHeader(TOKEN);
        assertEquals(token, response.getCookie(TOKEN).getValue());
        Jws<Claims> jws = Jwts.parser().setSigningKey(Config.getJwtSecretKey().getBytes()).parseClaimsJws(token);
        assertEquals("HS256", jws.getHeader().getAlgorithm());
        // Adding one minute before the integer division absorbs the time since issue. With a 7-day
        // timeout, an expiry 7 days minus a few milliseconds ahead, plus 60000 ms, still divides
        // to 7 rather than 6.
        long daysLeft = (jws.getBody().getExpiration().getTime() - System.currentTimeMillis() + 60000) / 86400000;
        assertEquals(Config.getJwtTimeout(), daysLeft);

        // The token comes back as a cookie; a second value is merged into its claims.
        MockHttpServletRequest withCookie = new MockHttpServletRequest();
        withCookie.setCookies(new Cookie(TOKEN, token));
        assertEquals("alice", Sessions.getString(withCookie, ACCOUNT));
        MockHttpServletResponse second = new MockHttpServletResponse();
        // set finds the valid token in the cookie and reissues it with uid added, so the new
        // header carries both claims.
        Sessions.set(withCookie, second, "uid", 42L);

        MockHttpServletRequest withHeader = new MockHttpServletRequest();
        withHeader.addHeader(TOKEN, second.getHeader(TOKEN));
        assertEquals("alice", Sessions.getString(withHeader, ACCOUNT));
        assertEquals(42L, Sessions.getLong(withHeader, "uid"));
        // A claim the token never held reads as null, not as an exception.
        assertNull(Sessions.getString(withHeader, Constant.SessionKey.VCODE));
        assertFalse(Sessions.outdated(withHeader));

        MockHttpServletResponse out = new MockHttpServletResponse();
        Sessions.signOut(out);
        // The clearing cookie has max age 0, which tells the browser to drop it, and carries no
        // value.
        assertEquals(0, out.getCookie(TOKEN).getMaxAge());
        assertNull(out.getCookie(TOKEN).getValue());
    }

    @Test
    void headerWinsOverCookieAndForeignSignaturesAreNotTrusted() {
        String forged = Jwts.builder().claim(ACCOUNT, "mallory")
                .signWith(SignatureAlgorithm.HS256, "another-key".getBytes()).compact();
        MockHttpServletResponse response = new MockHttpServletResponse();
        Sessions.set(new MockHttpServletRequest(), response, ACCOUNT, "alice");
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader(TOKEN, response.getHeader(TOKEN));
        // The header token is used ahead of the cookie, so the call returns without the signature
        // error that this cookie raises on its own.
        request.setCookies(new Cookie(TOKEN, forged));
        assertEquals("alice", Sessions.getString(request, ACCOUNT));

        MockHttpServletRequest forgedRequest = new MockHttpServletRequest();
        forgedRequest.setCookies(new Cookie(TOKEN, forged));
        // A token with a foreign signature is an error, not an empty or outdated session, for both
        // the reads and the expiry check.
        assertThrows(SignatureException.class, () -> Sessions.getString(forgedRequest, ACCOUNT));
        assertThrows(SignatureException.class, () -> Sessions.outdated(forgedRequest));

        // Signing in again over a foreign token issues a new one, without the foreign claims.
        MockHttpServletResponse again = new MockHttpServletResponse();
        // Unlike the reads, set does not throw on the foreign token; it starts fresh claims, so
        // the account claim is absent.
        Sessions.set(forgedRequest, again, "uid", 42L);
        assertNull(Sessions.parseClaims(again.getHeader(TOKEN)).get(ACCOUNT));
    }

    @Test
    void anExpiredTokenIsOutdatedAndSigningInAgainDropsItsClaims() {
        String expired = Jwts.builder().claim("uid", 7).setExpiration(new Date(System.currentTimeMillis() - 1000))
                .signWith(SignatureAlgorithm.HS256, Config.getJwtSecretKey().getBytes()).compact();
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader(TOKEN, expired);
        // An expired token signed with the right key counts as outdated rather than throwing.
        assertTrue(Sessions.outdated(request));

        MockHttpServletResponse response = new MockHttpServletResponse();
        Sessions.set(request, response, ACCOUNT, "alice");
        MockHttpServletRequest next = new MockHttpServletRequest();
        next.addHeader(TOKEN, response.getHeader(TOKEN));
        assertFalse(Sessions.outdated(next));
        assertEquals("alice", Sessions.getString(next, ACCOUNT));
        // The new token holds only the account, because the uid from the expired token was not
        // carried over.
        assertNull(Sessions.getLong(next, "uid"));
    }
}
