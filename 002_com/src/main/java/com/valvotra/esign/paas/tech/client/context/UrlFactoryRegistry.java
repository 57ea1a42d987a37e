/*
 * Maps each interface key string to a ModelFactory for its model class, and sets factory URLs from
 * server data. The constructor registers every factory first. URLs applied later, as key/value
 * pairs through applyUrls or as a plain map through applyUrlMap, can therefore land only on keys
 * already registered. Unknown keys are dropped, and empty values never overwrite an existing URL.
 * ClientContext creates one registry and builds its models from these factories.
 */
package com.valvotra.esign.paas.tech.client.context;

import com.valvotra.esign.paas.tech.bean.model.AccountAddModel;
import com.valvotra.esign.paas.tech.bean.model.AccountDeleteModel;
import com.valvotra.esign.paas.tech.bean.model.AccountQueryByNoModel;
import com.valvotra.esign.paas.tech.bean.model.AccountQueryModel;
import com.valvotra.esign.paas.tech.bean.model.AccountUpdateModel;
import com.valvotra.esign.paas.tech.bean.model.AuthFlowUrlModel;
import com.valvotra.esign.paas.tech.bean.model.AuthSignLogModel;
import com.valvotra.esign.paas.tech.bean.model.CancelAuthModel;
import com.valvotra.esign.paas.tech.bean.model.CreateAuthModel;
import com.valvotra.esign.paas.tech.bean.model.CreateAuthSignDetailModel;
import com.valvotra.esign.paas.tech.bean.model.CreateEviModel;
import com.valvotra.esign.paas.tech.bean.model.CreateOfficialSealMode;
import com.valvotra.esign.paas.tech.bean.model.CreatePersonSealModel;
import com.valvotra.esign.paas.tech.bean.model.CreateSignDetailModel;
import com.valvotra.esign.paas.tech.bean.model.DigitalSignModel;
import com.valvotra.esign.paas.tech.bean.model.EsignPlatformGBHashSignModel;
import com.valvotra.esign.paas.tech.bean.model.GetFileSystemUrlModel;
import com.valvotra.esign.paas.tech.bean.model.GetGBConfigInfoModel;
import com.valvotra.esign.paas.tech.bean.model.GetSignSealModel;
import com.valvotra.esign.paas.tech.bean.model.GetViewSignDetailUrlModel;
import com.valvotra.esign.paas.tech.bean.model.QueryAuthDetailModel;
import com.valvotra.esign.paas.tech.bean.model.QueryEviModel;
import com.valvotra.esign.paas.tech.bean.model.SealTemplateImgModel;
import com.valvotra.esign.paas.tech.bean.model.SignLogNewModel;
import com.valvotra.esign.paas.tech.bean.model.SignWithAuthIdModel;
import com.valvotra.esign.paas.tech.bean.model.TimestampHashSignModel;
import com.valvotra.esign.paas.tech.bean.model.TimestampSignWithAuthIdModel;
import com.valvotra.esign.paas.tech.bean.model.TimestampSimpleHashSignModel;
import com.valvotra.esign.paas.tech.bean.model.TsaModel;
import com.valvotra.esign.paas.tech.bean.model.UploadAuthFileModel;
import com.valvotra.esign.paas.tech.bean.model.ValidateSESealModel;

import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.model.ModelFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Package-private, so only code in the context package, such as ClientContext, can build or update
 * it.
 */
class UrlFactoryRegistry {

    /**
     * Within this class, the map's key set is fixed during construction. Later calls change only
     * the factories' URLs, never the map itself.
     */
    private Map<String, ModelFactory> factories = new HashMap<>(64);

    public UrlFactoryRegistry() {
        registerFactories();
    }

    public UrlFactoryRegistry(List<InterfaceUrl> urls) {
        // Registration must run before applyUrls. Otherwise every URL key would find no factory
        // and be skipped.
        this();
        applyUrls(urls);

    }

    public Map<String, ModelFactory> getFactories() {
        return factories;
    }

