package com.torrevan.plugin;

/**
 * SDK构建信息类
 * 
 * 保存SDK的构建配置信息
 */
public final class BuildInfo {
    
    /**
     * 是否为调试模式
     */
    public static final boolean DEBUG = false;
    
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.torrevan.plugin";
    
    /**
     * 包名，已弃用
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.torrevan.plugin";
    
    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";
    
    /**
     * 构建风格
     */
    public static final String FLAVOR = "gamesdk_release";
    
    /**
     * 版本号
     */
    public static final int VERSION_CODE = 1;
    
    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.0";
}
