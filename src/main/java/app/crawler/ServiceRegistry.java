/*
 * Builds one instance of each of thirty-two crawler components from a single AppConfig and exposes
 * each one through a getter and a setter. The constructor delegates to initComponents, so every
 * field is set before any getter can be reached. A setter can later replace one component without
 * touching the others. Within initComponents each constructor receives only the config and never
 * another component, so the components are not wired to each other here.
 */
package app.crawler;

/**
 * Declared final, so it cannot be subclassed to override initComponents or a getter; a component
 * can only be swapped through its setter.
 */
public final class ServiceRegistry {

	/**
	 * Declared first among the fields but built near the end of initComponents; the order of the
	 * field declarations has no effect on the order of construction.
	 */
	private ScriptLoader scriptLoader;
	private CookieManager cookieManager;
	private SessionStore sessionStore;
	private RequestQueue requestQueue;
	private ThreadPool threadPool;
	private ResponseCache responseCache;
	private ProxyRouter proxyRouter;
	private RetryPolicy retryPolicy;
	private AuthHandler authHandler;
	private SslContext sslContext;
	private HeaderMap headerMap;
	private LogSink logSink;
	private DateFormatter dateFormatter;
	private EventBus eventBus;
	private IdGenerator idGenerator;
	private TokenCodec tokenCodec;
	private RetryTimer retryTimer;
	private ContextRegistry contextRegistry;
	private ResultCache resultCache;
	private PageLoader pageLoader;
	private JobScheduler jobScheduler;
	private SessionTable sessionTable;
	private ConnectionPool connectionPool;
	private TemplateEngine templateEngine;
	private FormValidator formValidator;
	private LogReaderService logReaderService;
	private SitemapReader sitemapReader;
	private ProxyPool proxyPool;
	private TaskQueue taskQueue;
	private UrlNormalizer urlNormalizer;
	private HtmlParser htmlParser;
	private CronScheduler cronScheduler;

	/**
	 * The config is not kept as a field of the registry. It is only passed on to the component
	 * constructors during this call.
	 */
	public ServiceRegistry(AppConfig config) {
		initComponents(config);
	}

	/**
	 * Components are created one after another in the listed order. Each constructor takes only
	 * the config, so reordering these lines changes no argument, but it does change the order in
	 * which any constructor side effects run. If one constructor throws, the exception leaves the
	 * registry constructor, the components not yet reached stay null, and no registry object is
	 * handed back to the caller.
	 */
	private void initComponents(AppConfig config) {
		// Most fields get a class prefixed with Default, with the field's interface type as the
		// declared type.
		cookieManager = new DefaultCookieManager(config);
		sessionStore = new DefaultSessionStore(config);
		requestQueue = new DefaultRequestQueue(config);
		threadPool = new DefaultThreadPool(config);
		responseCache = new DefaultResponseCache(config);
		proxyRouter = new DefaultProxyRouter(config);
		retryPolicy = new DefaultRetryPolicy(config);
		authHandler = new DefaultAuthHandler(config);
		sslContext = new DefaultSslContext(config);
		headerMap = new DefaultHeaderMap(config);
		logSink = new DefaultLogSink(config);
		dateFormatter = new DefaultDateFormatter(config);
		eventBus = new DefaultEventBus(config);
		idGenerator = new DefaultIdGenerator(config);
		tokenCodec = new DefaultTokenCodec(config);
		retryTimer = new DefaultRetryTimer(config);
		contextRegistry = new DefaultContextRegistry(config);
		resultCache = new DefaultResultCache(config);
		pageLoader = new DefaultPageLoader(config);
		// This one is created from the ConnectionPool class itself, which is also the field's
		// declared type.
		connectionPool = new ConnectionPool(config);
		jobScheduler = new DefaultJobScheduler(config);
		sessionTable = new DefaultSessionTable(config);
		templateEngine = new DefaultTemplateEngine(config);
		formValidator = new DefaultFormValidator(config);
		// A LogReader instance is stored under the LogReaderService type, so callers see only the
		// LogReaderService methods.
		logReaderService = new LogReader(config);
		sitemapReader = new DefaultSitemapReaderImpl(config);
		taskQueue = new DefaultTaskQueue(config);
		urlNormalizer = new DefaultUrlNormalizer(config);
		htmlParser = new DefaultHtmlParserImpl(config);
		scriptLoader = new DefaultScriptLoader(config);
		proxyPool = new DefaultProxyPool(config);
		cronScheduler = new DefaultCronScheduler(config);
	}

	/**
	 * Getters return the stored reference as it is, with no lazy creation. After a setter call
	 * they return whatever was last set.
	 */
	public ScriptLoader getScriptLoader() {
		return scriptLoader;
	}

	/**
	 * Setters accept any value, including null, without a check. A null stored here makes every
	 * later getScriptLoader call return null.
	 */
	public void setScriptLoader(ScriptLoader scriptLoader) {
		this.scriptLoader = scriptLoader;
	}

	public CookieManager getCookieManager() {
		return cookieManager;
	}

	public void setCookieManager(CookieManager cookieManager) {
		this.cookieManager = cookieManager;
	}

