/*
 * Maps remote configuration keys to the model factories that build request models, and keeps the
 * service URL on each factory. Construction always registers the fixed key-to-model table first.
 * URLs are applied afterwards, either from a list of InterfaceUrl beans or from a plain key-to-URL
 * map. Both paths only overwrite URLs on factories that are already registered and never add keys.
 * ClientContext owns one instance and reads factories through getUrlModels when it builds models.
 */
package com.valvotra.esign.sdk.tech.v3.client.context;

import com.valvotra.esign.sdk.tech.impl.model.AccountAndSealModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountLoginModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountModel;
import com.valvotra.esign.sdk.tech.impl.model.AccountUpdateModel;
import com.valvotra.esign.sdk.tech.impl.model.ModelType;
import com.valvotra.esign.sdk.tech.impl.model.AddDigestEventCertModel;
import com.valvotra.esign.sdk.tech.impl.model.BatchGetSealBase64Model;
import com.valvotra.esign.sdk.tech.impl.model.CreateSignDetailModel;
import com.valvotra.esign.sdk.tech.impl.model.CreateSignLogModel;
import com.valvotra.esign.sdk.tech.impl.model.DeleteAccountModel;
import com.valvotra.esign.sdk.tech.impl.model.DigitalSignModel;
import com.valvotra.esign.sdk.tech.impl.model.EvidenceGuideModel;
import com.valvotra.esign.sdk.tech.impl.model.GeneratePdfModel;
import com.valvotra.esign.sdk.tech.impl.model.GetAccountInfoModel;
import com.valvotra.esign.sdk.tech.impl.model.GetAccountProfileModel;
import com.valvotra.esign.sdk.tech.impl.model.GetCacellingSealModel;
import com.valvotra.esign.sdk.tech.impl.model.GetFileSystemUrlModel;
import com.valvotra.esign.sdk.tech.impl.model.GetProvedSealModel;
import com.valvotra.esign.sdk.tech.impl.model.GetSignDetailModel;
import com.valvotra.esign.sdk.tech.impl.model.GetSignSealModel;
import com.valvotra.esign.sdk.tech.impl.model.GetSignServiceInfoModel;
import com.valvotra.esign.sdk.tech.impl.model.GetUploadFileUrlModel;
import com.valvotra.esign.sdk.tech.impl.model.GetViewSignDetailUrlModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignBatchModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.HashSignModel3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.LocalPdf2ImageModel;
import com.valvotra.esign.sdk.tech.impl.model.PreverifyCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.PreverifyCodeModel;
import com.valvotra.esign.sdk.tech.impl.model.QueryAccountCertModel;
import com.valvotra.esign.sdk.tech.impl.model.SaveSignFileNewModel;
import com.valvotra.esign.sdk.tech.impl.model.SealFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTempFileModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTempModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateImgModel;
import com.valvotra.esign.sdk.tech.impl.model.SealTemplateModel;
import com.valvotra.esign.sdk.tech.impl.model.SendCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.SendCode3rdWithHashModel;
import com.valvotra.esign.sdk.tech.impl.model.SendCodeWithHashModel;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileCodeModel;
import com.valvotra.esign.sdk.tech.impl.model.SendMobileVoiceModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortCertModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSign3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignFinishedNewModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortsignHashFinshedModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.sdk.tech.impl.model.SignSealsModel;
import com.valvotra.esign.sdk.tech.impl.model.SignTextWithSpecFormatModel;
import com.valvotra.esign.sdk.tech.impl.model.SignWithAuthIdModel;
import com.valvotra.esign.sdk.tech.impl.model.SimpleAccountModel;
import com.valvotra.esign.sdk.tech.impl.model.SimpleHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.TechAddTempStampModel;
import com.valvotra.esign.sdk.tech.impl.model.ThridPartyModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampHashSignModel3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampShortHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampSignWithAuthIdModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampSignWithWillnessServiceIdModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampSimpleHashSignModel;
import com.valvotra.esign.sdk.tech.impl.model.TsaModel;
import com.valvotra.esign.sdk.tech.impl.model.VerifyCode3rdModel;
import com.valvotra.esign.sdk.tech.impl.model.VerifyCodeModel;
import com.valvotra.esign.sdk.tech.impl.model.VerifyTextSignWithSpecFormatModel;
import com.valvotra.esign.sdk.tech.impl.model.WillnessServiceIdTransformModel;

import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.model.ModelFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 接口链接注册器：管理接口 URL 模型 与 远程配置 url 之间的关系
 *
 */
class InterfaceUrlRegistry {
  /**
   * Keyed by the remote URL key string. Each value is the factory whose URL gets updated in place,
   * so the same object serves every later model creation.
   */
  private Map<String, ModelFactory> urlModels = new HashMap<>(64);

