/*
 * Creates event certificates through three overloads. The two deprecated ones validate their
 * input, fill a SHORT_CERT model with either an account or an event, and send it through the
 * ModelAdapter under a device id. The current one uploads the event as JSON to a URL from
 * FileUploadAuth, then sends its digest, the returned file key and the event content in an
 * ADD_DIGEST_EVENT_CERT model through the service client. Each path returns the server's cert id
 * on a zero code and otherwise turns the error into an EventCertResult.
 */
package com.valvotra.esign.sdk.tech.service.impl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valvotra.esign.sdk.tech.bean.AddUniteEventCertBean;
import com.valvotra.esign.sdk.tech.bean.EventBean;
import com.valvotra.esign.sdk.tech.bean.FileKeyBean;
import com.valvotra.esign.sdk.tech.bean.result.EventCertResult;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventCertResultBean;
import com.valvotra.esign.sdk.tech.impl.bean.output.EventFileAuthResultBean;
import com.valvotra.esign.sdk.tech.impl.model.AddDigestEventCertModel;
import com.valvotra.esign.sdk.tech.impl.model.ShortCertModel;
import com.valvotra.esign.sdk.tech.service.EventCertService;
import com.valvotra.esign.sdk.tech.v3.client.AbstractServiceClient;
import com.valvotra.esign.sdk.tech.v3.client.ServiceClientHelper;
import com.valvotra.esign.sdk.tech.v3.client.context.ClientContext;
import com.valvotra.esign.sdk.tech.v3.client.context.InterfaceKey;
import com.valvotra.esign.sdk.tech.v3.common.FileUploadAuth;
import com.valvotra.esign.sdk.tech.v3.service.impl.BaseServiceImpl;
import com.valvotra.tech.sdk.utils.DigestUtil;
import com.valvotra.tgtext.util.StringUtil;

import esign.utils.JsonHelper;
import esign.utils.bean.ResultFactory;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.modeladapter.adapter.ModelAdapter;

