/*
 * Holds one decoded API answer: the error flag, error code and message beside the payload typed by
 * T, each with a plain getter and setter.
 */
package com.velnerel.wochu.beans;

/**
 * Envelope of the API's JSON answers: {"hasError":false,"errorCode":"","errorMessage":"",
 * "data":...}. T is the type of data.
 */
public class BaseBean<T> {

    /**
     * Left unset it stays false, so isHasError then reports no error.
     */
    private boolean hasError;
    private String errorCode;
    private String errorMessage;
    private T data;

    public boolean isHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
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
