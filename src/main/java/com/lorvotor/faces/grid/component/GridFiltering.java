package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;

import javax.faces.context.FacesContext;

/**
 * The filtering behaviour of a grid: the filter row's settings and the listener told of each
 * filter change. Its renderer writes the filter row(s) in the grid's header and/or footer.
 */
public abstract class GridFiltering extends UnifiedComponentBase {

	/** filterPositionRendered: the filter row under the column headers (the default). */
	public static final String POSITION_TOP = "top";

	/** filterPositionRendered: the filter row above the column footers. */
	public static final String POSITION_BOTTOM = "bottom";

	/** filterPositionRendered: both rows. */
	public static final String POSITION_BOTH = "both";

	private UnifiedMethodExpression filterListener = null;

	private Boolean enabled = null;

	private Boolean customFilteringEnabled = null;

	private String icon = null;

	private String appliedIcon = null;

	private String filterPositionRendered = null;

	public UnifiedMethodExpression getFilterListener() {
		return filterListener;
	}

	/** The method called with each FilterEvent of the grid. */
	public void setFilterListener(UnifiedMethodExpression filterListener) {
		this.filterListener = filterListener;
	}

	/** True unless set: the filter row is shown. */
	public boolean isEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), enabled, getUnifiedValueExpression("enabled"), true);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = Boolean.valueOf(enabled);
	}

	public boolean isCustomFilteringEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), customFilteringEnabled, getUnifiedValueExpression("customFilteringEnabled"), false);
	}

	public void setCustomFilteringEnabled(boolean customFilteringEnabled) {
		this.customFilteringEnabled = Boolean.valueOf(customFilteringEnabled);
	}

	/** The image of the apply button of a column without a filter applied; null: the default. */
	public String getIcon() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), icon, getUnifiedValueExpression("icon"));
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/** The image of the apply button of a column whose filter is applied; null: the default. */
	public String getAppliedIcon() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), appliedIcon, getUnifiedValueExpression("appliedIcon"));
	}

	public void setAppliedIcon(String appliedIcon) {
		this.appliedIcon = appliedIcon;
	}

	/** Where the filter row is rendered: top (default), bottom or both. */
	public String getFilterPositionRendered() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), filterPositionRendered, getUnifiedValueExpression("filterPositionRendered"), POSITION_TOP);
	}

	public void setFilterPositionRendered(String filterPositionRendered) {
		this.filterPositionRendered = filterPositionRendered;
	}

	/**
	 * The filter position as flags: 1 top, 2 bottom, 3 both (an unknown name counts as top).
	 */
	public int getFilterPositionNumber() {
		String position = getFilterPositionRendered();
		if (POSITION_BOTH.equalsIgnoreCase(position))
			return 3;
		if (POSITION_BOTTOM.equalsIgnoreCase(position))
			return 2;
		return 1;
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[7];
		values[0] = super.saveState(context);
		values[1] = saveAttachedState(context, filterListener);
		values[2] = enabled;
		values[3] = customFilteringEnabled;
		values[4] = icon;
		values[5] = appliedIcon;
		values[6] = filterPositionRendered;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		filterListener = (UnifiedMethodExpression) restoreAttachedState(context, values[1]);
		enabled = (Boolean) values[2];
		customFilteringEnabled = (Boolean) values[3];
		icon = (String) values[4];
		appliedIcon = (String) values[5];
		filterPositionRendered = (String) values[6];
	}
}
