package com.valvotra.esign.result.file;

import lombok.Data;
import net.sf.json.JSONArray;

@Data
public class DocToImageResult {
    private String fileUrl;
    private String downUrl;
    private String docName;//保存的文件名称
    private int docId;//esignid


    private JSONArray keys;//原始pdf的转图片后的key
    /**
     * Page sizes here are in millimetres, while ConvertToImageResult uses pixels.
     */
    private float pageHeight;//单位毫米
    private float pageWidth; //单位毫米
    private int pageNum;//pdf页数


    private long doneCount; //已完成签署
    private long cloudCount;//快盘文档数量
    private long draftCount;//草稿箱数量
    private long waitForTaCount;//等待对方签署
    private long waitForMeCount; //等待我签署
}
