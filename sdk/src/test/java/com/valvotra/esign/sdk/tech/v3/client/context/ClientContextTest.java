/*
 * Checks that ClientContext, once applyUrlMap has given it a map from interface key strings to
 * URLs, returns for each InterfaceKey a request model carrying that key's URL. Asking for a key
 * before any URL has been applied raises SdkException. Both tests build the context with two null
 * arguments, so nothing here depends on those arguments.
 */
package com.valvotra.esign.sdk.tech.v3.client.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotra.esign.sdk.tech.impl.model.AccountModel;
import com.valvotra.esign.sdk.tech.impl.model.SimpleAccountModel;
import com.valvotra.esign.sdk.tech.impl.model.TimestampHashSignModel;

import esign.utils.exception.SdkException;
import esign.utils.modeladapter.model.SuperModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Every interface a service names gets its request model and the URL the server listed for it. */
class ClientContextTest {

    @Test
    void everyInterfaceKeyHasAModelWithItsListedUrl() throws Exception {
        ClientContext context = new ClientContext(null, null);
        Map<String, String> urls = new HashMap<>();
        for (InterfaceKey key : InterfaceKey.values()) {
            urls.put(key.key(), "http://127.0.0.1/api/" + key.key());
        }
        // A key that matches no InterfaceKey is included, which shows that applyUrlMap accepts it
        // and that the lookups below are unaffected.
        urls.put("unknownKey", "http://127.0.0.1/api/unknown");
        context.applyUrlMap(urls);
        for (InterfaceKey key : InterfaceKey.values()) {
            SuperModel model = context.getModel(key);
            assertEquals("http://127.0.0.1/api/" + key.key(), model.getUrl(), key.name());
        }
        // The explicit type witness lets instanceof test the concrete model class returned for
        // three of the keys.
        assertTrue(context.<SuperModel>getModel(InterfaceKey.ADD_ACCOUNT) instanceof AccountModel);
        assertTrue(context.<SuperModel>getModel(InterfaceKey.SIMPLE_ADD_ACCOUNT) instanceof SimpleAccountModel);
        assertTrue(context.<SuperModel>getModel(InterfaceKey.TIMESTAMP_HASH_SIGN) instanceof TimestampHashSignModel);
    }

    @Test
    void anInterfaceTheServerDidNotListCannotBeCalled() {
        ClientContext context = new ClientContext(null, null);
        assertThrows(SdkException.class, () -> context.getModel(InterfaceKey.ADD_ACCOUNT));
    }
}
