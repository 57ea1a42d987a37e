package com.valvotra.esign.paas.tech.service;

/**
 * 图片处理
 */
public interface ImageManipulationService {

    /**
     * 印章图片去底色（透明化），入参与返回值均为 Base64
     */
    String transparentImage(String imageBase64);
}
