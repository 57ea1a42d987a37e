/*
 * Describes the page images made from a document: a list of per-page results, preview size, the
 * page range returned with the total, and the storage bucket the images sit in. Status comes from
 * the inherited code, message and display flag. The constructors fill these either directly or by
 * looking the code up in ErrorConstant.
 */
package com.valvotra.esign.result.file;

import com.valvotra.esign.result.BaseResult;

import esign.constant.ErrorConstant;

import java.util.List;

public class ConvertToImageResult extends BaseResult {
    
    private static final long serialVersionUID = 4132211563460842700L;
    public ConvertToImageResult(){}
    /**
     * Takes the caller's values as given, with no lookup, so the message can differ from the
     * catalogue text for the same code.
     */
    public ConvertToImageResult(int errCode,boolean errShow,String msg){
        this.errCode = errCode;
        this.errShow = errShow;
        this.msg = msg;
    }
    /**
     * Builds an error result from the code alone; the display flag and the message are both taken
     * from ErrorConstant for that code.
     */
    public ConvertToImageResult(int errCode){
        this.errCode = errCode;
        this.errShow = ErrorConstant.getErrShow(errCode);
        this.msg = ErrorConstant.getErrMsg(errCode);
    }
	
	/**
	 * Names for image size variants; nothing in this class reads them.
	 */
	public static final String IMAGE_TYPE_THUMB = "thumb";
	public static final String IMAGE_TYPE_REVIEW = "review";
	public static final String IMAGE_TYPE_MAX = "max";

	/**
	 * 图片结果
	 */
	private List<ConvertImagePageResult> pages;
	/**
	 * 预览页面高度，单位像素
	 */
	private String height;
	/**
	 * 预览页面宽度，单位像素
	 */
	private String width;
	/**
	 * 页数
	 */
	private Integer pagesCount;
	/**
	 * 起始页数
	 */
	private Integer pageStart;
	/**
	 * 最大页数
	 */
	private Integer pageEnd;
	/**
	 * 总页数
	 */
	private Integer pageTotal;
	/**
	 * 图片OSS所处bucket名，需要到OSS进行访问
	 */
	private String oss_bucket;

    public List<ConvertImagePageResult> getPages() {
		return pages;
	}
	public void setPages(List<ConvertImagePageResult> pages) {
		this.pages = pages;
	}
	public Integer getPagesCount() {
		return pagesCount;
	}
	public void setPagesCount(Integer pagesCount) {
		this.pagesCount = pagesCount;
	}
	public Integer getPageStart() {
		return pageStart;
	}
	public void setPageStart(Integer pageStart) {
		this.pageStart = pageStart;
	}
	public Integer getPageEnd() {
		return pageEnd;
	}
	public void setPageEnd(Integer pageEnd) {
		this.pageEnd = pageEnd;
	}
	public Integer getPageTotal() {
		return pageTotal;
	}
	public void setPageTotal(Integer pageTotal) {
		this.pageTotal = pageTotal;
	}
	public String getOss_bucket() {
		return oss_bucket;
	}
	public void setOss_bucket(String oss_bucket) {
		this.oss_bucket = oss_bucket;
	}
    /**
     * Held as text although the field note gives pixels, so a caller must parse it before doing
     * any arithmetic.
     */
    public String getHeight() {
        return height;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public String getWidth() {
        return width;
    }
    public void setWidth(String width) {
        this.width = width;
    }
    @Override
    public String toString() {
        // Leaves out the inherited code, message and display flag, so a logged error result here
        // shows only its page data.
        return "ConvertToImageResult [pages=" + pages + ", height=" + height + ", width=" + width
                + ", pagesCount=" + pagesCount + ", pageStart=" + pageStart + ", pageEnd="
                + pageEnd + ", pageTotal=" + pageTotal + ", oss_bucket=" + oss_bucket + "]";
    }
}
