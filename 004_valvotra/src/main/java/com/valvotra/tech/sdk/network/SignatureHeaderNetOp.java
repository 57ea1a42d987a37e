/*
 * A decorator that adds project headers to the request config when the global ConfigHolder holds
 * signature settings. When it holds none, it logs a warning and sends the request without those
 * headers. The header manager is created and attached to the passed config if it is missing, so it
 * stays on that config for later calls.
 */
package com.valvotra.tech.sdk.network;

import com.google.gson.JsonObject;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.settings.ConfigHolder;

import esign.utils.exception.SdkException;
import esign.utils.httpclient.HttpHeaderMgmt;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * SignatureHeaderNetOp class.
 * </p>
 */
public class SignatureHeaderNetOp extends NetOpDecorator {
    private HttpConfig config;
    private static final Logger logger = LoggerFactory.getLogger(SignatureHeaderNetOp.class);

    /**
     * <p>
     * Constructor for SignatureHeaderNetOp.
     * </p>
     *
     * @param netop
     *            a {@link com.valvotra.tech.sdk.network.NetOp} object.
     */
    public SignatureHeaderNetOp(NetOp netop) {
        super(netop);
    }

    /** {@inheritDoc} */
    @Override
    public JsonObject execute(SuperModel model, HttpConfig config) throws SdkException {
        // The holder is read on every request, so settings changed there apply to the next call.
        SignatureConfig signConf = ConfigHolder.getInstance().getSignatureConfig();

        if (signConf != null) {

            // If the config has no header manager, a new one is attached before any header is
            // added.
            HttpHeaderMgmt headers = config.getHeaderMgmt();
            if (headers == null) {
                headers = new HttpHeaderMgmt();
                config.setHeaderMgmt(headers);
            }

            // When signature settings are present, the project settings must also be set in the
            // holder, because they are dereferenced here.
            ProjectConfig projectConfig = ConfigHolder.getInstance().getProjectConfig();
            headers.addHeader("X-valvotra-project-id", projectConfig.getProjectId());

            headers.addHeader("X-valvotra-signature-algorithm", null);
        } else {
            logger.warn("no signature config has been set.");
        }

        // Delegation happens on both branches, so a missing signature config never stops the
        // request.
        return super.execute(model, config);
    }
}
