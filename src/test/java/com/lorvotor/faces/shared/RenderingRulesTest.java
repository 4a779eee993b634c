/*
 * Checks two rendering rules in a mocked JSF context. First, CssStyleHelper.fromString parses a
 * style string into a Style. Its width and height can be read, and its position and box entries
 * can be cleared so that toString returns only what remains. Second,
 * DataBindingHelper.getBoundProperty takes a non-null local value first, then the bound
 * expression's value, then the default. The bound helper sets a request attribute, so each call
 * changes what #{bound} yields.
 */
package com.lorvotor.faces.shared;

import com.lorvotor.faces.grid.enumeration.SortingMode;
import com.lorvotor.faces.shared.component.html.Style;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.helpers.css.CssStyleHelper;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import org.apache.myfaces.test.base.AbstractJsfTestCase;

/** The rules the grid's rendering rests on: its style split and a property's value precedence. */
public class RenderingRulesTest extends AbstractJsfTestCase {

	public RenderingRulesTest(String name) {
		super(name);
	}

	public void testGridStyleIsSplitAndWrittenBack() {
		Style style = CssStyleHelper.fromString("position:absolute; left:10px;top:5px; height:200px; width:300px; color:red;");
		assertEquals("300px", style.getWidth());
		assertEquals("200px", style.getHeight());
		style.setAttribute("position", null);
		style.setLeft(null);
		style.setTop(null);
		style.setHeight(null);
		style.setWidth(null);
		assertEquals("color:red", style.toString());
		// A null style string gives an empty style rather than an exception.
		assertEquals("", CssStyleHelper.fromString(null).toString());
	}

	private UnifiedValueExpression bound(Object value) {
		request.setAttribute("bound", value);
		return UnificationHelper.createUnifiedValueExpression(facesContext, "#{bound}");
	}

	public void testLocalValueThenBoundValueThenDefault() {
		assertEquals("local", DataBindingHelper.getBoundProperty(facesContext, "local", bound("expr"), "default"));
		assertEquals("expr", DataBindingHelper.getBoundProperty(facesContext, (String) null, bound("expr"), "default"));
		assertEquals("default", DataBindingHelper.getBoundProperty(facesContext, (String) null, bound(null), "default"));
		assertEquals("default", DataBindingHelper.getBoundProperty(facesContext, (String) null, null, "default"));
		// The bound string 7 is converted to the Integer 7, so the default 3 is not used.
		assertEquals(7, DataBindingHelper.getBoundProperty(facesContext, (Integer) null, bound("7"), 3));
		assertEquals(3, DataBindingHelper.getBoundProperty(facesContext, (Integer) null, bound(null), 3));
		// A local FALSE beats a bound TRUE, because a non-null local value wins even when it is
		// false.
		assertFalse(DataBindingHelper.getBoundProperty(facesContext, Boolean.FALSE, bound(Boolean.TRUE), true));
		assertTrue(DataBindingHelper.getBoundProperty(facesContext, (Boolean) null, bound("true"), false));
		// For an enum the result is its name: a bound MULTI gives MULTI's name, and a null binding
		// falls back to SINGLE's name.
		assertEquals(SortingMode.MULTI.name(), DataBindingHelper.getBoundProperty(facesContext, null, bound(SortingMode.MULTI), SortingMode.SINGLE));
		assertEquals(SortingMode.SINGLE.name(), DataBindingHelper.getBoundProperty(facesContext, null, bound(null), SortingMode.SINGLE));
	}
}
