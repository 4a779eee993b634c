/*
 * Client script of the grid library: it defines every function the rendered markup calls and lets
 * the page's user do by hand what the markup offers. What the server reads is posted through the
 * smart submit (ig.smartSubmit): it submits the page's form with the event in the request parameter
 * lvClientEvent (wire format: see FacesContextHelper), the earlier events of the same submit in
 * lvClientEventQueue, and the smart-refresh marker lvSmartRefresh; the whole page comes back.
 * Posted so, besides the sort, page, pin, expand, selection and filter links of the markup:
 * - a click on a body cell of a grid with gridActivation (ActiveCellChanged);
 * - a cell edit in a grid with gridEditing (celledit): the click, F2, activation or key press that
 *   its settings name opens the column's editor template, else a text box; Enter or leaving it
 *   posts a changed text, Escape drops it. In row update mode (igupdatem row) a changed text is
 *   held, shown in its cell, while the user goes on in the row: Enter in an editor, or a click in
 *   another row, posts the row's held edits together;
 * - a header marked odrggbl dragged onto another header (moveColumn);
 * - a load-on-demand grid scrolled to its end (scrollingLoadOnDemand): the next igRowFetchSize
 *   rows, added below those shown so far, or the next virtual page when partitioned.
 * Done on the client alone: the rows' hover class, and the width of a header marked orszbl (drag
 * its right edge). Client handlers named by gridClientEvents are called for the "-ing" events
 * before the action (a handler returning false, or setting args.cancel, stops it) and for the
 * "-ed" events after it, or once the answer has loaded. A cell's events carry its 'row:col' place
 * (body row, visual column) in arg0, a column's events its index, the filter row's controls the
 * column index and their value.
 */
var ig = window.ig || {};

