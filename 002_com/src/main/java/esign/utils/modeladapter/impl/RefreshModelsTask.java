/*
 * A TimerTask that reruns RefreshModels.refresh for one model enum class and discovery config each
 * time the Timer fires it.
 */
package esign.utils.modeladapter.impl;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.ModelsInitializerConfig;
import esign.utils.modeladapter.model.AbstractModelType;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The periodic URL refresh of ModelsInitializer; a failed refresh keeps the old URLs. */
public class RefreshModelsTask<T extends Enum<T> & AbstractModelType> extends TimerTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(RefreshModelsTask.class);
    private final Class<T> modelsEnumClass;
    private final ModelsInitializerConfig config;

    public RefreshModelsTask(Class<T> modelsEnumClass, ModelsInitializerConfig config) {
        this.modelsEnumClass = modelsEnumClass;
        this.config = config;
    }

    @Override
    public void run() {
        // Only SuperException is caught and logged, so an ordinary refresh failure leaves the
        // schedule running. A RuntimeException escaping run would end the Timer's thread and with
        // it every task scheduled on that Timer.
        try {
            RefreshModels.refresh(modelsEnumClass, config);
        } catch (SuperException e) {
            LOGGER.error("refresh models failed. code:{}, msg:{}", e.getCode(), e.getMessage());
        }
    }
}
