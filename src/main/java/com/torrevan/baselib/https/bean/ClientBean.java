/*
 * Holds the client fields of the common request parameters, including SDK and build versions, OS,
 * area, language, store, edition and region. The constructor sets every field, and the class has
 * no getters or setters, so the values cannot be changed afterwards through this class.
 */
package com.torrevan.baselib.https.bean;

/**
 * className:ClientBean
 * description：公共参数中的客户端信息
 */
public class ClientBean {
    private String sdkVersion;
    private String buildVersion;
    private String os;
    private String area;
    private String language;
    private String store;
    private String edition;
    private String region;

    public ClientBean(String sdkVersion, String buildVersion, String os, String area, String language, String store,
                      String edition, String region) {
        this.sdkVersion = sdkVersion;
        this.buildVersion = buildVersion;
        this.os = os;
        this.area = area;
        this.language = language;
        this.store = store;
        this.edition = edition;
        this.region = region;
    }
}
