/*
 * Holds the state a service client fills during refresh and reads when calling services: the
 * project and signature configs, a UrlFactoryRegistry that maps interface keys to model factories
 * and their URLs, and a concurrent map from timestamp-server issuer to URL. URLs arrive as a list
 * through addInterfaceUrls or as a map through updateUrls. getModel turns an InterfaceKey into a
 * model built by the matching factory.
 */
package com.valvotra.esign.paas.tech.client.context;

import com.valvotra.esign.paas.tech.bean.model.TsaModel;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.model.ModelFactory;
import esign.utils.modeladapter.model.SuperModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientContext {

    private ProjectConfig projectConfig;

    private SignatureConfig signatureConfig;

    private UrlFactoryRegistry urlRegistry;

    private ConcurrentHashMap<String, String> tsaUrls;

    public ClientContext(ProjectConfig projectConfig, SignatureConfig signatureConfig) {
        this.projectConfig = projectConfig;
        this.signatureConfig = signatureConfig;
        this.urlRegistry = new UrlFactoryRegistry();
        // getTsaUrls hands out this same instance, so refreshTsa writes into the map that
        // getTsaEntries reads.
        this.tsaUrls = new ConcurrentHashMap<>(16);
    }

    public ProjectConfig getProjectConfig() {
        return projectConfig;
    }

    public void setProjectConfig(ProjectConfig projectConfig) {
        this.projectConfig = projectConfig;
    }

    public SignatureConfig getSignatureConfig() {
        return signatureConfig;
    }

    public void setSignatureConfig(SignatureConfig signatureConfig) {
        this.signatureConfig = signatureConfig;
    }

    public UrlFactoryRegistry getUrlRegistry() {
        return urlRegistry;
    }

    public ConcurrentHashMap<String, String> getTsaUrls() {
        return tsaUrls;
    }

    public void addInterfaceUrls(List<InterfaceUrl> urls) {
        urlRegistry.applyUrls(urls);
    }

    public void updateUrls(Map<String, String> urls) {
        urlRegistry.applyUrlMap(urls);
    }

    public <T extends SuperModel> T getModel(InterfaceKey interfaceKey) throws SuperException {

        // Lookup is by key string, so an InterfaceKey reaches a factory only if UrlFactoryRegistry
        // registered one under the same string.
        ModelFactory factory = getUrlRegistry().getFactories().get(interfaceKey.key());

        // The cast is unchecked, so a caller that expects the wrong T gets a ClassCastException
        // where the result is used, not here.
        return (T)factory.createModel();
    }

    public List<String> getTsaEntries() {
        // Flattens the map into alternating issuer and URL entries: a map {i1=u1} gives [i1, u1].
        // The order between issuers follows map iteration.
        List<String> domains = new ArrayList<>();

        if (null != tsaUrls && !tsaUrls.isEmpty()) {
            for (Map.Entry<String, String> entry : tsaUrls.entrySet()) {
                domains.add(entry.getKey());
                domains.add(entry.getValue());
            }
        }
        return domains;
    }

    public String getTsaUrl() throws SuperException {
        // Reads the address through the TSA_SERVER model factory, not through the tsaUrls map.
        return ((TsaModel) getModel(InterfaceKey.TSA_SERVER)).getUrl();
    }

}
