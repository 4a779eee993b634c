package com.lorvotor.faces.shared.smartrefresh;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;

/**
 * Smart refresh state of the current request: whether the request is a smart refresh (it carries
 * the marker parameter {@link #SMART_REFRESH_PARAM}, which the client script's smart submit sends)
 * and the set of client ids to refresh. The whole view is rendered either way.
 */
public class SmartRefreshManager {

	/** Request parameter marking a smart refresh request; its presence is what counts. */
	public static final String SMART_REFRESH_PARAM = "lvSmartRefresh";

	private static final String REQUEST_KEY = SmartRefreshManager.class.getName();

	private final Set smartRefreshIds = new LinkedHashSet();

	/**
	 * The manager of the current request (a new one per request).
	 */
	public static SmartRefreshManager getCurrentInstance() {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null) {
			return new SmartRefreshManager();
		}
		Map requestMap = context.getExternalContext().getRequestMap();
		SmartRefreshManager manager = (SmartRefreshManager) requestMap.get(REQUEST_KEY);
		if (manager == null) {
			manager = new SmartRefreshManager();
			requestMap.put(REQUEST_KEY, manager);
		}
		return manager;
	}

	public boolean isSmartRefresh(FacesContext context) {
		return context != null
			&& context.getExternalContext().getRequestParameterMap().get(SMART_REFRESH_PARAM) != null;
	}

	public void addSmartRefreshId(String clientId) {
		smartRefreshIds.add(clientId);
	}

	public void removeSmartRefreshIds(String clientId) {
		smartRefreshIds.remove(clientId);
	}
}
