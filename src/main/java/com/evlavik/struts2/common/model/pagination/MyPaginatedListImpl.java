/*
 * Adapts the session-held PageableActionProps to displaytag's PaginatedList. The list itself holds
 * only the current page's rows, given through setList. Totals, page size, page number and sort are
 * read live from the shared props, so the table shows whatever the action set during this request.
 */
package com.evlavik.struts2.common.model.pagination;

import com.evlavik.struts2.common.actions.props.PageableActionProps;

import java.util.ArrayList;
import java.util.List;

import org.displaytag.properties.SortOrderEnum;

public class MyPaginatedListImpl extends ArrayList implements ExtendedPaginatedList {
	
	private PageableActionProps props;
	
	public MyPaginatedListImpl(PageableActionProps props) {
		this.props = props;
	}

	@Override
	public void setList(List list) {
		// Clearing first makes repeated calls replace the rows instead of appending.
		this.clear();
		this.addAll(list);
	}


	public int getFullListSize() {
		return props.getPagingProps().getFullListSize();
	}

	public List getList() {
		return this;
	}

	public int getObjectsPerPage() {
		return props.getPagingProps().getObjectsPerPage();
	}

	public int getPageNumber() {
		return props.getPagingProps().getPageNumber();
	}

	public String getSearchId() {
		// No search id is provided.
		return null;
	}

	public String getSortCriterion() {
		return props.getSortingProps().getSortBy();
	}

	public SortOrderEnum getSortDirection() {
		String sortDir = props.getSortingProps().getSortDir();
		// Only an exact "desc" means descending; "DESC" or any other value is ascending. A null
		// sort direction throws NullPointerException.
		return (sortDir.equals("desc"))? SortOrderEnum.DESCENDING : SortOrderEnum.ASCENDING;
	}

}
