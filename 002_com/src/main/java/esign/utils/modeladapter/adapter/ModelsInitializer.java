/*
 * Loads the interface models and then keeps them current. Each refresh call reloads the given
 * model enum at once. Only the first call starts a daemon timer that repeats RefreshModelsTask at
 * the config's interval.
 */
package esign.utils.modeladapter.adapter;

import esign.utils.exception.SuperException;
import esign.utils.modeladapter.impl.RefreshModels;
import esign.utils.modeladapter.impl.RefreshModelsTask;
import esign.utils.modeladapter.model.AbstractModelType;

import java.util.Timer;

import org.apache.http.annotation.ThreadSafe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ThreadSafe
public enum ModelsInitializer {

	INSTANCE;

	private static final Logger LOGGER = LoggerFactory.getLogger(ModelsInitializer.class);

	private static volatile Timer updateTimer = null;

	public <T extends Enum<T> & AbstractModelType> void refresh(Class<T> modelsEnumClass, ModelsInitializerConfig config) throws SuperException {

		LOGGER.info("refresh the models. url:{}", config.getUrl());
		LOGGER.info("refresh the models. interval:{}", config.getRefreshInterval());

		RefreshModels.refresh(modelsEnumClass, config);

		// Later calls return here after their immediate reload. The timer keeps the model class
		// and config passed on the first call.
		if (null != updateTimer) {
			return;
		} else {
			synchronized (this) {
				if (null != updateTimer) {
					return;
				}

				updateTimer = new Timer(true);
				updateTimer.schedule(
						new RefreshModelsTask(modelsEnumClass, config),
						config.getRefreshInterval(),
						config.getRefreshInterval());

				return ;
			}
		}

	}

}
