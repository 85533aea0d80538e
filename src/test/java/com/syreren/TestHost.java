/*
 * Stands up a minimal web host for the MVC tests. It enables Spring MVC and scans the whole
 * library package so that its beans are registered. Its controller gives each case one endpoint:
 * an open route, a route behind the auth check, and routes that throw permission, validation,
 * body-parsing, binding, SQL and generic errors. A further route takes a date parameter.
 */
package com.syreren;

import com.syreren.exception.PermissionDenyException;
import com.syreren.session.AuthCheck;
import com.syreren.session.Sessions;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

/**
 * A host web application as the README shows it: it scans com.syreren, and has a controller of its own.
 */
@Configuration
@EnableWebMvc
@ComponentScan("com.syreren")
public class TestHost {

    /**
     * Has only a setter, which is enough for request-parameter binding to write age; a non-numeric
     * value fails conversion to int and becomes a binding error.
     */
    public static class Form {
        private int age;

        public void setAge(int age) {
            this.age = age;
        }
    }

    @RestController
    public static class HostController {

        @GetMapping("/open")
        public String open() {
            return "open";
        }

        @AuthCheck
        @GetMapping("/guarded")
        public String guarded(HttpServletRequest request) {
            return Sessions.getString(request, Constant.SessionKey.ACCOUNT);
        }

        @GetMapping("/deny")
        public String deny() {
            throw new PermissionDenyException("no entry");
        }

        @GetMapping("/invalid")
        public String invalid() throws MethodArgumentNotValidException {
            BeanPropertyBindingResult result = new BeanPropertyBindingResult(new Form(), "form");
            // The validation error is assembled by hand with one field error on age, so the
            // handler's message text can be compared exactly.
            result.addError(new FieldError("form", "age", "age is missing"));
            throw new MethodArgumentNotValidException(null, result);
        }

        @PostMapping("/json")
        public String json(@RequestBody Map<String, Object> body) {
            // Returns only if the body parses; the test sends malformed JSON, so reading the body
            // fails before this method runs.
            return "read";
        }

        @GetMapping("/bind")
        public String bind(Form form) {
            return "bound";
        }

        @GetMapping("/sql")
        public String sql() {
            // Wraps an SQLException in Spring's data-access type, the case the handler tests treat
            // as a database error.
            throw new BadSqlGrammarException("query", "select nothing", new SQLException("bad grammar"));
        }

        @GetMapping("/boom")
        public String boom() {
            throw new IllegalStateException("boom");
        }

        @GetMapping("/date")
        public String date(@RequestParam Date day) {
            // Echoes the bound date formatted as day.month.year, so the test can see exactly which
            // day the request text bound to.
            return new SimpleDateFormat("dd.MM.yyyy").format(day);
        }
    }
}
