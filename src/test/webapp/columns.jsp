<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view><html><head><title>Move and pin columns (JSP)</title><script type="text/javascript" src="../events.js"></script></head><body>
<h:form id="form">
	<g:gridView id="grid" dataSource="#{gridBean.items}" allowFixedColumns="true" resizableColumns="true">
		<g:gridClientEvents columnMoving="events.ColumnMoving" columnMoved="events.ColumnMoved" columnFixing="events.ColumnFixing" columnFixed="events.ColumnFixed"/>
		<g:column id="name"><f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/><f:facet name="footer"><h:outputText value="Names"/></f:facet></g:column>
		<g:column id="quantity"><f:facet name="header"><h:outputText value="Quantity"/></f:facet>
			<h:outputText value="#{DATA_ROW.quantity}"/><f:facet name="footer"><h:outputText value="Quantities"/></f:facet></g:column>
		<g:column id="price"><f:facet name="header"><h:outputText value="Price"/></f:facet>
			<h:outputText value="#{DATA_ROW.price}"/><f:facet name="footer"><h:outputText value="Prices"/></f:facet></g:column>
		<g:column id="available" movable="false"><f:facet name="header"><h:outputText value="Available"/></f:facet>
			<h:outputText value="#{DATA_ROW.available}"/><f:facet name="footer"><h:outputText value="Availability"/></f:facet></g:column>
	</g:gridView>
	<g:gridView id="still" dataSource="#{gridBean.items}" allowFixedColumns="true" movableColumns="false">
		<g:column id="name"><f:facet name="header"><h:outputText value="Name"/></f:facet>
			<h:outputText value="#{DATA_ROW.name}"/></g:column>
	</g:gridView>
</h:form>
<pre id="calls"></pre>
</body></html></f:view>
