/*
 * Gathers certificate, signature and timestamp helpers. X.509 certificates arrive as DER bytes,
 * Base64 text or files, and are parsed either through BouncyCastle ASN.1 structures or through a
 * JCA CertificateFactory; they are then checked by validity window, serial number lists or
 * extension content. CMS/PKCS#7 data is verified through BouncyCastle, while ConstructP7Data
 * builds it through sun.security classes and GetP7SignDataInfo reads those parts back.
 * Timestamping follows RFC 3161 in three steps over the same input bytes: CreateTimeStampRequest
 * builds the request, CreateTimeStampResponse posts it to a server, and VerifyTimeStamp checks the
 * reply. Most methods catch failures and turn them into null, false or an empty string after
 * printing the stack trace, so callers must test the return value.
 */
package esign.utils.security;

import com.valvotra.tgtext.bouncycastle.asn1.ASN1InputStream;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Object;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1OctetString;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Sequence;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Boolean;
import com.valvotra.tgtext.bouncycastle.asn1.DERIA5String;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1Integer;
import com.valvotra.tgtext.bouncycastle.asn1.DERObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.valvotra.tgtext.bouncycastle.asn1.tsp.TimeStampResp;
import com.valvotra.tgtext.bouncycastle.asn1.util.DERDump;
import com.valvotra.tgtext.bouncycastle.asn1.x500.AttributeTypeAndValue;
import com.valvotra.tgtext.bouncycastle.asn1.x500.RDN;
import com.valvotra.tgtext.bouncycastle.asn1.x509.CRLDistPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPoint;
import com.valvotra.tgtext.bouncycastle.asn1.x509.DistributionPointName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralName;
import com.valvotra.tgtext.bouncycastle.asn1.x509.GeneralNames;
import com.valvotra.tgtext.bouncycastle.asn1.x509.TBSCertificateStructure;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509CertificateStructure;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extension;
import com.valvotra.tgtext.bouncycastle.asn1.x509.X509Extensions;
import com.valvotra.tgtext.bouncycastle.cert.X509CertificateHolder;
import com.valvotra.tgtext.bouncycastle.cms.CMSSignedData;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformation;
import com.valvotra.tgtext.bouncycastle.cms.SignerInformationStore;
import com.valvotra.tgtext.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import com.valvotra.tgtext.bouncycastle.tsp.TSPAlgorithms;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampRequest;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampRequestGenerator;
import com.valvotra.tgtext.bouncycastle.tsp.TimeStampResponse;
import com.valvotra.tgtext.bouncycastle.util.Store;

import esign.utils.Base64;
import esign.utils.security.provider.Provider;
import esign.utils.security.provider.SecurityProvider;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.util.DerValue;
import sun.security.util.ObjectIdentifier;

public class CommonCertUtil {

