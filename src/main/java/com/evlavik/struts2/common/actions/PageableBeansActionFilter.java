package com.evlavik.struts2.common.actions;

/**
 * Contract for filter beans that report emptiness and render as text. Object already supplies
 * toString, so implementations are not forced to override it.
 */
public interface PageableBeansActionFilter {
	public boolean isEmpty();
	public String toString();
}
