/*
 * Plain data holder for a region record, with six fields, each with a getter and setter, and no
 * logic. A field read before its setter runs yields null, or 0 for num.
 */
package com.priletro.lab.user.model;

public class Area {

	private String ename;

	private String earea;

	/**
	 * num is a primitive int, so it reads as 0 rather than null when never set.
	 */
	private int num;

	private String carea;

	private String cname;

	private String shortcut;

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}


	public String getEarea() {
		return earea;
	}

	public void setEarea(String earea) {
		this.earea = earea;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCarea() {
		return carea;
	}

	public void setCarea(String carea) {
		this.carea = carea;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getShortcut() {
		return shortcut;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}
}
