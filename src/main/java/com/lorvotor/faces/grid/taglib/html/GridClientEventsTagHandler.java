/*
 * Copies the client-side event attributes of a Facelets tag onto an HtmlGridClientEvents
 * component. The constructor looks up twenty-eight named attributes once and keeps null for any
 * the page leaves out. onComponentCreated later walks them in a fixed order against the newly
 * created component. Each present attribute takes one of three routes: text that
 * UnifiedComponentTag accepts as a value expression is wrapped by UnificationHelper and stored
 * under the attribute's own name; plain text goes straight to the matching setter; any other EL
 * text is evaluated with the FaceletContext. The two methods share only the TagAttribute fields,
 * and the handler never reads anything back from the component.
 */
package com.lorvotor.faces.grid.taglib.html;

import com.lorvotor.faces.grid.component.html.HtmlGridClientEvents;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**
 * Extends ComponentHandler, so Facelets creates the component itself and then calls
 * onComponentCreated for each newly built instance; this class adds only the attribute copying.
 */
public class GridClientEventsTagHandler extends ComponentHandler {

	/**
	 * Each field is the TagAttribute of the same name from the tag, or null when the page does not
	 * set it; the fields are written only in the constructor and read only in onComponentCreated.
	 */
	private TagAttribute enteredEditMode;
	private TagAttribute enteringEditMode;
	private TagAttribute exitedEditMode;
	private TagAttribute exitingEditMode;
	private TagAttribute activeCellChanging;
	private TagAttribute activeCellChanged;
	private TagAttribute ajaxRequesting;
	private TagAttribute ajaxResponseCompleted;
	private TagAttribute cellClicked;
	private TagAttribute cellUpdated;
	private TagAttribute cellUpdating;
	private TagAttribute columnFixed;
	private TagAttribute columnFixing;
	private TagAttribute columnMoved;
	private TagAttribute columnMoving;
	private TagAttribute columnSorted;
	private TagAttribute columnSorting;
	private TagAttribute initialize;
	private TagAttribute pageChanged;
	private TagAttribute pageChanging;
	private TagAttribute rowExpanded;
	private TagAttribute rowExpanding;
	private TagAttribute rowCollapsed;
	private TagAttribute rowCollapsing;
	private TagAttribute rowSelectionChanged;
	private TagAttribute rowSelectionChanging;
	private TagAttribute moreRowsRequesting;
	private TagAttribute moreRowsReceived;

	/**
	 * Resolves every attribute name once, when the handler is built, so onComponentCreated only
	 * tests for null instead of searching the tag each time. For this class to copy a new
	 * attribute, it needs a field, a lookup line here and a matching block in onComponentCreated.
	 */
	public GridClientEventsTagHandler(ComponentConfig config) {
		// super(config) must run first because getAttribute reads the tag held by the parent
		// handler.
		super(config);
		// getAttribute gives null when the page omits the attribute, and that null is what each
		// block below tests before doing any work.
		enteredEditMode = getAttribute("enteredEditMode");
		enteringEditMode = getAttribute("enteringEditMode");
		exitedEditMode = getAttribute("exitedEditMode");
		exitingEditMode = getAttribute("exitingEditMode");
		activeCellChanging = getAttribute("activeCellChanging");
		activeCellChanged = getAttribute("activeCellChanged");
		ajaxRequesting = getAttribute("ajaxRequesting");
		ajaxResponseCompleted = getAttribute("ajaxResponseCompleted");
		cellClicked = getAttribute("cellClicked");
		cellUpdated = getAttribute("cellUpdated");
		cellUpdating = getAttribute("cellUpdating");
		columnFixed = getAttribute("columnFixed");
		columnFixing = getAttribute("columnFixing");
		columnMoved = getAttribute("columnMoved");
		columnMoving = getAttribute("columnMoving");
		columnSorted = getAttribute("columnSorted");
		columnSorting = getAttribute("columnSorting");
		initialize = getAttribute("initialize");
		pageChanged = getAttribute("pageChanged");
		pageChanging = getAttribute("pageChanging");
		rowExpanded = getAttribute("rowExpanded");
		rowExpanding = getAttribute("rowExpanding");
		rowCollapsed = getAttribute("rowCollapsed");
		rowCollapsing = getAttribute("rowCollapsing");
		rowSelectionChanged = getAttribute("rowSelectionChanged");
		rowSelectionChanging = getAttribute("rowSelectionChanging");
		moreRowsRequesting = getAttribute("moreRowsRequesting");
		moreRowsReceived = getAttribute("moreRowsReceived");
	}
	
