/*
 * Routes form, JSON-body and multipart posts through either a shared HttpClient instance or the
 * static HttpsClient methods, chosen once at class load, and returns each reply as a string.
 */
package esign.util;

import esign.http.HttpClient;
import esign.http.HttpsClient;
import esign.model.PostParameter;
import esign.org.json.JSONObject;

import java.io.File;

public class ClientUtils {
	
	private static boolean isHttpResquest = false;
	private static HttpClient httpClient = null;
	
	static{
		// Only the value "0" selects plain HTTP and creates httpClient; any other value leaves it
		// null, and every method reads isHttpResquest before touching httpClient.
		if(Oauth2Config.isHttpRequest.equals("0")){
			isHttpResquest = true;
			httpClient = new HttpClient();
		}
	}

	public String post(PostParameter[] params, String url) throws Exception{
		if(isHttpResquest){
			return httpClient.post(url, params, false).asJSONObject().toString();
		}else{
			return HttpsClient.post(url, params);
		}
	}
	
	public String postBody(String url, JSONObject content) throws Exception{
		
		if(isHttpResquest){
			return httpClient.postBody(url, content, false).asJSONObject().toString();
		}else{
			return HttpsClient.postBody(url, content);
		}
	}
	
	public String multPartPost(String url,PostParameter[] params,String fileParamName,File file) throws Exception{
		if(isHttpResquest){
			return httpClient.multPartPost(url, params, fileParamName, file, false).asJSONObject().toString();
		}else{
			return HttpsClient.multPartPost(url, params, fileParamName, file);
		}
	}
}
