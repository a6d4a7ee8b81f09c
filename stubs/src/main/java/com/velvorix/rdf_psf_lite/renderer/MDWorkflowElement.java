// Stand-in for the map library: one drawing step of the map component.
package com.velvorix.rdf_psf_lite.renderer;

public interface MDWorkflowElement {
	void render(MDContext context) throws Exception;
}
