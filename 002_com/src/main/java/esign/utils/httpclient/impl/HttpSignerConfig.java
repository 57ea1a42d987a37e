/*
 * Signs outgoing requests and optionally checks signatures on responses for one project, using
 * credentials read once from a ProjectAccesser at construction. The constructor registers the
 * instance with its HttpConfig base as both the request hook and the response hook. On a request
 * it adds project, mode and algorithm headers, plus a signature over the entity bytes made with
 * the user secret. On a response, when verification is on, it decodes the signature header and
 * checks it against the body bytes with the system secret. Both directions build their signer from
 * the same accessSignAlg.
 */
package esign.utils.httpclient.impl;

import esign.utils.IOUtil;
import esign.utils.asserts.AssertSupport;
import esign.utils.coding.Coder;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.httpclient.IRequestReady;
import esign.utils.httpclient.IResponseReady;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.httpclient.ctrl.AccessSignAlg;
import esign.utils.security.cipher.AsymmetricSignerProviderFactory;
import esign.utils.security.cipher.MacSignerProviderFactory;
import esign.utils.security.cipher.impl.ISignerProviderFactory;
import esign.utils.security.cipher.impl.ISimSignerProvider;
import esign.utils.security.model.DigestAlgorithmModel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpSignerConfig extends HttpConfig implements
		IRequestReady, IResponseReady {
	
	private final static String HEADER_NAME_VALVOTRA_PROJECT_ID 		= "X-valvotra-project-id";
	private final static String HEADER_NAME_VALVOTRA_MODE 		= "X-valvotra-mode";
	private final static String HEADER_NAME_VALVOTRA_SIGNATURE 	= "X-valvotra-signature";
	private final static String HEADER_NAME_VALVOTRA_SIGNATURE_ALG 	= "X-valvotra-signature-algorithm";
	private final static Logger LOGGER = LoggerFactory.getLogger(HttpSignerConfig.class);
	private String projectId;
	private AccessSignAlg accessSignAlg;
	private String userSecret;
	private String sysSecret;
	private boolean verify;
	
	/**
	 * 默认verify response.
	 */
	public HttpSignerConfig(ProjectAccesser client) {
		this(client, true);
	}
	
	/**
	 * @param verify 表示是否验证 response.
	 */
	public HttpSignerConfig(ProjectAccesser client, boolean verify) {
		// Project id, algorithm and both secrets are read from the client here only, so each later
		// request uses these values.
		this.projectId = client.getProjectId();
		this.accessSignAlg = client.getAccessSignAlg();
		this.userSecret = client.getUserSecret();
		this.sysSecret = client.getSystemSecret();
		this.verify = verify;
		// Hands this instance to HttpConfig as both hooks, which is how the two ready methods
		// below get invoked.
		this.setRequestReady(this);
		this.setResponseReady(this);
	}
	
	/**
	 * Reads the whole stream into memory before signing, and wraps any read failure as an
	 * InternalService error.
	 */
	private static String sign(AccessSignAlg signAlg, String secret, InputStream stream) throws SuperException {
		byte[] datas ;
		try {
			datas = IOUtil.readStreamAsByteArray(stream);
		} catch (Exception e) {
			LOGGER.error("read data form stream failed.", e);
			throw ErrorsDiscriptor.InternalService.e(e);
		}
		return sign(datas, signAlg, secret);
	}
	
	private static String sign(byte [] stream, 
			AccessSignAlg signAlg, String secret) throws IllegalStateException, SuperException {
		byte[] signature = signer(signAlg, secret).sign(stream);
		// The raw signature bytes are text-encoded with Coder.BINARY so they fit in a header; the
		// response path decodes them with the same coder.
		return Coder.BINARY.encode(signature);
	}

	private static boolean verify(
			byte[] stream, AccessSignAlg signAlg, String secret, byte[] signature) throws IllegalStateException, SuperException {
		return signer(signAlg, secret).verify(stream, signature);
	}
	
	/**
	 * A new provider is created and initialised with the secret on every call. Any algorithm other
	 * than ALG_HMAC_SHA256 falls to the RSA factory with a SHA-1 digest, so the secret must then
	 * suit that provider's init.
	 */
	private static ISimSignerProvider signer(AccessSignAlg signAlg, String secret) throws SuperException {
		ISignerProviderFactory ctrl ;
		if(signAlg.equals(AccessSignAlg.ALG_HMAC_SHA256)) {
			ctrl = MacSignerProviderFactory.HMAC.factory(DigestAlgorithmModel.SHA256);
		}
		else {
			ctrl = AsymmetricSignerProviderFactory.RSA.factory(DigestAlgorithmModel.SHA1);
		}
		return ctrl.create().init(secret);
	}
	
	@Override
	public void ready(HttpResponse response, byte[] data) throws SuperException {
		// With verify false the response is accepted unchecked.
		if(!verify) return ;
		Header headerSignature = response.getFirstHeader(HEADER_NAME_VALVOTRA_SIGNATURE);
		// A missing signature header raises MissingPlatformSignature before any decoding is tried.
		AssertSupport.assertNotnull(headerSignature, ErrorsDiscriptor.MissingPlatformSignature.e());
		byte[] signature = Coder.BINARY.decode(headerSignature.getValue());
		// Responses are checked with the system secret, while requests are signed with the user
		// secret.
		if(!verify(data, accessSignAlg, sysSecret, signature)) {
			LOGGER.error("verify failed.");
			throw ErrorsDiscriptor.FailureCipherVerify.e();
		}
	}
	
	@Override
	public void ready(HttpMessage method, HttpEntity entity) throws SuperException {
		method.addHeader(HEADER_NAME_VALVOTRA_PROJECT_ID, projectId);
		method.addHeader(HEADER_NAME_VALVOTRA_MODE, "package");
		method.addHeader(HEADER_NAME_VALVOTRA_SIGNATURE_ALG, accessSignAlg.disc());
		try {
			// The signature covers the entity's content bytes, and both failures from getContent
			// are reported as InternalService errors.
			method.addHeader(HEADER_NAME_VALVOTRA_SIGNATURE, sign(accessSignAlg, userSecret, entity.getContent()));
		} catch (UnsupportedOperationException e) {
			LOGGER.error("get content failed.", e);
			throw ErrorsDiscriptor.InternalService.e(e);
		} catch (IOException e) {
			LOGGER.error("get content failed.", e);
			throw ErrorsDiscriptor.InternalService.e(e);
		}
	}
}
