/*
 * Maps each ModelsSecurity to the httpType string sent in discovery and to the matching URL list
 * in the reply. This keeps the request and the reading of its reply consistent.
 */
package esign.utils.modeladapter.impl;

import esign.utils.modeladapter.adapter.model.ModelsSecurity;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrl;
import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;

import java.util.List;

/**
 * Ties a ModelsSecurity to the httpType value asked for in discovery and to the list read from
 * the reply.
 */
public enum ModelsSecurityAdapter {
    HTTP(ModelsSecurity.HTTP, "http") {
        @Override
        public List<InterfaceUrl> parseRpcOutput(InterfaceUrlsOutput output) {
            return output.getHttpUrls();
        }
    },
    HTTPS(ModelsSecurity.HTTPS, "https") {
        @Override
        public List<InterfaceUrl> parseRpcOutput(InterfaceUrlsOutput output) {
            return output.getHttpsUrls();
        }
    };

    private final ModelsSecurity security;
    /**
     * Holds "http" or "https", the httpType value asked for in discovery.
     */
    private final String jsonKey;

    ModelsSecurityAdapter(ModelsSecurity security, String jsonKey) {
        this.security = security;
        this.jsonKey = jsonKey;
    }

    /**
     * Linear search over the constants; a null or unmatched security throws
     * IllegalArgumentException rather than returning null.
     */
    public static ModelsSecurityAdapter from(ModelsSecurity security) {
        for (ModelsSecurityAdapter a : values()) {
            if (a.security == security) {
                return a;
            }
        }
        throw new IllegalArgumentException("unknown security: " + security);
    }

    public String getJsonKey() {
        return jsonKey;
    }

    /**
     * Each constant reads a different getter of the reply: HTTP reads getHttpUrls and HTTPS reads
     * getHttpsUrls.
     */
    public abstract List<InterfaceUrl> parseRpcOutput(InterfaceUrlsOutput output);
}
