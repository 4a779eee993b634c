<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Client events (JSP)</title>
<script type="text/javascript">
var calls = [];
function onInit(grid, args) { calls.push('init'); }
function onSorting(grid, args) { calls.push('sorting ' + args.arg0); }
function onPaged(grid, args) { calls.push('paged ' + args.arg0); }
</script></head>
<body>
<h:form id="form">
	<g:gridView id="grid" dataSource="#{gridBean.items}" pageSize="10" sortListener="#{gridBean.sortListener}">
		<g:gridClientEvents columnSorting="onSorting" pageChanged="onPaged" initialize="onInit"/>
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
<p>sort: <h:outputText id="sort" value="#{gridBean.sort}"/></p>
</body>
</html>
</f:view>
