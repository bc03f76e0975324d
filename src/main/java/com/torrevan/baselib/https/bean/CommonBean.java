/*
 * Holds the common parameters sent with each request: uuid, package name, platform, project id,
 * client info, gray-version flag, channel sort id and sbxx. The constructor sets every field once,
 * and the class offers no accessors.
 */
package com.torrevan.baselib.https.bean;

/**
 * className:CommonBean
 * description：每个请求体中的公共参数 common
 */
public class CommonBean {
    private String uuid;
    private String packageName;
    private String platform;
    private String projectId;
    private ClientBean client;
    private boolean isGrayVersion;
    private String channelSortId;
    private String sbxx;

    public CommonBean(String uuid, String packageName, String platform, String projectId, ClientBean client,
                      boolean isGrayVersion, String channelSortId, String sbxx) {
        this.uuid = uuid;
        this.packageName = packageName;
        this.platform = platform;
        this.projectId = projectId;
        this.client = client;
        this.isGrayVersion = isGrayVersion;
        this.channelSortId = channelSortId;
        this.sbxx = sbxx;
    }
}
