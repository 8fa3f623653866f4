/*
 * Holds one pageable action's page size, current page and total row count as a mutable bean.
 * toString prints the three in that order, so 10 per page on page 3 of 42 rows gives
 * PagingProps{10,3,42}.
 */
package com.evlavik.struts2.common.actions.props;

/**
 * Paging state of one pageable action. Pages are counted from 1, as displaytag counts them.
 */
public class PagingProps {
	
	/**
	 * This stays 0 until the action sets a size. AuthorsAction ends up with 10 in StrutsJobsTest.
	 */
	private int objectsPerPage;
	/**
	 * Starts at 1, so a new list shows its first page.
	 */
	private int pageNumber = 1;
	private int fullListSize;
	
	public int getObjectsPerPage() {
		return objectsPerPage;
	}
	public void setObjectsPerPage(int objectsPerPage) {
		this.objectsPerPage = objectsPerPage;
	}
	public int getPageNumber() {
		return pageNumber;
	}
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	public int getFullListSize() {
		return fullListSize;
	}
	public void setFullListSize(int fullListSize) {
		this.fullListSize = fullListSize;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PagingProps{");
		sb.append(objectsPerPage).append(",");
		sb.append(pageNumber).append(",");
		sb.append(fullListSize).append("}");
		return sb.toString();
	}

}
