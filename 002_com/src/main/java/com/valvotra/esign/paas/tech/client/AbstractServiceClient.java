/*
 * Base for SDK clients. The constructor validates the configs, builds the client context, HTTP
 * runner and OSS holder, loads interface information once, then repeats that refresh every two
 * hours on a daemon thread. Each refresh asks the subclass for a response of type R, passes it to
 * the subclass through refreshTsa and refreshInterface, then fetches the sign detail page URL.
 * Services are created on first request and all share this client, whose package-private request,
 * network config, OSS upload and seed members are reached through HiddenOperationDelegator.
 */
package com.valvotra.esign.paas.tech.client;

import com.google.gson.JsonObject;
import com.valvotra.esign.paas.tech.apiclient.ApiClient;
import com.valvotra.esign.paas.tech.bean.model.GetViewSignDetailUrlModel;
import com.valvotra.esign.paas.tech.bean.result.GetViewSignDetailUrlResult;
import com.valvotra.esign.paas.tech.client.context.ClientContext;
import com.valvotra.esign.paas.tech.client.context.InterfaceKey;
import com.valvotra.esign.paas.tech.service.AccountService;
import com.valvotra.esign.paas.tech.service.AuthService;
import com.valvotra.esign.paas.tech.service.EviService;
import com.valvotra.esign.paas.tech.service.ImageManipulationService;
import com.valvotra.esign.paas.tech.service.PdfDocumentService;
import com.valvotra.esign.paas.tech.service.PlatformSignService;
import com.valvotra.esign.paas.tech.service.SignVerifyService;
import com.valvotra.esign.paas.tech.service.TemplateSealService;
import com.valvotra.esign.paas.tech.service.UserSignService;
import com.valvotra.esign.paas.tech.service.impl.AccountServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.AuthServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.EviServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.ImageManipulationServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.PdfDocumentServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.PlatformSignServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.SignVerifyServiceImpl;
import com.valvotra.esign.paas.tech.service.impl.TemplateSealServiceImpl;
import com.valvotra.esign.paas.tech.service.sign.UserSignServiceImpl;
import com.valvotra.esign.paas.tech.util.ExceptionUtil;
import com.valvotra.esign.paas.tech.util.RandomUtil;
import com.valvotra.tech.sdk.bean.HttpConnectionConfig;
import com.valvotra.tech.sdk.bean.ProjectConfig;
import com.valvotra.tech.sdk.bean.SignatureConfig;
import com.valvotra.tech.sdk.constants.HttpType;
import com.valvotra.tech.sdk.oss.OssServerHolder;

import esign.utils.JsonHelper;
import esign.utils.asserts.AssertSupport;
import esign.utils.exception.ErrorsDiscriptor;
import esign.utils.exception.SuperException;
import esign.utils.httpclient.HttpConfig;
import esign.utils.modeladapter.model.SuperModel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * R is the response type that requestInterfaceInfo returns and that one refresh hands, unchanged,
 * to both refreshTsa and refreshInterface.
 */
