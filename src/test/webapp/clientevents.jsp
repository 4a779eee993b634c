<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Client events (JSP)</title>
<script type="text/javascript" src="../events.js"></script></head>
<body>
<h:form id="form">
	<g:gridView id="grid" dataSource="#{gridBean.items}" pageSize="10" sortListener="#{gridBean.sortListener}">
		<g:gridClientEvents initialize="events.Initialize" columnSorting="events.ColumnSorting" columnSorted="events.ColumnSorted" pageChanging="events.PageChanging" pageChanged="events.PageChanged" rowSelectionChanging="events.RowSelectionChanging" rowSelectionChanged="events.RowSelectionChanged" cellClicked="events.CellClicked" activeCellChanging="events.ActiveCellChanging" activeCellChanged="events.ActiveCellChanged" ajaxRequesting="events.AjaxRequesting" ajaxResponseCompleted="events.AjaxResponseCompleted"/>
		<g:gridActivation/>
		<g:columnSelectRow id="select" showSelectAll="true"/>
		<g:column id="name" sortBy="name">
			<f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/>
		</g:column>
		<g:column id="quantity">
			<f:facet name="header"><h:outputText value="Quantity"/></f:facet>
			<h:outputText value="#{DATA_ROW.quantity}"/>
		</g:column>
		<g:column id="price">
			<f:facet name="header"><h:outputText value="Price"/></f:facet>
			<h:outputText value="#{DATA_ROW.price}"/>
		</g:column>
	</g:gridView>
</h:form>
<pre id="calls"></pre>
<p>sort: <h:outputText id="sort" value="#{gridBean.sort}"/></p>
</body>
</html>
</f:view>
