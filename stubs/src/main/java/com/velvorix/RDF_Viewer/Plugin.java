// Stand-in for the host program's plug-in interface.
package com.velvorix.RDF_Viewer;

import java.util.Properties;

import org.w3c.dom.Element;

public interface Plugin {
	void init1(String name, Element c, Properties userSessionState) throws Exception;

	void init2(RDFViewerComponent mainComponent) throws Exception;

	void shutdown();
}
