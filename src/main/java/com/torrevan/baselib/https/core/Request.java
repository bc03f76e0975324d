/*
 * Carries one network request: its URL, context, body string, headers, method type, callback and
 * loading flag. Callers assemble it through the nested Builder, whose setters each write one field
 * and return the builder for chaining. The outer setters can later replace the url, headers and
 * params, while the request type, context and callback can only be set through the Builder.
 */
package com.torrevan.baselib.https.core;

import android.content.Context;

import com.torrevan.baselib.https.callback.GsonCallback;

import java.util.Map;

/**
 * className:Request
 * description：网络请求参数，由 Builder 创建
 */
public class Request {
    /**
     * UPOST 为不加密的 POST
     */
    public enum RequestType {
        GET, DELETE, POST, PUT, UPOST
    }

    private String url;
    private Context context;
    private String params;
    private Map<String, String> headers;
    private RequestType requestType;
    private GsonCallback<?> callback;
    /**
     * Defaults to false when the Builder setter is never called.
     */
    private boolean notShowLoading;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * 不显示加载框
     */
    public boolean isNotShowLoading() {
        return notShowLoading;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getParams() {
        return params;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public static class Builder {
        /**
         * Each Builder creates exactly one Request up front, and every builder() call returns that
         * same instance. Calling a setter after builder() therefore changes a request that has
         * already been handed out.
         */
        private final Request request = new Request();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setContext(Context context) {
            request.context = context;
            return this;
        }

        public Builder setParams(String params) {
            request.params = params;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            request.requestType = requestType;
            return this;
        }

        public Builder setCallback(GsonCallback<?> callback) {
            request.callback = callback;
            return this;
        }

        public Builder setNotShowLoading(boolean notShowLoading) {
            request.notShowLoading = notShowLoading;
            return this;
        }

        public Request builder() {
            return request;
        }
    }
}
