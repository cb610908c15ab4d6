/*
 * Stand-in for xUtils' RequestParams (com.lidroid.xutils.http), which is not served: it only keeps
 * the body entity the SDK sets, for the SDK's own requests to send.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {
    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
