/*
 * Describes one share target by name, resource id and priority, and orders targets by that
 * priority.
 */
package com.obvetro.retouch.model;

public class SharePlatform implements Comparable<SharePlatform>{
	private String name="";
	private int resId=0;
	private int priority=0;
	
	
	@Override
	public String toString() {
		return "SharePlatform [name=" + name + ", priority=" + priority + "]";
	}
	
	@Override
	public int compareTo(SharePlatform other) {
		if(this.priority<other.priority){
			return -1;
		} else if(this.priority>other.priority){
			return 1;
		} else {
		    return 0;
		}
	}
	
	public String getName() {
		return name;
	}
	public int getPriority() {
		return priority;
	}
	public int getResId() {
		return resId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
}
