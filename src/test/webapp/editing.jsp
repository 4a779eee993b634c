<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Editing in row update mode (JSP)</title></head>
<body>
<h:form id="form">
	<h:messages id="messages"/>
	<g:gridView id="grid" dataSource="#{gridBean.items}" movableColumns="true">
		<g:gridEditing updateMode="row" cellValueChangeListener="#{gridBean.cellValueChangeListener}"
				rowValueChangeListener="#{gridBean.rowValueChangeListener}"/>
		<g:column id="name">
			<h:outputText value="#{DATA_ROW.name}"/>
		</g:column>
		<g:column id="quantity">
			<h:outputText value="#{DATA_ROW.quantity}"/>
			<f:facet name="editor">
				<h:inputText id="quantityEditor"><f:convertNumber integerOnly="true"/><f:validateLongRange minimum="1" maximum="100"/></h:inputText>
			</f:facet>
		</g:column>
	</g:gridView>
</h:form>
<p>cellValueChange: <h:outputText id="cellValueChange" value="#{gridBean.cellValueChange}"/></p>
<p>rowValueChange: <h:outputText id="rowValueChange" value="#{gridBean.rowValueChange}"/></p>
</body>
</html>
</f:view>
