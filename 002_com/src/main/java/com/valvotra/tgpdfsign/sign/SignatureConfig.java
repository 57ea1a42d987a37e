package com.valvotra.tgpdfsign.sign;

import com.valvotra.tgpdfsign.enums.PdfGStateType;
import com.valvotra.tgpdfsign.response.SignDescription;
import com.valvotra.tgpdfsign.response.SignImage;
import com.valvotra.tgpdfsign.seal.DescriptionInfo;
import com.valvotra.tgpdfsign.seal.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One seal placement as the tech SDK describes it (position, page, coordinate conventions, seal
 * picture, descriptions); toSignConfig gives the signing engine's SignConfig.
 */
public class SignatureConfig {

    /** The seal of a placement; its image holds the picture. */
    public static class Seal {
        private final Image image = new Image();

        public Image getImage() {
            return image;
        }
    }

    public static class Image {
        private final PictureInfo pictureInfo = new PictureInfo();

        public PictureInfo getPictureInfo() {
            return pictureInfo;
        }
    }

    private final Seal seal = new Seal();
    private float posX;
    private float posY;
    private String posPage;
    private int signType;
    private boolean addSignTime;
    private String key;
    private String signDetailUrl;
    private int coordinateValueType;
    private int coordinateReferencePointStrategy;
    private int signatureReferencePointStrategy;
    private int edgePosXAdjustType;
    private Float edgeOffset;
    private List<DescriptionInfo> descriptions;

    public Seal getSeal() {
        return seal;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPosPage(String posPage) {
        this.posPage = posPage;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public void setAddSignTime(boolean addSignTime) {
        this.addSignTime = addSignTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSignDetailUrl(String signDetailUrl) {
        this.signDetailUrl = signDetailUrl;
    }

    public void setCoordinateValueType(int coordinateValueType) {
        this.coordinateValueType = coordinateValueType;
    }

    public void setCoordinateReferencePointStrategy(int coordinateReferencePointStrategy) {
        this.coordinateReferencePointStrategy = coordinateReferencePointStrategy;
    }

    public void setSignatureReferencePointStrategy(int signatureReferencePointStrategy) {
        this.signatureReferencePointStrategy = signatureReferencePointStrategy;
    }

    public void setEdgePosXAdjustType(int edgePosXAdjustType) {
        this.edgePosXAdjustType = edgePosXAdjustType;
    }

    public void setEdgeOffset(float edgeOffset) {
        this.edgeOffset = edgeOffset;
    }

    public void setDescriptions(List<DescriptionInfo> descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * The engine's view of this placement, as the PaaS signer builds it: the sign detail URL
     * stands as the seal id, the edge offset as the margin.
     */
    public SignConfig toSignConfig() {
        SignConfig cfg = new SignConfig();
        cfg.setPosX(posX);
        cfg.setPosY(posY);
        cfg.setCoordinateType(coordinateValueType);
        cfg.setOriginPageType(coordinateReferencePointStrategy);
        cfg.setOriginSignType(signatureReferencePointStrategy);
        cfg.setPosPage(posPage);
        cfg.setSignType(signType);
        cfg.setAddSignTime(addSignTime);
        cfg.setSealId(signDetailUrl);
        cfg.setKeyword(key);
        cfg.setPdfGState(PdfGStateType.BM_MULTIPLY);
        cfg.setEdgePosXAdjustType(edgePosXAdjustType);
        if (edgeOffset != null) {
            cfg.setMargin(edgeOffset);
        }
        PictureInfo picture = seal.getImage().getPictureInfo();
        SignImage image = cfg.getSeal().getSealResponse().getSealImage();
        image.setData(picture.getImageData());
        image.setWidth(picture.getWidth());
        image.setHeight(picture.getHeight());
        if (descriptions != null) {
            List<SignDescription> list = new ArrayList<SignDescription>();
            for (DescriptionInfo d : descriptions) {
                SignDescription desc = new SignDescription();
                desc.setType(d.getType());
                desc.setX(d.getPosX());
                desc.setY(d.getPosY());
                desc.setPosPage(d.getPage());
                desc.setFontSize(d.getFontSize());
                desc.setDescription(d.getText());
                list.add(desc);
            }
            cfg.setDescriptions(list);
        }
        return cfg;
    }
}
