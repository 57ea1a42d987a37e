/*
 * Keeps a process-wide registry of clients keyed by project id, capped at CLIENT_MAX_NUM through a
 * semaphore, plus an optional default project id. Registration builds a V1 or RPC client, puts it
 * in the map, and shuts down any client it displaces. Errors come back as Result objects rather
 * than exceptions. Default registration is guarded by a flag, so overlapping calls get
 * CLIENT_INITIALIZING instead of waiting.
 */
package com.valvotra.esign.sdk.tech.v3.client;

import com.valvotra.esign.sdk.tech.bean.result.Result;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.bean.BeanConverter;
import esign.utils.exception.ErrorCodes;
import esign.utils.exception.SdkException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注册的客户端管理
 */
public class ServiceClientManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceClientManager.class);

    /** 引用的sdk版本 */
    public static final int CLIENT_VERSION_1 = 1;
    public static final int CLIENT_VERSION_2 = 2;

    /**
     * Upper bound on the number of live registered clients, enforced by the size semaphore.
     */
    public static final int CLIENT_MAX_NUM = 100;

    private static ConcurrentHashMap<String, ServiceClient> clients = new ConcurrentHashMap<String, ServiceClient>(
            128);
    /**
     * Names the map entry that getDefault returns; it changes only after a default registration
     * succeeds.
     */
    private static volatile String defaultProjectId;
    /**
     * One permit per registered client: taken in registVersionClient, returned when creation fails,
     * when an existing client is replaced, or on shutdown. Replacing the default client takes no permit.
     */
    private static Semaphore size = new Semaphore(CLIENT_MAX_NUM);
    /**
     * Set while a default registration is in progress; it is not a lock, so other callers are
     * turned away rather than blocked.
     */
    private static AtomicBoolean defaultInit = new AtomicBoolean(false);

    /**
     * 注册sdk客户端
     * 
     * @param projectConfig 项目配置
     * @param httpConfig http配置
     * @param signatureConfig 签名配置
     */
    public static Result registClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                                       SignatureConfig signatureConfig) {
        return registVersionClient(projectConfig, httpConfig, signatureConfig, CLIENT_VERSION_2);
    }

    /**
     * An empty or null id returns null instead of querying the map, so getDefault yields null
     * before any default exists.
     */
    public static ServiceClient get(String projectId) {
        if (StringUtils.isEmpty(projectId)) {
            return null;
        }
        return clients.get(projectId);
    }

    public static ServiceClient getDefault() {
        return get(defaultProjectId);
    }
    
    /**
     * 关闭连接
     */
    public static void shutdown(String projectId) {
        // Removing the entry first means only one of several concurrent callers gets the client
        // back, so the permit is released once. An id that is not registered does nothing.
        ServiceClient client = clients.remove(projectId);
        if (client == null) {
            return;
        }
        client.shutdown();
        size.release();
    }

    static Result registDefaultClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                                    SignatureConfig signatureConfig, int version) {
        // compareAndSet lets exactly one caller enter; every other caller returns
        // CLIENT_INITIALIZING until the flag is reset at the end.
        if (!defaultInit.compareAndSet(false, true)) {
            return BeanConverter.fromErrorCode(ErrorCodes.CLIENT_INITIALIZING, Result.class);
        }

        Result res = null;
        // The first default goes through the normal path and so takes a permit like any other
        // client.
        if (StringUtils.isEmpty(defaultProjectId)) {
            res = registVersionClient(projectConfig, httpConfig, signatureConfig, version);
        } else {
            try {
                // Trace for replacing default A with project B: B is put without taking a permit,
                // and A is removed without releasing one, so B inherits A's permit. If B was
                // already registered, that older B is shut down and its permit released. If B
                // equals A, the put already displaced A, and A is only shut down.
                ServiceClient client = createVersionClient(projectConfig, httpConfig, signatureConfig, version);
                ServiceClient replaced = clients.put(projectConfig.getProjectId(), client);
                // a default client of the same project has just been replaced and must stay registered
                if (!projectConfig.getProjectId().equals(defaultProjectId)) {
                    if (replaced != null) {
                        replaced.shutdown();
                        size.release();
                    }
                    replaced = clients.remove(defaultProjectId);
                }
                if (replaced != null) {
                    replaced.shutdown();
                }
                res = new Result();
            } catch (SdkException e) {
                LOGGER.error("initializing default sdk client failed. code:{}, msg:{}", e.getCode(), e.getMessage());
                res = BeanConverter.fromSdkException(e, Result.class);
            } catch (Exception ex) {
                LOGGER.error("initializing default sdk client error.", ex);
                res = BeanConverter.fromException(ex, Result.class);
            }
        }

        // On failure the previous default id stays, so getDefault keeps returning the old client
        // if it is still registered.
        if (res.getErrCode() == 0) {
            defaultProjectId = projectConfig.getProjectId();
        }
        // Reset on every path that passes the guard, so a failed attempt does not block later
        // ones.
        defaultInit.set(false);
        return res;
    }

    private static Result registVersionClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                                           SignatureConfig signatureConfig, int version) {
        Result res = null;
        // tryAcquire does not block: with 100 clients registered, a 101st call returns
        // CLIENT_LIMIT_REACHED immediately.
        if (!size.tryAcquire()) {
            return BeanConverter.fromErrorCode(ErrorCodes.CLIENT_LIMIT_REACHED, Result.class);
        }

        try {
            ServiceClient client = createVersionClient(projectConfig, httpConfig, signatureConfig, version);
            // Registering a project id that already exists replaces that client. The new permit
            // stays held and the old client's permit is released, so one entry holds one permit.
            ServiceClient old = clients.put(projectConfig.getProjectId(), client);
            if (old != null) {
                size.release();
                old.shutdown();
            }
            res = new Result();
        } catch (SdkException e) {
            // A failed creation adds no map entry, so its permit is returned on both error paths.
            size.release();
            LOGGER.error("initializing sdk client failed. code:{}, msg:{}", e.getCode(), e.getMessage());
            res = BeanConverter.fromSdkException(e, Result.class);
        } catch (Exception ex) {
            size.release();
            LOGGER.error("initializing sdk client error.", ex);
            res = BeanConverter.fromException(ex, Result.class);
        }
        return res;
    }

    private static ServiceClient createVersionClient(ProjectConfig projectConfig, HttpConnectionConfig httpConfig,
                                                     SignatureConfig signatureConfig, int version) throws SdkException {
        ServiceClient client;
        // Only 1 selects ServiceClientV1; any other value, for example 2, 0 or 99, builds an
        // RpcServiceClient.
        switch (version) {
            case CLIENT_VERSION_1: {
                client = new ServiceClientV1(projectConfig, httpConfig, signatureConfig);
                break;
            }
            default: {
                client = new RpcServiceClient(projectConfig, httpConfig, signatureConfig);
                break;
            }

        }
        return client;
    }
}
