<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Filtering (JSP)</title><script type="text/javascript" src="../events.js"></script></head>
<body>
<h:form id="form">
	<g:gridView id="grid" dataSource="#{gridBean.items}" pageSize="10"
			pageChangeListener="#{gridBean.pageChangeListener}">
		<g:gridClientEvents dataFiltering="events.DataFiltering" dataFiltered="events.DataFiltered" columnFilterAdded="events.ColumnFilterAdded" filterDropdownDisplaying="events.FilterDropdownDisplaying" filterDropdownDisplayed="events.FilterDropdownDisplayed" filterDropdownHiding="events.FilterDropdownHiding" filterDropdownHidden="events.FilterDropdownHidden" filterEnteringEditMode="events.FilterEnteringEditMode" filterEnteredEditMode="events.FilterEnteredEditMode" filterExitingEditMode="events.FilterExitingEditMode" filterExitedEditMode="events.FilterExitedEditMode"/>
		<g:gridFiltering filterChangedListener="#{gridBean.filterChangedListener}"/>
		<f:facet name="header"><h:outputText value="Stock list"/></f:facet>
		<g:column id="name">
			<g:columnFilter filterBy="name" filterType="string"/>
			<f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/>
		</g:column>
		<g:column id="price">
			<g:columnFilter filterBy="price" filterType="number"/>
			<f:facet name="header"><h:outputText value="Price"/></f:facet>
			<h:outputText value="#{DATA_ROW.price}"/>
		</g:column>
		<g:column id="date">
			<g:columnFilter filterBy="date" filterType="date"/>
			<f:facet name="header"><h:outputText value="Date"/></f:facet>
			<h:outputText value="#{DATA_ROW.date}"><f:convertDateTime pattern="yyyy-MM-dd"/></h:outputText>
		</g:column>
		<g:column id="available">
			<g:columnFilter filterBy="available" filterType="boolean"/>
			<f:facet name="header"><h:outputText value="Available"/></f:facet>
			<h:outputText value="#{DATA_ROW.available}"/>
		</g:column>
	</g:gridView>
</h:form>
<pre id="calls"></pre>
<p>pageChange: <h:outputText id="pageChange" value="#{gridBean.pageChange}"/></p>
<p>filterChanged: <h:outputText id="filterChanged" value="#{gridBean.filterChanged}"/></p>
</body>
</html>
</f:view>
