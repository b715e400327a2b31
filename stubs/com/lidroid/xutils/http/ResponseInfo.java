// Stand-in for xUtils 2's response holder (com.lidroid.xutils.http.ResponseInfo), which no registry
// serves. It carries the decoded body in {@link #result}.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", result=" + result + "}";
    }
}