	public SessionStore getSessionStore() {
		return sessionStore;
	}

	public void setSessionStore(SessionStore sessionStore) {
		this.sessionStore = sessionStore;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}

	public void setThreadPool(ThreadPool threadPool) {
		this.threadPool = threadPool;
	}

	public ResponseCache getResponseCache() {
		return responseCache;
	}

	public void setResponseCache(ResponseCache responseCache) {
		this.responseCache = responseCache;
	}

	public ProxyRouter getProxyRouter() {
		return proxyRouter;
	}

	public void setProxyRouter(ProxyRouter proxyRouter) {
		this.proxyRouter = proxyRouter;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public AuthHandler getAuthHandler() {
		return authHandler;
	}

	public void setAuthHandler(AuthHandler authHandler) {
		this.authHandler = authHandler;
	}

	public SslContext getSslContext() {
		return sslContext;
	}

	public void setSslContext(SslContext sslContext) {
		this.sslContext = sslContext;
	}

	public HeaderMap getHeaderMap() {
		return headerMap;
	}

	public void setHeaderMap(HeaderMap headerMap) {
		this.headerMap = headerMap;
	}

	public LogSink getLogSink() {
		return logSink;
	}

	public void setLogSink(LogSink logSink) {
		this.logSink = logSink;
	}

	public DateFormatter getDateFormatter() {
		return dateFormatter;
	}

	public void setDateFormatter(DateFormatter dateFormatter) {
		this.dateFormatter = dateFormatter;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public void setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
	}

	public IdGenerator getIdGenerator() {
		return idGenerator;
	}

	public void setIdGenerator(IdGenerator idGenerator) {
		this.idGenerator = idGenerator;
	}

	public TokenCodec getTokenCodec() {
		return tokenCodec;
	}

	public void setTokenCodec(TokenCodec tokenCodec) {
		this.tokenCodec = tokenCodec;
	}

	public RetryTimer getRetryTimer() {
		return retryTimer;
	}

	public void setRetryTimer(RetryTimer retryTimer) {
		this.retryTimer = retryTimer;
	}

	public ContextRegistry getContextRegistry() {
		return contextRegistry;
	}

	public void setContextRegistry(ContextRegistry contextRegistry) {
		this.contextRegistry = contextRegistry;
	}

	public ResultCache getResultCache() {
		return resultCache;
	}

	public void setResultCache(ResultCache resultCache) {
		this.resultCache = resultCache;
	}

	public PageLoader getPageLoader() {
		return pageLoader;
	}

	public void setPageLoader(PageLoader pageLoader) {
		this.pageLoader = pageLoader;
	}

	public JobScheduler getJobScheduler() {
		return jobScheduler;
	}

	public void setJobScheduler(JobScheduler jobScheduler) {
		this.jobScheduler = jobScheduler;
	}

	public SessionTable getSessionTable() {
		return sessionTable;
	}

	public void setSessionTable(SessionTable sessionTable) {
		this.sessionTable = sessionTable;
	}

	/**
	 * The caller receives the registry's own pool instance, so any change made through it is seen
	 * by every other holder of the registry.
	 */
	public ConnectionPool getConnectionPool() {
		return connectionPool;
	}

	public void setConnectionPool(ConnectionPool connectionPool) {
		this.connectionPool = connectionPool;
	}

	public TemplateEngine getTemplateEngine() {
		return templateEngine;
	}

	public void setTemplateEngine(TemplateEngine templateEngine) {
		this.templateEngine = templateEngine;
	}

	public FormValidator getFormValidator() {
		return formValidator;
	}

	public void setFormValidator(FormValidator formValidator) {
		this.formValidator = formValidator;
	}

	public LogReaderService getLogReaderService() {
		return logReaderService;
	}

	public void setLogReaderService(LogReaderService logReaderService) {
		this.logReaderService = logReaderService;
	}

	public SitemapReader getSitemapReader() {
		return sitemapReader;
	}

	public void setSitemapReader(SitemapReader sitemapReader) {
		this.sitemapReader = sitemapReader;
	}
	
	public ProxyPool getProxyPool() {
		return proxyPool;
	}

	public void setProxyPool(ProxyPool proxyPool) {
		this.proxyPool = proxyPool;
	}
	public TaskQueue getTaskQueue() {
		return taskQueue;
	}

	public void setTaskQueue(TaskQueue taskQueue) {
		this.taskQueue = taskQueue;
	}
	public UrlNormalizer getUrlNormalizer() {
		return urlNormalizer;
	}

	public void setUrlNormalizer(UrlNormalizer urlNormalizer) {
		this.urlNormalizer = urlNormalizer;
	}
	
	public HtmlParser getHtmlParser() {
		return htmlParser;
	}

	public void setHtmlParser(HtmlParser htmlParser) {
		this.htmlParser = htmlParser;
	}
	
	public CronScheduler getCronScheduler() {
		return cronScheduler;
	}

	/**
	 * As with every setter here, the previous instance is simply dropped from the registry;
	 * nothing in this class closes it or shuts it down.
	 */
	public void setCronScheduler(CronScheduler cronScheduler) {
		this.cronScheduler = cronScheduler;
	}

}