	static {
		// Runs once when the class loads, before any method. VerifyPkcs7Signature and
		// VerifyTimeStamp request the provider by the name "BC", so that name has to be registered
		// with the JCA by then.
		Provider.BC.install();
	}
	/**
	 * Standard X.500 attribute OID for commonName, compared in getIsuserFromSignedData against the
	 * string form of each issuer attribute type.
	 */
	private static String X500_ID_AT_COMMON_NAME = "2.5.4.3";
	/**
	 * Reads every certificate in the buffer in turn and wraps only the last one, so for a chain
	 * the final certificate wins. An empty buffer passes null to CertInfo, and a parse failure
	 * returns null after printing the trace.
	 */
	public static CertInfo getCertInfo(byte[] signcert) {
		try 
		{
			InputStream in = new ByteArrayInputStream(signcert);
			X509Certificate  cert = null;
			// available() on a byte array stream reports the unread bytes, so the loop ends once
			// the whole buffer has been consumed.
			while( in.available() > 0 )
			{
				cert = (X509Certificate ) SecurityProvider.Default.factory().generateCertificate( in );
			}
			return new CertInfo(cert);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	//字符转换到utf8
	private static final int MASKBITS = 0x3F;  
	/**
	 * UTF-8 bit masks: 0x3F keeps the six payload bits of a continuation byte, 0x80 marks a
	 * continuation byte, and 0xC0 and 0xE0 mark the lead byte of a two-byte and a three-byte
	 * sequence.
	 */
	private static final int MASKBYTE = 0x80;  
	private static final int MASK2BYTES = 0xC0;  
	private static final int MASK3BYTES = 0xE0;  

	/**
	 * Converts UTF-16 little-endian bytes to UTF-8 one 16-bit unit at a time. An odd-length input
	 * throws ArrayIndexOutOfBoundsException on the last pair, and surrogate units are each written
	 * as their own three-byte sequence instead of being combined into one four-byte sequence.
	 */
	public static byte[] UNICODE_TO_UTF8(byte[] bData)
	{
		// Each two input bytes produce at most three output bytes, so twice the input length
		// always fits; the array is trimmed to index at the end.
		byte[] temp = new byte[bData.length * 2];
		int index = 0;
		for(int i = 0; i < bData.length; i += 2)
		{
			byte[] result = new byte[1];
			// The low byte comes first, so the pair 0x2D, 0x4E gives the value 0x4E2D.
			int value = ((bData[i + 1] & 0xff) << 8 & 0xff00) | (bData[i] & 0xff);	
			if (value < 0x80) 
			{  
				result = new byte[1];  
				result[0] = (byte) value;  
			} 
			else if (value < 0x800) 
			{  
				result = new byte[2]; 
				result[0] = (byte) (MASK2BYTES | value >> 6);  
				result[1] = (byte) (MASKBYTE | (value & MASKBITS));  
			} 
			else if (value < 0x10000) 
			{  
				// The value is at most 0xFFFF, so this branch covers every remaining case. For
				// example, 0x4E2D becomes E4 B8 AD: 0xE0|0x4, then 0x80|(0x138&0x3F)=0xB8, then
				// 0x80|0x2D=0xAD.
				result = new byte[3];  
				result[0] = (byte) (MASK3BYTES | (value >> 12));  
				result[1] = (byte) (MASKBYTE | (value >> 6 & MASKBITS)); 
				result[2] = (byte) (MASKBYTE | (value & MASKBITS));
			}

			for(int t = 0; t < result.length; t ++)
			{
				temp[index ++] = result[t];
			}	
		}
		bData = new byte[index];
		System.arraycopy(temp, 0, bData, 0, index);
		return bData;
	}
	
	/**
	 * Hashes the data with SHA-1 and wraps the 20-byte digest in an RFC 3161 request.
	 * setCertReq(true) asks the server to include its signing certificate, which VerifyTimeStamp
	 * needs in order to find the verifying key. Returns the DER request, or null on any failure.
	 */
	public static byte[] CreateTimeStampRequest(byte[] indata)
    {
        try
        {
        	
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(indata);
            byte[] hashbuffer= digest.digest();
            TimeStampRequestGenerator reqGen = new TimeStampRequestGenerator();
            reqGen.setCertReq(true);
            TimeStampRequest req = reqGen.generate(TSPAlgorithms.SHA1, hashbuffer);
            return req.getEncoded();
        }
        catch (Exception e)
        {
            return null;
        }
    }
	
	/**
	 * Decodes MIME Base64 CMS signed data and returns the commonName value from the issuer of a
	 * signer's certificate. The inner break leaves only the attribute loop, so the scan goes on
	 * over later RDNs and later signers, and the last commonName found is the one returned.
	 * Returns null when none is present. A signer with no matching certificate makes certIt.next()
	 * throw, which is caught, yet any value found for earlier signers is still returned.
	 */
	@SuppressWarnings("unchecked")
	public static String getIsuserFromSignedData(String signData)
    {
		String issuerValue = null;
        try
        {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so wrapped text decodes without cleanup.
            java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
            CMSSignedData cms = new CMSSignedData(decoder.decode(signData));

            Store certstore = cms.getCertificates();
            SignerInformationStore signers = cms.getSignerInfos();
            Collection<SignerInformation> c = signers.getSigners();
           
            for(SignerInformation signer : c)
            {
            	// Finds the stored certificates that match the signer's identifier; only the first
            	// match is used.
            	Collection<X509CertificateHolder> certCollection = certstore.getMatches(signer.getSID());
                Iterator<X509CertificateHolder> certIt = certCollection.iterator();
                X509CertificateHolder cert = (X509CertificateHolder) certIt.next();
                
                RDN[] rdnArr = cert.getIssuer().getRDNs();
    		
				for (int i=0, len=rdnArr.length; i<len; i++)
				{
					AttributeTypeAndValue[] atvArr = rdnArr[i].getTypesAndValues();
					
					for (int j=0; j<atvArr.length; ++j)
					{
						if (X500_ID_AT_COMMON_NAME.equals(atvArr[j].getType().toString())) {
							issuerValue = atvArr[j].getValue().toString();
							break;
						}
					}
				}
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            System.out.println("验证数字签名失败");
        }
		return issuerValue;
    }
	
    /**
     * Verifies every signer of MIME Base64 CMS signed data with the public key from that signer's
     * own embedded certificate. The flag becomes true only after a signer passes, and the loop
     * stops at the first failure, so the result is true only if all signers verify. Data with no
     * signers returns false, as does any exception, such as a signer without an embedded
     * certificate.
     */
    @SuppressWarnings("unchecked")
	public static boolean VerifyPkcs7Signature(String signDto)
     {
    	boolean flag = false;
         try
         {
             java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
             CMSSignedData cms = new CMSSignedData(decoder.decode(signDto));
             Store certstore = cms.getCertificates();
             SignerInformationStore signers = cms.getSignerInfos();
             Collection<SignerInformation> c = signers.getSigners();
             Iterator<SignerInformation> it = c.iterator();
             while (it.hasNext())
             {
            	 SignerInformation signer = (SignerInformation) it.next();
                 Collection<X509CertificateHolder> certCollection = certstore.getMatches(signer.getSID());
                 Iterator<X509CertificateHolder> certIt = certCollection.iterator();
                 X509CertificateHolder cert = (X509CertificateHolder) certIt.next();
                 // Builds a fresh verifier for each signer from that signer's certificate; no
                 // certificate chain is built or checked here.
                 if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(cert)))
                 {
                	 flag = true;
                     System.out.println("验证数字签名成功");
                 }
                 else
                 {
                     flag = false;
                     break;
                 }
             }
         }
         catch (Exception e)
         {
             flag = false;
             e.printStackTrace();
             System.out.println("验证数字签名失败");
         }
         return flag;
     }
    
    /**
     * Posts a DER timestamp request to tspUrl and reads a single ASN.1 TimeStampResp from the
     * reply body. Wrapping it in TimeStampResponse parses the token, so a reply that is not a
     * well-formed response returns null, as does any connection or I/O error.
     */
    public static byte[] CreateTimeStampResponse(String tspUrl, byte[] reqData)
    {
    	try
    	{
        URL url = new URL(tspUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setDoOutput(true);
        con.setDoInput(true);

        con.setRequestMethod("POST");

        // These are the media types RFC 3161 defines for timestamp queries and replies carried
        // over HTTP.
        con.setRequestProperty("Content-type", "application/timestamp-query");
        con.setRequestProperty("Accept", "application/timestamp-reply");
        con.setRequestProperty("Content-length", String.valueOf(reqData.length));
        InputStream tsin = null;
        OutputStream out = con.getOutputStream();
        out.write(reqData);
        out.flush();
        // The request body is written and closed before getInputStream, so the whole query is sent
        // before the reply is read.
        out.close();
        tsin = con.getInputStream();      
        ASN1InputStream asin = new ASN1InputStream(tsin);
        // Reads exactly one ASN.1 object; any bytes after it in the body are left unread.
        TimeStampResp resp = TimeStampResp.getInstance(asin.readObject());
        asin.close();
        con.disconnect();
        // Returns a fresh DER encoding of the parsed response rather than the raw HTTP body.
        return new TimeStampResponse(resp).getEncoded();
    	}
    	catch (Exception e)
        {
            return null;
        }
    
    }
    
    /**
     * Rebuilds a request from the SHA-1 hash of indata and checks that resp answers it and is
     * signed by the certificate the token carries. validate(req) checks the response status and
     * that its message imprint, hash algorithm and nonce match the request; a mismatch throws. Any
     * exception, including a token without a certificate matching its signer identifier, makes the
     * result false, so true means both checks passed.
     */
    public static boolean VerifyTimeStamp(byte[] indata, byte[] resp)
    {
    	try
    	{
    		MessageDigest digest = MessageDigest.getInstance("SHA-1");
    		digest.update(indata);
    	    byte[] hashbuffer= digest.digest();
    	    TimeStampRequestGenerator reqGen = new TimeStampRequestGenerator();
    	    // Neither this request nor the one from CreateTimeStampRequest sets a nonce, so the
    	    // rebuilt request can match a response issued for the original; the hash must be SHA-1
    	    // in both places.
    	    TimeStampRequest req = reqGen.generate(TSPAlgorithms.SHA1, hashbuffer);
    		InputStream in = new ByteArrayInputStream(resp);
    		ASN1InputStream asin = new ASN1InputStream(in);		
    	    TimeStampResp tstpResp = TimeStampResp.getInstance(asin.readObject());
    	    TimeStampResponse response = new TimeStampResponse(tstpResp);
    	    response.validate(req);
    	    // 时间戳须由其携带的证书签名
    	    response.getTimeStampToken().validate(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build((X509CertificateHolder)
    	            response.getTimeStampToken().getCertificates().getMatches(response.getTimeStampToken().getSID()).iterator().next()));
    	    asin.close();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		return false;
    	}
    	return true; 
    }
    
    //检查证书的有效期
    public static boolean validateCertByTime(byte[] certdata)
    {
    		// The input must be one DER certificate sequence. Any other first object throws
    		// ClassCastException, and the method returns false.
    		try
    		{
				InputStream in = new ByteArrayInputStream(certdata);
	            ASN1InputStream derinputstream = new ASN1InputStream(in);
	            ASN1Object asn1obj = null;
	            asn1obj = (ASN1Object) derinputstream.readObject();
	            ASN1Sequence asn1seq = (ASN1Sequence) asn1obj;

	            X509CertificateStructure cet = new X509CertificateStructure(
	                    (ASN1Sequence) asn1seq);
	            DateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
	            dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
	            // The current time as GMT text in yyyyMMddHHmmss form, followed by the literal
	            // text GMT+00:00.
	            String currdate = dateformat.format(new Date());
	            currdate = currdate + "GMT+00:00"; 

	            // Start and end dates are turned into text with Date.toString. The test that
	            // follows compares these strings with compareTo, character by character, and
	            // passes only when the current-time text sorts strictly between the two.
	            String beginTime = cet.getStartDate().getTime().toString();
	            String endTime = cet.getEndDate().getTime().toString();
	            if(currdate.compareTo(beginTime) <= 0 || currdate.compareTo(endTime) >= 0)
	            {    
	                return false;
	            }
				return true;
	       }
	       catch(Exception ex)
	       {
	           ex.printStackTrace();
	           return false;
	       }
    }
    
    /**
     * 检查证书是否合法。
     * @param certdata
     * @return true|false
     */
    public static boolean checkCertValid(byte[] certdata)
    {
        // Applies the same parse and the same string comparison of times as validateCertByTime,
        // and returns true only when that comparison passes and no step throws.
        try
        {
            InputStream in = new ByteArrayInputStream(certdata);
            ASN1InputStream derinputstream = new ASN1InputStream(in);
            ASN1Object asn1obj = null;
            asn1obj = (ASN1Object) derinputstream.readObject();
            ASN1Sequence asn1seq = (ASN1Sequence) asn1obj;
            
            X509CertificateStructure cet = new X509CertificateStructure(
                    (ASN1Sequence) asn1seq);
            
            
            DateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            dateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String currdate = dateformat.format(new Date());
            currdate = currdate + "GMT+00:00";
            String beginTime = cet.getStartDate().getTime().toString();
            String endTime = cet.getEndDate().getTime().toString();
            if(currdate.compareTo(beginTime) <= 0 || currdate.compareTo(endTime) >= 0)
            {
                return false;
            }
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
            return false;
        }
        return true;
    }
    
	/**
     * 验证撤销证书列表
     * @param provider
     * @param certdata
     * @return 在黑名单内:false、不在黑名单内:true
     */
    public boolean validateCertCrl(SecurityProvider provider, byte[] certdata)
    {
    	// Looks the certificate serial number up in a CRL file named ca.crl, read from the path
    	// the class loader gives for the empty resource name. Returns false if the certificate
    	// cannot be parsed, the CRL cannot be read, or the serial is listed. Returns true if the
    	// CRL has no entries or no entry matches.
    	try
    	{
    		String jarpath;  
    		boolean success = true;    	
    		// getFile returns the path part of the resource URL with its URL escaping left in
    		// place, and "ca.crl" is appended straight after it.
    		jarpath = this.getClass().getClassLoader().getResource("").getFile();
    		String serialNumber;
    		try
    		{
    			InputStream in = new ByteArrayInputStream(certdata);
	            ASN1InputStream derinputstream = new ASN1InputStream(in);
	            ASN1Object asn1obj = (ASN1Object) derinputstream.readObject();
	            ASN1Sequence asn1seq = (ASN1Sequence) asn1obj;
	                           
	            X509CertificateStructure cet = new X509CertificateStructure((ASN1Sequence) asn1seq);
	    		// This serial and each CRL entry serial are both formatted with
	    		// BigInteger.toString(16) and upper-cased, so equal numbers give equal strings;
	    		// 0x0abc becomes "ABC" on both sides.
	    		serialNumber = cet.getSerialNumber().getValue().toString(16).toUpperCase();
    		}
    		catch(Exception ex)
    		{
    			return false;
    		}
    		FileInputStream crfile = new FileInputStream(jarpath+"ca.crl");
    		X509CRL crl = (X509CRL)provider.factory().generateCRL(crfile);
    		crfile.close();
    		int count = 0; 
    		// getRevokedCertificates returns null for a CRL with no entries, and that case counts
    		// as not revoked.
    		if (crl.getRevokedCertificates() == null) {
    			return success;
    		}
    		Iterator<?> it = crl.getRevokedCertificates().iterator();
    		while (it.hasNext()) {
    			X509CRLEntry crlEntry = (X509CRLEntry) it.next();  
    			String serialNumberCRL = crlEntry.getSerialNumber().toString(16).toUpperCase();  
    			String isSue = crl.getIssuerDN().toString(); 
    			if(serialNumberCRL.equals(serialNumber)){
    				success = false;
    				break;
    			}
    		}
    		return success;
    	}
    	catch(Exception ex)
    	{
    		return false;
    	}
    }
    
    /**
	 * 检查黑名单
	 **/
	public static boolean validateCertByRedlist(byte[] certdata, String blackListFilePath)
	{
		// Returns true when the certificate serial appears as a line in the file or when the file
		// does not exist. Returns false when no line matches, the certificate cannot be parsed, or
		// reading fails.
		boolean result=false;
		try
		{
			InputStream in = new ByteArrayInputStream(certdata);
	        ASN1InputStream derinputstream = new ASN1InputStream(in);
	        ASN1Object asn1obj = (ASN1Object) derinputstream.readObject();
	        ASN1Sequence asn1seq = (ASN1Sequence) asn1obj;
	        
	        X509CertificateStructure cet = new X509CertificateStructure(
	                (ASN1Sequence) asn1seq);
	        String certsn = cet.getSerialNumber().getValue().toString(16);
			if(certsn == null || certsn.length() < 1){
				return false;
			}
			certsn = certsn.toUpperCase();
			// Strips up to three leading zeros in two steps; the string "000ABC" becomes "0ABC"
			// and then "ABC".
			if(certsn.startsWith("00")){
    			certsn = certsn.substring(2);
    		}
			if(certsn.startsWith("0"))
			{
				certsn = certsn.substring(1);
			}
			File file = new File(blackListFilePath);
			if(!file.exists())
			{
				return true;
			}
			else
			{				
				RandomAccessFile access = new RandomAccessFile(file,"r");
				// Each line is trimmed and compared exactly, so the file must hold upper-case
				// hexadecimal serials, one per line.
				String line = access.readLine();
				while(line != null)
				{
					if(line.trim().equals(certsn)){
						result=true;
						break;
					}
					line = access.readLine();
				}
				access.close();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
    
    /**
     * Returns the extension with the given dotted OID as a string. With a provider other than
     * SecurityProvider.Default, the JCA getExtensionValue bytes, which still carry the DER OCTET
     * STRING wrapper, are decoded as UTF-8. The default path reads the extension through
     * BouncyCastle structures and decodes the inner octets, without that wrapper, using the
     * platform charset. Both paths give "" for an absent extension and null on any exception.
     */
    public static String getExtensionByCert(SecurityProvider provider, String id, byte[] certData)
    {
    	String extendString = "";
    	try
    	{
    		if(!provider.equals(SecurityProvider.Default))
    		{
				InputStream in = new ByteArrayInputStream(certData);
				X509Certificate cert = null;
	            while( in.available() > 0 )
	            {
	               	// As elsewhere, only the last certificate in the buffer is kept.
	               	cert =(X509Certificate) provider.factory().generateCertificate( in );
	            }
	            if(cert != null)
	            {
	    			if (cert.getExtensionValue(id) != null) { 
	    				extendString = new String(cert.getExtensionValue(id), "UTF-8"); 
	    			} 
	    			else
	    			{
	    				extendString = "";
	    			}
	            }
    		}
    		else
    		{
    			InputStream in = new ByteArrayInputStream(certData);
    	        ASN1InputStream derinputstream = new ASN1InputStream(in);
    	        ASN1Object asn1obj = (ASN1Object) derinputstream.readObject();
                ASN1Sequence asn1seq = (ASN1Sequence) asn1obj;
			
				X509CertificateStructure cet = new X509CertificateStructure((ASN1Sequence) asn1seq);
	
				TBSCertificateStructure ctbi = cet.getTBSCertificate();
	
				// 取证书的扩展数据
				X509Extensions exts = ctbi.getExtensions();
				// id must be a dotted OID string; anything else makes the constructor throw, and
				// the method returns null.
				DERObjectIdentifier objectIdentifier = new DERObjectIdentifier(id);
				ASN1OctetString extendvalue = null;
				X509Extension tt;
				if (exts != null && exts.getExtension(objectIdentifier) != null)
				{
					tt = exts.getExtension(objectIdentifier);
					boolean iscritical = tt.isCritical();
					extendvalue = tt.getValue();					
					extendString = new String(extendvalue.getOctets());
					
				}
			}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return null;
    	}

		return extendString;
    }
    
    /**
     * 以unicode编码转换成中文
     * @param theString
     */
    public static String unicodeToUtf8(String theString) {

		char aChar;
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					// Read the xxxx
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");
						}
					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't')
						aChar = '\t';
					else if (aChar == 'r')
						aChar = '\r';
					else if (aChar == 'n')
						aChar = '\n';
					else if (aChar == 'f')
						aChar = '\f';
					outBuffer.append(aChar);
				}
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}
    
    private static void getKeyUsage(X509Extensions ext) {
    	DERObjectIdentifier objectIdentifier = new DERObjectIdentifier("2.5.29.15");
		X509Extension tt = null;
		try
		{
			tt = ext.getExtension(objectIdentifier);
			boolean isCritical = tt.isCritical();
			ASN1OctetString extendvalue = tt.getValue();
		}
        catch(Exception ex)
        {
        	return;
        }
	}

	/**
	 * Parses the basic-constraints extension and prints whether the certificate is a CA. With two
	 * elements, the first is the cA flag and the second the path length. With one element, that
	 * element is printed, and if it is a true ASN1Boolean then Integer.MAX_VALUE is printed as the
	 * path length. An empty sequence prints nothing, and any parse or cast failure is rethrown as
	 * a RuntimeException without the original cause.
	 */
	private static void getBasicConstrains(X509Extensions ext) {
        byte[] contents = getExtensionBytes(X509Extensions.BasicConstraints.getId(),ext);
        if(contents != null)
        {
	        ASN1Sequence asn1Seq = null;
	        try {
	            // getExtensionBytes returns the inner extension value, which is itself the DER
	            // encoding of the BasicConstraints sequence, hence this second parse.
	            asn1Seq = (ASN1Sequence)new ASN1InputStream(
	                new ByteArrayInputStream(contents)).readObject();
	
	        //basicConstraints =  OBJECT IDENTIFIER ( id-ce 19 )
	        //BasicConstraints ::= SEQUENCE {
	        //    cA                      BOOLEAN DEFAULT FALSE,
	        //    pathLenConstraint       INTEGER (0..MAX) OPTIONAL }
	        
	        if( asn1Seq.size() == 2 ) {
	        	boolean ca = ((ASN1Boolean) asn1Seq.getObjectAt(0)).isTrue();
	            if(ca) {
	            	int pathLen = ((ASN1Integer)asn1Seq.getObjectAt(1)).getValue().intValue();
	                System.out.println("是CA证书/tmax path len=" + pathLen);
	            } else {
	            	System.out.println("不是ca证书!");
	            }
	        } else if( asn1Seq.size() == 1 ){
	        	System.out.println("不是ca证书!"+asn1Seq.getObjectAt(0).toString());
	        	if(asn1Seq.getObjectAt(0) instanceof ASN1Boolean){
	        	ASN1Boolean b = ((ASN1Boolean) asn1Seq.getObjectAt(0)).isTrue()?
	        			(ASN1Boolean)asn1Seq.getObjectAt(0):null;
	        	
		            if(b != null && b.isTrue()) {
		            	System.out.println(Integer.MAX_VALUE);
		            } 
	        	}
	        }
	        } catch(Exception ex) {
	            throw new RuntimeException("error processing key usage extension");
	        }
        }
    }

    // CRLDistribution points
    private static String getCrlDistributionPoints(X509Extensions ext) throws IOException {
			// Collects the URI names of full-name distribution points and joins them with no
			// separator, so two URIs "a" and "b" come back as "ab". Name-relative points and
			// non-URI names are skipped, and "" is returned when the extension is missing.
			String urlStr = "";
			byte[] crldpext = getExtensionBytes(X509Extensions.CRLDistributionPoints.getId(), ext);
			if (crldpext == null)
				return urlStr;
			ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(crldpext));
			crldpext = aIn.readObject().getEncoded();

			aIn = new ASN1InputStream(new ByteArrayInputStream(crldpext));

			CRLDistPoint distPoint = CRLDistPoint.getInstance(aIn.readObject());
			DistributionPoint[] pts = distPoint.getDistributionPoints();
			for (DistributionPoint p : pts) {
				DistributionPointName distP = p.getDistributionPoint();
				if (distP == null || distP.getType() != DistributionPointName.FULL_NAME)
					continue;
				GeneralName[] gnames = GeneralNames.getInstance(distP.getName())
						.getNames();
				for (int j = 0; j < gnames.length; j++) {
					if (gnames[j].getTagNo() == GeneralName.uniformResourceIdentifier) { // URI
						DERIA5String uri = DERIA5String.getInstance(gnames[j]
								.getName());
						String url = uri.getString();
						urlStr += url;
					}
				}
			}
			return urlStr;
    }
    
    /**
     * Parses the certificate-policies extension, a sequence of policy entries, and prints each
     * policy OID and its qualifiers through getPolicyInfo. The DERDump result is discarded. An
     * exception inside the loop is printed and stops the remaining entries.
     */
    public static void getCertPolicy(X509Extensions x509Extensions)
    {
		byte[] contents = getExtensionBytes(X509Extensions.CertificatePolicies.getId(), x509Extensions);
        if(contents != null)
        {
	        ASN1Sequence asn1Seq = null;
	        try {
	            asn1Seq = (ASN1Sequence)new ASN1InputStream(
	                new ByteArrayInputStream(contents)).readObject();
	            DERDump.dumpAsString(asn1Seq);
	            for(int i = 0;i < asn1Seq.size();++i){
	            	getPolicyInfo((ASN1Sequence)asn1Seq.getObjectAt(i));
	            }
	        } catch(Exception ex) {
	        	ex.printStackTrace();
	        }
        }
    }
    /**
     * Handles only entries with exactly two elements, a policy OID plus its qualifiers; an entry
     * holding only an OID prints the parse-error message.
     */
    private static void getPolicyInfo(ASN1Sequence asn1Seq){
    	if(asn1Seq.size() == 2){
    		ASN1ObjectIdentifier doi = (ASN1ObjectIdentifier) asn1Seq.getObjectAt(0);
    		System.out.println("证书策略标识:" + doi.getId());
    		ASN1Sequence asn1Seq2 = (ASN1Sequence) asn1Seq.getObjectAt(1);
    		for(int i = 0;i < asn1Seq2.size();++i){
    			getPolicyQualifierInfo((ASN1Sequence)asn1Seq2.getObjectAt(i));
            }
    	}else{
    		System.out.println("解析策略声明时出错!");
    	}
    }
    /**
     * Expects the qualifier value to be an IA5String. A value that is a sequence throws
     * ClassCastException, which getCertPolicy catches, and qualifiers of any other size are
     * skipped silently.
     */
    private static void getPolicyQualifierInfo(ASN1Sequence asn1Seq){
    	if(asn1Seq.size() == 2){
    		ASN1ObjectIdentifier doi = (ASN1ObjectIdentifier) asn1Seq.getObjectAt(0);
    		System.out.println("策略声明标识:" + doi.getId());
    		DERIA5String d5s = (DERIA5String) asn1Seq.getObjectAt(1);
    		System.out.println("声明内容:"+d5s.getString());
    	}
    }

   // Returns null if extension is not there
    private static byte[] getExtensionBytes(String name, X509Extensions ext) {
        // getOctets gives the extension value without its OCTET STRING wrapper, that is, the DER
        // of the extension's own structure, ready for the callers to parse.
        if(ext != null) {
            X509Extension extension = ext.getExtension(new DERObjectIdentifier(name));
            if(extension != null) {
                return extension.getValue().getOctets();
            }
        }
        return null;
    }
    
    
    // 取证书----从传入的证书数据里取
    public static Certificate getCertFromBytes(byte[] bts)
    {
        // Uses the JDK X.509 CertificateFactory, not SecurityProvider. Returns the last
        // certificate in the buffer, or null for an empty buffer or a parse error.
        Certificate cert = null;
        
        try
        {
            InputStream in = new ByteArrayInputStream(bts);
            CertificateFactory f = CertificateFactory.getInstance("X.509");
            while (in.available() > 0)
            {
                cert = f.generateCertificate(in);
            }
            return cert;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
 
        return null;
    }
    
    // 取证书----从文件里取
    public static Certificate getCertFromFile(String fp)
    {
        // Reads the same way as getCertFromBytes, but from a file. If an exception occurs after
        // some certificates were read, the last one read successfully is returned; otherwise the
        // result is null.
        Certificate cert = null;
        
        try
        {
            FileInputStream in = new FileInputStream(fp);
            CertificateFactory f = CertificateFactory.getInstance("X.509");
            // For a file stream, available() estimates the bytes left, so the loop ends at end of
            // file.
            while (in.available() > 0)
            {
                cert = f.generateCertificate(in);
            }
            in.close();
            return cert;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
 
        return cert;
    }
    
    /**
     * 根据外部输入的关健字获取dn中对应值
     * @param dn
     * @param keyWord (如 CN= C=)
     * @return 返回实际值
     */
    public static String getInfoFromDn(String dn, String keyWord)
    {
    	// Splits on every comma, trims each item and matches its prefix case-insensitively. With
    	// dn "CN=Test, C=CN" and keyWord "c=", the item "C=CN" matches and "CN" is returned. A
    	// keyWord without "=", such as "C", would match "CN=Test" first and return "N=Test".
    	String[] dnItems = dn.split(",");
		// "".split(",") yields one empty element, so this check is reached only for a dn made of
		// commas alone, such as ",,".
		if(0 == dnItems.length)
			return "";
        for (int i = 0; i < dnItems.length; i++)
		{
    		dnItems[i] = dnItems[i].trim();
    		if(dnItems[i].toUpperCase().startsWith(keyWord.toUpperCase())){
				// Because the item starts with the keyword, indexOf is 0, and the value is
				// everything after keyWord.length() characters.
				return dnItems[i].substring(dnItems[i].toUpperCase().indexOf(keyWord.toUpperCase()) + keyWord.length(),
						dnItems[i].length());
			}
			else{
				continue;
			}
		}
    	return "";
    }
    
    
    /**
     * 文件转为byte[]
     * @param filename
     * @throws IOException
     */
	public static byte[] fileToByteArray(String filename) throws IOException {

        // A missing path throws FileNotFoundException rather than returning null.
        File f = new File(filename);
        if (!f.exists()) {
            throw new FileNotFoundException(filename);
        }

        // Pre-sizes the buffer to the file length, so a whole file normally needs no regrowth.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1.
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is printed and rethrown; the finally block still closes both
            // streams.
            throw e;
        } finally {
            try {
            	if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bos.close();
        }
    }
	
	
	/**
	 * Verifies a SHA1withRSA signature over palinText followed by one extra byte of value 48, so
	 * the signer must have signed the same bytes plus that trailing byte. Any Throwable, including
	 * errors, yields false.
	 */
	public static boolean pkcs1verify(PublicKey pkey, byte[] palinText,
			byte[] signText) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(pkey);
			signature.update(palinText);
			byte[] crlf = new byte[1];
			crlf[0] = 48;
			signature.update(crlf);
			if (false != signature.verify(signText)) {
				return true;
			} else
				return false;
		} catch (Throwable t) {
			System.out.println("校验签名失败");
			t.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Builds a DER PKCS#7 SignedData from parts prepared elsewhere. The content is the Base64 text
	 * of PlainText, and the signer is named by the issuer and serial of the last certificate in
	 * signcert. hashbuffer is stored unchanged as the signer's encrypted digest, so the caller
	 * must pass the finished signature value. SHA1 and the RSA encryption OID are fixed, and no
	 * attributes are added. Returns null on any failure, including an empty signcert.
	 */
	public byte[] ConstructP7Data(SecurityProvider provider, byte[] PlainText, byte[] hashbuffer, 
    		byte[] signcert)
    {
    	X509Certificate certificate = null;
    	byte[] p7data = null;
    	try
    	{
    		InputStream in = new ByteArrayInputStream(signcert);
    		while( in.available() > 0 )
    		{
    			certificate = (X509Certificate)provider.factory().generateCertificate( in );
    		}
    		
    		Constructor<?> _ContentInfo_init_;
    		Field _ContentInfo_field_DATA_OID_;
    		Class<?> cls_DerValue;
    		Object _DerValue;
    		Class<?> cls_contentInfo;
    		Object _ContentInfo_SignedType;
    		Object _ContentInfo_SignedDataType;
    		Class<?> cls_X500Name;
    		Object _X500Name;
    		String _String_DigestAlgName;
    		String _String_SignatureAlgName;
    		BigInteger _BigInteger_SerialNumber;
    		X509Certificate[] _X509Certificate_Array;
    		Class<?> cls_AlgorithmId;
    		Object _AlgorithmId_DigestAlgId;
    		Method _AlgorithmId_getAlgorithmId_;
    		Field _AlgorithmId_field_RSAEncryption_oid_;
    		Object _AlgorithmId_RSAEncryption_oid;
    		Class<?> cls_ObjectIdentifier;
    		Object _AlgorithmId_SignatureAlgId;
    		Constructor<?> _AlgorithmId_mid_;
    		Class<?> cls_PKCS9Attributes;
    		Class<?> cls_SignerInfo;
    		Constructor<?> _SignerInfo_mid_;
    		Object _SignerInfo;
    		Class<?> cls_SignerInfo_Array;
    		Class<?> cls_AlgorithmId_Array;
    		Object _AlgorithmId_Array;
    		Class<?> cls_PKCS7;
    		Constructor<?> _PKCS7_mid_;
    		Object _PKCS7_SignedData;
    		ByteArrayOutputStream _p7data = null;
    		
    		// sun.security internals are reached through reflection
    		_ContentInfo_init_ = Class.forName("sun.security.pkcs.ContentInfo").getConstructor(ObjectIdentifier.class,DerValue.class);
    		_ContentInfo_field_DATA_OID_ = ContentInfo.class.getField("DATA_OID");
    		cls_DerValue = Class.forName("sun.security.util.DerValue");
    		cls_contentInfo = Class.forName("sun.security.pkcs.ContentInfo");
    		// GetP7SignDataInfo type "1" reverses this step with getAsString and Base64 decoding,
    		// so the two must stay in step.
    		_DerValue = cls_DerValue.getConstructor(String.class).newInstance(Base64.encode(PlainText).trim());
    		_p7data = new ByteArrayOutputStream();
   
            // DATA_OID marks the content as plain data.
            _ContentInfo_SignedDataType = _ContentInfo_field_DATA_OID_.get(null);
            _ContentInfo_SignedType = _ContentInfo_init_.newInstance(_ContentInfo_SignedDataType,_DerValue);

    		cls_X500Name = Class.forName("sun.security.x509.X500Name");
    		_X500Name = cls_X500Name.getConstructor(String.class).newInstance(certificate.getIssuerDN().getName());

    		_String_DigestAlgName = "SHA1";
    		_String_SignatureAlgName = "SHA1withRSA";
    		_BigInteger_SerialNumber = certificate.getSerialNumber();
    		_X509Certificate_Array = new X509Certificate[]{certificate};

    		cls_AlgorithmId = Class.forName("sun.security.x509.AlgorithmId");
    		_AlgorithmId_getAlgorithmId_ = cls_AlgorithmId.getMethod("get", String.class);
    		_AlgorithmId_DigestAlgId = _AlgorithmId_getAlgorithmId_.invoke(null, _String_DigestAlgName);
    	    _AlgorithmId_field_RSAEncryption_oid_ = cls_AlgorithmId.getField("RSAEncryption_oid");
    	    _AlgorithmId_RSAEncryption_oid = _AlgorithmId_field_RSAEncryption_oid_.get(null);
    	    cls_ObjectIdentifier = Class.forName("sun.security.util.ObjectIdentifier");
    	    _AlgorithmId_mid_ = cls_AlgorithmId.getConstructor(cls_ObjectIdentifier); 
    	    
    	    // The signature algorithm is given as the bare RSA encryption OID, not a hash-with-RSA
    	    // OID.
    	    _AlgorithmId_SignatureAlgId = _AlgorithmId_mid_.newInstance(_AlgorithmId_RSAEncryption_oid);
    	   
    	    cls_PKCS9Attributes = Class.forName("sun.security.pkcs.PKCS9Attributes");
    	    cls_SignerInfo = Class.forName("sun.security.pkcs.SignerInfo");
    	    _SignerInfo_mid_ = cls_SignerInfo.getConstructor(cls_X500Name, BigInteger.class, cls_AlgorithmId, cls_PKCS9Attributes,
    	    		cls_AlgorithmId, byte[].class, cls_PKCS9Attributes);
    	    // The two nulls are the authenticated and unauthenticated attribute sets, so the
    	    // SignerInfo carries no attributes and hashbuffer is placed as given.
    	    _SignerInfo = _SignerInfo_mid_.newInstance(_X500Name, _BigInteger_SerialNumber, _AlgorithmId_DigestAlgId, null, 
    	    				_AlgorithmId_SignatureAlgId, hashbuffer, null);
    		SignerInfo[] _SignerInfo_Array = new SignerInfo[]{(SignerInfo)_SignerInfo};
    		 	    
    		cls_SignerInfo_Array = _SignerInfo_Array.getClass();
    		// The PKCS7 constructor lookup needs the AlgorithmId[] class; since AlgorithmId is
    		// reached by name, Array.newInstance supplies both that class and the one-element
    		// array.
    		cls_AlgorithmId_Array = Array.newInstance(cls_AlgorithmId, 1).getClass();
    		_AlgorithmId_Array = Array.newInstance(cls_AlgorithmId, 1);
    		Array.set(_AlgorithmId_Array, 0, _AlgorithmId_DigestAlgId);
    		cls_PKCS7 = Class.forName("sun.security.pkcs.PKCS7");
    		_PKCS7_mid_ = cls_PKCS7.getConstructor(cls_AlgorithmId_Array, cls_contentInfo, X509Certificate[].class, cls_SignerInfo_Array);
    		_PKCS7_SignedData = _PKCS7_mid_.newInstance(_AlgorithmId_Array, _ContentInfo_SignedType, _X509Certificate_Array, _SignerInfo_Array);
    		((PKCS7)_PKCS7_SignedData).encodeSignedData(_p7data);
    		p7data = _p7data.toByteArray();	  
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    		return null;
    	}
    	
    	return p7data;
    }
    
    /**
     * Parses PKCS#7 bytes with sun.security and returns one part chosen by BCType: "1" gives the
     * Base64-decoded content string, "2" the first signer's encrypted digest, and "3" the DER of
     * the first certificate. Any other code gives null, as does any failure, such as a null BCType
     * or missing content, signers or certificates.
     */
    public byte[] GetP7SignDataInfo(byte[] p7data, String BCType)
    {
    	PKCS7 p7 = null;
    	byte[] p7dataInfo = null;
    	try
    	{    		
    		p7 = new PKCS7(p7data);
    		if(BCType.equals("1"))//hash
    		{
    			p7dataInfo = Base64.decode(p7.getContentInfo().getContent().getAsString());
    		}
    		else if(BCType.equals("2"))//encryptdigest
    		{
    			SignerInfo[] s = p7.getSignerInfos();
    			p7dataInfo = s[0].getEncryptedDigest();
    		}
    		else if(BCType.equals("3"))//certbytes
    		{
    			p7dataInfo = p7.getCertificates()[0].getEncoded();
    		}
    		
    		
    	}
    	catch (Exception ex)
    	{
    		ex.printStackTrace();
    		return null;
    	}
    	return p7dataInfo;
    }
    
    /**
     * Returns the 20-byte SHA-1 digest. JCA algorithm names are matched case-insensitively, so
     * "sha-1" finds the same digest; returns null if no provider offers it.
     */
    public byte[] HashDigest(byte[] indata)
    {
    	MessageDigest digest = null;
    	
    	try
    	{
    		digest = MessageDigest.getInstance("sha-1");
            digest.update(indata);	    
    	    return digest.digest();
    	}
    	catch (Exception ex)
    	{
    		return null;
    	}
    }
    
    /**
     * Decodes a Base64 certificate and keeps the last one. Using its public key and the caller's
     * algorithm name, for example SHA1withRSA, it checks that the Base64-decoded Digest is a valid
     * signature over the Base64-decoded p7signedinfo. No certificate gives false, and any
     * Throwable, such as an unknown algorithm name or bad Base64, also gives false after printing.
     */
    public static boolean pkcs1verify(String certb64, String p7signedinfo,
    		String Digest, String verifyAlgName) {
		try {
			Signature signature = Signature.getInstance(verifyAlgName);
		    Certificate cert = null;   
		    InputStream in = new ByteArrayInputStream(Base64.decode(certb64));
		    CertificateFactory f = CertificateFactory.getInstance("X.509");
			while( in.available() > 0 )
			{
				cert = f.generateCertificate( in );
			}
			if (cert == null) {
				return false;
			}

			signature.initVerify(cert.getPublicKey());
			signature.update(Base64.decode(p7signedinfo));
			if (false != signature.verify(Base64.decode(Digest))) {
				return true;
			} else
				return false;
		} catch (Throwable t) {
			System.out.println("校验签名失败");
			t.printStackTrace();
			return false;
		}
	}

}
