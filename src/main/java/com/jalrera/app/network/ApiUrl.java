/*
 * Holds the base URL and the endpoint paths that ApiService's annotations reference; they are
 * compile-time String constants, as annotation values must be.
 */
package com.jalrera.app.network;

public interface ApiUrl {
   /**
    * Ends with a slash, which Retrofit requires of a base URL, so the relative paths below resolve
    * inside its dev-api segment.
    */
   String  BASE_URL = "https://api.service-host.example/dev-api/";
    interface SYSTEM{
        /**
         * Paths come in two forms: without a leading slash they resolve under the base path, so
         * LOGIN becomes the base plus login/up, while with one, as in SMS, they resolve from the
         * host root and therefore repeat /dev-api/ to reach the same prefix; changing the base
         * path moves only the first form.
         */
        String LOGIN = "login/up";
        String REGIST = "login/regist";
        String SMS = "/dev-api/login/sms/{phone}";
        String UPDAUSERINFO = "app/mine/updateUserInfo";
        String GETUSER = "getInfo";
        String UPDATEPSW = "app/mine/updatePsw";
        String GETDEV = "/dev-api/app/index/equip/{roomId}";
        String BANNER = "/dev-api/app/index/banner/{position}";
        String NOTICE = "/dev-api/app/index/message/{userId}";
        String XIAOQU = "/dev-api/app/mine/village/all";
        String LOUYU = "/dev-api/app/mine/village/building/{villageId}";
        String FANGHAO = "/dev-api/app/mine/village/room/{buildingId}";
        String AUThXIAOQU = "/dev-api/app/mine/village/authVillage";
        String GETHOME = "/dev-api/app/index/home/{userid}";
        String CREDENTIAL = "/dev-api/app/cos/sign";
        String YZAUTH = "app/mine/roomUser/auth";
        String GETPRP="/dev-api/app/mine/prp/all";
        String FEEDBACK = "app/mine/feedback";
        String YZAUTHINFO = "/dev-api/app/mine/roomUser/authInfo/{userId}";
        String WYAUTHINFO = "/dev-api/app/mine/prp/authInfo/{userId}";
        String OPENLOCK = "/dev-api/app/mine/openLock/{equipId}";
        String ADDFACE = "app/mine/roomUser/face";
        String FACEDELETE = "/dev-api/app/mine/roomUser/face/{facePhontoId}";
        String PRPAUTH = "app/mine/prp/auth";
        String PRPGETDEV = "/dev-api/app/mine/prp/equip/{userId}";
        String MYPEOPLE = "/dev-api/app/mine/roomUser/allFaceInfo/{roomId}";
    }
}
