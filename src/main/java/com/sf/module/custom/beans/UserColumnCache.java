/*
 * Record stamped when built with a fresh UUID, the current user's id and the creation time.
 */
package com.sf.module.custom.beans;

import com.sf.framework.core.content.UserContent;
import com.sf.framework.util.lang.CommonUtil;

import java.util.Date;

public class UserColumnCache {

	private String id = CommonUtil.getUUID();
	private String usrId;
	private Date creatTm;

	public UserColumnCache() {
		super();
		// The constructor reads the user id at once, so a user must be set in UserContent before
		// this object is created.
		this.usrId = UserContent.getInstance().getUser().getId().toString();
		this.creatTm = new Date();
	}

	public String getId() {
		return id;
	}
	
	public String getUsrId() {
		return usrId;
	}

	public void setUsrId(String usrId) {
		this.usrId = usrId;
	}

	public Date getCreatTm() {
		return creatTm;
	}

}
