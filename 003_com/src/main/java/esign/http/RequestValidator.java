/*
 * Computes a lowercase-hex HMAC-SHA256 of the HTTP client's parameter text, keyed by the project
 * secret, then installs the project id and that signature as the host configuration's default
 * headers.
 */
package esign.http;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.Header;

public class RequestValidator {
	
	public void addValidateHeader(HttpClient httpClient, String projectId,
			String projectSecret) {
		// The signature covers only this toString text, so parameters changed afterwards are not
		// reflected in it.
		String message = httpClient.client.getParams().toString();
		String signature = getSignature(projectSecret, message);
		List<Header> headers = new ArrayList<Header>();
		headers.add(new Header("x-valvotra-project-id", projectId));
		headers.add(new Header("x-valvotra-signature", signature));
		httpClient.client.getHostConfiguration().getParams()
				.setParameter("http.default-headers", headers);
	}

	private String getSignature(String secret, String message) {
		String hash = "";
		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(),
					"HmacSHA256");
			sha256_HMAC.init(secret_key);

			byte[] bytes = sha256_HMAC.doFinal(message.getBytes());

			// lowercase hex, two digits per byte
			for (int i = 0; i < bytes.length; i++) {
				// Adding 0x100 forces three hex digits, then substring(1) drops the leading 1:
				// byte 0x0a gives 266, text 10a, kept as 0a.
				hash += Integer.toString((bytes[i] & 0xff) + 0x100, 16)
						.substring(1);
			}
		} catch (Exception e) {
			// On any failure, such as a null secret or an empty one rejected by SecretKeySpec, the
			// error is only printed and an empty signature is returned.
			e.printStackTrace();
		}
		return hash;
	}
}
