/*
 * Request body with one string, the wanted text version, which is set only through its setter.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 防沉迷文案请求：所需文案版本
 */
public class RealNameTextInitBean {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
