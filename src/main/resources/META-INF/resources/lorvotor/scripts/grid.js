/*
 * Client script stand-in of the grid library: it defines every function the rendered markup calls.
 * Those whose result the server reads post it through the smart submit (ig.smartSubmit): it submits
 * the page's form with the event in the request parameter lvClientEvent (wire format: see
 * FacesContextHelper) and the smart-refresh marker lvSmartRefresh; the whole page comes back.
 * Pure visuals (hover, drag-moving, resizing, keyboard editing, load-on-demand scrolling) are not
 * rebuilt. Client handlers named by gridClientEvents are called for the "-ing" events before a
 * submit (a handler returning false, or setting args.cancel, stops it) and for the "-ed" events
 * once the answer has loaded.
 */
var ig = window.ig || {};

(function () {
	var EVENT_PARAM = 'lvClientEvent';
	var MARKER_PARAM = 'lvSmartRefresh';
	var PENDING_KEY = 'lvPendingClientEvent';
	var loaded = document.readyState === 'complete';
	var callbacks = [];
	var grids = {};
	// client event names of server events posted outside raiseGridIngClientEvent
	var CLIENT_NAMES = { selectAllRows: 'RowSelectionChange' };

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
			if (window.sessionStorage) sessionStorage.removeItem(PENDING_KEY);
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
		var form = closest(elm, function (e) { return e.tagName === 'FORM'; }) || document.forms[0];
		if (!form) return false;
		field(form, EVENT_PARAM).value = target + '|' + eventName + '|' + (args || '');
		field(form, MARKER_PARAM).value = 'true';
		if (callback && window.sessionStorage && window.JSON) {
			var raising = ig.grid._raising || { gridId: dec(target), name: CLIENT_NAMES[dec(eventName)] || dec(eventName), arg0: null, arg1: null };
			sessionStorage.setItem(PENDING_KEY, JSON.stringify({ callback: dec(callback),
				gridId: raising.gridId, name: raising.name, arg0: raising.arg0, arg1: raising.arg1 }));
		}
		// submitted after the click's own default action, so that cannot cancel it
		setTimeout(function () { HTMLFormElement.prototype.submit.call(form); }, 0);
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

	// props: [settings, , , [['EventName', 'handler'], ...]]
	function behavior(iface) {
		var B = function (grid, props, owner, behaviors) {
			this._grid = grid;
			this._props = props;
			this._iface = iface;
			addHandlers(grid, props && props[3]);
		};
		B.prototype.destroy = function () {
			this._grid = null;
		};
		return B;
	}
	$IG.GridActivation = behavior($IG.IActivationBehavior);
	$IG.GridEditing = behavior($IG.IEditingBehavior);
	$IG.GridFiltering = behavior($IG.IFilteringBehavior);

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
		raise(grid, 'Initialize', null, null);
		var pending = window.sessionStorage && window.JSON ? JSON.parse(sessionStorage.getItem(PENDING_KEY)) : null;
		if (pending && pending.gridId === id) {
			sessionStorage.removeItem(PENDING_KEY);
			var callback = resolve(pending.callback);
			if (callback) callback(id, pending.name, pending.arg0, pending.arg1);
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
		ig.grid.raiseGridIngClientEvent(gridId, 'DataFilter', columnIndex, value, function () {
			ig.smartSubmit(enc(gridId), 'filter', { fb: filterBy, ft: filterType, fv: value,
				fr: rule ? rule.value : '0', fci: columnIndex }, 'ig.grid.raiseGridEdClientEvent');
		});
		return false;
	};
})();
