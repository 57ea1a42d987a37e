/*
 * Keeps a process-wide map of service clients keyed by project id, with a semaphore of
 * CLIENT_MAX_NUM permits that bounds how many can be held at once. registClient and
 * registDefaultClient build a client through createVersionClient, store it in the map, and shut
 * down any client it displaces. shutdown removes a client and returns its permit.
 * registDefaultClient also records defaultProjectId, which getDefault and getClient read, and an
 * atomic flag lets only one default registration run at a time.
 */
package com.valvotra.esign.paas.tech.client;

import com.valvotra.esign.paas.tech.bean.result.Result;
import com.valvotra.esign.paas.tech.util.ValidationUtil;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;

import esign.utils.bean.ResultUtil;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端管理类
 */
public class ServiceClientManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceClientManager.class);

    public static final int CLIENT_VERSION_2 = 2;

    /**
     * Seeds the permit count of size. Each map entry added through registVersionClient holds one
     * permit until it is shut down or replaced.
     */
    public static final int CLIENT_MAX_NUM = 100;

    /** 对接客户端容器 */
    private static ConcurrentHashMap<String, ServiceClient> clients = new ConcurrentHashMap<>(128);

    /** 当前默认客户端标识 */
    private static volatile String defaultProjectId;

    /** 客户端数量限制信号量 */
    private static Semaphore size = new Semaphore(CLIENT_MAX_NUM);

    /** 默认客户端初始化锁 */
    private static AtomicBoolean defaultInit = new AtomicBoolean(false);

    /**
     * 注册客户端
     *
     * @param projectConfig    项目配置
     * @param httpConfig       网络配置
     * @param signatureConfig  签名配置
     * @return 客户端注册结果
     */
    public static Result registClient(final ProjectConfig projectConfig,
                                      final HttpConnectionConfig httpConfig,
                                      final SignatureConfig signatureConfig) {

        // This path never touches defaultProjectId, so a client registered here is reachable only
        // by its project id.
        return registVersionClient(projectConfig, httpConfig, signatureConfig, CLIENT_VERSION_2);
    }

    /**
     * 依据项目编号获取对接客户端
     *
     * @param projectId 项目编号
     * @return 对接客户端
     */
    public static ServiceClient get(final String projectId) {

        // An empty or null id returns null without querying the map, whose get would throw on a
        // null key.
        return StringUtils.isEmpty(projectId) ? null : clients.get(projectId);
    }

    /**
     * 获取默认对接客户端
     *
     * @return 默认对接客户端
     */
    public static ServiceClient getDefault() {
        
        // Returns null rather than throwing when no default is registered or the default's client
        // was shut down, because get treats a null id and a missing entry alike.
        return get(defaultProjectId);
    }

    /**
     * 获取默认对接客户端
     *
     * @return 默认对接客户端
     * @throws SuperException 异常
     */
    public static ServiceClient getClient() throws SuperException {

        ServiceClient client = get(defaultProjectId);

        // Unlike getDefault, a missing default is reported through ValidationUtil.check with the
        // SERVICE_CLIENT_NON_INITIALIZE error instead of being returned as null.
        ValidationUtil.check(client == null, ErrorsDiscriptor.SERVICE_CLIENT_NON_INITIALIZE.e());

        return client;
    }

    /**
     * 依据对接标识个关闭对接客户端
     *
     * @param projectId 对接客户端标识
     */
    public static void shutdown(final String projectId) {

        // Removing first stops new lookups from finding the client before it is closed.
        ServiceClient client = clients.remove(projectId);
        // A permit is returned only for an entry that was actually removed, so calling shutdown
        // twice for one id releases at most one permit.
        if (client == null) {
            return;
        }
        client.shutdown();

        // 释放信号量
        size.release();
    }

    /**
     * 注册默认客户端
     *
     * @param projectConfig    项目配置
     * @param httpConfig       网络配置
     * @param signatureConfig  签名配置
     * @param version          客户端版本
     * @return 客户端注册结果
     */
    static Result registDefaultClient(final ProjectConfig projectConfig,
                                final HttpConnectionConfig httpConfig,
                                final SignatureConfig signatureConfig,
                                final int version) {

        // The flag works as a try-lock. A caller arriving while another default registration runs
        // fails at once with DEFAULT_CLIENT_INITIALIZING instead of waiting.
        if (!defaultInit.compareAndSet(false, true)) {
            return ResultUtil.failed(ErrorsDiscriptor.DEFAULT_CLIENT_INITIALIZING, Result.class);
        }

        Result result;

        // A default that replaces no registered default goes through registVersionClient and takes
        // a permit. Later defaults take none, because the old default's entry is overwritten or removed instead.
        if (StringUtils.isEmpty(defaultProjectId) || !clients.containsKey(defaultProjectId)) {
            result = registVersionClient(projectConfig, httpConfig, signatureConfig, version);
        }
        else {
            try {
                // The replacement is built before anything is removed, so a failing constructor
                // leaves the old default and its entry in place.
                ServiceClient client = createVersionClient(projectConfig, httpConfig, signatureConfig, version);

                // If the new default reuses a registered project id, the earlier client is shut
                // down and its slot reused without taking a permit.
                ServiceClient replaced = clients.put(projectConfig.getProjectId(), client);
                if (replaced != null) {
                    replaced.shutdown();
                }

                // 替换旧的默认客户端，同一项目时保留刚注册的客户端
                if (!projectConfig.getProjectId().equals(defaultProjectId)) {
                    // Example: default A and ordinary client B hold two permits. Making B the
                    // default overwrites B and removes A, leaving one entry, so one permit is
                    // released below. Making a new project C the default adds C and removes A, so
                    // A's permit passes to C.
                    ServiceClient old = clients.remove(defaultProjectId);
                    if (old != null) {
                        old.shutdown();
                    }
                    if (replaced != null) {
                        size.release();
                    }
                }

                result = new Result();

            } catch (SuperException e) {
                LOGGER.error("initializing default sdk client failed. code:{}, msg:{}", e.getCode(), e.getMessage());

                result = ResultUtil.failed(e, Result.class);

            } catch (Exception e) {
                LOGGER.error("initializing default sdk client error.", e);

                result = ResultUtil.failed(e, Result.class);
            }
        }

        // Only a successful registration moves defaultProjectId, so a failed attempt leaves the
        // previous default id unchanged.
        if (result.getErrCode() == 0) {
            defaultProjectId = projectConfig.getProjectId();
        }

        defaultInit.set(false);

        return result;
    }

    /**
     * 注册客户端
     *
     * @param projectConfig    项目配置
     * @param httpConfig       网络配置
     * @param signatureConfig  签名配置
     * @param version          客户端版本
     * @return 客户端注册结果
     */
    private static Result registVersionClient(final ProjectConfig projectConfig,
                                        final HttpConnectionConfig httpConfig,
                                        final SignatureConfig signatureConfig,
                                        final int version) {

        // 判断是否可以新创建sdk
        if (!size.tryAcquire()) {
            // tryAcquire does not block. Once all permits are held, registration fails with
            // CANT_CREATE_MORE_CLIENT, even when the call would only replace an existing project's
            // client.
            return ResultUtil.failed(ErrorsDiscriptor.CANT_CREATE_MORE_CLIENT, Result.class);
        }

        ServiceClient client;
        ServiceClient replaced;

        try {
            client = createVersionClient(projectConfig, httpConfig, signatureConfig, version);

            // 注册客户端信息
            replaced = clients.put(projectConfig.getProjectId(), client);

        } catch (SuperException e) {

            // Both catch blocks return the permit taken above, so a failed construction leaves the
            // count unchanged.
            size.release();

            LOGGER.error("initializing sdk client failed. code:{}, msg:{}", e.getCode(), e.getMessage());

            return ResultUtil.failed(e, Result.class);

        } catch (Exception e) {

            size.release();

            LOGGER.error("initializing sdk client error.", e);

            return ResultUtil.failed(e, Result.class);
        }

        // Re-registering an existing id took a second permit for one map entry. Shutting down the
        // displaced client and releasing one permit restores one permit per entry.
        if (replaced != null) {
            replaced.shutdown();
            size.release();
        }

        return new Result();
    }

    /**
     * 创建版本客户端
     *
     * @param projectConfig    项目配置
     * @param httpConfig       网络配置
     * @param signatureConfig  签名配置
     * @param version          客户点版本
     * @return 客户端注册结果
     */
    private static ServiceClient createVersionClient(final ProjectConfig projectConfig,
                                               final HttpConnectionConfig httpConfig,
                                               final SignatureConfig signatureConfig,
                                               final int version) throws SuperException {

        // Every version value, CLIENT_VERSION_2 included, falls to the default branch, so the
        // version argument does not change what is built.
        switch (version) {
            // 当默认时，使用当前版本客户端
            default:
                return new V2ServiceClient(projectConfig, httpConfig, signatureConfig);
        }
    }

    public static String getDefaultProjectId() {
        return defaultProjectId;
    }
}
