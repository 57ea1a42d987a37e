/*
 * Refreshes the URLs of every constant in a model enum from a project-URL service. refresh picks a
 * security adapter from the config and calls ProjectUrlsRpc. It hands the raw output to the
 * config's initializing hook, then lets the adapter extract the URL list. That list is collected
 * into a map, and each enum constant's factory URL is set from it. The class is abstract with a
 * private constructor, so only its static methods are used.
 */
package esign.utils.modeladapter.impl;

import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.ModelsInitializerConfig;
import esign.utils.modeladapter.impl.rpc.ProjectUrlsRpc;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;
import esign.utils.modeladapter.model.AbstractModelType;
import esign.utils.modeladapter.model.ModelFactory;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RefreshModels {
    private static final Logger LOGGER = LoggerFactory.getLogger(RefreshModels.class);

    private RefreshModels() {

    }

    public static <T extends Enum<T> & AbstractModelType> void refresh(Class<T> modelsEnumClass, ModelsInitializerConfig config) throws SuperException {
        ModelsSecurityAdapter adapter = ModelsSecurityAdapter.from(config.getSecurity());
        // The adapter's JSON key is sent as the security type, so the service knows which URL set
        // the adapter will later read.
        InterfaceUrlsOutput outs = ProjectUrlsRpc.refresh(config.getUrl(), config.getUrlHttpConfig(), config.getProjectAccesser(),
                adapter.getJsonKey());
        // The hook sees the full output before the list is checked, so it runs even when refresh
        // then throws for an empty list.
        config.getInitializing().initializing(outs);

        List<InterfaceUrl> urls = adapter.parseRpcOutput(outs);
        // A null or empty list throws ForbiddenProjectAccess and leaves every factory unchanged.
        if (null != urls && !urls.isEmpty()) {
            setModelType(collect(urls), modelsEnumClass);
        } else {
            LOGGER.error("get url info from open api error. the return url list is empty.");
            throw ErrorsDiscriptor.ForbiddenProjectAccess.e();
        }
    }

    /**
     * Keeps only entries whose key and value are both non-empty, so ("sign", "") is dropped. A
     * later duplicate key replaces an earlier one.
     */
    private static Map<String, String> collect(List<InterfaceUrl> urls) {
        Map<String, String> map = new HashMap<>(256);
        for (InterfaceUrl url : urls) {
            if (!StringUtils.isEmpty(url.getUrlKey()) && !StringUtils.isEmpty(url.getUrlValue())) {
                map.put(url.getUrlKey(), url.getUrlValue());
            }
        }
        return map;
    }

    private static <T extends Enum<T> & AbstractModelType> void setModelType(Map<String, String> urlMapping,
                                                                    Class<T> enumClass) throws SuperException {
        ModelFactory factory;
        // Visits every constant of the enum. A key missing from the map sets that factory's URL to
        // null.
        for (AbstractModelType type : EnumSet.allOf(enumClass)) {
            factory = type.factory();
            String newUrl = urlMapping.get(factory.getKey());
            if (null == newUrl) {
                LOGGER.info("this api url is not exist. api:{}", factory.getKey());
                factory.setUrl(null);
            } else {
                factory.setUrl(newUrl);
                LOGGER.debug("fatch config for key:{}", factory.getKey());
                LOGGER.debug("fatch config for url:{}", newUrl);
            }
        }
    }

}
