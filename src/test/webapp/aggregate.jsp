<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://lorvotor.com/faces/grid" prefix="g" %>
<f:view>
<html>
<head><title>Aggregates (JSP)</title></head>
<body>
<h:form id="form">
	<h:messages id="messages"/>
	<g:gridView id="grid" dataSource="#{gridBean.items}">
		<g:gridEditing/>
		<g:column id="name">
			<h:outputText value="#{DATA_ROW.name}"/>
			<f:facet name="footer"><g:gridAgFunction id="names" type="count" applyOn="name"/></f:facet>
		</g:column>
		<g:column id="price">
			<h:outputText value="#{DATA_ROW.price}"/>
			<f:facet name="editor"><h:inputText id="priceEditor"/></f:facet>
			<f:facet name="footer"><h:panelGroup>
				<g:gridAgFunction id="sum" type="sum" applyOn="price" styleClass="total" style="font-weight:bold"/>
				<g:gridAgFunction id="sumFormatted" type="sum" applyOn="price"><f:convertNumber pattern="#,##0.000"/></g:gridAgFunction>
				<g:gridAgFunction id="pAvg" type="average" applyOn="price"/>
				<g:gridAgFunction id="pMin" type="min" applyOn="price"/>
				<g:gridAgFunction id="pMax" type="max" applyOn="price"/>
				<g:gridAgFunction id="median" type="median" applyOn="price"/>
			</h:panelGroup></f:facet>
		</g:column>
		<g:column id="date">
			<h:outputText value="#{DATA_ROW.date}"><f:convertDateTime pattern="yyyy-MM-dd"/></h:outputText>
			<f:facet name="footer"><h:panelGroup>
				<g:gridAgFunction id="dMin" type="min" applyOn="date"><f:convertDateTime pattern="yyyy-MM-dd"/></g:gridAgFunction>
				<g:gridAgFunction id="dMax" type="max" applyOn="date"><f:convertDateTime pattern="yyyy-MM-dd"/></g:gridAgFunction>
			</h:panelGroup></f:facet>
		</g:column>
	</g:gridView>
</h:form>
</body>
</html>
</f:view>
