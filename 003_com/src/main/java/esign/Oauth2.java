package esign;

import com.valvotra.esign.result.account.DispatcherResult;
import com.valvotra.utils.StringUtil;

import esign.http.HttpClient;
import esign.model.PostParameter;
import esign.org.json.JSONObject;
import esign.util.ClientUtils;
import esign.utils.HardwareUtil;
import esign.util.Oauth2Config;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Base of the legacy clients: the shared HTTP clients, this device's equipId and the tokens of the
 * accounts that have logged in, keyed by accountId. When esign_config.properties names
 * getAPIInfoUrl, the service addresses are fetched from it once at start and again every 24 h.
 */
public class Oauth2 implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final long URL_REFRESH_PERIOD = 24L * 60 * 60 * 1000;

	public static final String equipId = HardwareUtil.getEquipId();
	public static final String mac = HardwareUtil.getLocalMAC();
	/** Device id of the calling client; sent instead of equipId when set. */
	public static String client_equipId = "";
	public static final Map<String, String> tokenMap = Collections.synchronizedMap(new HashMap<String, String>());
	public static final Map<String, DispatcherResult> dispatcherIdentifierMap = Collections
			.synchronizedMap(new HashMap<String, DispatcherResult>());
	public static HttpClient client = new HttpClient();
	public static ClientUtils clientUtils = new ClientUtils();

	protected Oauth2Config config = new Oauth2Config();

	static {
		if (!StringUtil.isNull(Oauth2Config.getAPIInfoUrl)) {
			new GetOpenAPIUrlTask().run();
			new Timer("esign-api-url", true).schedule(new GetOpenAPIUrlTask(), URL_REFRESH_PERIOD, URL_REFRESH_PERIOD);
		}
	}

	/**
	 * Points the client at a server given by its address ("http(s)://host:port") with the
	 * project's id and secret, and rebuilds the service addresses.
	 */
	public void init(String projectId, String projectSecret, String serverUrl) {
		Oauth2Config.project_id = projectId;
		Oauth2Config.project_secret = projectSecret;
		try {
			URL url = new URL(serverUrl);
			Oauth2Config.host = url.getHost();
			Oauth2Config.port = String.valueOf(url.getPort() < 0 ? url.getDefaultPort() : url.getPort());
			Oauth2Config.isHttpRequest = "http".equals(url.getProtocol()) ? "0" : "1";
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(serverUrl, e);
		}
		Oauth2Config.initUrl();
	}

	/**
	 * The token of a logged-in account, or null when that account has not logged in.
	 */
	public String getToken(String accountId) {
		return tokenMap.get(accountId);
	}

	/**
	 * Exchanges the code of a quick login page for a token, keeps the token under the returned
	 * accountId and returns the reply as JSON text ("" when the request fails).
	 */
	public String getTokenByCode(String code) {
		try {
			PostParameter[] params = { new PostParameter("code", code),
					new PostParameter("project_id", Oauth2Config.project_id),
					new PostParameter("project_secret", Oauth2Config.project_secret),
					new PostParameter("equipId", StringUtil.isNull(client_equipId) ? equipId : client_equipId) };
			JSONObject jsonObj = client.post(Oauth2Config.getTokenByCodeUrl, params, false).asJSONObject();
			if (jsonObj.has("accountId") && jsonObj.has("token")) {
				tokenMap.put(jsonObj.getString("accountId"), jsonObj.getString("token"));
			}
			return jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
