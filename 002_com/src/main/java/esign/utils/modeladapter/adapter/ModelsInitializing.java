package esign.utils.modeladapter.adapter;

import esign.utils.modeladapter.impl.rpc.bean.InterfaceUrlsOutput;

/** Sees the raw URL discovery reply on each refresh, before the models are updated. */
public interface ModelsInitializing {
    void initializing(InterfaceUrlsOutput response);
}
