/*
 * The example's client event handlers: a page's gridClientEvents names events.<EventName>, which
 * writes the event and its two arguments into the page's element "calls". The page lists those
 * raised on the page before it (which the smart submit left) and those raised since it loaded.
 */
var events = {};

(function () {
	var before = JSON.parse(sessionStorage.getItem('calls') || '[]');
	var calls = [];
	sessionStorage.removeItem('calls');
	('Initialize ActiveCellChanging ActiveCellChanged AjaxRequesting AjaxResponseCompleted CellClicked '
		+ 'EnteringEditMode EnteredEditMode ExitingEditMode ExitedEditMode CellUpdating CellUpdated '
		+ 'ColumnFixing ColumnFixed ColumnMoving ColumnMoved ColumnSorting ColumnSorted PageChanging PageChanged '
		+ 'RowExpanding RowExpanded RowCollapsing RowCollapsed RowSelectionChanging RowSelectionChanged '
		+ 'DataFiltering DataFiltered ColumnFilterAdded FilterDropdownDisplaying FilterDropdownDisplayed '
		+ 'FilterDropdownHiding FilterDropdownHidden FilterEnteringEditMode FilterEnteredEditMode '
		+ 'FilterExitingEditMode FilterExitedEditMode MoreRowsRequesting MoreRowsReceived').split(' ').forEach(function (name) {
		events[name] = function (grid, args) {
			calls.push(name + ' ' + args.arg0 + ' ' + args.arg1);
			sessionStorage.setItem('calls', JSON.stringify(calls));
			document.getElementById('calls').textContent = before.concat(['-- page loaded --'], calls).join('\n');
		};
	});
})();