	/**
	 * Called with the freshly created component c; parent is not used. Every block follows the
	 * same three-way rule, so a change to how one attribute is handled usually belongs in all of
	 * them.
	 */
	@Override
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		// The cast assumes the tag's configured component type yields an HtmlGridClientEvents; any
		// other component throws ClassCastException before a single attribute is copied.
		HtmlGridClientEvents targetComponent = (HtmlGridClientEvents)c;

		//enteredEditMode
		if (enteredEditMode != null) {
			// The raw tag text is tested first, so text accepted as an expression is kept on the
			// component unevaluated, under a key equal to the attribute name, instead of being
			// turned into a string now.
			if (UnifiedComponentTag.isValueExpression(enteredEditMode.getValue())) {
				// Only the text is handed to UnificationHelper, together with the FacesContext
				// taken from the FaceletContext; the TagAttribute itself is not passed on.
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), enteredEditMode.getValue());
				targetComponent.setUnifiedValueExpression("enteredEditMode", expr);
			}
			else {
				// isLiteral is false when Facelets finds ${...} or #{...} in the text, so this
				// branch receives plain text and passes it to the setter unchanged.
				if (enteredEditMode.isLiteral()) {
					targetComponent.setEnteredEditMode(enteredEditMode.getValue());
				}
				else {
					// Reached only when Facelets sees EL in the text but isValueExpression did not
					// accept it; getObject evaluates it now, once, with this FaceletContext.
					Object o = enteredEditMode.getObject(ctx);
					// A non-String result, null included, fails the instanceof test, so this
					// branch never hands null to the setter.
					if (o instanceof String) {
						targetComponent.setEnteredEditMode((String)o);
					}
					else {
						// Falls back to the unevaluated text: if the expression yields Integer 5,
						// the setter receives the source text with its EL markers, not 5 or "5".
						targetComponent.setEnteredEditMode(enteredEditMode.getValue());
					}
				}
			}
		}

		//enteringEditMode
		if (enteringEditMode != null) {
			// Same three routes as the block above; only the key string and the three setter calls
			// differ, and they must stay paired with this field.
			if (UnifiedComponentTag.isValueExpression(enteringEditMode.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), enteringEditMode.getValue());
				targetComponent.setUnifiedValueExpression("enteringEditMode", expr);
			}
			else {
				if (enteringEditMode.isLiteral()) {
					targetComponent.setEnteringEditMode(enteringEditMode.getValue());
				}
				else {
					Object o = enteringEditMode.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setEnteringEditMode((String)o);
					}
					else {
						targetComponent.setEnteringEditMode(enteringEditMode.getValue());
					}
				}
			}
		}

		//exitedEditMode
		if (exitedEditMode != null) {
			// Example: if isValueExpression rejects the text onExit, it has no EL markers, so
			// isLiteral is true and setExitedEditMode receives "onExit" unchanged.
			if (UnifiedComponentTag.isValueExpression(exitedEditMode.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), exitedEditMode.getValue());
				targetComponent.setUnifiedValueExpression("exitedEditMode", expr);
			}
			else {
				if (exitedEditMode.isLiteral()) {
					targetComponent.setExitedEditMode(exitedEditMode.getValue());
				}
				else {
					Object o = exitedEditMode.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setExitedEditMode((String)o);
					}
					else {
						targetComponent.setExitedEditMode(exitedEditMode.getValue());
					}
				}
			}
		}

		//exitingEditMode
		if (exitingEditMode != null) {
			// Blocks are independent of one another: the route one attribute takes has no effect
			// on the next, so their order fixes only the order of setter calls.
			if (UnifiedComponentTag.isValueExpression(exitingEditMode.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), exitingEditMode.getValue());
				targetComponent.setUnifiedValueExpression("exitingEditMode", expr);
			}
			else {
				if (exitingEditMode.isLiteral()) {
					targetComponent.setExitingEditMode(exitingEditMode.getValue());
				}
				else {
					Object o = exitingEditMode.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setExitingEditMode((String)o);
					}
					else {
						targetComponent.setExitingEditMode(exitingEditMode.getValue());
					}
				}
			}
		}

		//activeCellChanging
		if (activeCellChanging != null) {
			// Only the raw text decides the route here; nothing about the component's current
			// values is consulted.
			if (UnifiedComponentTag.isValueExpression(activeCellChanging.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeCellChanging.getValue());
				targetComponent.setUnifiedValueExpression("activeCellChanging", expr);
			}
			else {
				if (activeCellChanging.isLiteral()) {
					targetComponent.setActiveCellChanging(activeCellChanging.getValue());
				}
				else {
					Object o = activeCellChanging.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setActiveCellChanging((String)o);
					}
					else {
						targetComponent.setActiveCellChanging(activeCellChanging.getValue());
					}
				}
			}
		}

		//activeCellChanged
		if (activeCellChanged != null) {
			// When the attribute is absent, the whole block is skipped and no setter or
			// setUnifiedValueExpression call is made for this property.
			if (UnifiedComponentTag.isValueExpression(activeCellChanged.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), activeCellChanged.getValue());
				targetComponent.setUnifiedValueExpression("activeCellChanged", expr);
			}
			else {
				if (activeCellChanged.isLiteral()) {
					targetComponent.setActiveCellChanged(activeCellChanged.getValue());
				}
				else {
					Object o = activeCellChanged.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setActiveCellChanged((String)o);
					}
					else {
						targetComponent.setActiveCellChanged(activeCellChanged.getValue());
					}
				}
			}
		}

		//ajaxRequesting
		if (ajaxRequesting != null) {
			// Only this branch keeps an expression object; the other two routes hand the setter a
			// plain String.
			if (UnifiedComponentTag.isValueExpression(ajaxRequesting.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), ajaxRequesting.getValue());
				targetComponent.setUnifiedValueExpression("ajaxRequesting", expr);
			}
			else {
				if (ajaxRequesting.isLiteral()) {
					targetComponent.setAjaxRequesting(ajaxRequesting.getValue());
				}
				else {
					Object o = ajaxRequesting.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setAjaxRequesting((String)o);
					}
					else {
						targetComponent.setAjaxRequesting(ajaxRequesting.getValue());
					}
				}
			}
		}

		//ajaxResponseCompleted
		if (ajaxResponseCompleted != null) {
			// getValue returns the attribute's source text on each call, so the expression test,
			// the literal branch and the fallback all see the same string.
			if (UnifiedComponentTag.isValueExpression(ajaxResponseCompleted.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), ajaxResponseCompleted.getValue());
				targetComponent.setUnifiedValueExpression("ajaxResponseCompleted", expr);
			}
			else {
				if (ajaxResponseCompleted.isLiteral()) {
					targetComponent.setAjaxResponseCompleted(ajaxResponseCompleted.getValue());
				}
				else {
					// Evaluation happens here, at component creation, so later changes to whatever
					// the expression reads do not reach the component through this branch.
					Object o = ajaxResponseCompleted.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setAjaxResponseCompleted((String)o);
					}
					else {
						targetComponent.setAjaxResponseCompleted(ajaxResponseCompleted.getValue());
					}
				}
			}
		}

		//cellClicked
		if (cellClicked != null) {
			// If getObject yields a String, that result is stored; if it yields null, the
			// instanceof test fails and the raw text with its EL markers is stored instead.
			if (UnifiedComponentTag.isValueExpression(cellClicked.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), cellClicked.getValue());
				targetComponent.setUnifiedValueExpression("cellClicked", expr);
			}
			else {
				if (cellClicked.isLiteral()) {
					targetComponent.setCellClicked(cellClicked.getValue());
				}
				else {
					Object o = cellClicked.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setCellClicked((String)o);
					}
					else {
						targetComponent.setCellClicked(cellClicked.getValue());
					}
				}
			}
		}

		//cellUpdated
		if (cellUpdated != null) {
			// Adding a new event means copying one of these blocks and changing the field name,
			// the key string and all three setter calls together.
			if (UnifiedComponentTag.isValueExpression(cellUpdated.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), cellUpdated.getValue());
				targetComponent.setUnifiedValueExpression("cellUpdated", expr);
			}
			else {
				if (cellUpdated.isLiteral()) {
					targetComponent.setCellUpdated(cellUpdated.getValue());
				}
				else {
					Object o = cellUpdated.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setCellUpdated((String)o);
					}
					else {
						targetComponent.setCellUpdated(cellUpdated.getValue());
					}
				}
			}
		}

		//cellUpdating
		if (cellUpdating != null) {
			// All three setter calls take a String, so every route that does not store an
			// expression ends with text on the component.
			if (UnifiedComponentTag.isValueExpression(cellUpdating.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), cellUpdating.getValue());
				targetComponent.setUnifiedValueExpression("cellUpdating", expr);
			}
			else {
				if (cellUpdating.isLiteral()) {
					targetComponent.setCellUpdating(cellUpdating.getValue());
				}
				else {
					Object o = cellUpdating.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setCellUpdating((String)o);
					}
					else {
						targetComponent.setCellUpdating(cellUpdating.getValue());
					}
				}
			}
		}

		//columnFixed
		if (columnFixed != null) {
			// A literal value is passed exactly as written; no trimming or checking of its content
			// is done here.
			if (UnifiedComponentTag.isValueExpression(columnFixed.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columnFixed.getValue());
				targetComponent.setUnifiedValueExpression("columnFixed", expr);
			}
			else {
				if (columnFixed.isLiteral()) {
					targetComponent.setColumnFixed(columnFixed.getValue());
				}
				else {
					Object o = columnFixed.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setColumnFixed((String)o);
					}
					else {
						targetComponent.setColumnFixed(columnFixed.getValue());
					}
				}
			}
		}

		//columnFixing
		if (columnFixing != null) {
			if (UnifiedComponentTag.isValueExpression(columnFixing.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columnFixing.getValue());
				targetComponent.setUnifiedValueExpression("columnFixing", expr);
			}
			else {
				if (columnFixing.isLiteral()) {
					targetComponent.setColumnFixing(columnFixing.getValue());
				}
				else {
					Object o = columnFixing.getObject(ctx);
					// The (String) cast below cannot fail, since it only follows a successful
					// instanceof test on the same object.
					if (o instanceof String) {
						targetComponent.setColumnFixing((String)o);
					}
					else {
						targetComponent.setColumnFixing(columnFixing.getValue());
					}
				}
			}
		}

		//columnMoved
		if (columnMoved != null) {
			// Exceptions from getObject are not caught, so a failing expression stops
			// onComponentCreated and every attribute in later blocks stays unset.
			if (UnifiedComponentTag.isValueExpression(columnMoved.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columnMoved.getValue());
				targetComponent.setUnifiedValueExpression("columnMoved", expr);
			}
			else {
				if (columnMoved.isLiteral()) {
					targetComponent.setColumnMoved(columnMoved.getValue());
				}
				else {
					Object o = columnMoved.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setColumnMoved((String)o);
					}
					else {
						targetComponent.setColumnMoved(columnMoved.getValue());
					}
				}
			}
		}

		//columnMoving
		if (columnMoving != null) {
			// Each "...ing" and "...ed" pair is handled as two unrelated attributes; setting one
			// does not set or imply the other.
			if (UnifiedComponentTag.isValueExpression(columnMoving.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columnMoving.getValue());
				targetComponent.setUnifiedValueExpression("columnMoving", expr);
			}
			else {
				if (columnMoving.isLiteral()) {
					targetComponent.setColumnMoving(columnMoving.getValue());
				}
				else {
					Object o = columnMoving.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setColumnMoving((String)o);
					}
					else {
						targetComponent.setColumnMoving(columnMoving.getValue());
					}
				}
			}
		}

		//columnSorted
		if (columnSorted != null) {
			// An expression is stored under the key columnSorted, and a literal goes to
			// setColumnSorted; the two are never both called for one attribute.
			if (UnifiedComponentTag.isValueExpression(columnSorted.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columnSorted.getValue());
				targetComponent.setUnifiedValueExpression("columnSorted", expr);
			}
			else {
				if (columnSorted.isLiteral()) {
					targetComponent.setColumnSorted(columnSorted.getValue());
				}
				else {
					Object o = columnSorted.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setColumnSorted((String)o);
					}
					else {
						targetComponent.setColumnSorted(columnSorted.getValue());
					}
				}
			}
		}

		//columnSorting
		if (columnSorting != null) {
			// Only one of the three setter calls in this block can run, because the branches are
			// mutually exclusive.
			if (UnifiedComponentTag.isValueExpression(columnSorting.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), columnSorting.getValue());
				targetComponent.setUnifiedValueExpression("columnSorting", expr);
			}
			else {
				if (columnSorting.isLiteral()) {
					targetComponent.setColumnSorting(columnSorting.getValue());
				}
				else {
					Object o = columnSorting.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setColumnSorting((String)o);
					}
					else {
						targetComponent.setColumnSorting(columnSorting.getValue());
					}
				}
			}
		}

		//initialize
		if (initialize != null) {
			// The key string here is initialize, equal to the attribute name, like the key in
			// every other block.
			if (UnifiedComponentTag.isValueExpression(initialize.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), initialize.getValue());
				targetComponent.setUnifiedValueExpression("initialize", expr);
			}
			else {
				if (initialize.isLiteral()) {
					targetComponent.setInitialize(initialize.getValue());
				}
				else {
					Object o = initialize.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setInitialize((String)o);
					}
					else {
						targetComponent.setInitialize(initialize.getValue());
					}
				}
			}
		}

		//pageChanged
		if (pageChanged != null) {
			// The getObject branch evaluates against ctx, so the same page text can give different
			// strings in different FaceletContexts.
			if (UnifiedComponentTag.isValueExpression(pageChanged.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), pageChanged.getValue());
				targetComponent.setUnifiedValueExpression("pageChanged", expr);
			}
			else {
				if (pageChanged.isLiteral()) {
					targetComponent.setPageChanged(pageChanged.getValue());
				}
				else {
					Object o = pageChanged.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setPageChanged((String)o);
					}
					else {
						targetComponent.setPageChanged(pageChanged.getValue());
					}
				}
			}
		}

		//pageChanging
		if (pageChanging != null) {
			// Example: text with EL that isValueExpression rejects and that evaluates to a String
			// such as a handler name stores that evaluated name, not the raw text.
			if (UnifiedComponentTag.isValueExpression(pageChanging.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), pageChanging.getValue());
				targetComponent.setUnifiedValueExpression("pageChanging", expr);
			}
			else {
				if (pageChanging.isLiteral()) {
					targetComponent.setPageChanging(pageChanging.getValue());
				}
				else {
					Object o = pageChanging.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setPageChanging((String)o);
					}
					else {
						targetComponent.setPageChanging(pageChanging.getValue());
					}
				}
			}
		}

		//rowExpanded
		if (rowExpanded != null) {
			// No default value is applied here when the attribute is missing; defaults, if any,
			// come from the component.
			if (UnifiedComponentTag.isValueExpression(rowExpanded.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rowExpanded.getValue());
				targetComponent.setUnifiedValueExpression("rowExpanded", expr);
			}
			else {
				if (rowExpanded.isLiteral()) {
					targetComponent.setRowExpanded(rowExpanded.getValue());
				}
				else {
					Object o = rowExpanded.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setRowExpanded((String)o);
					}
					else {
						targetComponent.setRowExpanded(rowExpanded.getValue());
					}
				}
			}
		}

		//rowExpanding
		if (rowExpanding != null) {
			// The fallback branch keeps the same text the literal branch would, only reached
			// through a failed evaluation instead.
			if (UnifiedComponentTag.isValueExpression(rowExpanding.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rowExpanding.getValue());
				targetComponent.setUnifiedValueExpression("rowExpanding", expr);
			}
			else {
				if (rowExpanding.isLiteral()) {
					targetComponent.setRowExpanding(rowExpanding.getValue());
				}
				else {
					Object o = rowExpanding.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setRowExpanding((String)o);
					}
					else {
						targetComponent.setRowExpanding(rowExpanding.getValue());
					}
				}
			}
		}

		//rowCollapsed
		if (rowCollapsed != null) {
			// setUnifiedValueExpression is called once per attribute at most, so a repeated tag
			// attribute cannot add a second expression here.
			if (UnifiedComponentTag.isValueExpression(rowCollapsed.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rowCollapsed.getValue());
				targetComponent.setUnifiedValueExpression("rowCollapsed", expr);
			}
			else {
				if (rowCollapsed.isLiteral()) {
					targetComponent.setRowCollapsed(rowCollapsed.getValue());
				}
				else {
					Object o = rowCollapsed.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setRowCollapsed((String)o);
					}
					else {
						targetComponent.setRowCollapsed(rowCollapsed.getValue());
					}
				}
			}
		}

		//rowCollapsing
		if (rowCollapsing != null) {
			// The three routes are tried in a fixed order: expression test, then isLiteral, then
			// evaluation, so text accepted as an expression is never evaluated in this handler.
			if (UnifiedComponentTag.isValueExpression(rowCollapsing.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rowCollapsing.getValue());
				targetComponent.setUnifiedValueExpression("rowCollapsing", expr);
			}
			else {
				if (rowCollapsing.isLiteral()) {
					targetComponent.setRowCollapsing(rowCollapsing.getValue());
				}
				else {
					Object o = rowCollapsing.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setRowCollapsing((String)o);
					}
					else {
						targetComponent.setRowCollapsing(rowCollapsing.getValue());
					}
				}
			}
		}

		//rowSelectionChanged
		if (rowSelectionChanged != null) {
			// Like the others, this block reads only its own field and ctx, so moving it does not
			// change what the component receives.
			if (UnifiedComponentTag.isValueExpression(rowSelectionChanged.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rowSelectionChanged.getValue());
				targetComponent.setUnifiedValueExpression("rowSelectionChanged", expr);
			}
			else {
				if (rowSelectionChanged.isLiteral()) {
					targetComponent.setRowSelectionChanged(rowSelectionChanged.getValue());
				}
				else {
					Object o = rowSelectionChanged.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setRowSelectionChanged((String)o);
					}
					else {
						targetComponent.setRowSelectionChanged(rowSelectionChanged.getValue());
					}
				}
			}
		}

		//rowSelectionChanging
		if (rowSelectionChanging != null) {
			// The evaluated result is used only when it is a String; a Boolean or any other object
			// falls through to the raw text below.
			if (UnifiedComponentTag.isValueExpression(rowSelectionChanging.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), rowSelectionChanging.getValue());
				targetComponent.setUnifiedValueExpression("rowSelectionChanging", expr);
			}
			else {
				if (rowSelectionChanging.isLiteral()) {
					targetComponent.setRowSelectionChanging(rowSelectionChanging.getValue());
				}
				else {
					Object o = rowSelectionChanging.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setRowSelectionChanging((String)o);
					}
					else {
						targetComponent.setRowSelectionChanging(rowSelectionChanging.getValue());
					}
				}
			}
		}

		//moreRowsRequesting
		if (moreRowsRequesting != null) {
			// An expression stored here replaces nothing set earlier in this method, since every
			// key used in this method is distinct.
			if (UnifiedComponentTag.isValueExpression(moreRowsRequesting.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), moreRowsRequesting.getValue());
				targetComponent.setUnifiedValueExpression("moreRowsRequesting", expr);
			}
			else {
				if (moreRowsRequesting.isLiteral()) {
					targetComponent.setMoreRowsRequesting(moreRowsRequesting.getValue());
				}
				else {
					Object o = moreRowsRequesting.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setMoreRowsRequesting((String)o);
					}
					else {
						targetComponent.setMoreRowsRequesting(moreRowsRequesting.getValue());
					}
				}
			}
		}

		//moreRowsReceived
		if (moreRowsReceived != null) {
			// Last block; once it finishes, every present attribute has been copied exactly once,
			// and absent ones have been skipped.
			if (UnifiedComponentTag.isValueExpression(moreRowsReceived.getValue())) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), moreRowsReceived.getValue());
				targetComponent.setUnifiedValueExpression("moreRowsReceived", expr);
			}
			else {
				if (moreRowsReceived.isLiteral()) {
					targetComponent.setMoreRowsReceived(moreRowsReceived.getValue());
				}
				else {
					Object o = moreRowsReceived.getObject(ctx);
					if (o instanceof String) {
						targetComponent.setMoreRowsReceived((String)o);
					}
					else {
						targetComponent.setMoreRowsReceived(moreRowsReceived.getValue());
					}
				}
			}
		}
	}
}
