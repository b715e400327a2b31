// Stand-in for xUtils 2's HTTP error (com.lidroid.xutils.exception.HttpException), which no registry
// serves. A plain exception with an optional status code.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** HTTP status code, or 0 when the request did not get an answer. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
