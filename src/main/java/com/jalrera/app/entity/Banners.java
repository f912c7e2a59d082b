package com.jalrera.app.entity;

import com.jalrera.app.BaseEntity;

import java.util.List;

/**
 * Banner images of one position (home page, my page).
 * JSON: {"code":200,"msg":"...","data":[{"id":1,"title":"...","imgUrl":"..."}, ...]}
 */
public class Banners extends BaseEntity {

    /**
     * Null when the reply has no data array; check it before iterating or storing it in
     * homebannersList.
     */
    private List<Dataentity> data;

    public List<Dataentity> getData() {
        return data;
    }

    public static class Dataentity {
        private String imgUrl;  // 图片地址

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
