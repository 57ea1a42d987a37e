/*
 * Timer task that refreshes the stored models' URLs on each run through a fresh GetOpenAPIUrl.
 * Only when that succeeds does it call the timer event's login hook, if one was given. A
 * SuperException is logged and swallowed, so a failed refresh does not end the Timer thread.
 */
package esign.utils.modeladapter.impl;

import esign.utils.ITimerEvents;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.model.AbstractModelType;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取openapi url地址
 */
@Deprecated
public class GetOpenAPIUrlTask extends TimerTask {

    private String projId;
    private String projSecret;
    private String apisUrl;
    private AbstractModelType[] models;
    /**
     * Optional callback; when null, a successful refresh skips the login step.
     */
    private ITimerEvents timerEvent;

    private static final Logger LOGGER = LoggerFactory.getLogger(GetOpenAPIUrlTask.class);

    public GetOpenAPIUrlTask(AbstractModelType[] models, String projId, String projSecret, String apisUrl, ITimerEvents timerEvent) {
        this.projId = projId;
        this.projSecret = projSecret;
        this.apisUrl = apisUrl;
        this.models = models;
        this.timerEvent = timerEvent;
    }

    @Override
    public void run() {
        GetOpenAPIUrl openAPIUrl = new GetOpenAPIUrl(models);
        try {
            openAPIUrl.getUrlInfo(projId, projSecret, apisUrl);
            if (null != timerEvent) {
                // Login runs only after the factories hold the new URLs.
                timerEvent.login();
            }
        } catch (SuperException e) {
            LOGGER.error("get url info from itsm failed.");
        }
    }

}