(function () {
	var EVENT_PARAM = 'lvClientEvent';
	var MARKER_PARAM = 'lvSmartRefresh';
	var QUEUE_PARAM = 'lvClientEventQueue';
	var PENDING_KEY = 'lvPendingClientEvent';
	var ROWS_KEY = 'lvLoadedRows';
	var loaded = document.readyState === 'complete';
	var callbacks = [];
	var grids = {};
	// the grid last clicked, which keys for editing go to
	var focused = null;
	// a submit is on its way: a further event joins it through the queue
	var submitting = false;
	// client event names of server events posted outside raiseGridIngClientEvent
	var CLIENT_NAMES = { selectAllRows: 'RowSelectionChange', scrollingLoadOnDemand: 'MoreRowsReceive' };

	function enc(text) {
		return encodeURIComponent(text == null ? '' : String(text));
	}

	function dec(text) {
		try {
			return decodeURIComponent(text);
		} catch (e) {
			return text;
		}
	}

	function resolve(path) {
		if (typeof path === 'function') return path;
		if (typeof path !== 'string' || path === '') return null;
		var o = window, parts = path.split('.');
		for (var i = 0; i < parts.length && o != null; i++) o = o[parts[i]];
		return typeof o === 'function' ? o : null;
	}

	function closest(elm, test) {
		while (elm && elm.nodeType === 1) {
			if (test(elm)) return elm;
			elm = elm.parentNode;
		}
		return null;
	}

	function gridOf(elm) {
		return closest(elm, function (e) { return e.getAttribute('otype') === 'Grid'; });
	}

	// The element of the type (otype) that holds elm, when it belongs to the grid itself.
	function partOf(grid, elm, type) {
		var part = closest(elm, function (e) { return e.getAttribute('otype') === type; });
		return part && gridOf(part) === grid.elm ? part : null;
	}

	// The GridRow rows of the grid's body in page order (detail rows left out).
	function bodyRows(gridElm) {
		var tbody = document.getElementById(gridElm.id + '_body');
		var rows = [];
		for (var r = tbody ? tbody.firstChild : null; r; r = r.nextSibling) {
			if (r.nodeType === 1 && r.getAttribute('otype') === 'GridRow') rows.push(r);
		}
		return rows;
	}

	// 'row:col' of a body cell: its row among the body rows, its visual column
	function place(gridElm, td) {
		return bodyRows(gridElm).indexOf(td.parentNode) + ':' + td.cellIndex;
	}

	function cellAt(gridElm, rowCol) {
		var rc = String(rowCol).split(':');
		var row = bodyRows(gridElm)[+rc[0]];
		return row && row.cells[+rc[1]] || null;
	}

	function setClass(elm, name, on) {
		if (!elm || !name) return;
		var names = (' ' + elm.className + ' ').replace(' ' + name + ' ', ' ');
		elm.className = (names + (on ? name : '')).replace(/^\s+|\s+$/g, '');
	}

	// A click on a control of the cell's own (a link, an input, an element with a handler)
	function ownControl(elm, td) {
		for (; elm && elm !== td; elm = elm.parentNode) {
			if (/^(A|INPUT|SELECT|TEXTAREA|BUTTON)$/.test(elm.tagName) || elm.getAttribute('onclick')) return true;
		}
		return false;
	}

	function field(form, name) {
		for (var i = 0; i < form.elements.length; i++) {
			if (form.elements[i].name === name) return form.elements[i];
		}
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = name;
		form.appendChild(input);
		return input;
	}

	function capital(name) {
		return name.charAt(0).toUpperCase() + name.substring(1);
	}

	// ColumnSort -> ColumnSorting, pageChange -> PageChanging, columnFix -> ColumnFixing
	function ingName(name) {
		var n = capital(name);
		return (n.charAt(n.length - 1) === 'e' ? n.substring(0, n.length - 1) : n) + 'ing';
	}

	// ColumnSort -> ColumnSorted, pageChange -> PageChanged, RowCollapse -> RowCollapsed
	function edName(name) {
		var n = capital(name);
		return n + (n.charAt(n.length - 1) === 'e' ? 'd' : 'ed');
	}

	// Checks or unchecks every row checkbox (oflg GridRowSelector) of the grid.
	function checkRows(gridElm, checked) {
		var inputs = gridElm.getElementsByTagName('input');
		for (var i = 0; i < inputs.length; i++) {
			if (inputs[i].getAttribute('oflg') === 'GridRowSelector' && gridOf(inputs[i]) === gridElm) {
				inputs[i].checked = checked;
			}
		}
	}

	function addHandlers(grid, events) {
		for (var i = 0; events && i < events.length; i++) {
			if (events[i]) grid._handlers[events[i][0]] = events[i][1];
		}
	}

	function raise(grid, eventName, arg0, arg1) {
		var handler = resolve(grid._handlers[eventName]);
		if (!handler) return true;
		var args = {
			arg0: arg0, arg1: arg1, cancel: false,
			get_cancel: function () { return this.cancel; },
			set_cancel: function (value) { this.cancel = value; }
		};
		return handler(grid, args) !== false && !args.cancel;
	}

	ig.registerOnloadCallback = function (callback) {
		var fn = typeof callback === 'function' ? callback : new Function(callback);
		if (loaded) fn(); else callbacks.push(fn);
	};

	if (!loaded) {
		window.addEventListener('load', function () {
			loaded = true;
			while (callbacks.length) callbacks.shift()();
			if (window.sessionStorage) {
				sessionStorage.removeItem(PENDING_KEY);
				sessionStorage.removeItem(ROWS_KEY);
			}
		});
	}

	/*
	 * Posts an event: target and eventName in wire form (a JSF client id as it is), args either in
	 * wire form ("name:value;" with values escaped) or an object of plain values, e.g.
	 * ig.smartSubmit('f:grid', 'filter', {fb: 'name,price', ft: 'string,number', fv: 'a,5',
	 * fr: '0,2', fci: '0,3'}, null). callback (a function name or null) is called with the grid id,
	 * event name and arguments once the answer has loaded.
	 */
	ig.smartSubmit = function (target, eventName, args, callback) {
		if (args && typeof args === 'object') {
			var text = '';
			for (var n in args) {
				if (args.hasOwnProperty(n)) text += enc(n) + ':' + enc(args[n]) + ';';
			}
			args = text;
		}
		var elm = document.getElementById(dec(target));
		var gridElm = gridOf(elm);
		if (gridElm && !raise(ig.grid.getGrid(gridElm.id), 'AjaxRequesting', dec(eventName), args || '')) return false;
		var form = closest(elm, function (e) { return e.tagName === 'FORM'; }) || document.forms[0];
		if (!form) return false;
		var source = field(form, EVENT_PARAM);
		if (submitting) field(form, QUEUE_PARAM).value += source.value + '\n';
		source.value = target + '|' + eventName + '|' + (args || '');
		field(form, MARKER_PARAM).value = 'true';
		if (window.sessionStorage && window.JSON) {
			var raising = ig.grid._raising || { gridId: gridElm ? gridElm.id : dec(target), name: CLIENT_NAMES[dec(eventName)] || dec(eventName), arg0: null, arg1: null };
			sessionStorage.setItem(PENDING_KEY, JSON.stringify({ callback: callback ? dec(callback) : null, event: dec(eventName),
				gridId: raising.gridId, name: raising.name, arg0: raising.arg0, arg1: raising.arg1 }));
		}
		// submitted after the click's own default action, so that cannot cancel it
		if (!submitting) setTimeout(function () { HTMLFormElement.prototype.submit.call(form); }, 0);
		submitting = true;
		return false;
	};

	ig.ui = ig.ui || {};
	ig.ui.clearSelection = function () {
		if (window.getSelection) window.getSelection().removeAllRanges();
	};

	if (!Array.remove) {
		Array.remove = function (array, item) {
			var i = array ? array.indexOf(item) : -1;
			if (i >= 0) array.splice(i, 1);
			return i >= 0;
		};
	}

	window.IgEvent = function () {
		this.type = null;
		this.target = null;
	};

	function Behaviors(grid) {
		this._grid = grid;
		this._behaviors = [];
	}
	Behaviors.prototype.add = function (behavior) {
		this._behaviors.push(behavior);
		return behavior;
	};
	Behaviors.prototype.getBehaviorFromInterface = function (iface) {
		for (var i = 0; i < this._behaviors.length; i++) {
			if (this._behaviors[i]._iface === iface) return this._behaviors[i];
		}
		return null;
	};
	// load-on-demand paging events: a visual, not rebuilt
	Behaviors.prototype._fireEvent = function (elm, evt) {
	};

	function Grid(id) {
		this.id = id;
		this.elm = document.getElementById(id);
		this._handlers = {};
		this._behaviors = new Behaviors(this);
	}
	Grid.prototype.get_behaviors = function () {
		return this._behaviors;
	};

	var $IG = window.$IG = window.$IG || {};
	$IG.IActivationBehavior = { name: 'IActivationBehavior' };
	$IG.IEditingBehavior = { name: 'IEditingBehavior' };
	$IG.IFilteringBehavior = { name: 'IFilteringBehavior' };

	// props: [settings, , , [['EventName', 'handler'], ...]]; init(grid, settings) sets it up
	function behavior(iface, init) {
		var B = function (grid, props, owner, behaviors) {
			this._grid = grid;
			this._props = props;
			this._iface = iface;
			addHandlers(grid, props && props[3]);
			if (init && grid.elm) init.call(this, grid, props[0]);
		};
		B.prototype.destroy = function () {
			this._grid = null;
		};
		return B;
	}

	function behaviorOf(grid, iface) {
		return grid._behaviors.getBehaviorFromInterface(iface);
	}

	// settings: [['', 'row:col' of the active cell or '-1:-1'], {'c': {'acc': cell class,
	// 'ahc': column class, 'arc': row class}}]
	$IG.GridActivation = behavior($IG.IActivationBehavior, function (grid, settings) {
		var classes = settings[1].c;
		var cell = cellAt(grid.elm, settings[0][1]);
		if (!cell) return;
		grid._activeCell = cell;
		focused = grid;
		setClass(cell, classes.acc, true);
		setClass(cell.parentNode, classes.arc, true);
		var rows = bodyRows(grid.elm);
		for (var i = 0; i < rows.length; i++) setClass(rows[i].cells[cell.cellIndex], classes.ahc, true);
	});

	// settings: [click that opens an editor (0 none, 1 single, 2 double), F2, on active, key press]
	$IG.GridEditing = behavior($IG.IEditingBehavior, function (grid, settings) {
		this._click = settings[0];
		this._onF2 = settings[1];
		this._onActive = settings[2];
		this._onKeyPress = settings[3];
	});

	// settings: [[enabled, enabled, 100100], {'c': {...}}, [[type, rule, value, filterBy], ...]]:
	// the filter row's rule lists and value boxes raise their events as they gain and lose focus
	$IG.GridFiltering = behavior($IG.IFilteringBehavior, function (grid, settings) {
		this._filters = settings[2] || [];
		var controls = grid.elm.getElementsByTagName('*');
		for (var i = 0; i < controls.length; i++) {
			if (!partOf(grid, controls[i], 'GridFilterRow')) continue;
			if (controls[i].tagName === 'SELECT') {
				watchFilter(grid, controls[i], ['FilterDropdownDisplaying', 'FilterDropdownDisplayed', 'FilterDropdownHiding', 'FilterDropdownHidden']);
			} else if (controls[i].type === 'text') {
				watchFilter(grid, controls[i], ['FilterEnteringEditMode', 'FilterEnteredEditMode', 'FilterExitingEditMode', 'FilterExitedEditMode']);
			}
		}
	});

	// names: the events as the control gains focus (a handler can refuse it) and loses it; the
	// column index ends the control's id (_r<index>, _v<index>)
	function watchFilter(grid, control, names) {
		var column = +control.id.substring(control.id.lastIndexOf('_') + 2);
		var open = false;
		control.addEventListener('focus', function () {
			open = raise(grid, names[0], column, control.value);
			if (open) raise(grid, names[1], column, control.value);
			else control.blur();
		});
		control.addEventListener('blur', function () {
			if (!open) return;
			open = false;
			raise(grid, names[2], column, control.value);
			raise(grid, names[3], column, control.value);
		});
	}

	// Posts a click on a cell of a grid with gridActivation, unless the cell is the active one.
	function activate(grid, td) {
		var rowCol = place(grid.elm, td);
		var rc = rowCol.split(':');
		var previous = grid._activeCell ? place(grid.elm, grid._activeCell) : null;
		ig.grid.raiseGridIngClientEvent(grid.id, 'ActiveCellChange', rowCol, previous, function () {
			ig.smartSubmit(enc(grid.id), 'ActiveCellChanged', { col: rc[1], row: rc[0] }, 'ig.grid.raiseGridEdClientEvent');
		});
	}

	// Opens an editor in the cell holding its text: a copy of the column's editor template
	// (<grid>:colEd<col>), else a text box; none when the template cell is readonly.
	function startEdit(grid, td) {
		var template = document.getElementById(grid.id + ':colEd' + td.cellIndex);
		if (grid._editor || (template && template.getAttribute('readonly') != null)) return;
		var rowCol = place(grid.elm, td);
		var text = (td.textContent || '').trim();
		if (!raise(grid, 'EnteringEditMode', rowCol, text)) return;
		var source = template ? template.querySelector('input, select, textarea') : null;
		var editor = source ? source.cloneNode(true) : document.createElement('input');
		editor.removeAttribute('id');
		editor.removeAttribute('name');
		var html = td.innerHTML;
		td.innerHTML = '';
		td.appendChild(editor);
		editor.value = text;
		grid._editor = editor;
		function finish(commit) {
			var value = editor.value;
			if (grid._editor !== editor || !raise(grid, 'ExitingEditMode', rowCol, value)) return;
			grid._editor = null;
			td.innerHTML = html;
			raise(grid, 'ExitedEditMode', rowCol, value);
			if (commit && value !== text) {
				ig.grid.raiseGridIngClientEvent(grid.id, 'CellUpdate', rowCol, value, function () {
					var edit = { col: td.cellIndex, row: rowCol.split(':')[0], value: value };
					if (grid.elm.getAttribute('igupdatem') === 'row') {
						grid._heldRow = td.parentNode;
						grid._held = grid._held || {};
						grid._held[edit.col] = edit;
						td.textContent = value;
						return ig.grid.raiseGridEdClientEvent(grid.id, 'CellUpdate', rowCol, value);
					}
					ig.smartSubmit(enc(grid.id), 'celledit', edit, 'ig.grid.raiseGridEdClientEvent');
					if (submitting) td.textContent = value;
				});
			}
		}
		editor.addEventListener('keydown', function (evt) {
			if (evt.keyCode === 13 || evt.keyCode === 27) {
				evt.preventDefault();
				finish(evt.keyCode === 13);
				if (evt.keyCode === 13 && grid._editor !== editor) postRow(grid);
			}
		});
		editor.addEventListener('blur', function () { finish(true); });
		editor.focus();
		if (editor.select) editor.select();
		raise(grid, 'EnteredEditMode', rowCol, text);
	}

	// Posts the row's held celledit events (row update mode) in one submit.
	function postRow(grid) {
		var held = grid._held;
		grid._held = grid._heldRow = null;
		for (var col in held) {
			if (held.hasOwnProperty(col)) ig.smartSubmit(enc(grid.id), 'celledit', held[col], null);
		}
	}

	// A click (clicks 1) or a double click (clicks 2) on a body cell: CellClicked, then activation
	// or editing as the grid's behaviours say; a click in another row posts the held edits.
	function cellClick(grid, evt, clicks) {
		var td = partOf(grid, evt.target, 'GridCell');
		if (!td || ownControl(evt.target, td)) return;
		focused = grid;
		if (grid._held && td.parentNode !== grid._heldRow) postRow(grid);
		var activation = behaviorOf(grid, $IG.IActivationBehavior);
		var editing = behaviorOf(grid, $IG.IEditingBehavior);
		if (clicks === 1) {
			raise(grid, 'CellClicked', place(grid.elm, td), null);
			if (!activation) grid._activeCell = td;
			else if (td !== grid._activeCell) return activate(grid, td);
		}
		if (editing && td === grid._activeCell && (editing._click === clicks || (clicks === 1 && editing._onActive && !activation))) {
			startEdit(grid, td);
		}
	}

	// Drags a header marked orszbl by its right edge: the table takes fixed column widths.
	function resizeColumn(grid, th, evt) {
		var table = document.getElementById(grid.id + '_g');
		var group = table.firstChild;
		if (!group || group.tagName !== 'COLGROUP') {
			var headers = th.parentNode.cells;
			group = document.createElement('colgroup');
			for (var i = 0; i < headers.length; i++) group.appendChild(document.createElement('col')).style.width = headers[i].offsetWidth + 'px';
			table.style.width = table.offsetWidth + 'px';
			table.insertBefore(group, table.firstChild);
			table.style.tableLayout = 'fixed';
		}
		var col = group.childNodes[th.cellIndex];
		var x = evt.clientX, width = parseInt(col.style.width, 10), tableWidth = parseInt(table.style.width, 10);
		function move(e) {
			var w = Math.max(8, width + e.clientX - x);
			col.style.width = w + 'px';
			table.style.width = tableWidth + w - width + 'px';
		}
		function up() {
			document.removeEventListener('mousemove', move);
			document.removeEventListener('mouseup', up);
		}
		document.addEventListener('mousemove', move);
		document.addEventListener('mouseup', up);
	}

	function nearRightEdge(th, evt) {
		return th.getAttribute('orszbl') != null && evt.clientX >= th.getBoundingClientRect().right - 5;
	}

	// A header pressed: resized by its right edge, else dragged when it is movable.
	function headerDown(grid, evt) {
		var th = partOf(grid, evt.target, 'GridColumnHeader');
		if (!th || evt.button !== 0) return;
		if (nearRightEdge(th, evt)) resizeColumn(grid, th, evt);
		else if (th.getAttribute('odrggbl') != null) grid._dragged = th;
		else return;
		if (!/^(INPUT|SELECT)$/.test(evt.target.tagName)) evt.preventDefault();
	}

	// A dragged header dropped onto another header of its row: ColumnMoving, then moveColumn.
	function headerUp(grid, evt) {
		var th = grid._dragged;
		var target = partOf(grid, evt.target, 'GridColumnHeader');
		grid._dragged = null;
		if (!th || !target || target === th || target.parentNode !== th.parentNode) return;
		var from = th.cellIndex, to = target.cellIndex;
		ig.grid.raiseGridIngClientEvent(grid.id, 'ColumnMove', from, to, function () {
			ig.smartSubmit(enc(grid.id), 'moveColumn', { fci: from, tci: to }, 'ig.grid.raiseGridEdClientEvent');
		});
	}

	// Load on demand: the grid scrolls inside its height, back to igScrollTopState. Scrolled down
	// (or wheeled down, when its rows don't fill it) to its end while rows remain, it raises
	// MoreRowsRequesting and asks for the next igRowFetchSize rows after igCurrentRowCount, or for
	// the next virtual page when partitioned; the default mode keeps the rows shown so far to put
	// them above the answer's.
	function loadOnDemand(grid) {
		var elm = grid.elm, mode = elm.getAttribute('igLoadOnDemand');
		if (!mode) return;
		elm.style.overflowY = 'auto';
		elm.scrollTop = +elm.getAttribute('igScrollTopState') || 0;
		var last = elm.scrollTop;
		elm.addEventListener('scroll', function () {
			if (elm.scrollTop > last) more();
			last = elm.scrollTop;
		});
		elm.addEventListener('wheel', function (evt) {
			if (evt.deltaY > 0) more();
		});
		function more() {
			var top = elm.scrollTop;
			if (submitting || top + elm.clientHeight < elm.scrollHeight - 1) return;
			var partitioned = mode.toLowerCase() === 'partitioned';
			var fetch = +elm.getAttribute('igRowFetchSize'), count = +elm.getAttribute('igRowCount');
			var page = +elm.getAttribute('currentVirtualPage') + 1;
			var start = partitioned ? page * fetch : +elm.getAttribute('igCurrentRowCount');
			if (partitioned ? page >= +elm.getAttribute('igVirtualPageCount') : start >= count) return;
			var end = Math.min(start + fetch, count) - 1;
			if (!raise(grid, 'MoreRowsRequesting', start, end)) return;
			if (!partitioned && window.sessionStorage && window.JSON) {
				sessionStorage.setItem(ROWS_KEY, JSON.stringify({ gridId: grid.id, count: start,
					rows: document.getElementById(grid.id + '_body').innerHTML }));
			}
			ig.smartSubmit(enc(grid.id), 'scrollingLoadOnDemand', { rowRange: start + ' ' + end + ' '
				+ (partitioned ? '0 ' + page : Math.round(top)) }, 'ig.grid.raiseGridEdClientEvent');
		}
	}

	// Puts the rows kept before a load-on-demand request above the rows the answer brought.
	function restoreRows(grid) {
		var kept = window.sessionStorage && window.JSON ? JSON.parse(sessionStorage.getItem(ROWS_KEY)) : null;
		if (!kept || kept.gridId !== grid.id) return;
		sessionStorage.removeItem(ROWS_KEY);
		if (kept.count + bodyRows(grid.elm).length === +grid.elm.getAttribute('igCurrentRowCount')) {
			document.getElementById(grid.id + '_body').insertAdjacentHTML('afterbegin', kept.rows);
		}
	}

	function listen(grid) {
		var elm = grid.elm;
		elm.addEventListener('click', function (evt) { cellClick(grid, evt, 1); });
		elm.addEventListener('dblclick', function (evt) { cellClick(grid, evt, 2); });
		elm.addEventListener('mousedown', function (evt) { headerDown(grid, evt); });
		document.addEventListener('mouseup', function (evt) { headerUp(grid, evt); });
		elm.addEventListener('mousemove', function (evt) {
			var th = partOf(grid, evt.target, 'GridColumnHeader');
			if (th) th.style.cursor = nearRightEdge(th, evt) ? 'col-resize' : (th.getAttribute('odrggbl') != null ? 'move' : '');
		});
		var hover = function (on) {
			return function (evt) {
				setClass(partOf(grid, evt.target, 'GridRow'), elm.getAttribute('ohcgridRow'), on);
			};
		};
		elm.addEventListener('mouseover', hover(true));
		elm.addEventListener('mouseout', hover(false));
		loadOnDemand(grid);
	}

	// F2 or a key press opens the editor on the active cell of the grid last clicked, when its
	// gridEditing says so.
	document.addEventListener('keydown', function (evt) {
		var grid = focused;
		var editing = grid && grid.elm && behaviorOf(grid, $IG.IEditingBehavior);
		if (!editing || !grid._activeCell || /^(INPUT|SELECT|TEXTAREA)$/.test(evt.target.tagName)) return;
		var printable = evt.key && evt.key.length === 1 && !evt.ctrlKey && !evt.metaKey && !evt.altKey;
		if ((evt.keyCode === 113 && editing._onF2) || (printable && editing._onKeyPress)) startEdit(grid, grid._activeCell);
	});

	ig.grid = ig.grid || {};
	ig.grid.lastArg0Value = null;
	ig.grid.lastArg1Value = null;
	ig.grid._raising = null;

	ig.grid.getGrid = function (id) {
		return grids[id] || (grids[id] = new Grid(id));
	};

	// events: [['EventName', 'handler'], ...] or null
	ig.grid.initGrid = function (id, events) {
		var grid = ig.grid.getGrid(id);
		grid.elm = document.getElementById(id);
		addHandlers(grid, events);
		if (grid.elm) {
			restoreRows(grid);
			listen(grid);
		}
		raise(grid, 'Initialize', null, null);
		var pending = window.sessionStorage && window.JSON ? JSON.parse(sessionStorage.getItem(PENDING_KEY)) : null;
		if (pending && pending.gridId === id) {
			sessionStorage.removeItem(PENDING_KEY);
			// once the page's behaviours are set up too
			setTimeout(function () {
				raise(grid, 'AjaxResponseCompleted', pending.event, null);
				var callback = resolve(pending.callback);
				if (callback) callback(id, pending.name, pending.arg0, pending.arg1);
				var editing = behaviorOf(grid, $IG.IEditingBehavior);
				if (pending.name === 'ActiveCellChange' && editing && editing._onActive && grid._activeCell) startEdit(grid, grid._activeCell);
			}, 0);
		}
		return grid;
	};

	// Raises the "-ing" event of name; unless a handler cancels it, runs code (text or function).
	ig.grid.raiseGridIngClientEvent = function (gridId, name, arg0, arg1, code) {
		if (!raise(ig.grid.getGrid(gridId), ingName(name), arg0, arg1)) return false;
		ig.grid._raising = { gridId: gridId, name: name, arg0: arg0, arg1: arg1 };
		try {
			if (typeof code === 'function') code();
			else if (code) new Function(code)();
		} finally {
			ig.grid._raising = null;
		}
		return true;
	};

	// Raises the "-ed" event of name; lastArg0Value/lastArg1Value, when the page set them, win.
	ig.grid.raiseGridEdClientEvent = function (gridId, name, arg0, arg1) {
		if (ig.grid.lastArg0Value != null) arg0 = ig.grid.lastArg0Value;
		if (ig.grid.lastArg1Value != null) arg1 = ig.grid.lastArg1Value;
		return raise(ig.grid.getGrid(gridId), edName(name), arg0, arg1);
	};

	// Expands or collapses a master-detail row: posts "expand" for the row ("false;" collapses).
	ig.grid.toggleRow = function (rowId) {
		var gridElm = gridOf(document.getElementById(rowId));
		if (!gridElm) return false;
		var expandedRows = document.getElementById(gridElm.id + '_expandedRows');
		var expanded = !!expandedRows && (' ' + expandedRows.value).indexOf(' ' + rowId + ' ') >= 0;
		var args = 'false;';
		if (!expanded) {
			var page = gridElm.getAttribute('currentVirtualPage');
			args = 'scrollState:' + enc(Math.round(gridElm.scrollTop) + (page != null ? ' ' + page : '')) + ';';
		}
		ig.grid.raiseGridIngClientEvent(gridElm.id, expanded ? 'RowCollapse' : 'RowExpand', rowId, null, function () {
			ig.smartSubmit(enc(rowId), 'expand', args, 'ig.grid.raiseGridEdClientEvent');
		});
		return false;
	};

	// A row checkbox (oflg GridRowSelector) posts only when the grid has igirce; any other box
	// calling this is the select-all box: it sets every row checkbox of its grid and posts
	// selectAllRows. Returns whether the click proceeds.
	ig.grid.selectRow = function (box, checked) {
		var gridElm = gridOf(box);
		if (!gridElm) return true;
		var selectAll = box.getAttribute('oflg') !== 'GridRowSelector';
		var row = closest(box, function (e) { return e.getAttribute('otype') === 'GridRow'; });
		return ig.grid.raiseGridIngClientEvent(gridElm.id, 'RowSelectionChange', selectAll ? null : (row && row.id), checked,
			function () {
				if (selectAll) checkRows(gridElm, checked);
				if (selectAll || gridElm.getAttribute('igirce') != null) {
					ig.smartSubmit(enc(gridElm.id), selectAll ? 'selectAllRows' : 'selectRow', '', 'ig.grid.raiseGridEdClientEvent');
				}
			});
	};

	// The filter row's apply (GridFilteringRenderer): raises DataFiltering and posts the grid's
	// filter event for one column: fb, ft, fv (the value input's text; none for boolean filters),
	// fr (the chosen rule's ordinal), fci (the column's index). Returns false: the click or key
	// does nothing else.
	ig.grid.applyFilter = function (gridId, filterBy, filterType, columnIndex, ruleSelectId, valueInputId) {
		var rule = document.getElementById(ruleSelectId);
		var input = valueInputId ? document.getElementById(valueInputId) : null;
		var value = input ? input.value : '';
		var grid = ig.grid.getGrid(gridId);
		var filtering = behaviorOf(grid, $IG.IFilteringBehavior);
		var added = true;
		for (var i = 0; filtering && i < filtering._filters.length; i++) {
			if (filtering._filters[i][3] === filterBy) added = false;
		}
		ig.grid.raiseGridIngClientEvent(gridId, 'DataFilter', columnIndex, value, function () {
			if (added) raise(grid, 'ColumnFilterAdded', columnIndex, filterBy);
			ig.smartSubmit(enc(gridId), 'filter', { fb: filterBy, ft: filterType, fv: value,
				fr: rule ? rule.value : '0', fci: columnIndex }, 'ig.grid.raiseGridEdClientEvent');
		});
		return false;
	};
})();
