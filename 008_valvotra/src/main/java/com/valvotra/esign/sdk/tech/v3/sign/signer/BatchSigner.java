/*
 * Signs one PDF with several signatures in one pass and reports a view link for each. sign() turns
 * each SignParams into a SignedSignature with its own SignWay-backed HashSigner, request id and
 * view URL, and records a SignInfo for it. The inner PdfSignProcess then opens the PDF, expands
 * keyword signatures into every matched position and sizes the seals. Each close() call applies
 * the next signature on top of the bytes the previous one produced. The final bytes are written to
 * the destination file or returned as a stream, and the finally block closes the opened PDF.
 */
package com.valvotra.esign.sdk.tech.v3.sign.signer;

import com.valvotra.esign.sdk.tech.bean.SignPDFDocBean;
import com.valvotra.esign.sdk.tech.bean.result.FileDigestSignBatchResult;
import com.valvotra.esign.sdk.tech.impl.constants.SignType;
import com.valvotra.esign.sdk.tech.impl.convertor.Convertor;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.sign.SignParams;
import com.valvotra.esign.sdk.tech.v3.sign.SignedSignature;
import com.valvotra.esign.sdk.tech.v3.sign.SignerSource;
import com.valvotra.esign.sdk.tech.v3.sign.ValueResolver;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWay;
import com.valvotra.esign.sdk.tech.v3.sign.signway.SignWayFactory;
import com.valvotra.esign.sdk.tech.v3.util.FileUtil;
import com.valvotra.esign.sdk.tech.v3.util.RandomUtil;
import com.valvotra.tech.sdk.utils.ImageUtil;
import com.valvotra.tgpdfsign.sign.PdfSignature;
import com.valvotra.tgpdfsign.sign.PdfSigner;
import com.valvotra.tgtext.util.ImageDataUtil;

