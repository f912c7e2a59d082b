package com.jalrera.app.network;

/**
 * Description  第三方服务 服务接口
 */
public interface ThirdApiService {

}
