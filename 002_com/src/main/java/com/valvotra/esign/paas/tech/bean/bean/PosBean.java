/*
 * Describes where a signature goes on a PDF: by page and coordinates, or by a keyword with an
 * optional position relative to it. It also carries the stamp size, signing-time placement and
 * edge adjustment. Coordinates default to constant numbers measured from the bottom-left origin
 * with the stamp centred, and the enum setters ignore null so these defaults survive. validator
 * checks only the fields the chosen position type needs and returns 0 when valid.
 * keywordSignTypeValidate checks the keyword relation value separately.
 */
package com.valvotra.esign.paas.tech.bean.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valvotra.esign.paas.tech.common.checker.IParametersValidator;
import com.valvotra.esign.paas.tech.enums.CoordinateReferencePointStrategy;
import com.valvotra.esign.paas.tech.enums.CoordinateValueType;
import com.valvotra.esign.paas.tech.enums.KeywordSignTypeEnum;
import com.valvotra.esign.paas.tech.enums.PositionType;
import com.valvotra.esign.paas.tech.enums.SignatureReferencePointStrategy;

import esign.utils.StringUtil;

public class PosBean implements IParametersValidator{
    /**
     * 签名位置类型
     * @see PositionType
     */
    private int posType;

    /**
     * 页码
     */
    private String posPage;

    /**
     * 签名位置X距离页面左边距离(默认数字表示1:1单位像素）
     */
    private float posX;

    /**
     * 签名位置Y距离页面下边距离(默认数字表示1:1单位像素)
     */
    private float posY;

    /**
     * 坐标位置参考类型；
     * 按照像素换谈或者百分比换算
     * @see CoordinateValueType
     */
    private CoordinateValueType coordinateValueType = CoordinateValueType.CONSTANT_NUMBER;
    /**
     * 坐标位置参考点；
     * 坐标原点定义
     * @see CoordinateReferencePointStrategy
     */
    private CoordinateReferencePointStrategy coordinateReferencePointStrategy = CoordinateReferencePointStrategy.LEFT_BOTTOM;
    /**
     * 坐标印章参考点
     * 单个印章定位
     * @see SignatureReferencePointStrategy
     */
    private SignatureReferencePointStrategy signatureReferencePointStrategy = SignatureReferencePointStrategy.CENTRAL;


    /**
     * 关键字
     */
    private String keyWord;
    /**
     * 关键字关系位置
     * @see KeywordSignTypeEnum
     */
    private Integer keywordSignType;


    /**
     * 是否添加签署时间
     */
    private boolean addSignTime;

    /**
     * 签章宽度（像素）
     */
    private float width;

    /**
     * 签章高度（像素）
     */
    private float height;
    
    /**
     * 判断边缘横向调整
     */
    private boolean edgePosXAdjust = false;

	// 签署时间显示位置
	private Float timeX;
	/**
	 * Boxed like timeX, so it can be null, unlike the primitive coordinates that default to 0.
	 */
	private Float timeY;

    public int getPosType() {
        return posType;
    }

    /**
     * The position and time setters return this so calls can be chained; the width, height,
     * keyword and flag setters return void.
     */
    public PosBean setPosType(int posType) {
        this.posType = posType;
        return this;
    }

    public String getPosPage() {
        return posPage;
    }

    public PosBean setPosPage(String posPage) {
        this.posPage = posPage;
        return this;
    }

    public float getPosX() {
        return posX;
    }

    public PosBean setPosX(float posX) {
        this.posX = posX;
        return this;
    }

    public float getPosY() {
        return posY;
    }

    public PosBean setPosY(float posY) {
        this.posY = posY;
        return this;
    }

    public String getKeyWord() {
        return keyWord;
    }


    public Integer getKeywordSignType() {
        return keywordSignType;
    }

    public void setKeywordSignType(Integer keywordSignType) {
        this.keywordSignType = keywordSignType;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isAddSignTime() {
        return addSignTime;
    }

    /**
     * This setter and setAddSignTime2 map the JSON keys addSignTime and AddSignTime onto the same
     * field, so input with either capitalisation sets it.
     */
    @JsonProperty("addSignTime")
    public void setAddSignTime(boolean addSignTime) {
        this.addSignTime = addSignTime;
    }

    @JsonProperty("AddSignTime")
    public void setAddSignTime2(boolean AddSignTime){
        this.addSignTime = AddSignTime;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public CoordinateValueType getCoordinateValueType() {
        return coordinateValueType;
    }

    /**
     * A null argument is ignored, keeping the previous value, which starts as CONSTANT_NUMBER.
     */
    public void setCoordinateValueType(CoordinateValueType coordinateValueType) {
        if(coordinateValueType != null){
            this.coordinateValueType = coordinateValueType;
        }
    }

    public CoordinateReferencePointStrategy getCoordinateReferencePointStrategy() {
        return coordinateReferencePointStrategy;
    }

    /**
     * A null argument is ignored, keeping the LEFT_BOTTOM origin or the last non-null value.
     */
    public void setCoordinateReferencePointStrategy(CoordinateReferencePointStrategy coordinateReferencePointStrategy) {
        if(coordinateReferencePointStrategy != null) {
            this.coordinateReferencePointStrategy = coordinateReferencePointStrategy;
        }
    }

    public SignatureReferencePointStrategy getSignatureReferencePointStrategy() {
        return signatureReferencePointStrategy;
    }

    /**
     * A null argument is ignored, keeping CENTRAL or the last non-null value.
     */
    public void setSignatureReferencePointStrategy(SignatureReferencePointStrategy signatureReferencePointStrategy) {
        if(signatureReferencePointStrategy != null) {
            this.signatureReferencePointStrategy = signatureReferencePointStrategy;
        }
    }

    /**
     * A coordinate type needs a page, otherwise 1035 is returned; a keyword type needs a keyword,
     * otherwise 2003; any other posType returns 1016. Coordinates, size and keywordSignType are
     * not checked, so a coordinate position with posX 0 on page "1" returns 0.
     */
    @Override
    public int validator() {
        if(this.getPosType()== PositionType.Coordinate.val()){
            if( StringUtil.isNull(this.getPosPage()) )
                return 1035;
        }else if( this.getPosType()==PositionType.Key.val()){
            if( StringUtil.isNull(this.getKeyWord()))
                return 2003;
        }else{
            return 1016;
        }
        return 0;
    }

	public boolean isEdgePosXAdjust() {
		return edgePosXAdjust;
	}

	public void setEdgePosXAdjust(boolean edgePosXAdjust) {
		this.edgePosXAdjust = edgePosXAdjust;
	}

	public Float getTimeX() {
		return timeX;
	}

	public PosBean setTimeX(Float timeX) {
		this.timeX = timeX;
		return this;
	}

	public Float getTimeY() {
		return timeY;
	}

	public PosBean setTimeY(Float timeY) {
		this.timeY = timeY;
		return this;
	}
	
	/**
	 * A null relation counts as valid, and only a non-null value is checked against
	 * KeywordSignTypeEnum. validator does not call this method.
	 */
	public boolean keywordSignTypeValidate() {
		return this.keywordSignType == null || KeywordSignTypeEnum.valid(getKeywordSignType());
	}
	
}
