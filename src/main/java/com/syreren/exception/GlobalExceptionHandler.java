/*
 * Turns exceptions thrown by controllers into JSON replies and sets how request Date fields are
 * bound. Spring picks the handler whose exception type is closest to the thrown one, so the
 * Throwable handler only takes what no narrower handler matches. Most handlers return a Response
 * with a negative errCode; the BindException handler returns the raw field errors instead.
 */
package com.syreren.exception;

import com.syreren.Response;
import com.syreren.config.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class GlobalExceptionHandler {

    /**
     * Init data binder
     *
     * @param binder
     */
    @InitBinder
    public void initBinder(ServletRequestDataBinder binder) {
        // Binds Date parameters from year-month-day text; because allowEmpty is true, an empty
        // value binds to null instead of failing.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(new SimpleDateFormat("yyyy-MM-dd"), true));
    }

    @ResponseStatus(value = HttpStatus.FORBIDDEN)
    @ExceptionHandler(PermissionDenyException.class)
    @ResponseBody
    public Response handlePermissionDenyException(PermissionDenyException ex) {
        Response response = new Response();
        // -11 is shared with the validation failures below.
        response.setErrCode(-11);
        response.setErrMessage(ex.getMessage());
        return response;
    }

    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseBody
    public Response handleMethodArgumentNotValidException(MethodArgumentNotValidException ex) {
        BindingResult bindingResult = ex.getBindingResult();
        String errorMessage = "Invalid Request:";
        // Each message is appended with a trailing separator, e.g. errors "a" and "b" give
        // "Invalid Request:a, b, ".
        for (FieldError fieldError : bindingResult.getFieldErrors()) {
            errorMessage += fieldError.getDefaultMessage() + ", ";
        }
        if (bindingResult.hasFieldErrors()) {
            // Prints only the first field error.
            System.out.println(bindingResult.getFieldError().getDefaultMessage());
        }
        Response response = new Response();
        response.setErrCode(-11);
        response.setErrMessage(errorMessage);
        return response;
    }

    @ExceptionHandler(HttpMessageNotReadableException.class)
    @ResponseBody
    public Response handleHttpMessageNotReadableException(HttpMessageNotReadableException ex) {
        ex.printStackTrace();
        Response response = new Response();
        response.setErrCode(-22);
        response.setErrMessage("json convert failure!");
        return response;
    }

    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(BindException.class)
    @ResponseBody
    public Object dataBindingErrorHandle(BindingResult result) {
        System.out.println("dataBindingErrorHandle　" + result);
        return result.getFieldErrors();
    }

    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ExceptionHandler(BadSqlGrammarException.class)
    @ResponseBody
    public Object errorBadSqlHandle(BadSqlGrammarException e) {
        // Only the SQL message is printed; the reply hides it.
        System.out.println("-- errorBadSqlHandle");
        System.out.println(e.getMessage());
        Response response = new Response();
        response.setErrCode(-22);
        response.setErrMessage("Oh, programmer is ran!");
        return response;
    }

    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ExceptionHandler(Throwable.class)
    @ResponseBody
    public Object errorHandle(Throwable e) {
        String message;
        // In prod the exception text is hidden; elsewhere it is printed, and its message, which
        // may be null, is sent back.
        if (Config.isProd()) {
            message = "哎呀，服务器发现了一个小问题！";
        } else {
            System.out.println("-----------------------------");
            System.out.println("An error hanppen");
            System.out.println("-----------------------------");
            e.printStackTrace();
            message = e.getMessage();
        }
        return Response.fail(message);
    }
}
