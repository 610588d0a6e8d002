/*
 * Serializable carrier of a serial id and position id, sent as an Intent extra and copied into the
 * browser fragment's arguments.
 */
package com.drarono.pricetv.module.imagedetail;

import java.io.Serializable;

/**
 * 图片四级页跳转参数
 */
public class ImageBrowserIntentModel implements Serializable {
    public ImageBrowserIntentModel(String serialId, int positionId) {
        this.serialId = serialId;
        this.positionId = positionId;
    }

    public String serialId;
    public int positionId;
}
