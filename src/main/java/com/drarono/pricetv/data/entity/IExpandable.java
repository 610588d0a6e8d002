package com.drarono.pricetv.data.entity;

import java.util.List;

/**
 * T is the sub-item type, and each implementer keeps its own expanded state.
 */
public interface IExpandable<T> {
	/**
	 * @return true if expanded, else false
	 */
	public boolean isExpanded();

	/**
	 * @param mExpanded
	 *            if expanded, set true, else false
	 */
	public void setExpanded(boolean mExpanded);

	/**
	 * @return subItems if hasSubItem, else null
	 */
	public List<T> getSubItems();

}
