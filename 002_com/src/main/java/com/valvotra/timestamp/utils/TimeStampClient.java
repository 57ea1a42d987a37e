package com.valvotra.timestamp.utils;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIFailureInfo;
import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIStatus;
import com.valvotra.tgtext.bouncycastle.asn1.cmp.PKIStatusInfo;
import com.valvotra.tgtext.bouncycastle.asn1.cms.ContentInfo;
import com.valvotra.tgtext.bouncycastle.asn1.tsp.TimeStampResp;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import com.valvotra.tgtext.bouncycastle.jce.provider.BouncyCastleProvider;
import com.valvotra.tgtext.bouncycastle.tsp.TSPException;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampRequest;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampRequestGenerator;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampResponse;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampToken;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampTokenInfo;
import com.valvotra.timestamp.enums.DigestAlgorithm;
import com.valvotra.timestamp.exception.TimeStampException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.Security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes care of the communication with the Time-Stamp Authority (TSA) over HTTP(S).
 */
public class TimeStampClient implements TSAClient {
	private static final Logger log = LoggerFactory.getLogger(TimeStampClient.class);
	public static int connectTimeout = 500;

	/** The URL of the TSA server. */
	protected String tsaUrl;

	/** An optional user name. */
	protected String username;

	/** An optional password. */
	protected String password;

	protected String proxyIp;

	protected int proxyPort;

	protected String proxyUsername;

	protected String proxyPassword;

	/**
	 * Optional TSA inspector, to check additional info on the TSA, like
	 * policy, etc.
	 */
	protected TSAInfoBouncyCastle infoInspector;
	
	public static final int DEFAULT_SIZE = 4096;

	/** Estimate of the received time stamp token */
	protected int tokenSizeEstimate;

	/** The default value for the digest algorithm. */
	public static final String DEFAULT_DIGEST_ALGORITHM = "SHA-256";

	/** The digest algorithm name given at construction. */
	protected String digestAlgorithm;

	public TimeStampClient() {

	}

	public TimeStampClient(String tsaUrl) {
		this(tsaUrl, null, null);
	}

	public TimeStampClient(String tsaUrl, String username, String password) {
		this(tsaUrl, username, password, DEFAULT_SIZE, DEFAULT_DIGEST_ALGORITHM);
	}

	public TimeStampClient(String tsaUrl, String proxyIp, int proxyPort) {
		this(tsaUrl, null, null, DEFAULT_SIZE, DEFAULT_DIGEST_ALGORITHM, proxyIp, proxyPort, null, null);
	}

	public TimeStampClient(String tsaUrl, String proxyIp, int proxyPort,
			String proxyUsername, String proxyPassword) {
		this(tsaUrl, null, null, DEFAULT_SIZE, DEFAULT_DIGEST_ALGORITHM, proxyIp, proxyPort, proxyUsername,
				proxyPassword);
	}

	/**
	 * Creates an instance of a TSAClient that will use BouncyCastle.
	 * 
	 * @param tsaUrl
	 *            String - Time Stamp Authority URL
	 * @param username
	 *            String - user(account) name
	 * @param password
	 *            String - password
	 * @param tokenSizeEstimate
	 *            int - estimated size of received time stamp token (DER
	 *            encoded)
	 * @param digestAlgorithm
	 *            String - digest algorithm name
	 */
	public TimeStampClient(String tsaUrl, String username, String password,
			int tokenSizeEstimate, String digestAlgorithm, String proxyIp,
			int proxyPort, String proxyUsername, String proxyPassword) {
		this.tsaUrl = tsaUrl;
		this.username = username;
		this.password = password;
		this.tokenSizeEstimate = tokenSizeEstimate;
		this.digestAlgorithm = digestAlgorithm;
		this.proxyIp = proxyIp;
		this.proxyPort = proxyPort;
		this.proxyUsername = proxyUsername;
		this.proxyPassword = proxyPassword;
	}
	
	public TimeStampClient(String tsaUrl, String username, String password,
			int tokenSizeEstimate, String digestAlgorithm) {
		this(tsaUrl, username, password, tokenSizeEstimate, digestAlgorithm,
				null, 0, null,null);
	}

	public void setInfoInspector(TSAInfoBouncyCastle infoInspector) {
		this.infoInspector = infoInspector;
	}

	public int getTokenSizeEstimate() {
		return tokenSizeEstimate;
	}

	public byte[] getTimeStampResponse(byte[] imprint) throws IOException,
			TSPException {
		return getTimeStampResponse(imprint, DigestAlgorithm.valueOf(digestAlgorithm.replace("-", "").toUpperCase()));
	}
	
	@Override
	public byte[] getTimeStampResponse(byte[] imprint, DigestAlgorithm digestAlgorithm) throws IOException, TSPException
	{
		        byte[] respBytes=null;
	
		        // Setup the time stamp request
		        TimeStampRequestGenerator tsqGenerator = new TimeStampRequestGenerator();
		        tsqGenerator.setCertReq(true);
		        TimeStampRequest request = tsqGenerator.generate(
		        		DigestOidMapper.getDigestOid(digestAlgorithm.getDigest())
		        		, imprint);
	
		        byte[] requestBytes = request.getEncoded();
	
		        // Call the communications layer
		        respBytes = sendRequest(requestBytes);
	
		        // Handle the TSA response
		        TimeStampResponse response = new TimeStampResponse(respBytes);
	
		        // validate communication level attributes (RFC 3161 PKIStatus)
		        response.validate(request);
		        PKIFailureInfo failure = response.getFailInfo();
		        int value = (failure == null) ? 0 : failure.intValue();
		        if (value != 0)
		        {
		            throw new IOException("invalid.tsa.1.response.code.2");
		        }
	
		        // extract just the time stamp token (removes communication status info)
		        TimeStampToken tsToken = response.getTimeStampToken();
		        if (tsToken == null)
		            throw new IOException("tsa.1.failed.to.return.time.stamp.token.2");
	
		        TimeStampTokenInfo tsTokenInfo = tsToken.getTimeStampInfo(); // to view details
		        byte[] encoded = tsToken.getEncoded();
	
		        log.info("Timestamp generated: " + tsTokenInfo.getGenTime());
		        if(this.infoInspector!=null){
		            infoInspector.inspectTimeStampTokenInfo(tsTokenInfo);
		        }
		        // Update our token size estimate for the next call (padded to be safe)
		        tokenSizeEstimate = encoded.length + 32;
	
		        return respBytes;
			
	}