    /**
     * Registers one factory for each of the 31 InterfaceKey constants. A constant added to the
     * enum without a line here gets no factory, and its URL is skipped by both apply methods.
     */
    private void registerFactories() {
        factories.put(InterfaceKey.TSA_SERVER.key(), new ModelFactory(TsaModel.class));
        factories.put(InterfaceKey.SAVE_SIGN_LOG_NEW.key(), new ModelFactory(SignLogNewModel.class));
        factories.put(InterfaceKey.GET_SIGN_SEAL.key(), new ModelFactory(GetSignSealModel.class));
        factories.put(InterfaceKey.CREATE_SIGN_DETAIL.key(), new ModelFactory(CreateSignDetailModel.class));
        factories.put(InterfaceKey.GET_FILE_SYSTEM_URL.key(), new ModelFactory(GetFileSystemUrlModel.class));
        factories.put(InterfaceKey.TIMESTAMP_HASH_SIGN.key(), new ModelFactory(TimestampHashSignModel.class));
        factories.put(InterfaceKey.TIMESTAMP_SIMPLE_HASH_SIGN.key(), new ModelFactory(TimestampSimpleHashSignModel.class));
        factories.put(InterfaceKey.TIMESTAMP_SIGN_WITH_AUTH_ID.key(), new ModelFactory(TimestampSignWithAuthIdModel.class));
        factories.put(InterfaceKey.GET_VIEW_SIGN_DETAIL_URL.key(), new ModelFactory(GetViewSignDetailUrlModel.class));
        factories.put(InterfaceKey.CREATE_AUTH.key(), new ModelFactory(CreateAuthModel.class));
        factories.put(InterfaceKey.CANCEL_AUTH.key(), new ModelFactory(CancelAuthModel.class));
        factories.put(InterfaceKey.QUERY_AUTH_DETAIL.key(), new ModelFactory(QueryAuthDetailModel.class));
        // GET_SIGN_URL is backed by AuthFlowUrlModel and AUTH_SIGN by SignWithAuthIdModel, so the
        // model class name does not always follow the key name.
        factories.put(InterfaceKey.GET_SIGN_URL.key(), new ModelFactory(AuthFlowUrlModel.class));
        factories.put(InterfaceKey.UPLOAD_AUTH_FILE.key(), new ModelFactory(UploadAuthFileModel.class));
        factories.put(InterfaceKey.CREATE_EVI.key(), new ModelFactory(CreateEviModel.class));
        factories.put(InterfaceKey.QUERY_EVI.key(), new ModelFactory(QueryEviModel.class));
        factories.put(InterfaceKey.CREATE_AUTH_SIGN_DETAIL.key(), new ModelFactory(CreateAuthSignDetailModel.class));
        factories.put(InterfaceKey.AUTH_SIGN.key(), new ModelFactory(SignWithAuthIdModel.class));
        factories.put(InterfaceKey.SAVE_AUTH_SIGN_LOG.key(), new ModelFactory(AuthSignLogModel.class));
        factories.put(InterfaceKey.ADD_ACCOUNT.key(), new ModelFactory(AccountAddModel.class));
        factories.put(InterfaceKey.UPDATE_ACCOUNT.key(), new ModelFactory(AccountUpdateModel.class));
        factories.put(InterfaceKey.QUERY_ACCOUNT.key(), new ModelFactory(AccountQueryModel.class));
        factories.put(InterfaceKey.DEL_ACCOUNT.key(), new ModelFactory(AccountDeleteModel.class));
        factories.put(InterfaceKey.QUERY_ACCOUNT_BY_NO.key(), new ModelFactory(AccountQueryByNoModel.class));
        factories.put(InterfaceKey.GET_GB_CONFIG_INFO.key(), new ModelFactory(GetGBConfigInfoModel.class));
        factories.put(InterfaceKey.ESIGN_PLATFORM_GB_HASH_SIGN.key(), new ModelFactory(EsignPlatformGBHashSignModel.class));
        factories.put(InterfaceKey.VALIDATE_SESEAL.key(), new ModelFactory(ValidateSESealModel.class));
        factories.put(InterfaceKey.SEAL_TEMP_IMG.key(), new ModelFactory(SealTemplateImgModel.class));
        factories.put(InterfaceKey.CREATE_PERSON_SEAL.key(), new ModelFactory(CreatePersonSealModel.class));
        factories.put(InterfaceKey.CREATE_OFFICIAL_SEAL.key(), new ModelFactory(CreateOfficialSealMode.class));
        factories.put(InterfaceKey.PAAS_TECH_DIGITAL_SIGN.key(), new ModelFactory(DigitalSignModel.class));
    }

    public void applyUrls(List<InterfaceUrl> urls) {

        for (InterfaceUrl url : urls) {

            String key = url.getUrlKey(), value = url.getUrlValue();

            // A pair with an empty key or value is skipped, so a blank URL from the server never
            // clears an address already set.
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                continue;
            }

            ModelFactory factory = factories.get(key);

            // Keys with no registered factory are ignored, so the server may send addresses this
            // client has no model for. If a key repeats in the list, the last non-empty value
            // wins.
            if (factory != null) {
                factory.setUrl(value);
            }
        }
    }

    public void applyUrlMap(Map<String, String> urls) {

        // Iterates the registered factories rather than the input map, so extra keys in urls are
        // ignored. A factory whose key is absent or empty in urls keeps its URL. Example:
        // {tsaServerUrl=x, other=y} updates only the TSA_SERVER factory, setting it to x.
        for (Map.Entry<String, ModelFactory> entry : factories.entrySet()) {

            String value = urls.get(entry.getKey());

            if (StringUtils.isNotEmpty(value)) {
                entry.getValue().setUrl(value);
            }
        }
    }
}
