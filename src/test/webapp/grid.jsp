<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Grid example (JSP)</title></head>
<body>
<h:form id="form">
	<h:messages id="messages"/>
	<g:gridView id="grid" dataSource="#{gridBean.items}"
			pageChangeListener="#{gridBean.pageChangeListener}" sortListener="#{gridBean.sortListener}"
			selectedRowsChangeListener="#{gridBean.selectedRowsChangeListener}">
		<f:facet name="header"><h:outputText value="Stock list"/></f:facet>
		<g:column id="name">
			<f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/>
			<f:facet name="footer"><h:outputText value="Names"/></f:facet>
		</g:column>
		<g:column id="quantity">
			<f:facet name="header"><h:outputText value="Quantity"/></f:facet>
			<h:outputText value="#{DATA_ROW.quantity}"/>
			<f:facet name="footer"><h:outputText value="Quantities"/></f:facet>
		</g:column>
		<g:column id="price">
			<f:facet name="header"><h:outputText value="Price"/></f:facet>
			<h:outputText value="#{DATA_ROW.price}"/>
			<f:facet name="footer"><h:outputText value="Prices"/></f:facet>
		</g:column>
		<g:column id="date">
			<f:facet name="header"><h:outputText value="Date"/></f:facet>
			<h:outputText value="#{DATA_ROW.date}"><f:convertDateTime pattern="yyyy-MM-dd"/></h:outputText>
			<f:facet name="footer"><h:outputText value="Dates"/></f:facet>
		</g:column>
		<g:column id="available">
			<f:facet name="header"><h:outputText value="Available"/></f:facet>
			<h:outputText value="#{DATA_ROW.available}"/>
			<f:facet name="footer"><h:outputText value="Availability"/></f:facet>
		</g:column>
		<f:facet name="footer"><h:outputText value="End of the stock list"/></f:facet>
	</g:gridView>
	<h:commandButton id="export" value="Export CSV" actionListener="#{gridBean.export}"/>
</h:form>
<p>pageChange: <h:outputText id="pageChange" value="#{gridBean.pageChange}"/></p>
<p>sort: <h:outputText id="sort" value="#{gridBean.sort}"/></p>
<p>selectedRowsChange: <h:outputText id="selectedRowsChange" value="#{gridBean.selectedRowsChange}"/></p>
<p>cellValueChange: <h:outputText id="cellValueChange" value="#{gridBean.cellValueChange}"/></p>
<p>rowValueChange: <h:outputText id="rowValueChange" value="#{gridBean.rowValueChange}"/></p>
<p>activeCellChanged: <h:outputText id="activeCellChanged" value="#{gridBean.activeCellChanged}"/></p>
<p>filterChanged: <h:outputText id="filterChanged" value="#{gridBean.filterChanged}"/></p>
</body>
</html>
</f:view>