	/**
	 * Sends the actual request and reads the response. Override to obtain more
	 * control about the communication with the TSA.
	 * 
	 * @param requestBytes
	 *            the bytes to send
	 * @return the response
	 * @throws IOException
	 *             if something went wrong
	 */
	protected byte[] sendRequest(byte[] requestBytes) throws IOException {
		// Setup the TSA connection, send request and read response
		return postTimeStampRequest(requestBytes);
	}

	/**
	 * Sends post request to TSA servlet and returns received time stamp
	 * response. Handles also HTTP Basic authentication.
	 * 
	 * @param requestBytes
	 *            request bytes to send
	 * @return bytes received from the TSA
	 * @throws IOException
	 *             if something went wrong
	 */
	protected byte[] postTimeStampRequest(byte[] requestBytes)
			throws IOException {
		// Setup the TSA connection
		URL tmpUrl = null;
		tmpUrl = new URL(this.tsaUrl);
		URLConnection tsaConnection;

		try {
			if (null != proxyIp && 0 != proxyPort) {
				tsaConnection = tmpUrl.openConnection(new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(proxyIp, proxyPort)));
				
				tsaConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
			}	else
			
				tsaConnection = (URLConnection) tmpUrl.openConnection();
			
		} catch (IOException ioe) {
			throw new IOException("failed.to.get.tsa.response.from.1");
		}
		
		tsaConnection.setDoInput(true);
		tsaConnection.setDoOutput(true);
		tsaConnection.setUseCaches(false);
		tsaConnection.setConnectTimeout(connectTimeout);
		tsaConnection.setReadTimeout(connectTimeout);
		
		tsaConnection.setRequestProperty("Content-Type",
				"application/timestamp-query");
		tsaConnection.setRequestProperty("Content-Transfer-Encoding", "binary");

		if ((username != null) && !username.equals("")) {
			String userPassword = username + ":" + password;
			tsaConnection.setRequestProperty("Authorization", "Basic "
					+ Base64Codec.encode(userPassword.getBytes()));
		}
		if ((proxyUsername != null) && !proxyUsername.equals("")) {
			String userPassword = proxyUsername + ":" + proxyPassword;
			tsaConnection.setRequestProperty("Proxy-Authorization", "Basic "
					+ Base64Codec.encode(userPassword.getBytes()));
		}

		OutputStream out = tsaConnection.getOutputStream();
		try {
			out.write(requestBytes);
			// 发送
		} finally {
			out.close();
		}

		// Get TSA response as a byte array
		InputStream inp = tsaConnection.getInputStream();

		// read into memory (a big response is only a few KB)
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = inp.read(buffer, 0, buffer.length)) >= 0) {
				bOut.write(buffer, 0, bytesRead);
			}
		} finally {
			inp.close();
		}

		byte[] respBytes = bOut.toByteArray();

		String encoding = tsaConnection.getContentEncoding();
		if (encoding != null && encoding.equalsIgnoreCase("base64")) {
			respBytes = Base64Codec.decode((new String(respBytes)));
		}
		return respBytes;

	}
	
	/**
	 * 验证时间戳
	 * 
	 * @param data
	 *            原始数据
	 * @param timestampToken
	 *            时间戳签名
	 * @return 是否合法
	 * @throws TimeStampException
	 *             验证异常
	 */
	public static boolean verifyTimeStamp(byte[] data, byte[] timestampToken) throws TimeStampException
    {
        TimeStampResponse response = null;
        try
        {
            ASN1Sequence asn1Seq = ASN1Sequence.getInstance(new ASN1InputStream(timestampToken)
                    .readObject());
            if (asn1Seq.getObjectAt(0) instanceof ASN1ObjectIdentifier)
            {
                ContentInfo ci = new ContentInfo(asn1Seq);
                TimeStampResp resp = new TimeStampResp(new PKIStatusInfo(PKIStatus.granted), ci);
                response = new TimeStampResponse(resp);
            }
            else
            {
                response = new TimeStampResponse(timestampToken);
            }
        }
        catch (Exception e)
        {
            log.error("invalid timestamp", e);
            return false;
        }
        if (Security.getProvider("BC") == null)
            Security.addProvider(new BouncyCastleProvider());

        try
        {
            TimeStampRequestGenerator reqgen = new TimeStampRequestGenerator();

            MessageDigest md = MessageDigest.getInstance(DigestOidMapper
                    .getDigestName(response.getTimeStampToken().getTimeStampInfo().getHashAlgorithm()
                            .getAlgorithm().toString()));

            md.update(data);

            byte[] digest = md.digest();

            TimeStampRequest request = reqgen.generate(response.getTimeStampToken()
                    .getTimeStampInfo().getMessageImprintAlgOID(), digest);
            response.validate(request);
            // 时间戳须由其携带的证书签名
            TimeStampToken token = response.getTimeStampToken();
            token.validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC")
                    .build((X509CertificateHolder) token.getCertificates().getMatches(token.getSID()).iterator().next()));

            return true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            log.warn("validate timestamp failed.");
            return false;
        }

    }

}
