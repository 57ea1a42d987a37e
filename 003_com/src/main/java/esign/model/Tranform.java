/*
 * Sends five certificate and seal notifications to the remote service, each as a form POST
 * authenticated for one account. Every method follows the same steps. It fetches the account's
 * token with getToken from the Oauth2 parent and MD5-hashes equipId concatenated with that token.
 * It picks client_equipId as the device id, or equipId when StringUtil.isNull reports
 * client_equipId unset. It then posts these with the caller's pushdata to a URL from Oauth2Config.
 * The JSON reply comes back as text, and any exception is printed and yields an empty string. The
 * main method is a manual driver that logs in and sends one sample payload.
 */
package esign.model;

import esign.Oauth2;
import esign.org.json.JSONObject;
import com.valvotra.tech.sdk.utils.MD5Util;
import esign.util.Oauth2Config;
import com.valvotra.utils.StringUtil;

public class Tranform extends Oauth2 {
	/**
	 * 更新个人签名证书状态
	 */
	public String ecertUpdateInfo(String accountId,String pushdata){
		String ret = "";
		try {
			// The token is fetched inside the try, so a failure in getToken also ends in the
			// empty-string result instead of reaching the caller.
			String token = this.getToken(accountId);
			// The digest always uses equipId, even when the equipId parameter below carries
			// client_equipId instead.
			String md5 = MD5Util.md5(equipId + token);
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token",token),
					new PostParameter("md5",md5),
					new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",pushdata)
			};
			JSONObject jsonObj = client.post(Oauth2Config.ecertUpdateInfoUrl, params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			// The error is only printed; ret keeps its initial empty string, which is the value
			// callers must treat as failure.
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 废除个人签名证书
	 */
	public String ecertRevoke(String accountId,String pushdata){
		String ret = "";
		try {

			String token = this.getToken(accountId);
			String md5 = MD5Util.md5(equipId + token);
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token",token),
					new PostParameter("md5",md5),
					new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",pushdata)
			};
			JSONObject jsonObj = client.post(Oauth2Config.ecertRevokeUrl, params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 更新印章状态
	 */
	public String esealUpdateInfo(String accountId,String pushdata){
		String ret = "";
		try {
			String token = this.getToken(accountId);
			String md5 = MD5Util.md5(equipId + token);
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token",token),
					new PostParameter("md5",md5),
					new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",pushdata)
			};
			JSONObject jsonObj = client.post(Oauth2Config.esealUpdateInfoUrl, params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 废除印章
	 */
	public String esealRevoke(String accountId,String pushdata){
		String ret = "";
		try {
			String token = this.getToken(accountId);
			String md5 = MD5Util.md5(equipId + token);
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token",token),
					new PostParameter("md5",md5),
					new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",pushdata)
			};
			JSONObject jsonObj = client.post(Oauth2Config.esealRevokeUrl, params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 绑定印章证书
	 */
	public String ecertEsealBind(String accountId,String pushdata){
		String ret = "";
		try {
			String token = this.getToken(accountId);
			String md5 = MD5Util.md5(equipId + token);
			PostParameter[] params = new PostParameter[]{
					new PostParameter("token",token),
					new PostParameter("md5",md5),
					new PostParameter("equipId",StringUtil.isNull(client_equipId)?equipId:client_equipId),
					new PostParameter("pushdata",pushdata)
			};
			JSONObject jsonObj = client.post(Oauth2Config.ecertEsealBindUrl, params, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Creates a Tranform and an Account, calls account.login(), builds several sample XML
	 * payloads, and then sends one of them for account id prj_173.
	 */
	public static void main(String[] args) {
		Tranform tranform = new Tranform();
		Account account = new Account();
		account.login();

		//[1]更新个人签名证书状态
		String pushdata1 = "<UserSignCertInfo><UserSignCertSN>00c77d2afd96032603c420815f1ea3235458c40000</UserSignCertSN>"+
				"<PUserSignCertSN>0</PUserSignCertSN>"+
				"<UserSignCertCN>CNCNCNCNCNCNCNCNCNCNCNCNCNCNCN</UserSignCertCN>"+
				"<UserSignCertDN>DNDNDNDNDNDNDNDNDNDNDNDNDNDNDNDN</UserSignCertDN>"+
				"<UserSignCert>"+
				"MIIEbTCCA9agAwIBAgIVAMd9Kv2WAyYDxCCBXx6jI1RYxAAAMA0GCSqGSIb3DQEBBQUAMIIBYjENMAsGA1UEBh4E"+
				"AEMATjErMCkGA1UECh4iVttd3XcBZXBbV4vBTmaLpIvBe6F0Bk4tX8NnCZZQUWxT+DEvMC0GA1UECx4mAEMAaABp"+
				"AG4AYQAgAFQAcgB1AHMAdAAgAE4AZQB0AHcAbwByAGsxdzB1BgNVBAsebgBUAGUAcgBtAHMAIABvAGYAIAB1AHMA"+
				"ZQAgAGEAdAAgAGgAdAB0AHAAcwA6AC8ALwB3AHcAdwAuAGkAdAByAHUAcwAuAGMAbwBtAC4AYwBuAC8AYwB0AG4A"+
				"cgBwAGEAIAAoAGMAKQAyADAAMAA4MV8wXQYDVQQLHlYAQwBsAGEAcwBzACAAMgAgAEUAbgB0AGUAcgBwAHIAaQBz"+
				"AGUAIABJAG4AZABpAHYAaQBkAHUAYQBsACAAUwB1AGIAcwBjAHIAaQBiAGUAcgAgAEMAQTEZMBcGA1UEAx4QAFMA"+
				"QwBFAEcAQgAgAEMAQTAeFw0xNDA5MjUwMDAwMDBaFw0xNTA5MjQyMzU5NTlaMIHcMTwwOgYDVQQKDDPlm5vlt53n"+
				"nIHmlbDlrZfor4HkuaborqTor4HnrqHnkIbkuK3lv4PmnInpmZDlhazlj7gxETAPBgNVBAsMCFNDRUdCX0NBMSMw"+
				"IQYJKoZIhvcNAQkBFhRzZXJ2aWNlQHNpY2NhLmNvbS5jbjEPMA0GA1UECwwGTk8uMzoxMRswGQYDVQQEDBIxMjM0"+
				"NTY3ODkwMjIyMjIyMlgxNjA0BgNVBAMMLeW9reW3numhueebruacuuaehOS4quS6uuS6jO+8iOa1i+ivleivgeS5"+
				"pu+8iTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAwA8/MlhPr92r22dF3B6ZedtxcPxQLofc2s2Y4uttHdrS"+
				"E5XyxXI/5uxXn2zr2KLUDOmVWESci7XLRJNLyxWcHmMAPWdMoZRL43L31JfEnLwyTdAUeM5H93VTFFd8MgLTZPx7"+
				"wBdD4mum6EFcE6A7Vn6CcvxEwLOJzNuv9s8xnxcCAwEAAaOBoTCBnjAJBgNVHRMEAjAAMAsGA1UdDwQEAwIEMDBv"+
				"BgNVHR8EaDBmMGSgYqBghl5odHRwOi8vaWNhLXB1YmxpYy5pdHJ1cy5jb20uY24vY2dpLWJpbi9pdHJ1c2NybC5k"+
				"bz9DQT1CQjQzOUUyRjkxQTk2Njc1OTlCMUVEMzQ5NDZCMDQ4MjREMzYxRTAzMBMGB2CBHAEGCgIECElUUlVTS01D"+
				"MA0GCSqGSIb3DQEBBQUAA4GBAKZRjcniCMVULpz4Ue+MmZPYatvvivo5INkq0/9ZicJtUf4ayJ3ZrflnGDewHeKG"+
				"EMCb0gcsR3pKQd8DheX0hJoB95W9WZOH9rcefo2sn7h+OMIuZMrbwMFYi8BMw2UWfNaGEMNmCzO8VnXJkMySuvZ6"+
				"3XjgI4faR+MuUg+dilM9"+
				"</UserSignCert></UserSignCertInfo>";
		//[2]废除个人签名证书
		String certrevokedata = "<UserSignCertInfo><RevokeECerts><ECert><UserSignCertSN>214b5a3bc67162da60d2e5e4</UserSignCertSN></ECert></RevokeECerts></UserSignCertInfo>";

		//[3]更新印章状态
		String sealInfo = "<SCCAESealInfo><ESeals><ESeal><id>wwwwww538186817196f5ec4617db8abf4f6dwwwww</id><picWidth>208</picWidth><picHeight>231</picHeight></ESeal><ESeal><id>qqqqq538186817196f5ec4617db8abf4f6dqqqqq</id><pid>0</pid><type>2</type><name>个人章</name><createDate>2015-07-02</createDate><validStart>2015-07-02</validStart><validEnd>2019-07-02</validEnd><years>2</years><picWidth>208</picWidth><picHeight>231</picHeight></ESeal></ESeals></SCCAESealInfo>";
		//[5]绑定印章证书
		String sealcert = "<SCCAESealInfo><UserSignCertSN>214b5a3bc67162da60d2e5e4</UserSignCertSN><ESeals><ESeal><id>687868D180D36F0EA40F23D911FB83CFBAD97EFA</id><pid>0</pid></ESeal></ESeals></SCCAESealInfo>";

		// Only the bind call is made, and its result is neither printed nor checked.
		String s = tranform.ecertEsealBind("prj_173",sealcert);
	}
}
