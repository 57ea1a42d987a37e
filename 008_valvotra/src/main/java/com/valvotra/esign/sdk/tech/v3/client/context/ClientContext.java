/*
 * Bundles one client's project and signature configuration with a registry of model factories and
 * a concurrent map of time-stamping servers. Remote URL configuration enters through applyUrls or
 * applyUrlMap, which only forward to the registry. The registry sets those URLs on the same
 * factory objects that getModel later looks up by key, so models built after a URL is applied come
 * from an updated factory. getTsaUrlList reads only the local server map, while getTsaServerUrl
 * goes through a registry model.
 */
package com.valvotra.esign.sdk.tech.v3.client.context;

import com.valvotra.esign.sdk.tech.impl.model.TsaModel;
import com.valvotra.esign.sdk.tech.v3.util.ErrorHelper;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.exception.SdkException;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.model.SuperModel;
import esign.utils.modeladapter.model.ModelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 客户端上下文，包含客户端所需变量
 *
 */
public class ClientContext {
  private ProjectConfig projectConfig;
  private SignatureConfig signatureConfig;
  private InterfaceUrlRegistry urlRegistry;
  /**
   * Filled only by callers through the live map returned by getTsaServers; nothing in this class
   * writes to it.
   */
  private ConcurrentHashMap<String, String> tsaServers;

  public ClientContext(ProjectConfig projectConfig, SignatureConfig signatureConfig) {
    this.projectConfig = projectConfig;
    this.signatureConfig = signatureConfig;
    this.urlRegistry = new InterfaceUrlRegistry();
    this.tsaServers = new ConcurrentHashMap<>(16);
  }

  public ProjectConfig getProjectConfig() {
    return this.projectConfig;
  }

  public void setProjectConfig(ProjectConfig projectConfig) {
    this.projectConfig = projectConfig;
  }

  public SignatureConfig getSignatureConfig() {
    return this.signatureConfig;
  }

  public void setSignatureConfig(SignatureConfig signatureConfig) {
    this.signatureConfig = signatureConfig;
  }

  public InterfaceUrlRegistry getUrlRegistry() {
    return this.urlRegistry;
  }

  public ConcurrentHashMap<String, String> getTsaServers() {
    return this.tsaServers;
  }

  public void applyUrls(List<InterfaceUrl> urls) {
    this.urlRegistry.applyUrls(urls);
  }

  public void applyUrlMap(Map<String, String> urlMap) {
    this.urlRegistry.applyUrlMap(urlMap);
  }

  /**
   * Looks up the factory under the key's string form and builds a fresh model from it. The
   * unchecked cast means a wrong T only fails later, at the caller's use site. SuperException from
   * creation is turned into SdkException.
   */
  @SuppressWarnings("unchecked")
  public <T extends SuperModel> T getModel(InterfaceKey modelKey) throws SdkException {
    ModelFactory instance = getUrlRegistry().getUrlModels().get(modelKey.key());
    try {
      return (T) (instance.createModel());
    } catch (SuperException e) {
      throw ErrorHelper.toSdkException(e);
    }
  }

  /**
   * Same result as getModel, which it simply delegates to.
   */
  public <T extends SuperModel> T createModel(InterfaceKey modelKey) throws SdkException {
    return getModel(modelKey);
  }

  /**
   * Flattens the map into alternating entries, key then value, so two servers give four strings.
   * Pair order follows ConcurrentHashMap iteration, which is unspecified. An empty map gives a new
   * empty list.
   */
  public List<String> getTsaUrlList() {
    List<String> tsaUrls = new ArrayList<>();
    if (this.tsaServers == null || this.tsaServers.isEmpty()) {
      return tsaUrls;
    }
    for (Map.Entry<String, String> server : this.tsaServers.entrySet()) {
      tsaUrls.add(server.getKey());
      tsaUrls.add(server.getValue());
    }
    return tsaUrls;
  }

  /**
   * The model is cast to TsaModel, so the factory under this key must produce that type or a
   * ClassCastException follows.
   */
  public String getTsaServerUrl() throws SuperException {
    TsaModel model = (TsaModel) getModel(InterfaceKey.TSA_SERVER);
    return model.getUrl();
  }
}
