/*
 * Result callback that receives either a typed success value or an integer code with a message on
 * failure.
 */
package com.torrevan.logic.manager;

/**
 * SDK 对游戏的结果回调
 */
public interface IGameCallBack<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
