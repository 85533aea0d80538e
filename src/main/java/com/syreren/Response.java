/*
 * Carries the error body the service returns as JSON. fail gives code -1 with the message, while a
 * Response built directly keeps code 0 and a null message.
 */
package com.syreren;

/**
 * @Description 接口返回的JSON
 */
public class Response {

    private int errCode;
    private String errMessage;

    public static Response fail(String message) {
        Response response = new Response();
        response.setErrCode(-1);
        response.setErrMessage(message);
        return response;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}
