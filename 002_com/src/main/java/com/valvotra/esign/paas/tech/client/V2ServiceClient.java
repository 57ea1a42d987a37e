/*
 * Supplies the version 2 refresh steps of AbstractServiceClient. It fetches the project's
 * interface and timestamp-server address list from the configured API URL, then copies those
 * addresses into the shared ClientContext. The network config's http type selects HTTP or HTTPS
 * model security for the request, and the same choice selects which URL list refreshInterface
 * applies.
 */
package com.valvotra.esign.paas.tech.client;

import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SuperException;
import esign.utils.httpclient.ProjectAccesser;
import esign.utils.modeladapter.adapter.model.ModelsSecurity;
import esign.utils.modeladapter.impl.ModelsSecurityAdapter;
import esign.utils.modeladapter.impl.rpc.ProjectUrlsRpc;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;
import esign.utils.modeladapter.impl.rpc.bean.TsaServerInfo;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class V2ServiceClient extends AbstractServiceClient<InterfaceUrlsOutput> {

    private static final Logger LOGGER = LoggerFactory.getLogger(V2ServiceClient.class);

    public V2ServiceClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                           SignatureConfig signatureConfig) throws SuperException {

        super(projectConfig, httpConfig, signatureConfig);
    }

    @Override
    protected void initConfigBeforeRefresh() {
    }

    @Override
    protected InterfaceUrlsOutput requestInterfaceInfo() throws SuperException {

        // SCHEME_HTTP is compared case-insensitively with the http type. Any other value, null
        // included, selects HTTPS.
        ModelsSecurityAdapter modelsSecurityAdapter = ModelsSecurityAdapter.from(
            SCHEME_HTTP.equalsIgnoreCase(networkConfig().getHttpType())
                ? ModelsSecurity.HTTP : ModelsSecurity.HTTPS);

        ProjectConfig projectConfig = getContext().getProjectConfig();

        // The request goes through noSignCheckNetworkConfig and identifies the project by its id
        // and secret through ProjectAccesser.
        return ProjectUrlsRpc.refresh(
            getContext().getProjectConfig().getItsmApiUrl(),
            noSignCheckNetworkConfig(),
            new ProjectAccesser(projectConfig.getProjectId(), projectConfig.getProjectSecret()),
            modelsSecurityAdapter.getJsonKey());
    }

    @Override
    protected void refreshTsa(InterfaceUrlsOutput urls) {

        // A null response, or one without timestamp servers, leaves the existing TSA map untouched
        // rather than clearing it.
        if (urls == null || isEmpty(urls.getTsas())) {
            return;
        }

        ConcurrentHashMap<String, String> tsaUrls = getContext().getTsaUrls();

        for (TsaServerInfo tsa : urls.getTsas()) {
            // Entries missing an issuer or URL are skipped, because ConcurrentHashMap rejects null
            // keys and values. For a repeated issuer, the last URL seen is kept.
            if (tsa.getIssuer() != null && tsa.getUrl() != null) {
                tsaUrls.put(tsa.getIssuer(), tsa.getUrl());
            }
        }
    }

    @Override
    protected void refreshInterface(InterfaceUrlsOutput urls) {

        List<InterfaceUrl> interfaceUrls = SCHEME_HTTP.equalsIgnoreCase(networkConfig().getHttpType())
            ? urls.getHttpUrls()
            : urls.getHttpsUrls();

        // An empty list keeps the URLs already applied, and only a warning is logged.
        if (isEmpty(interfaceUrls)) {
            LOGGER.warn("get url info from open api failed. the return url list is empty.");
            return;
        }

        getContext().addInterfaceUrls(interfaceUrls);
    }

    /**
     * Treats null like an empty collection, so response lists need no separate null check.
     */
    public static boolean isEmpty(final Collection collection) {

        return collection == null || collection.isEmpty();
    }


}
