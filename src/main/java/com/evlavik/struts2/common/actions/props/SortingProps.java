package com.evlavik.struts2.common.actions.props;

/**
 * Sorting state of one pageable action: no sort column and "asc" to start with.
 */
public class SortingProps {
	
	private String sortBy;
	private String sortDir = "asc";
	
	public String getSortBy() {
		return sortBy;
	}
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	public String getSortDir() {
		return sortDir;
	}
	public void setSortDir(String sortDir) {
		this.sortDir = sortDir;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SortingProps{");
		sb.append(sortBy).append(",");
		sb.append(sortDir).append("}");
		return sb.toString();
	}

}
