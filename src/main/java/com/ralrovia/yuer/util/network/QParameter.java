/*
 * A name/value pair produced by QHttpUtil.getQueryParameters; two instances are equal when both
 * the name and the value match.
 */
package com.ralrovia.yuer.util.network;

import java.io.Serializable;

public class QParameter implements Serializable, Comparable {

	private static final long serialVersionUID = -3690481698850486799L;

	String mName;

	String mValue;

	public QParameter(String name, String value) {
		mName = name;
		mValue = value;
	}

	@Override
	public boolean equals(Object arg0) {
		if (arg0 != null) {
			if (this == arg0) {
				return true;
			}
			if (arg0 instanceof QParameter) {
				QParameter param = (QParameter) arg0;
				return mName.equals(param.mName)
						&& mValue.equals(param.mValue);
			}
		}
		return false;
	}

	@Override
	public int compareTo(Object o) {
		// Sorts by name, then by value on a tie: ("a","2") comes before ("b","1"), and ("a","1")
		// comes before ("a","2").
		QParameter param = (QParameter) o;
		return this.mName.compareTo(param.mName) == 0 ? this.mValue
				.compareTo(param.mValue) : this.mName.compareTo(param.mName);
	}
}
