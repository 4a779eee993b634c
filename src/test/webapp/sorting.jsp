<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Sorting (JSP)</title></head>
<body>
<p>Click a column header to sort, again to reverse; shift-click adds a column. Opened with
custom=true in the query, the listener sorts the data source (as text).</p>
<h:form id="form">
	<input type="hidden" name="custom" value="${param.custom}"/>
	<g:gridView id="grid" dataSource="#{gridBean.items}" pageSize="10" sortingMode="multi" language="en"
			customSortingEnabled="#{param.custom == 'true'}" sortListener="#{gridBean.sortListener}"
			pageChangeListener="#{gridBean.pageChangeListener}">
		<g:column id="name" sortBy="name">
			<f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/>
		</g:column>
		<g:column id="quantity" sortBy="quantity">
			<f:facet name="header"><h:outputText value="Quantity"/></f:facet>
			<h:outputText value="#{DATA_ROW.quantity}"/>
		</g:column>
		<g:column id="date" sortBy="date">
			<f:facet name="header"><h:outputText value="Date"/></f:facet>
			<h:outputText value="#{DATA_ROW.date}"><f:convertDateTime pattern="yyyy-MM-dd"/></h:outputText>
		</g:column>
		<g:column id="available" sortBy="available">
			<f:facet name="header"><h:outputText value="Available"/></f:facet>
			<h:outputText value="#{DATA_ROW.available}"/>
		</g:column>
	</g:gridView>
</h:form>
<p>sort: <h:outputText id="sort" value="#{gridBean.sort}"/></p>
</body>
</html>
</f:view>
