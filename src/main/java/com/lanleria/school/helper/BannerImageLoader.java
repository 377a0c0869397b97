package com.lanleria.school.helper;

/**
 * 与 GlideImageLoader 相同
 */
public class BannerImageLoader extends GlideImageLoader {
}
