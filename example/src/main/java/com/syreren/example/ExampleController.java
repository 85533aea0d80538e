/*
 * Exposes a small sign-in flow over HTTP. Sign-in stores the account in the session token and
 * queues a message in a Redis list. The account endpoint reads that account back behind the auth
 * check, and sign-out clears the token. The messages endpoint pops queued messages one at a time,
 * newest first, since sign-in pushes onto the head of the same list.
 */
package com.syreren.example;

import com.syreren.Constant;
import com.syreren.Redis;
import com.syreren.session.AuthCheck;
import com.syreren.session.Sessions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    @PostMapping("/sign-in")
    public String signIn(@RequestParam String account, HttpServletRequest request, HttpServletResponse response) {
        // Sessions.set writes the new token into the response, so the client must send it back on
        // later calls for the account endpoint to pass its check.
        Sessions.set(request, response, Constant.SessionKey.ACCOUNT, account);
        Redis.lpush(Constant.MessageListKey.MESSAGE_NORMAL, account + " signed in");
        return "signed in";
    }

    @AuthCheck
    @GetMapping("/account")
    public String account(HttpServletRequest request) {
        return Sessions.getString(request, Constant.SessionKey.ACCOUNT);
    }

    @PostMapping("/sign-out")
    public String signOut(HttpServletResponse response) {
        Sessions.signOut(response);
        return "signed out";
    }

    // The latest message that sign-in pushed, or an empty reply when there is none
    @GetMapping("/messages/next")
    public String nextMessage() {
        return Redis.lpop(Constant.MessageListKey.MESSAGE_NORMAL);
    }
}
