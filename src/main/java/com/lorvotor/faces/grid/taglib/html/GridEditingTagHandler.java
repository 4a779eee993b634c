/*
 * Copies the eight attributes of a Facelets grid-editing tag onto a new HtmlGridEditing component.
 * The constructor looks each attribute up once, and onComponentCreated applies every attribute
 * that is present. Each attribute follows the same choice: raw text that passes
 * UnifiedComponentTag.isValueExpression is bound as a unified value expression under the property
 * name, a literal goes to the typed setter, and anything else is evaluated against the
 * FaceletContext, with enum or Boolean results converted first. The two listener attributes take
 * effect only as expressions, which become method expressions with one event parameter whose class
 * is loaded on first use.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridEditing;
import com.lorvotor.faces.grid.enumeration.Range;
import com.lorvotor.faces.shared.enumeration.MouseClick;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**

 * Facelets tag handler for GridEditing component

 * 

 */
public class GridEditingTagHandler extends ComponentHandler {

	private TagAttribute cellValueChangeListener;
	private TagAttribute editMode;
	private TagAttribute enableOnActive;
	private TagAttribute enableOnF2;
	private TagAttribute enableOnKeyPress;
	private TagAttribute enableOnMouseClick;
	private TagAttribute rowValueChangeListener;
	private TagAttribute updateMode;

	/**
	 * getAttribute yields null for an attribute missing from the tag, so a null field later means
	 * the attribute was not given and onComponentCreated skips it.
	 */
	public GridEditingTagHandler(ComponentConfig config) {
		super(config);
		this.cellValueChangeListener = getAttribute("cellValueChangeListener");
		this.editMode = getAttribute("editMode");
		this.enableOnActive = getAttribute("enableOnActive");
		this.enableOnF2 = getAttribute("enableOnF2");
		this.enableOnKeyPress = getAttribute("enableOnKeyPress");
		this.enableOnMouseClick = getAttribute("enableOnMouseClick");
		this.rowValueChangeListener = getAttribute("rowValueChangeListener");
		this.updateMode = getAttribute("updateMode");
	}