public abstract class AbstractServiceClient<R> implements ServiceClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractServiceClient.class);

    protected static final String SCHEME_HTTP = HttpType.HTTP.type();

    /**
     * Refresh period in hours, used as both the initial delay and the delay between runs, and
     * logged with each refresh.
     */
    private static final byte INTERFACE_REFRESH_INTERVAL = 2;

    private static final byte SCHEDULED_THREAD_NUMBER = 1;

    // 签署业务运行资源
    private ClientContext context;

    // 请求发送器
    private ApiClient httpRunner;

    private OssServerHolder ossProvider;

    // 签署详情页
    private String viewSignDetailUrl;

    /**
     * The project ID followed by the code from RandomUtil.getRandomCode(6); fixed for the client's
     * lifetime and logged at startup.
     */
    private String serviceIdSeed;


    /**
     * Its threads are daemons, so a pending refresh does not keep the JVM alive; shutdown() still
     * stops the schedule explicitly.
     */
    private ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(SCHEDULED_THREAD_NUMBER, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setDaemon(true);
                    return thread;
                }
            });

    /**
     * Each service is built on first use by double-checked locking; volatile makes a fully
     * constructed instance visible to threads that skip the lock.
     */
    private volatile AccountService accountService;

    private volatile PlatformSignService platformSignService;

    private volatile UserSignService userSignService;

    private volatile PdfDocumentService pdfDocumentService;

    private volatile TemplateSealService templateSealService;

    private volatile SignVerifyService signVerifyService;

    private volatile AuthService authService;

    private volatile EviService eviService;

    private volatile ImageManipulationService imageManipulationService;


    public AbstractServiceClient (ProjectConfig projectConfig, HttpConnectionConfig httpConfig, SignatureConfig signatureConfig) throws SuperException {
        // Validation runs before any resource is created, so bad configs fail with nothing to
        // release.
        validate(projectConfig, signatureConfig);

        this.context = new ClientContext(projectConfig, signatureConfig);
        this.httpRunner = new ApiClient(projectConfig, httpConfig, signatureConfig);
        // Set only after the first refresh succeeds. On any exception, including runtime ones, the
        // finally block shuts down the scheduler and HTTP runner, and the exception still
        // propagates.
        boolean initialized = false;
        try {
            this.ossProvider = new OssServerHolder(httpConfig);

            this.serviceIdSeed = projectConfig.getProjectId() + RandomUtil.getRandomCode(6);

            LOGGER.info("sign service id seed: {}", this.serviceIdSeed);

            // Subclass hooks run here from the superclass constructor, before the subclass
            // constructor body and field initialisers, so implementations must not rely on
            // subclass state set there.
            initConfigBeforeRefresh();

            refreshContext();
            initialized = true;
        } finally {
            if (!initialized) {
                shutdown();
            }
        }

        // Scheduled only after a successful first refresh; the first repeat comes two hours later
        // because the constructor has just refreshed.
        scheduler.scheduleWithFixedDelay(refreshTask(), INTERFACE_REFRESH_INTERVAL, INTERFACE_REFRESH_INTERVAL, TimeUnit.HOURS);
    }

    /**
     * Public, so callers can force a refresh; the scheduled task calls it too. All steps use one
     * response in a fixed order, and a failure in a later step leaves the earlier steps applied.
     */
    public void refreshContext() throws SuperException {
        LOGGER.info("refresh sdk client context. projectid:{}, url:{}, interval:{}h", context.getProjectConfig().getProjectId(),
                context.getProjectConfig().getItsmApiUrl(), INTERFACE_REFRESH_INTERVAL);

        R response = transExternalExceptionRequest();

        refreshTsa(response);

        refreshInterface(response);

        refreshViewSignDetailUrl();
    }

    /**
     * Maps the external-service error code to REQUEST_INIT_INTERFACE_ERROR, so that failure shows
     * up as an interface initialisation error. Any other SuperException passes through unchanged.
     */
    private R transExternalExceptionRequest() throws SuperException {
        try {
            return requestInterfaceInfo();
        }catch (SuperException e) {
            if (ErrorsDiscriptor.ExternalService.e().getCode() == e.getCode()) {
                throw ErrorsDiscriptor.REQUEST_INIT_INTERFACE_ERROR.e();
            }
            throw  e;
        }
    }

    /**
     * A SuperException or RuntimeException is logged rather than thrown, because an exception escaping the task would
     * suppress all later runs of scheduleWithFixedDelay.
     */
    protected Runnable refreshTask() {
        // Only SuperException and RuntimeException are caught; an Error still ends the repeated
        // runs.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    refreshContext();
                } catch (SuperException e) {
                    LOGGER.error("refresh client context failed. code: {}, msg:{}", e.getCode(), e.getMessage());
                } catch (RuntimeException e) {
                    LOGGER.error("refresh client context failed.", e);
                }
            }
        };
    }


    /**
     * Called once, in the constructor, before the first refreshContext; scheduled refreshes do not
     * call it.
     */
    protected  abstract void initConfigBeforeRefresh();

    protected abstract R requestInterfaceInfo() throws SuperException;

    protected abstract void refreshTsa(R result);

    /**
     * Throwing here aborts the refresh before the sign detail URL is fetched.
     */
    protected abstract void refreshInterface(R result) throws SuperException;

    private void refreshViewSignDetailUrl() throws SuperException {
        // The model is read from the client context on every refresh.
        GetViewSignDetailUrlModel model = (GetViewSignDetailUrlModel) getContext().getModel(InterfaceKey.GET_VIEW_SIGN_DETAIL_URL);


        JsonObject responresponse;
        try {
            responresponse = request(model);

        } catch (SuperException e) {
            // Request failures are rethrown through ExceptionUtil.externalExceptionWithUrl, which
            // also receives the model.
            throw ExceptionUtil.externalExceptionWithUrl(e , model);
        }

        GetViewSignDetailUrlResult getViewSignDetailUrlResult = JsonHelper.fromJson(responresponse, GetViewSignDetailUrlResult.class);
        // A non-zero errCode becomes an exception carrying the server's code and message, and
        // viewSignDetailUrl keeps its previous value.
        if (0 != getViewSignDetailUrlResult.getErrCode()) {
            throw ErrorsDiscriptor.direct(getViewSignDetailUrlResult.getErrCode(),getViewSignDetailUrlResult.getMsg());
        }
        viewSignDetailUrl = getViewSignDetailUrlResult.getViewSignDetailUrl();

    }


    /**
     * Package-private. Like request, aliOssUpload and getServiceIdSeed, it is reached from other
     * packages through HiddenOperationDelegator.
     */
    HttpConfig networkConfig() {
        return httpRunner.getConfig();
    }

    protected HttpConfig noSignCheckNetworkConfig() {
        return httpRunner.getNoPoolConfig();
    }


    public ClientContext getContext() {
        return context;
    }

    JsonObject request(SuperModel model) throws SuperException {
        return httpRunner.execute(model);
    }


    /**
     * Uploads content to the given URL through the server from the OSS holder built with this
     * client's HTTP settings.
     */
    void aliOssUpload(String url, String content) throws SuperException {
        ossProvider.getServer().upload(url, content);
    }


    /**
     * Every service getter below follows this pattern. They all lock on this client, so they share
     * one monitor, and each new instance is given this client.
     */
    @Override
    public AccountService accountService() {
        if (accountService == null) {
            synchronized (this) {
                if (accountService == null) {
                    this.accountService = new AccountServiceImpl(this);
                }
            }
        }
        return accountService;
    }


    @Override
    public PlatformSignService platformSignService() {
        if (platformSignService == null) {
            synchronized (this) {
                if (platformSignService == null) {
                    this.platformSignService = new PlatformSignServiceImpl(this);
                }
            }
        }

        return platformSignService;
    }


    @Override
    public UserSignService userSignService() {
        if (userSignService == null) {
            synchronized (this) {
                if (userSignService == null) {
                    this.userSignService = new UserSignServiceImpl(this);
                }
            }
        }

        return userSignService;
    }


    @Override
    public PdfDocumentService pdfDocumentService() {
        if (pdfDocumentService == null) {
            synchronized (this) {
                if (pdfDocumentService == null) {
                    this.pdfDocumentService = new PdfDocumentServiceImpl(this);
                }
            }
        }

        return pdfDocumentService;
    }


    @Override
    public TemplateSealService templateSealService() {
        if (templateSealService == null) {
            synchronized (this) {
                if (templateSealService == null) {
                    this.templateSealService = new TemplateSealServiceImpl(this);
                }
            }
        }

        return templateSealService;
    }


    @Override
    public SignVerifyService signVerifyService() {
        if (signVerifyService == null) {
            synchronized (this) {
                if (signVerifyService == null) {
                    this.signVerifyService = new SignVerifyServiceImpl(this);
                }
            }
        }

        return signVerifyService;
    }


    @Override
    public AuthService authService() {
        if (authService == null) {
            synchronized (this) {
                if (authService == null) {
                    this.authService = new AuthServiceImpl(this);
                }
            }
        }

        return authService;
    }


    @Override
    public EviService eviService() {
        if (eviService == null) {
            synchronized (this) {
                if (eviService == null) {
                    this.eviService = new EviServiceImpl(this);
                }
            }
        }

        return eviService;
    }

    @Override
    public boolean isWar() {
        // Falls back to false when there is no context.
        if (context != null) {
            return context.getProjectConfig().isWar();
        }
        return false;
    }

    /**
     * Called by the constructor on failed setup as well as by users. scheduler.shutdown() cancels
     * future runs without interrupting a running refresh, and the guard skips it on repeat calls,
     * while httpRunner.shutdown() runs every time.
     */
    @Override
    public void shutdown() {
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
        }

        this.httpRunner.shutdown();
    }


    /**
     * Holds the value from the most recent successful refresh.
     */
    public String getViewSignDetailUrl() {
        return viewSignDetailUrl;
    }

    String getServiceIdSeed() {
        return this.serviceIdSeed;
    }

    /**
     * projectConfig must be non-null and valid. signatureConfig is optional and validated only
     * when present, so a null one goes on to ClientContext and ApiClient.
     */
    private void validate(ProjectConfig projectConfig, SignatureConfig signConfig) throws SuperException {
        AssertSupport.assertNotnull(projectConfig, ErrorsDiscriptor.SPEC_EMPTY_INPUT.e("projectConfig"));

        projectConfig.validate();
        if (signConfig != null) {
            signConfig.validate();
        }
    }

    @Override
    public ImageManipulationService imageManipulationService() {
        if (imageManipulationService == null) {
            synchronized (this) {
                if (imageManipulationService == null) {
                    this.imageManipulationService = new ImageManipulationServiceImpl(this);
                }
            }
        }
        return imageManipulationService;
    }
}