  /**
   * Registration here means every instance starts with the full table, even before any URL is
   * known.
   */
  public InterfaceUrlRegistry() {
    registerModels();
  }

  /**
   * this() must run first. Otherwise applyUrls would find no registered factories and silently
   * drop every URL.
   */
  public InterfaceUrlRegistry(List<InterfaceUrl> urls) {
    this();
    this.applyUrls(urls);
  }

  /**
   * Returns the live map, not a copy. ClientContext.getModel looks factories up here, and any
   * change a caller makes to it alters this registry directly.
   */
  public Map<String, ModelFactory> getUrlModels() {
    return urlModels;
  }

  /**
   * Fills the table with one factory per remote key, each bound to its model class. These keys are
   * the only ones applyUrls and applyUrlMap can later give a URL to. Because put overwrites, a
   * repeated key would silently replace the earlier factory.
   */
  private void registerModels() {
    urlModels.put("techUpdateAccountUrlNew", new ModelFactory(AccountUpdateModel.class));
    urlModels.put("loginUrl", new ModelFactory(AccountLoginModel.class));
    urlModels.put("techSignHashUrlNew", new ModelFactory(HashSignModel.class));
    urlModels.put("getSealListUrl", new ModelFactory(SignSealsModel.class));
    urlModels.put("techAddTempSealUrl", new ModelFactory(SealTemplateModel.class));
    urlModels.put("techAddEventSealUrl", new ModelFactory(SealTempModel.class));
    urlModels.put("techAddFileSealUrl", new ModelFactory(SealFileModel.class));
    // This factory and the next come from ModelType constants instead of being constructed here.
    // Later setUrl calls act on whatever object factory() returned.
    urlModels.put("techSaveSignedFile", ModelType.SignedFile.factory());
    urlModels.put("techGetDocUrlUrlNew", ModelType.GetDoc.factory());
    // This key's factory builds TsaModel, the type the time-stamp URL lookup in ClientContext
    // casts to.
    urlModels.put("tsaServerUrl", new ModelFactory(TsaModel.class));
    urlModels.put("techSendMobileCodeUrlNew", new ModelFactory(SendMobileCodeModel.class));
    urlModels.put("sendCodeSpecial", new ModelFactory(SendCodeWithHashModel.class));
    urlModels.put("sendCode3rdSpecial", new ModelFactory(SendCode3rdWithHashModel.class));
    urlModels.put("localPdfToImageUrl", new ModelFactory(LocalPdf2ImageModel.class));
    urlModels.put("techEventSignFinishedUrl", new ModelFactory(ShortsignHashFinshedModel.class));
    urlModels.put("techAddEventCertUrl", new ModelFactory(ShortCertModel.class));
    urlModels.put("techEventSignUrlNew", new ModelFactory(ShortHashSignModel.class));
    urlModels.put("techAddTempStampUrl", new ModelFactory(TechAddTempStampModel.class));
    urlModels.put("techAddSealByEventCertUrl", new ModelFactory(SealTempFileModel.class));
    urlModels.put("techGetProvedSeal", new ModelFactory(ThridPartyModel.class));
    urlModels.put("techSendMobile3rdNew", new ModelFactory(SendCode3rdModel.class));
    urlModels.put("techSignHash3rd", new ModelFactory(ShortHashSign3rdModel.class));
    urlModels.put("techSignHash3rdNew", new ModelFactory(HashSignModel3rdModel.class));
    urlModels.put("techSendCodeVoiceUrlNew", new ModelFactory(SendMobileVoiceModel.class));
    urlModels.put("techDeleteAccountUrlNew", new ModelFactory(DeleteAccountModel.class));
    urlModels.put("techAddTempSealUrlNew", new ModelFactory(SealTemplateImgModel.class));
    urlModels.put("techGetFileSystemUrl", new ModelFactory(GetFileSystemUrlModel.class));
    urlModels.put("techAddDigestEventCert", new ModelFactory(AddDigestEventCertModel.class));
    // The model for this key is imported from a different package than the others. Only its class
    // is passed, the same as for every entry.
    urlModels.put("techSaveSignlogUrlNew", new ModelFactory(SignLogNewModel.class));
    urlModels.put("techGetSealBase64New", new ModelFactory(GetSignSealModel.class));
    urlModels.put("techEventSignFinishedUrlNew", new ModelFactory(ShortHashSignFinishedNewModel.class));
    urlModels.put("techCreateSignlog", new ModelFactory(CreateSignLogModel.class));
    urlModels.put("techGetSignDetail", new ModelFactory(GetSignDetailModel.class));
    urlModels.put("techSigneddocSaveUrl", new ModelFactory(SaveSignFileNewModel.class));
    urlModels.put("techCreateSignDetailNew", new ModelFactory(CreateSignDetailModel.class));
    urlModels.put("sdkDocPreservation", new ModelFactory(GetUploadFileUrlModel.class));
    urlModels.put("techAddSimpleSignAccount", new ModelFactory(SimpleAccountModel.class));
    urlModels.put("techSimpleSignHash", new ModelFactory(SimpleHashSignModel.class));
    urlModels.put("techGetProvedSealNew", new ModelFactory(GetProvedSealModel.class));
    urlModels.put("getAccountInfo", new ModelFactory(GetAccountInfoModel.class));
    urlModels.put("saveWitnessGuideUrl", new ModelFactory(EvidenceGuideModel.class));
    urlModels.put("getCacellingSealBase64", new ModelFactory(GetCacellingSealModel.class));
    urlModels.put("mergeParamterWithPdfTemplate", new ModelFactory(GeneratePdfModel.class));
    urlModels.put("getAccountInfoByIdNo", new ModelFactory(GetAccountProfileModel.class));
    urlModels.put("techVerifyAccountMobileCode", new ModelFactory(VerifyCodeModel.class));
    urlModels.put("techVerifySpecMobileCode", new ModelFactory(VerifyCode3rdModel.class));
    urlModels.put("techSignWithAuthId", new ModelFactory(SignWithAuthIdModel.class));
    urlModels.put("techSignHashWithTimestamp", new ModelFactory(TimestampHashSignModel.class));
    urlModels.put("techEventSignHashWithTimestamp", new ModelFactory(TimestampShortHashSignModel.class));
    urlModels.put("techSimpleSignHashWithTimestamp", new ModelFactory(TimestampSimpleHashSignModel.class));
    urlModels.put("techSignHash3rdWithTimestamp", new ModelFactory(TimestampHashSignModel3rdModel.class));
    urlModels.put("techSignWithAuthIdAndTimestamp", new ModelFactory(TimestampSignWithAuthIdModel.class));
    urlModels.put("techSimpleAddAccount", new ModelFactory(AccountModel.class));
    urlModels.put("getSignServiceDetail", new ModelFactory(GetSignServiceInfoModel.class));
    urlModels.put("techBatchGetSealBase64", new ModelFactory(BatchGetSealBase64Model.class));
    urlModels.put("techSignHashBatch", new ModelFactory(HashSignBatchModel.class));
    urlModels.put("techViewSignDetailUrl", new ModelFactory(GetViewSignDetailUrlModel.class));
    urlModels.put("techPreverifyCode", new ModelFactory(PreverifyCodeModel.class));
    urlModels.put("techPreverifyCode3rd", new ModelFactory(PreverifyCode3rdModel.class));
    urlModels.put("techQueryAccountCert", new ModelFactory(QueryAccountCertModel.class));
    urlModels.put("techHashSignWillnessId", new ModelFactory(TimestampSignWithWillnessServiceIdModel.class));
    urlModels.put("techWillnessServiceIdTransform", new ModelFactory(WillnessServiceIdTransformModel.class));
    urlModels.put("techAddAccountAndSeal", new ModelFactory(AccountAndSealModel.class));
    urlModels.put("techSignTextWithSpecFormat", new ModelFactory(SignTextWithSpecFormatModel.class));
    urlModels.put("techVerifySignTextWithSpecFormat", new ModelFactory(VerifyTextSignWithSpecFormatModel.class));
    // Last registration. A new remote interface needs a line here before any URL can be attached
    // to it.
    urlModels.put("techDigitalSign", new ModelFactory(DigitalSignModel.class));
  }

