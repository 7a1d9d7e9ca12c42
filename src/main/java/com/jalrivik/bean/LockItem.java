package com.jalrivik.bean;

/**
 * A lock of a key's lock list, with the card settings written back to it.
 */
public class LockItem {
	private int rank;
	private int grade;

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}
}