	protected void onComponentCreated(FaceletContext ctx, UIComponent c,
			UIComponent parent) {
		HtmlGridEditing targetComponent = (HtmlGridEditing) c;

		if (cellValueChangeListener != null) {
			if (UnifiedComponentTag.isValueExpression(cellValueChangeListener.getValue())) {
				// The event class is loaded on the first listener expression and kept in the
				// static field for later calls; the array names the single parameter type the
				// listener method must accept. A cellValueChangeListener that is not an expression
				// is ignored.
				Class[] args = new Class[] { cellValueChangeEventClass == null ? cellValueChangeEventClass = classForName("com.lorvotor.faces.grid.event.CellValueChangeEvent") : cellValueChangeEventClass };
				UnifiedMethodExpression expr = UnificationHelper
						.createUnifiedMethodExpression(ctx.getFacesContext(), cellValueChangeListener.getValue(), args);
				targetComponent.setCellValueChangeListener(expr);
			}
		}

		if (editMode != null) {
			if (UnifiedComponentTag.isValueExpression(editMode.getValue())) {
				targetComponent.setUnifiedValueExpression("editMode", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), editMode.getValue()));
			} else if (editMode.isLiteral()) {
				targetComponent.setEditMode(editMode.getValue());
			} else {
				// Evaluated attribute: a Range result is stored by its constant name, and any
				// other result is cast to String, so a non-String, non-Range value throws
				// ClassCastException.
				Object o = editMode.getObject(ctx);
				if (o instanceof Range) {
					Range value = (Range) o;
					targetComponent.setEditMode(value.name());
				} else {
					targetComponent.setEditMode((String) editMode
							.getObject(ctx));
				}
			}
		}

		if (enableOnActive != null) {
			if (UnifiedComponentTag.isValueExpression(enableOnActive.getValue())) {
				targetComponent.setUnifiedValueExpression("enableOnActive", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), enableOnActive.getValue()));
			}
			else if (enableOnActive.isLiteral()) {
				targetComponent.setEnableOnActive(Boolean.valueOf(enableOnActive.getValue()));
			} else {
				// A Boolean result is used as is; anything else is cast to String and parsed by
				// Boolean.valueOf, so "TRUE" gives true while "yes" or null gives false.
				Object o = enableOnActive.getObject(ctx);
				if (o instanceof Boolean) {
					Boolean value = (Boolean) o;
					targetComponent.setEnableOnActive(value);
				} else {
				targetComponent.setEnableOnActive(Boolean
					.valueOf((String) enableOnActive.getObject(ctx)));
				}
			}
		}

		if (enableOnF2 != null) {
			if (UnifiedComponentTag.isValueExpression(enableOnF2.getValue())) {
				targetComponent.setUnifiedValueExpression("enableOnF2",
						UnificationHelper.createUnifiedValueExpression(ctx
								.getFacesContext(), enableOnF2.getValue()));
			} else if (enableOnF2.isLiteral()) {
				targetComponent.setEnableOnF2(Boolean.valueOf(enableOnF2
						.getValue()));
			} else {
				Object o = enableOnF2.getObject(ctx);
				if (o instanceof Boolean) {
					Boolean value = (Boolean) o;
					targetComponent.setEnableOnF2(value);
				} else {
				targetComponent.setEnableOnF2(Boolean.valueOf((String) enableOnF2
					.getObject(ctx)));
				}
			}
		}

		if (enableOnKeyPress != null) {
			if (UnifiedComponentTag.isValueExpression(enableOnKeyPress.getValue())) {
				targetComponent.setUnifiedValueExpression("enableOnKeyPress",
						UnificationHelper.createUnifiedValueExpression(ctx
								.getFacesContext(), enableOnKeyPress.getValue()));
			} else if (enableOnKeyPress.isLiteral()) {
				targetComponent.setEnableOnKeyPress(Boolean
						.valueOf(enableOnKeyPress.getValue()));
			} else {
				Object o = enableOnKeyPress.getObject(ctx);
				if (o instanceof Boolean) {
					Boolean value = (Boolean) o;
					targetComponent.setEnableOnKeyPress(value);
				} else {
				targetComponent.setEnableOnKeyPress(Boolean
						.valueOf((String) enableOnKeyPress.getObject(ctx)));
				}
			}
		}

		if (enableOnMouseClick != null) {
			if (UnifiedComponentTag.isValueExpression(enableOnMouseClick.getValue())) {
				targetComponent
						.setUnifiedValueExpression(
								"enableOnMouseClick",
								UnificationHelper
										.createUnifiedValueExpression(ctx
												.getFacesContext(),
												enableOnMouseClick.getValue()));
			} else if (enableOnMouseClick.isLiteral()) {
				targetComponent.setEnableOnMouseClick(enableOnMouseClick
						.getValue());
			} else {
				// A MouseClick result is stored by its constant name; other results must be
				// Strings or the cast fails.
				Object o = enableOnMouseClick.getObject(ctx);
				if (o instanceof MouseClick) {
					MouseClick value = (MouseClick) o;
					targetComponent.setEnableOnMouseClick(value.name());
				} else {
				targetComponent
						.setEnableOnMouseClick((String) enableOnMouseClick
								.getObject(ctx));
				}
			}
		}

		if (rowValueChangeListener != null) {
			if (UnifiedComponentTag.isValueExpression(rowValueChangeListener.getValue())) {
				// Same lazy, shared loading as for the cell listener, here with
				// RowValueChangeEvent as the one parameter type.
				Class[] args = new Class[] { rowValueChangeEventClass == null ? rowValueChangeEventClass = classForName("com.lorvotor.faces.grid.event.RowValueChangeEvent") : rowValueChangeEventClass };
				UnifiedMethodExpression expr = UnificationHelper
						.createUnifiedMethodExpression(ctx.getFacesContext(), rowValueChangeListener.getValue(), args);
				targetComponent.setRowValueChangeListener(expr);
			}
			
		}

		// updateMode is applied only when the tag gives it; nothing here copies editMode into it
		// when it is missing.
		if (updateMode != null) {
			if (UnifiedComponentTag.isValueExpression(updateMode.getValue())) {
				targetComponent.setUnifiedValueExpression("updateMode", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), updateMode.getValue()));
			} else if (updateMode.isLiteral()) {
				targetComponent.setUpdateMode(updateMode.getValue());
			} else {
				Object o = updateMode.getObject(ctx);
				if (o instanceof Range) {
					Range value = (Range) o;
					targetComponent.setUpdateMode(value.name());
				} else {
				targetComponent.setUpdateMode((String) updateMode
						.getObject(ctx));
				}
			}
		}

	}

	/**
	 * A ClassNotFoundException becomes a NoClassDefFoundError carrying it as its cause, so a
	 * missing event class surfaces as an Error at first use rather than as a checked exception.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Shared by all handler instances; each stays null until a listener expression of its kind is
	 * first processed.
	 */
	static Class cellValueChangeEventClass;

	static Class rowValueChangeEventClass;
}
