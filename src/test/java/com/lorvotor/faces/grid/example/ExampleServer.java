package com.lorvotor.faces.grid.example;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the example web app (src/test/webapp) on embedded Jetty, context path /demo, FacesServlet
 * on /faces/*. Run from the project root: mvn -q test-compile exec:java
 */
public class ExampleServer {

	public static Server start(int port) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		// The JSP initializer (apache-jsp) runs only with annotation scanning on.
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext context = new WebAppContext();
		context.setContextPath("/demo");
		context.setResourceBase("src/test/webapp");
		context.setParentLoaderPriority(true);
		// Scanned for TLDs, faces-config.xml and META-INF/resources: Mojarra's jar and the library's classes.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/jsf-impl-[^/]*\\.jar$|.*/target/classes/?$");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(8080).join();
	}
}
