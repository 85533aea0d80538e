/*
 * Sends requests to TestHost through MockMvc and checks the status and JSON body the library's
 * exception handling gives for each error. Permission denial gives 403 with code -11, and
 * validation gives 400 with -11. Unreadable JSON gives 200 with -22, and parameter binding gives
 * 400 with a list of field errors. SQL gives 400 with -22 and a fixed text, and anything else
 * gives 500 with -1 and the exception message.
 */
package com.syreren.exception;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.syreren.TestHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@SpringJUnitWebConfig(TestHost.class)
class GlobalExceptionHandlerTest {

    @Autowired
    WebApplicationContext context;

    MockMvc mvc;

    @BeforeEach
    void setUp() {
        // A new MockMvc per test carries no request state between tests, while the web context
        // itself is shared.
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    void eachHandlerAnswersItsStatusAndCode() throws Exception {
        mvc.perform(get("/deny")).andExpect(status().isForbidden())
                .andExpect(jsonPath("$.errCode").value(-11)).andExpect(jsonPath("$.errMessage").value("no entry"));
        mvc.perform(get("/invalid")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errCode").value(-11))
                .andExpect(jsonPath("$.errMessage").value("Invalid Request:age is missing, "));
        mvc.perform(post("/json").contentType(MediaType.APPLICATION_JSON).content("{not json"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.errCode").value(-22));
        mvc.perform(get("/bind").param("age", "old")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$[0].field").value("age"));
        mvc.perform(get("/sql")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.errCode").value(-22))
                .andExpect(jsonPath("$.errMessage").value("Oh, programmer is ran!"));
        mvc.perform(get("/boom")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.errCode").value(-1)).andExpect(jsonPath("$.errMessage").value("boom"));
    }

    @Test
    void prodHidesTheMessage() throws Exception {
        // Env.get reads the property on every call, so setting it inside the test changes the
        // reply at once. The finally clears it because system properties are shared across the
        // JVM, and other tests expect the raw message.
        System.setProperty("env", "prod");
        try {
            mvc.perform(get("/boom")).andExpect(status().isInternalServerError())
                    .andExpect(jsonPath("$.errMessage").value("哎呀，服务器发现了一个小问题！"));
        } finally {
            System.clearProperty("env");
        }
    }

    @Test
    void datesBindFromYearMonthDay() throws Exception {
        mvc.perform(get("/date").param("day", "2024-02-03")).andExpect(content().string("03.02.2024"));
    }
}
