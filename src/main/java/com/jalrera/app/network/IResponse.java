package com.jalrera.app.network;

import com.jalrera.app.BaseEntity;

/**
 * The interface I reponse.
 *  Response接口
 * @param <T> the type parameter
 */
public interface IResponse<T extends BaseEntity> {


    /**
     * 请求结果包装数据 code == 200
     * on success
     */
    void onSuccess(T entity);

    /**
     * 请求结果包装数据 code != 200
     * on fail
     */
    void onFailure(T entity, int status, String msg);

    /**
     * 请求结果网络返回异常
     * on error
     */
    void onNetError(Throwable e);


    /**
     * on data parse error
     * 数据解析错误
     * @param e the e
     */
    void onDataParseError(Exception e);

}
