package com.evlavik.struts2.common.model.pagination;

import java.util.List;

import org.displaytag.pagination.PaginatedList;

/**
 * Displaytag PaginatedList whose current rows can be replaced by the caller.
 */
public interface ExtendedPaginatedList extends PaginatedList {

	void setList(List<Object> list);

}
