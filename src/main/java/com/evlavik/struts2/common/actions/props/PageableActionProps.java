package com.evlavik.struts2.common.actions.props;

/**
 * Mutable pair of paging and sorting state, both created on construction. PageableAction keeps one
 * in the session, and MyPaginatedListImpl reads it for the table.
 */
public class PageableActionProps {
	
	private PagingProps pagingProps = new PagingProps();
	private SortingProps sortingProps = new SortingProps();
	
	public PagingProps getPagingProps() {
		return pagingProps;
	}
	public void setPagingProps(PagingProps pagingProps) {
		this.pagingProps = pagingProps;
	}
	public SortingProps getSortingProps() {
		return sortingProps;
	}
	public void setSortingProps(SortingProps sortingProps) {
		this.sortingProps = sortingProps;
	}
	
	/**
	 * Delegates to the nested objects' toString; a null part prints as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PageableActionProps{");
		sb.append(pagingProps).append(",");
		sb.append(sortingProps).append("}");
		return sb.toString();
	}
	

}
