/*
 * Middle level of a three-level tree: a department with an int id and its child diseases. child is
 * null until set, so code walking the tree must check it before iterating.
 */
package com.alrivel.cdoctor.models;

import java.util.List;

/**
 * One department of a department group, with the diseases it lists.
 */
public class FacultyChildModels extends BaseModels {
	private static final long serialVersionUID = 2854944780764250811L;
	private int id = 0;
	private String name = null;
	private List<FacultyThreeChildModels> child = null;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<FacultyThreeChildModels> getChild() {
		return child;
	}
	public void setChild(List<FacultyThreeChildModels> child) {
		this.child = child;
	}
}
