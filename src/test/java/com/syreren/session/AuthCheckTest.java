/*
 * Verifies that @AuthCheck guards only the marked endpoint. The open route answers without a
 * token. The guarded one refuses a missing token and one that is correctly signed but already
 * expired, and it accepts a token that Sessions.set issued, returning the account stored in it.
 * The Spring test context scans the library, so SpringConfig fills Config before the secret key is
 * read here.
 */
package com.syreren.session;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.syreren.Constant;
import com.syreren.TestHost;
import com.syreren.config.Config;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringJUnitWebConfig(TestHost.class)
class AuthCheckTest {

    @Autowired
    WebApplicationContext context;

    @Test
    void markedMethodsNeedAValidUnexpiredToken() throws Exception {
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
        MockHttpServletResponse signedIn = new MockHttpServletResponse();
        // Signing in on a fresh request issues a token holding only this claim and writes it to
        // the response header, which the last request sends back.
        Sessions.set(new MockHttpServletRequest(), signedIn, Constant.SessionKey.ACCOUNT, "alice");
        // Signed with the library's own key, so the only thing wrong with it is its expiry, one
        // second in the past.
        String expired = Jwts.builder().claim(Constant.SessionKey.ACCOUNT, "alice")
                .setExpiration(new Date(System.currentTimeMillis() - 1000))
                .signWith(SignatureAlgorithm.HS256, Config.getJwtSecretKey().getBytes()).compact();

        mvc.perform(get("/open")).andExpect(status().isOk()).andExpect(content().string("open"));
        mvc.perform(get("/guarded")).andExpect(status().isUnauthorized());
        mvc.perform(get("/guarded").header(Constant.TOKEN_NAME, expired)).andExpect(status().isUnauthorized());
        mvc.perform(get("/guarded").header(Constant.TOKEN_NAME, signedIn.getHeader(Constant.TOKEN_NAME)))
                .andExpect(status().isOk()).andExpect(content().string("alice"));
    }
}