import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventCertServiceImpl extends BaseServiceImpl
        implements EventCertService {

    private static final Logger log = LoggerFactory.getLogger(EventCertServiceImpl.class);

    public EventCertServiceImpl() {
    }

    public EventCertServiceImpl(AbstractServiceClient client) {
        super(client);
    }

    @Override
    @Deprecated
    public EventCertResult addEventCert(String devId, String accountUid) {
        try {
            // The device id is checked first, so when both arguments are empty the result carries
            // code 9004.
            if (StringUtil.isEmpty(devId)) {
                return ResultFactory.of(9004, EventCertResult.class);
            }
            if (StringUtil.isEmpty(accountUid)) {
                return ResultFactory.of(1025, EventCertResult.class);
            }
            ShortCertModel shortCertModel = (ShortCertModel) getClient().getClientContext().getModel(InterfaceKey.SHORT_CERT);
            shortCertModel.setAccount(accountUid);
            JsonObject json = ModelAdapter.getInstance().send(devId, shortCertModel);
            EventCertResultBean bean = JsonHelper.fromJson(json, EventCertResultBean.class);
            if (0 != bean.getErrCode()) {
                log.error("addShortCert failed. ErrorCode: " + bean.getErrCode());
                return ResultFactory.of(bean, EventCertResult.class);
            }
            EventCertResult result = new EventCertResult();
            result.setCertId(bean.getCertId());
            return result;
        } catch (SuperException e) {
            log.error("create account event exception: ", e);
            return ResultFactory.of(e, EventCertResult.class);
        }
    }

    @Override
    @Deprecated
    public EventCertResult addEventCert(String devId, EventBean event) {
        try {
            if (StringUtil.isEmpty(devId)) {
                return ResultFactory.of(9004, EventCertResult.class);
            }
            if (event == null || null == event.getObjects()) {
                return ResultFactory.of(1025, EventCertResult.class);
            }
            // The object list must hold between 1 and 2000 entries; here an empty list is
            // rejected, unlike in the one-argument overload.
            if (event.getObjects().size() <= 0 || event.getObjects().size() > 2000) {
                return ResultFactory.of(ErrorsDiscriptor.OBJECTS_OUT_OF_RANGE, EventCertResult.class);
            }
            ShortCertModel shortCertModel = (ShortCertModel) getClient().getClientContext().getModel(InterfaceKey.SHORT_CERT);
            shortCertModel.setEvent(event);
            JsonObject json = ModelAdapter.getInstance().send(devId, shortCertModel);
            EventCertResultBean bean = JsonHelper.fromJson(json, EventCertResultBean.class);
            if (0 != bean.getErrCode()) {
                log.error("addShortCert failed. ErrorCode: " + bean.getErrCode());
                return ResultFactory.of(bean, EventCertResult.class);
            }
            EventCertResult result = new EventCertResult();
            result.setCertId(bean.getCertId());
            return result;
        } catch (SuperException e) {
            log.error("create account event exception: ", e);
            return ResultFactory.of(e, EventCertResult.class);
        }
    }

    @Override
    public EventCertResult addEventCert(EventBean event) {
        try {
            if (event == null) {
                log.error("eventBean is null.");
                return ResultFactory.of(1025, EventCertResult.class);
            }
            // A null object list passes; only a list above 2000 entries is rejected, and the
            // content must be non-empty.
            if (event.getObjects() != null && event.getObjects().size() > 2000) {
                log.error("objects length out of 2000.");
                return ResultFactory.of(ErrorsDiscriptor.OBJECTS_OUT_OF_RANGE, EventCertResult.class);
            }
            if (StringUtil.isEmpty(event.getContent())) {
                log.error("content is null");
                return ResultFactory.of(2008, EventCertResult.class);
            }
            ClientContext ctx = getClient().getClientContext();
            // the full event is uploaded as a file; the cert itself is created from its digest
            String eventJsonStr = new Gson().toJson(event);
            EventFileAuthResultBean eventFileResult = FileUploadAuth.fetchUploadAuth(getClient(), eventJsonStr,
                    "eventCertUserContent" + new Random().nextInt());
            // The JSON is sent to the returned URL before the cert request that carries the
            // matching file key.
            ServiceClientHelper.sendContent(ctx.getProjectConfig().getProjectId(), eventFileResult.getUrl(), eventJsonStr);

            // The digest is computed from JsonHelper's JSON form of the event, not from the Gson
            // string that was uploaded.
            String digest = digestEvent(event);
            AddDigestEventCertModel eventCertModel = (AddDigestEventCertModel) ctx
                    .getModel(InterfaceKey.ADD_DIGEST_EVENT_CERT);
            eventCertModel.setEvent(digest, eventFileResult.getFileKey(), event.getContent());
            JsonObject json = ServiceClientHelper.execute(getClient(), eventCertModel);
            AddUniteEventCertBean bean = JsonHelper.fromJson(json, AddUniteEventCertBean.class);
            if (0 != bean.getErrCode()) {
                log.error("create event cert fail." + "errCode:" + bean.getErrCode());
                return ResultFactory.of(bean, EventCertResult.class);
            }
            EventCertResult result = new EventCertResult();
            result.setCertId(bean.getCertId());
            return result;
        } catch (SuperException e) {
            log.error("file directupload fail .", e);
            return ResultFactory.of(e, EventCertResult.class);
        }
    }

    /**
     * Any failure inside DigestUtil is logged and rethrown as DIGEST_FAILED, so callers see a
     * single error kind.
     */
    private String digestEvent(EventBean eventBean) throws SuperException {
        String eventJsonStr = JsonHelper.toJson(eventBean);
        try {
            String digest = DigestUtil.digest(eventJsonStr);
            return digest;
        } catch (Exception e) {
            log.error(" digest fail .", e);
            throw ErrorsDiscriptor.DIGEST_FAILED.toException();
        }
    }

    /**
     * Splits on a literal '$' and takes the fourth part as the key and the second as an integer
     * type, so "a$2$b$k" gives key "k" and type 2. A null key, fewer than four parts or a
     * non-numeric type is logged and yields null.
     */
    private FileKeyBean parseFileKey(String fileKey) {
        try {
            String[] keys = fileKey.split("\\$");
            FileKeyBean fileKeyBean = new FileKeyBean();

            fileKeyBean.setKey(keys[3]);
            fileKeyBean.setType(Integer.parseInt(keys[1]));
            return fileKeyBean;
        } catch (Exception e) {
            log.error("filekey convert fail . filekey:{} ", fileKey);
        }

        return null;
    }

}
