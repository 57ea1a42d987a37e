/*
 * Signs with a seal image. When the caller supplies no seal data, each position is forced to width
 * 1 with no sign time. Before signing, the seal is decoded, passed to the prepareAccount hook that
 * subclasses may use to replace it, and re-encoded as PNG seal data. When the document asks to
 * show an image, it is stamped onto the PDF stream unless the PDF already has signature fields.
 * Seal width and height fall back to the image size, capped at 159.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.PosBean;
import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.util.FileUtil;
import com.valvotra.esign.sdk.tech.v3.util.PdfStampUtils;
import com.valvotra.esign.sdk.tech.v3.util.TempFileUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;

import esign.utils.StringUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageSigner extends AbstractSigner {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ImageSigner.class);
	
	private static final SignType DEFAULT_SIGN_TYPE = SignType.Single;

	private static final float MARGIN_X = 5F;
	
	private static final float MARGIN_Y = 5F;
	
	private static final float DEFAULT_WIDTH = 1F;
	
	private static final int DEFAULT_INDEX = 0;
	
	private static final String DEFAULT_FLAG = "1";

	BufferedImage sealImage;
	
	public ImageSigner(AbstractServiceClient client, SignPDFDocBean file,
			List<PosBean> signPos, SignType signType, String sealData, SignWay signWay) {
		super(client, file, signPos, signType, sealData, signWay);
		
		if(StringUtil.isEmpty(sealData)) {
			buildSignatures();
		}
	}
	
	private void buildSignatures() {
		// The PosBean objects are changed in place, so the caller's list sees the new width and
		// sign-time flag.
		List<PosBean> posBeans = this.signatureInfo.getSignPos();
		if(CollectionUtils.isNotEmpty(posBeans)) {
			for(PosBean posBean: posBeans) {
				posBean.setWidth(DEFAULT_WIDTH);
				posBean.setAddSignTime(false);
			}
		}
	}

	@Override
	protected void beforeSign(String account) throws SuperException {
		if (StringUtil.isEmpty(this.getSealData())) {
			return;
		}
		this.sealImage = this.loadSealImage();
		this.prepareAccount(account);
		
		try {
			this.setSealData(ImageUtil.encode(this.sealImage, "png"));
		} catch (IOException e) {
			LOGGER.error("BufferedImage 2 sealData failed. ", e);
			throw ErrorsDiscriptor.SealDataInvalid.exception(e);
		}
	}

	/**
	 * 待扩展
	 * 
	 * @param account
	 * @throws SuperException 
	 */
	protected void prepareAccount(String account) throws SuperException {
	}

	@Override
	protected void loadDocument(SignPDFDocBean file) throws SuperException {
		//右上角显示签章图
		if(file.isShowImage()) {
			File tmpDst = null;
			File tmpSrc = null;
			try {
				// A PDF that already has signature fields is left unchanged.
				if(PdfStampUtils.hasSignatureFields(file.getStream())) {
					return;
				}
				tmpSrc = TempFileUtil.createTempFileAt("esign", ".pdf", file.getDstFile());
				tmpDst = TempFileUtil.createTempFileAt("esign", ".pdf", file.getDstFile());
				FileUtil.writeBytes(tmpSrc, file.getStream());
				PdfStampUtils.stampImageToFile(tmpSrc.getAbsolutePath(),
						file.getOwnerPassword().getBytes(), 
						tmpDst.getAbsolutePath(),
						file.getImage(), 
						file.getImageShowWidth(),
						file.getImageShowHeight());
				file.setStream(FileUtil.readFileBytes(tmpDst));
			} catch (Exception e) {
				LOGGER.error("add upper right image failed.", e);
				throw ErrorsDiscriptor.AddImageFailed.exception();
			}
			finally {
				FileUtil.deleteFile(tmpDst);
				FileUtil.deleteFile(tmpSrc);
			}
		}
	}
	
	@Override
	protected float getSealWidth(PosBean pos) throws SuperException {
		float width = pos.getWidth();
		
		if(sealImage == null) {
			sealImage = loadSealImage();
		}
		
		float dw = (sealImage.getWidth() < 159.0F ? sealImage.getWidth() : 159.0F);

		if (width <= 0)
			return dw;
		return width;
	}
	
	@Override
	protected float getSealHeight(PosBean pos) throws SuperException {
		float height = pos.getHeight();
		
		if(pos.getWidth() > 0 && height <= 0) {
			return getSealWidth(pos);
		}
		
		if(sealImage == null) {
			sealImage = loadSealImage();
		}
		
		float dh = (sealImage.getHeight() < 159.0F ? sealImage.getHeight() : 159.0F);

		if (height <= 0)
			return dh;
		return height;
	}

	private int checkCertificate() throws SuperException {
		if(sealImage == null) {
			sealImage = loadSealImage();
		}
		
		int height = sealImage.getHeight();
		int width = sealImage.getWidth();
		if (height > width) {
			return height;
		}
		return width;
	}
}
