package com.lorvotor.faces.shared.component;

import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentBase;

import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Base of the components that repeat items for the rows of a data source. Each item created for
 * a data row keeps that row (getDataRow), and while an item is processed its data row is the
 * request-scoped variable named by the list (pushDataRow/popDataRow).
 */
public abstract class DataRepeater extends UnifiedComponentBase {

	/** Attribute of an item holding the data row it was created for. */
	protected static final String DATA_ROW_ATTRIBUTE = "com.lorvotor.faces.DATA_ROW";

	private static final String DATA_ROW_STACK = DataRepeater.class.getName() + ".stack.";

	/** Stands for "the variable was not set" on the stack of earlier values. */
	private static final Object NO_VALUE = new Object();

	private static final Logger LOGGER = Logger.getLogger(DataRepeater.class.getName());

	/**
	 * @return the data row the item was created for, or null when it has none
	 */
	public static Object getDataRow(UIComponent item) {
		return item == null ? null : item.getAttributes().get(DATA_ROW_ATTRIBUTE);
	}

	/**
	 * Called for an item found without a data row while rendering: logs it and has the enclosing
	 * list create its items again on its next render.
	 */
	public static void handleMissingDataRow(FacesContext context, UIComponent item) {
		LOGGER.log(Level.WARNING, "The item " + item.getClientId(context)
			+ " has no data row: it and the items after it are not rendered.");
		DataList list = (DataList) UIComponentHelper.findComponentUpward(item, DataList.class);
		if (list != null)
			list.dataBindingRequired = Boolean.TRUE;
	}

	/**
	 * Makes the data row the value of the request-scoped variable; the earlier value is kept for
	 * popDataRow.
	 */
	public static void pushDataRow(FacesContext context, Object data, String var) {
		Map requestMap = context.getExternalContext().getRequestMap();
		LinkedList stack = (LinkedList) requestMap.get(DATA_ROW_STACK + var);
		if (stack == null) {
			stack = new LinkedList();
			requestMap.put(DATA_ROW_STACK + var, stack);
		}
		stack.addFirst(requestMap.containsKey(var) ? requestMap.get(var) : NO_VALUE);
		if (data == null)
			requestMap.remove(var);
		else
			requestMap.put(var, data);
	}

	/**
	 * Gives the request-scoped variable back the value it had before the matching pushDataRow.
	 */
	public static void popDataRow(FacesContext context, String var) {
		Map requestMap = context.getExternalContext().getRequestMap();
		LinkedList stack = (LinkedList) requestMap.get(DATA_ROW_STACK + var);
		Object previous = stack == null || stack.isEmpty() ? NO_VALUE : stack.removeFirst();
		if (previous == NO_VALUE || previous == null)
			requestMap.remove(var);
		else
			requestMap.put(var, previous);
	}
}
