/*
 * Abstract common superclass for actions; it adds no members to ActionSupport.
 */
package com.evlavik.struts2.common.actions;

import com.opensymphony.xwork2.ActionSupport;

public abstract class BaseAction extends ActionSupport {

}
