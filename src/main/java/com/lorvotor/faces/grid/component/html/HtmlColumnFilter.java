package com.lorvotor.faces.grid.component.html;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.util.Collection;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;

/**
 * The filter settings of the column it is put in (columnFilter tag): the row property filtered,
 * the filter type (string, number, date or boolean), labels of the type's rules, the icons and
 * the style of the column's cell in the filter row. It renders nothing itself: the grid's filter
 * row reads it.
 */
public class HtmlColumnFilter extends UnifiedComponentBase {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.ColumnFilter";

	public static String COMPONENT_TYPE = "com.lorvotor.faces.grid.HtmlColumnFilter";

	public static String RENDERER_TYPE = null;

	private String filterBy = null;

	private String filterType = null;

	private String icon = null;

	private String appliedIcon = null;

	private Boolean filteringEnabled = null;

	private Boolean customFilteringEnabled = null;

	private String[] customLabels = null;

	private String style = null;

	private String styleClass = null;

	public HtmlColumnFilter() {
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/** The row property filtered; null: the column's sortBy. */
	public String getFilterBy() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), filterBy, getUnifiedValueExpression("filterBy"));
	}

	public void setFilterBy(String filterBy) {
		this.filterBy = filterBy;
	}

	/** string (default), number, date or boolean. */
	public String getFilterType() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), filterType, getUnifiedValueExpression("filterType"), "string");
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getIcon() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), icon, getUnifiedValueExpression("icon"));
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAppliedIcon() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), appliedIcon, getUnifiedValueExpression("appliedIcon"));
	}

	public void setAppliedIcon(String appliedIcon) {
		this.appliedIcon = appliedIcon;
	}

	/** True unless set: the column has a filter in the filter row. */
	public boolean isFilteringEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), filteringEnabled, getUnifiedValueExpression("filteringEnabled"), true);
	}

	public void setFilteringEnabled(boolean filteringEnabled) {
		this.filteringEnabled = Boolean.valueOf(filteringEnabled);
	}

	public boolean isCustomFilteringEnabled() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), customFilteringEnabled, getUnifiedValueExpression("customFilteringEnabled"), false);
	}

	public void setCustomFilteringEnabled(boolean customFilteringEnabled) {
		this.customFilteringEnabled = Boolean.valueOf(customFilteringEnabled);
	}

	/**
	 * The labels shown for the filter type's rules, in rule order (a missing one shows the rule's
	 * name): a String[], or null. Declared Object like the setter, so that Facelets can hand a
	 * literal text to the setter.
	 */
	public Object getCustomLabels() {
		return toLabels(DataBindingHelper.getBoundProperty(getFacesContext(), customLabels, getUnifiedValueExpression("customLabels")));
	}

	/**
	 * @param customLabels a String[], or a text of labels separated by ";"
	 */
	public void setCustomLabels(Object customLabels) {
		this.customLabels = toLabels(customLabels);
	}

	private static String[] toLabels(Object value) {
		if (value == null || value instanceof String[])
			return (String[]) value;
		if (value instanceof Collection)
			return (String[]) ((Collection) value).toArray(new String[0]);
		StringTokenizer tokenizer = new StringTokenizer(value.toString(), ";");
		String[] labels = new String[tokenizer.countTokens()];
		for (int i = 0; i < labels.length; i++)
			labels[i] = tokenizer.nextToken();
		return labels;
	}

	public String getStyle() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), style, getUnifiedValueExpression("style"));
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyleClass() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), styleClass, getUnifiedValueExpression("styleClass"));
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[10];
		values[0] = super.saveState(context);
		values[1] = filterBy;
		values[2] = filterType;
		values[3] = icon;
		values[4] = appliedIcon;
		values[5] = filteringEnabled;
		values[6] = customFilteringEnabled;
		values[7] = customLabels;
		values[8] = style;
		values[9] = styleClass;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		filterBy = (String) values[1];
		filterType = (String) values[2];
		icon = (String) values[3];
		appliedIcon = (String) values[4];
		filteringEnabled = (Boolean) values[5];
		customFilteringEnabled = (Boolean) values[6];
		customLabels = (String[]) values[7];
		style = (String) values[8];
		styleClass = (String) values[9];
	}
}
