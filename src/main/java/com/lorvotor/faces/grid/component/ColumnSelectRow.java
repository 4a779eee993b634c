package com.lorvotor.faces.grid.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * A column giving each row a checkbox that selects the row. With showSelectAll its header holds
 * a select-all box (unless the page gives the column a header facet of its own).
 */
public class ColumnSelectRow extends Column {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.grid.ColumnSelectRow";

	public static String RENDERER_TYPE = "com.lorvotor.faces.grid.ColumnSelectRowRenderer";

	/** The request parameter of the select-all box. */
	public static final String SELECT_ALL_CHECKBOX_ID = "igSelectAllRows";

	private Boolean defaultSelected = null;

	private Boolean showSelectAll = null;

	/** The select-all box, made on demand; not part of the tree or its state. */
	private transient UIComponent selectAllBox = null;

	public ColumnSelectRow() {
		setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/** False unless set: each new row starts selected. */
	public boolean isDefaultSelected() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), defaultSelected, getUnifiedValueExpression("defaultSelected"), false);
	}

	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = Boolean.valueOf(defaultSelected);
	}

	public boolean isShowSelectAll() {
		return DataBindingHelper.getBoundProperty(getFacesContext(), showSelectAll, getUnifiedValueExpression("showSelectAll"), false);
	}

	public void setShowSelectAll(boolean showSelectAll) {
		this.showSelectAll = Boolean.valueOf(showSelectAll);
	}

	/** The header facet is the select-all box when showSelectAll is on and no header is given. */
	public UIComponent getFacet(String name) {
		UIComponent facet = super.getFacet(name);
		if (facet == null && GridView.FACET_HEADER.equals(name) && isShowSelectAll()) {
			if (selectAllBox == null)
				selectAllBox = new SelectAllBox();
			facet = selectAllBox;
		}
		return facet;
	}

	public Object saveState(FacesContext context) {
		Object values[] = new Object[3];
		values[0] = super.saveState(context);
		values[1] = defaultSelected;
		values[2] = showSelectAll;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object values[] = (Object[]) state;
		super.restoreState(context, values[0]);
		defaultSelected = (Boolean) values[1];
		showSelectAll = (Boolean) values[2];
	}

	/**
	 * Checked when every row of the grid is selected. A click checks or unchecks the row boxes
	 * and posts the selectAllRows event with the form.
	 */
	private class SelectAllBox extends UIComponentBase {

		public String getFamily() {
			return COMPONENT_FAMILY;
		}

		public void encodeBegin(FacesContext context) throws IOException {
			GridView grid = (GridView) UIComponentHelper.findComponentUpward(ColumnSelectRow.this, GridView.class);
			ResponseWriter writer = context.getResponseWriter();
			writer.startElement("input", ColumnSelectRow.this);
			writer.writeAttribute("type", "checkbox", null);
			writer.writeAttribute("name", SELECT_ALL_CHECKBOX_ID, null);
			// the script's selectRow takes a box without the row selector mark for the select-all box
			writer.writeAttribute("onclick", "return ig.grid.selectRow(this, this.checked);", null);
			if (grid != null && isEveryRowSelected(grid))
				writer.writeAttribute("checked", Boolean.TRUE, null);
			writer.endElement("input");
		}

		private boolean isEveryRowSelected(GridView grid) {
			int count = 0;
			for (Iterator rows = grid.getRows().iterator(); rows.hasNext();) {
				Object row = rows.next();
				if (row instanceof RowItem && ((RowItem) row).getAttributes().get("com.lorvotor.faces.TEMPLATE_ITEM_INSTANCE") == null) {
					if (!((RowItem) row).isSelected())
						return false;
					count++;
				}
			}
			return count > 0;
		}
	}
}