  /**
   * Walks the list in order and sets each usable URL on its registered factory. If the same key
   * appears twice, the later value wins. For example, entries ("loginUrl", "u1") then ("loginUrl",
   * "u2") leave that factory at "u2".
   */
  public void applyUrls(List<InterfaceUrl> urls) {
    for (InterfaceUrl url : urls) {

      String key = url.getUrlKey();
      String val = url.getUrlValue();
      // StringUtils.isEmpty is true for null or "", so an entry missing either part is skipped and
      // the factory keeps its previous URL.
      if (StringUtils.isEmpty(key) || StringUtils.isEmpty(val)) {
        continue;
      }

      // Keys with no registered factory are ignored rather than added. The registry's key set
      // therefore never changes after construction.
      ModelFactory model = this.urlModels.get(key);
      if (model != null) {
        model.setUrl(val);
      }
    }
  }

  /**
   * Iterates the registry's own keys, not the map's, so extra entries in urlMap are ignored. For a
   * registry key with no matching map entry, the factory keeps its current URL.
   */
  public void applyUrlMap(Map<String, String> urlMap) {
    for (Map.Entry<String, ModelFactory> item : this.urlModels.entrySet()) {
      String key = item.getKey();
      // Absent keys give null, which the check below treats like an empty string.
      String url = urlMap.get(key);
      // Only non-empty values overwrite. For example, {"loginUrl": ""} leaves loginUrl unchanged,
      // so an earlier URL cannot be cleared this way.
      if (StringUtils.isNotEmpty(url)) {
        item.getValue().setUrl(url);
      }
    }
  }
}
