/*
 * Declares the backend's HTTP endpoints for Retrofit. Each method returns an rx Observable of the
 * entity type that its response is parsed into. Every annotation takes its path from
 * ApiUrl.SYSTEM, so an endpoint is moved by editing that constant, not this interface. POST
 * methods send a caller-built Map as the request body, while GET and DELETE methods fill one
 * {placeholder} of the path through @Path. No request is made until the returned Observable is
 * subscribed.
 */
package com.jalrera.app.network;

import com.jalrera.app.BaseEntity;
import com.jalrera.app.entity.Banners;
import com.jalrera.app.entity.CredentialsEntity;
import com.jalrera.app.entity.DevEntity;
import com.jalrera.app.entity.FanghaoEntity;
import com.jalrera.app.entity.HomeEntity;
import com.jalrera.app.entity.LouyuEntity;
import com.jalrera.app.entity.NoticeEntity;
import com.jalrera.app.entity.SmsEntity;
import com.jalrera.app.entity.TokenEntity;
import com.jalrera.app.entity.UserEntity;
import com.jalrera.app.entity.XiaoquEntity;
import com.jalrera.app.entity.mypeople;
import com.jalrera.app.entity.prpEntity;
import com.jalrera.app.entity.prpdeviceEntity;
import com.jalrera.app.entity.wyauthinfo;
import com.jalrera.app.entity.yzauthinfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ApiService {




    /**
     * Login is the only call here whose response type is TokenEntity; every other POST call parses
     * into BaseEntity.
     */
    @POST(ApiUrl.SYSTEM.LOGIN)
    Observable<TokenEntity>getLogin(@Body() Map<String, Object> map);

    @POST(ApiUrl.SYSTEM.REGIST)
    Observable<BaseEntity>getregist(@Body() Map<String, Object> map);
    @POST(ApiUrl.SYSTEM.UPDAUSERINFO)
    Observable<BaseEntity>updauserinfo(@Body() Map<String, Object> map);
    @GET(ApiUrl.SYSTEM.SMS)
    Observable<SmsEntity> getsms(@Path("phone") String id);

    @GET(ApiUrl.SYSTEM.GETUSER)
    Observable<UserEntity> getUser();

    @POST(ApiUrl.SYSTEM.UPDATEPSW)
    Observable<BaseEntity>updatepsw(@Body() Map<String, Object> map);

    /**
     * The room id is an int here but a String in getmypeople, although both fill a {roomId}
     * placeholder.
     */
    @GET(ApiUrl.SYSTEM.GETDEV)
    Observable<DevEntity> getdev(@Path("roomId") int id);

    @GET(ApiUrl.SYSTEM.BANNER)
    Observable<Banners> banner(@Path("position") String id);

    @GET(ApiUrl.SYSTEM.NOTICE)
    Observable<NoticeEntity> getNotice(@Path("userId") String id);

    @GET(ApiUrl.SYSTEM.XIAOQU)
    Observable<XiaoquEntity> getxiaoqu();
    @GET(ApiUrl.SYSTEM.LOUYU)
    Observable<LouyuEntity> getLouyu(@Path("villageId") String villageId);
    @GET(ApiUrl.SYSTEM.FANGHAO)
    Observable<FanghaoEntity> getfanghao(@Path("buildingId") String id);
    @GET(ApiUrl.SYSTEM.AUThXIAOQU)
    Observable<XiaoquEntity> getauthxiaoqu();
    @GET(ApiUrl.SYSTEM.GETHOME)
    Observable<HomeEntity> gethome(@Path("userid") String id);
    @GET(ApiUrl.SYSTEM.CREDENTIAL)
    Observable<CredentialsEntity> getcredential();
    @GET(ApiUrl.SYSTEM.GETPRP)
    Observable<prpEntity> getprpl();
    @POST(ApiUrl.SYSTEM.YZAUTH)
    Observable<BaseEntity> yzauth(@Body() Map<String, Object> map);

    @POST(ApiUrl.SYSTEM.FEEDBACK)
    Observable<BaseEntity> fankui(@Body() Map<String, Object> map);

    @GET(ApiUrl.SYSTEM.YZAUTHINFO)
    Observable<yzauthinfo> getyzauthinfo(@Path("userId") String id);

    @GET(ApiUrl.SYSTEM.WYAUTHINFO)
    Observable<wyauthinfo> getwyauthinfo(@Path("userId") String id);

    /**
     * A POST whose only input is the equipment id in the path; no body is passed.
     */
    @POST(ApiUrl.SYSTEM.OPENLOCK)
    Observable<BaseEntity> openLock(@Path("equipId") String id);

    @POST(ApiUrl.SYSTEM.ADDFACE)
    Observable<BaseEntity> addface(@Body() Map<String, Object> map);
    @POST(ApiUrl.SYSTEM.PRPAUTH)
    Observable<BaseEntity> prpauth(@Body() Map<String, Object> map);
    /**
     * The parameter name keeps the spelling facePhontoId because it has to equal the placeholder
     * in FACEDELETE for Retrofit to substitute it.
     */
    @DELETE(ApiUrl.SYSTEM.FACEDELETE)
    Observable<BaseEntity>facedelete(@Path("facePhontoId") String facePhontoId);

    @GET(ApiUrl.SYSTEM.PRPGETDEV)
    Observable<prpdeviceEntity> getprpdev(@Path("userId") String id);

    @GET(ApiUrl.SYSTEM.MYPEOPLE)
    Observable<mypeople> getmypeople(@Path("roomId") String id);
}
