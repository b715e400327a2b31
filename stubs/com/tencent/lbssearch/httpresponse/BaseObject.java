// Tencent location search SDK (stand-in; search is a web service): com.tencent.lbssearch.httpresponse.BaseObject, a reply.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {

    public int status;
    public String message;
}
