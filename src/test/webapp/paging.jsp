<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Paging (JSP)</title></head>
<body>
<h:form id="form">
	<g:gridView id="grid" dataSource="#{gridBean.items}" pageSize="10" bottomPagerRendered="true"
			pageChangeListener="#{gridBean.pageChangeListener}">
		<g:column id="name">
			<f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/>
		</g:column>
		<g:column id="quantity">
			<f:facet name="header"><h:outputText value="Quantity"/></f:facet>
			<h:outputText value="#{DATA_ROW.quantity}"/>
		</g:column>
	</g:gridView>
</h:form>
<p>pageChange: <h:outputText id="pageChange" value="#{gridBean.pageChange}"/></p>
</body>
</html>
</f:view>
