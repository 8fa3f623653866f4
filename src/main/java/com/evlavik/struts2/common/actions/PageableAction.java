/*
 * Keeps one list page's paging, sorting and filter state in the HTTP session, under keys named by
 * each subclass, so the state carries over between requests. setSession loads or creates a
 * PageableActionProps and a filter bean and keeps references to the session's own objects. The
 * request setters (dir, page, sort, objectsPerPage, fullListSize) then write straight into that
 * shared props object, so nothing has to be put back. Every setter dereferences
 * pageableActionProps, so setSession must run before any of them, or they throw
 * NullPointerException.
 */
package com.evlavik.struts2.common.actions;

import com.evlavik.struts2.common.actions.props.PageableActionProps;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.interceptor.SessionAware;

public abstract class PageableAction<FilterType> extends BaseAction implements SessionAware {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Appended to the props key to form the filter key: a props key of "orders" gives a filter key
	 * of "ordersfilter".
	 */
	public static final String PAGE_FILTER_SESSION_MAP_NAME_TAIL = "filter";
	
	public final String PAGEABLE_PROPS_SESSION_MAP_NAME;
	
	public final String PAGE_FILTER_SESSION_MAP_NAME;
	
	private PageableActionProps pageableActionProps;
	private FilterType filter;
	private Set<String> sortableFields = new HashSet<String>();
	
	
	/**
	 * Every subclass built this way shares one fixed key pair. sortableFields stays empty, so
	 * setSort ignores every column.
	 */
	public PageableAction() {
		PAGEABLE_PROPS_SESSION_MAP_NAME = "the_page_is_not_initialized_correctly_";
		PAGE_FILTER_SESSION_MAP_NAME = PAGEABLE_PROPS_SESSION_MAP_NAME + PAGE_FILTER_SESSION_MAP_NAME_TAIL;
	}
	
	/**
	 * sortableFields must not be null, since it is iterated directly. Duplicate names collapse
	 * into one set entry.
	 */
	public PageableAction(String pageablePropsSessionMapName, String[] sortableFields) {
		PAGEABLE_PROPS_SESSION_MAP_NAME = pageablePropsSessionMapName;
		PAGE_FILTER_SESSION_MAP_NAME = PAGEABLE_PROPS_SESSION_MAP_NAME + PAGE_FILTER_SESSION_MAP_NAME_TAIL;
		for(int i = 0; i < sortableFields.length; i++) {
			this.sortableFields.add(sortableFields[i]);
		}
	}
	
	public void setSession(Map<String, Object> session) {
		
		pageableActionProps = (PageableActionProps) session.get(PAGEABLE_PROPS_SESSION_MAP_NAME);
		if(pageableActionProps == null) {
			pageableActionProps = new PageableActionProps();
			// The page size comes from the resource text "objectsPerPage". Text that does not
			// parse as an int throws NumberFormatException here.
			pageableActionProps.getPagingProps().setObjectsPerPage(Integer.parseInt(getText("objectsPerPage")));
			session.put(PAGEABLE_PROPS_SESSION_MAP_NAME, pageableActionProps);
		}
		
		filter = (FilterType) session.get(PAGE_FILTER_SESSION_MAP_NAME);
		if(filter == null) {
			
			// the filter class is the type argument given by the concrete subclass
			Class<? extends PageableAction> actionClass = getClass();
			Type superClass = actionClass.getGenericSuperclass();
			
			// Works only when the runtime class directly extends PageableAction with a concrete
			// class argument, e.g. OrdersAction extends PageableAction<OrderFilter> yields
			// OrderFilter. A deeper subclass, a raw extension or a type-variable argument throws
			// ClassCastException.
			Class<FilterType> beanFilterClass  = (Class<FilterType>)((ParameterizedType) superClass).getActualTypeArguments()[0];
			try {
				// Needs an accessible no-arg constructor. If construction fails, the exception is
				// printed and filter stays null.
				filter = beanFilterClass.newInstance();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			session.put(PAGE_FILTER_SESSION_MAP_NAME, filter);
		}
	
	}
	
	
	public void setDir(String dir) {
		pageableActionProps.getSortingProps().setSortDir(dir);
	}
	public String getDir() {
		return pageableActionProps.getSortingProps().getSortDir();
	}
	
	public void setPage(int page) {
		pageableActionProps.getPagingProps().setPageNumber(page);
	}
	protected int getPage() {
		return pageableActionProps.getPagingProps().getPageNumber();
	}
	
	public void setSort(String sortByColumn) {
		// Only whitelisted column names are accepted. Any other value is ignored and the previous
		// sort column is kept.
		if (sortableFields.contains(sortByColumn)) {
			pageableActionProps.getSortingProps().setSortBy(sortByColumn);
		}
	}
	
	public String getSort() {
		return pageableActionProps.getSortingProps().getSortBy();
	}
	
	public void setFullListSize(int listSize) {
		pageableActionProps.getPagingProps().setFullListSize(listSize);
	}
	
	public void setObjectsPerPage(int objectsPerPage) {
		pageableActionProps.getPagingProps().setObjectsPerPage(objectsPerPage);
	}
	
	public int getObjectsPerPage() {
		return pageableActionProps.getPagingProps().getObjectsPerPage();
	}
	
	
	protected FilterType getFilter() {
		return filter;
	}

	public PageableActionProps getPageableActionProps() {
		return pageableActionProps;
	}

}
