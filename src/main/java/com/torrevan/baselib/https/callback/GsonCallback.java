package com.torrevan.baselib.https.callback;

/**
 * className:GsonCallback
 * description：请求结果回调，T 为返回的 json 解析成的类型（HttpManger 从实现的泛型接口中读取）
 */
public interface GsonCallback<T> {
    void onFinish(T t);

    void onFailure(T t);
}
