/*
 * Mutable result for the game holding status, real-name id and age, each with a setter and a
 * getter.
 */
package com.torrevan.plugin.antiaddiction.bean;

/**
 * 交给游戏的实名结果：realNameStatus 1 已实名，0 未实名
 */
public class RealNameResult {
    /**
     * A primitive int, so a result that is never set reads 0, the not-verified value named in the
     * class comment.
     */
    private int realNameStatus;
    private String realNameId;
    private int age;

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public int getAge() {
        return age;
    }
}
