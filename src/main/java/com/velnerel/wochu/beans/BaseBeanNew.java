package com.velnerel.wochu.beans;

/**
 * Envelope of the newer API's JSON answers: {"statusCode":"200","errorMessage":"","data":...}.
 * Success is statusCode "200". T is the type of data.
 */
public class BaseBeanNew<T> {

    private String statusCode;
    private String errorMessage;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