import esign.utils.StringUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchSigner {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(BatchSigner.class);
	
	private static final String UNKNOWN_SEAL_ERROR = "Unknown system error: unknown seal type";
	
	private SignPDFDocBean document;
	
	private AbstractServiceClient client;

	/**
	 * Holds one entry per input SignParams, in input order, filled by toSignedSignatures; a
	 * keyword signature that matches several positions still has only one entry.
	 */
	private List<FileDigestSignBatchResult.SignInfo> signInfos;
	
	/**
	 * Kept as a field so the finally block in sign() can reach the process and close its PDF.
	 */
	private SignerSource pdfSigner;
	
	private List<SignParams> signatures;
	
	public BatchSigner(AbstractServiceClient client, SignPDFDocBean file,
			List<SignParams> signatures) {
		this.client = client;
		this.document = file;
		this.signatures = signatures;
		this.signInfos = new ArrayList<FileDigestSignBatchResult.SignInfo>(signatures.size());
	}
	
	/**
	 * Copies position, seal, width and key data from each SignParams into a SignedSignature and
	 * records its SignInfo; the array index matches the input list index.
	 */
	private SignedSignature[] toSignedSignatures(List<SignParams> signatures) {
		int len = signatures.size();
		SignedSignature[] signedSignatures = new SignedSignature[len];
		
		for(int i = 0; i < len; i++) {
			signedSignatures[i] = new SignedSignature();
			SignParams signature = signatures.get(i);
			signedSignatures[i].setSignType(signature.getSignType());
			// A new SignWay is built for every signature, so each gets its own sign service id and
			// its own remote signing call.
			SignWay signWay = SignWayFactory.builder(client)
					.setFileName(document.getFileName())
					.build();
			// The id must be set here, because the sign URL and the SignInfo below both read it
			// back from the SignWay.
			signWay.setSignServiceId(this.newRequestId());
			signedSignatures[i].setSignContainer(new HashSigner(signWay, signature.getAccountId()));
			signedSignatures[i].setPosPage(signature.getPos().getPosPage());
			signedSignatures[i].setPosX(signature.getPos().getPosX());
			signedSignatures[i].setPosY(signature.getPos().getPosY());
			signedSignatures[i].setSeal(signature.getSealData());
			signedSignatures[i].setKey(signature.getPos().getKey());
			signedSignatures[i].setAddSignTime(signature.getPos().isAddSignTime());
			signedSignatures[i].setWidth(signature.getPos().getWidth());
			signedSignatures[i].setSignUrl(buildSignUrl(signWay.getSignServiceId()));
			this.signInfos.add(new FileDigestSignBatchResult.SignInfo(signWay.getSignServiceId(), signedSignatures[i].getSignUrl()));
		}
		return signedSignatures;
	}
	
	/**
	 * For a sign id "abc" this returns the client's view-detail URL followed by "?id=abc".
	 */
	String buildSignUrl(String signId) {
		return this.client.getViewSignDetailUrl().concat("?id=").concat(signId);
	}
	
	/**
	 * Joins the client's seed, a 6-character random code and the current time in milliseconds; the
	 * timestamp suffix keeps ids built in a loop distinct only when the random part differs.
	 */
	String newRequestId() {
		return ServiceClientHelper.getSignServiceIdSeed(client) + RandomUtil.generateRandomCode(6) + System.currentTimeMillis();
	}

	/**
	 * Runs the SignerSource steps: call prepare() once, then call close() while isReady() is true.
	 * widths, seals and signContainers are parallel and indexed in the same order as
	 * signatureIterator, so slot n belongs to the n-th PdfSignature applied.
	 */
	class PdfSignProcess implements SignerSource {
		
		private static final float MAX_SIZE = 159F;

		private static final String STREAM_MODE = "stream";
		
		protected SignPDFDocBean document;
		
		protected SignedSignature[] signedSignatures;
		
		protected float[] widths;
		
		protected List<byte[]> seals;
		
		protected ValueResolver[] signContainers;
		
		/**
		 * Starts at -1 so that the pre-increment in the first close() selects slot 0.
		 */
		protected int index = -1;
		
		protected Iterator<PdfSignature> signatureIterator;
		
		protected PdfSigner pdfSigner;

		/**
		 * Holds the document bytes after the latest embedded signature; it stays null until the
		 * first close() finishes.
		 */
		private byte[] lastSignedData;

		PdfSignProcess(SignPDFDocBean file, SignedSignature[] signedSignatures) {
			this.document = file;
			this.signedSignatures = signedSignatures;
		}

		/* computeSealSize */
		@Override
		public void prepare() throws SuperException {
			init();
			// byte[] keys hash by identity, so only the same array instance is reused; the seal
			// that expandSignatures repeats for a keyword match is therefore decoded once.
			Map<byte[], BufferedImage> sealMap = new HashMap<byte[], BufferedImage>();
			for (int i = 0, size = seals.size(); i < size; i++) {
				byte[] sealData = seals.get(i);
				BufferedImage image;
				if (sealMap.containsKey(sealData)) {
					image = sealMap.get(sealData);
				} else {
					image = ImageDataUtil.fromBytes(sealData);

					sealMap.put(sealData, image);
				}
				// An undecodable seal aborts preparation with SealDataInvalid before anything is
				// signed.
				if(image == null) {
					throw ErrorsDiscriptor.SealDataInvalid.exception();
				}
				// Index i of seals matches index i of widths, so each decoded image sizes its own
				// slot.
				computeSealSize(image, i);
			}
			sealMap.clear();
		}
		
		/* init sign pos and sign data collection */
		protected void init() throws SuperException {
			this.pdfSigner = openPdf(document);
			this.widths = new float[signedSignatures.length];
			this.seals = new ArrayList<byte[]>(signedSignatures.length);
			this.signContainers = new ValueResolver[signedSignatures.length];
			List<PdfSignature> signatures = new ArrayList<PdfSignature>();
			int step = 0;
			for (int i = 0; i < signedSignatures.length; i++) {
				// A non-keyword signature fills exactly one slot at the current step.
				if (signedSignatures[i].getSignType() != SignType.Key) {
					signatures.add(toSignature(signedSignatures[i]));
					//widths
					widths[step] = signedSignatures[i].getWidth();
					//images
					seals.add(step, signedSignatures[i].getSeal());
					//hash
					signContainers[step++] = signedSignatures[i].getSignContainer();
				} else {
					// Keyword signatures need a search key; an empty key fails with ParamRequired.
					if(StringUtils.isEmpty(signedSignatures[i].getKey())) {
						throw ErrorsDiscriptor.ParamRequired.exception(new Object[]{"key"});
					}
					// The keyword search returns one PdfSignature per match, and each match is
					// signed separately.
					List<PdfSignature> keyPos = this.pdfSigner.findKeyPositions(signedSignatures[i].getKey(), toSignature(signedSignatures[i]), signedSignatures[i].getWidth());
					if(CollectionUtils.isEmpty(keyPos)) {
						throw ErrorsDiscriptor.KeyPosNotFound.exception();
					}
					// Makes room for the extra matches beyond the first and fills all of their
					// slots with this signature's width, seal and container.
					step = expandSignatures(keyPos.size() - 1, step, signedSignatures[i].getWidth(), signedSignatures[i].getSeal(), signedSignatures[i].getSignContainer());
					signatures.addAll(keyPos);
				}
			}
			this.signatureIterator = signatures.iterator();
		}

		private PdfSignature toSignature(SignedSignature signedSignature) {
			PdfSignature signature = new PdfSignature();
			signature.setPosPage(signedSignature.getPosPage());
			signature.setPosX(signedSignature.getPosX());
			signature.setPosY(signedSignature.getPosY());
			signature.setSignType(signedSignature.getSignType().val());
			signature.setAddSignTime(signedSignature.isAddSignTime());
			signature.setSignUrl(signedSignature.getSignUrl());
			return signature;
		}

		/**
		 * Grows the parallel arrays by increment and fills increment+1 slots from step. Example:
		 * widths has length 2, the first input matches 3 positions, so increment=2 and step=0.
		 * Slots 0..2 are filled, the length becomes 4, and 3 is returned for the next input.
		 */
		private int expandSignatures(int increment, int step, float width, byte[] seal, ValueResolver signContainer) {
			int newLength = widths.length + increment;
			widths = Arrays.copyOf(widths, newLength);
			Arrays.fill(widths, step, step + increment + 1, width);
			for(int i = step; i < step + increment + 1; i++) {
				seals.add(seal);
			}
			signContainers = Arrays.copyOf(signContainers, newLength);
			Arrays.fill(signContainers, step, step + increment + 1, signContainer);
			return step + increment + 1;
		}

		/**
		 * Only a slot without a positive width is changed: it takes the longer side of the image,
		 * capped at MAX_SIZE. A 200x120 image gives 200, which is capped to 159; a 100x80 image
		 * gives 100.
		 */
		private void computeSealSize(BufferedImage image, int index) {
			int height = image.getHeight();
			int width = image.getWidth();
			if (widths[index] <= 0) {
				widths[index] = (height > width ? height : width);
				widths[index] = (widths[index] < MAX_SIZE ? widths[index] : MAX_SIZE);
			}
		}

		/**
		 * Opens the in-memory stream or the source file, depending on the document's mode, with
		 * the owner password; a null signer becomes an IllegalStateException.
		 */
		protected PdfSigner openPdf(SignPDFDocBean document) {
			PdfSigner signer = null;
			if (document.isStreamMode()) {
				signer = PdfSigner.openStream(STREAM_MODE, document.getStream(),
						document.getOwnerPassword());
			} else {
				signer = PdfSigner.openFile(document.getSrcFile(),
						document.getOwnerPassword());
			}

			if (signer == null) {
				throw new IllegalStateException("PDF文件打开失败");
			}
			return signer;
		}

		@Override
		public boolean isReady() {
			return signatureIterator.hasNext();
		}

		@Override
		public void close() throws Exception {
			if(!isReady())
				return;
			PdfSignature signature = signatureIterator.next();
			// Reloading the previous output makes each signature sign a document that already
			// carries the earlier ones.
			if(lastSignedData != null) {
				pdfSigner.reload(lastSignedData);
			}
			pdfSigner.setSealImage(ImageDataUtil.fromBytes(seals.get(++index)));
			pdfSigner.addSignature(signature, widths[index]);
			// The hash is taken after the signature field is added and before the signed value is
			// embedded, so resolve() signs exactly what the embed step expects.
			String hash = pdfSigner.getHash();
			//sign
			String signedHash = signContainers[index].resolve(hash);
			
			// The result replaces lastSignedData, and the next call reloads it.
			lastSignedData = pdfSigner.embedSignedHash(signedHash, hash);
		}

		@Override
		public ValueResolver getSignatureHandler() {
			return signContainers[index];
		}

		@Override
		public ValueResolver getVerifier() {
			return signContainers[index + 1];
		}

		@Override
		public byte[] getSignedContent() {
			return lastSignedData;
		}

		@Override
		public void reset() {
			// the document may not have been opened if preparation failed
			if (pdfSigner != null) {
				pdfSigner.close();
			}
		}
	}
	
	/**
	 * Bridges the PDF hash to remote signing by asking the SignWay to sign the hash for the stored
	 * account and returning its result. A SuperException is logged and then rethrown unchanged.
	 */
	public static class HashSigner implements ValueResolver {

		private static final Logger LOGGER = LoggerFactory.getLogger(HashSigner.class);

		private SignWay signWay;
		
		private String accountId;
		
		public HashSigner(SignWay signWay, String accountId) {
			this.signWay = signWay;
			this.accountId = accountId;
		}

		@Override
		public String resolve(String hash) throws SuperException {
			try {
				this.signWay.sign(this.accountId, hash);
				return this.signWay.getSignResult();
			} catch (SuperException e) {
				LOGGER.error("sign hash error.", e);
				throw e;
			}
		}
		
		public SignWay getSignWay() {
			return this.signWay;
		}
	}
	
	/**
	 * Builds the signatures, prepares them, applies them one by one and saves the output. Any
	 * failure returns a failure result instead of throwing.
	 */
	public FileDigestSignBatchResult sign() {
		FileDigestSignBatchResult result = new FileDigestSignBatchResult();
		try {
			this.pdfSigner = new PdfSignProcess(this.document, this.toSignedSignatures(this.signatures));
			this.pdfSigner.prepare();
			// Each close() consumes one PdfSignature, so this loop runs once per signature slot,
			// including every keyword match.
			while (this.pdfSigner.isReady()) {
				this.pdfSigner.close();
			}
			saveResult(this.pdfSigner.getSignedContent(), result);
		} catch (SuperException e) {
			// A SuperException keeps its own error code in the failure result.
			return ResultUtil.failure(e, FileDigestSignBatchResult.class);
		} 
		catch (Exception e) {
			LOGGER.error("single batch sign pdf failed.", e);
			// Any other exception is reported under code 10000 with its message.
			return ResultUtil.failure(10000, e.getMessage(), true, FileDigestSignBatchResult.class);
		}
		finally {
			// This runs on success and on failure so that the PDF is closed whenever the process
			// object was created.
			if (this.pdfSigner != null) {
				this.pdfSigner.reset();
			}
		}
		
		// Sign details are attached only on the success path; the failure results above carry
		// none.
		result.setSignDetails(this.signInfos);
		return result;
	}
	
	/**
	 * Null or empty output fails with code 10000. When a destination file name is set, the bytes
	 * are written there and its absolute path is returned, with a write error converted to code
	 * 2006; otherwise the bytes are returned as a stream.
	 */
	private void saveResult(byte[] bytes, FileDigestSignBatchResult result) throws SuperException {
		AssertSupport.assertTrue(bytes != null && bytes.length > 0, 
				ErrorsDiscriptor.direct(10000, UNKNOWN_SEAL_ERROR));
		
		String fileName = this.document.getDstFile();
		if(!StringUtil.isEmpty(fileName)) {
			File signFile = FileUtil.prepareOutputFile(fileName);
			try {
				FileUtil.writeBytes(signFile, bytes);
			} catch (IOException e) {
				throw Convertor.convertException(2006);
			}
			
			result.setDstFilePath(signFile.getAbsolutePath());
		}
		else {
			result.setStream(bytes);
		}
	}
}
