/*
 * Builds the Swing settings panel for the junction-view plugin: a north settings area and a center
 * image area that the controller fills with the rendered SVG. What the settings area shows depends
 * on the layer state: a hint label when the layer is missing or not compiled, another when it is
 * empty, otherwise the full controls. Each control either writes into the shared model and asks
 * the controller to re-render, or calls the controller directly. The controller in turn reaches
 * back into the package-visible fields here, such as imagePanel and the mark checkbox.
 */
package com.velvorix.junction_view_generic;

import com.velvorix.rdf_psf_lite.layer_tile_loader.LayerTileLoaderMapDisplay;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.log4j.Logger;

public class JVGenericConfigPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null unless the layer is compiled and non-empty; the controller checks for null before
	 * touching it.
	 */
	JCheckBox markJunctionLocationChkBox = null;
	JVGenericController controller;
	JVGenericModel model;
	JPanel settingsPanel = new JPanel();
	/**
	 * Single-column grid that the controller clears and refills with the new canvas on each
	 * render.
	 */
	JPanel imagePanel = new JPanel();
	JTextField saveSvgField;
	/**
	 * Set by the controller after each successful render to the canvas it created.
	 */
	JSVGCanvas svgCanvasToSave;
	/**
	 * Initial states come from the model; each listener writes its box back into the model before
	 * re-rendering.
	 */
	JCheckBox dayOrNightCheckBox, includeSaRIntoJVCheckBox, useRouteCheckBox;
	private JCheckBox guidanceCheckBox;
	private JTextField aspectRatioField;
	
	public JVGenericConfigPanel(JVGenericController controller, JVGenericModel model) {
		this.controller = controller;
		this.model = model;
		setLayout(new BorderLayout());
		settingsPanel.setLayout(new BorderLayout());
		imagePanel.setLayout(new GridLayout(0,1));
		add(settingsPanel, BorderLayout.NORTH);
		add(imagePanel, BorderLayout.CENTER);
		// A null layer is handled like an uncompiled one, so none of the listeners below that read
		// model.layer are created in that case.
		if(model.layer == null || !model.layer.compiled) {
			settingsPanel.add(new JLabel("<html>GJV+GMS layer not yet compiled. Please compile it.<br/>In the file path, provide both GJV & GMS directories, separated by ;</html>"));
		} else if(model.layer.empty) {
			settingsPanel.add(new JLabel("GJV+GMS layer empty. Please check filepath and recompile."));			
		} else {
			{
				JPanel controlsPanel = new JPanel();
				controlsPanel.setLayout(new GridLayout( 0, 1 ));
				controlsPanel.add(new JLabel("Show GMS+GJV layer and then click on a blue dot."));
				{
					JButton b = new JButton("Show/Hide GJV+GMS locations");
					b.setToolTipText("Opens Display Layers window, highlights the GJV+GMS layer");
					b.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								// Passes the layer in a one-element array so that, per the
								// tooltip, only this layer is highlighted in the opened window.
								controller.mapDisplayPlugin.undockWindowAndHighlightLayers(new LayerTileLoaderMapDisplay[] { model.layer });
							} catch (Exception ex) {
								String msg = "Error opening layer list";
								Logger.getLogger(getClass()).error(msg, ex);
								controller.mainComponent.showErrorMessageBox(msg, ex);
							}
						}
					});
					controlsPanel.add(b);
				}
				{
					JPanel p = new JPanel();
					this.markJunctionLocationChkBox = new JCheckBox("Mark links + node on map", false);
					// Disabled until the controller's markJunctionLocation enables it, which
					// happens at the end of the first render.
					markJunctionLocationChkBox.setEnabled(false);
					markJunctionLocationChkBox.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							try {
								controller.markJunctionLocation(markJunctionLocationChkBox.isSelected());
							} catch (Exception ex) {
								String msg = "Error showing junction";
								Logger.getLogger(getClass()).error(msg, ex);
								controller.mainComponent.showErrorMessageBox(msg, ex);
							}
						}
					});
					p.add(markJunctionLocationChkBox);
					
					
					JButton setAspectRatioButton = new JButton("Set Aspect Ratio");
					setAspectRatioButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// The text is passed trimmed and unchecked; the controller stores it
							// in the model and re-renders with it.
							controller.setAspectRatio(aspectRatioField.getText().trim());
						}
					});
					p.add(setAspectRatioButton);
					// Seeded from the model, so it shows 16x9 until edited; it is created after
					// the listener above but before any click can reach that listener.
					aspectRatioField = new JTextField(model.aspectRatio,7);
					p.add(aspectRatioField);
					
					controlsPanel.add(p);
				
				}
				{			
					JPanel savePanel = new JPanel();
					{
						JButton b = new JButton("Save SVG file");
						b.addActionListener(new ActionListener() {
				            @Override
				            public void actionPerformed(ActionEvent e) {
								// true asks the controller for vector output; the PNG button below
								// passes false with the same path field.
								controller.saveSign(saveSvgField.getText().trim(), true);
				            }
				        });
						savePanel.add(b);
					}
					{
						JButton b = new JButton("Save PNG file");
						b.addActionListener(new ActionListener() {
				            @Override
				            public void actionPerformed(ActionEvent e) {
								controller.saveSign(saveSvgField.getText().trim(), false);
				            }
				        });
						savePanel.add(b);
					}
					
					saveSvgField = new JTextField("GJV_GMS_Rendered_View.svg");
					savePanel.add(saveSvgField);
					JButton chooseButton = new JButton("Choose...");
					chooseButton.addActionListener(new ActionListener() {
			            @Override
			            public void actionPerformed(ActionEvent e) {
			                JFileChooser chooser = new JFileChooser();
			                // On cancel or error the field keeps its previous text.
			                int returnVal = chooser.showOpenDialog(controller.mainComponent);
			                if(returnVal == JFileChooser.APPROVE_OPTION) {
			                       saveSvgField.setText(chooser.getSelectedFile().getPath());
			                }
			            }
			        });
					savePanel.add(chooseButton);
					controlsPanel.add(savePanel);
				}
				settingsPanel.add(controlsPanel);
			}
		
			{
				JPanel checkBoxPanel= new JPanel();
				// One row with a column per added box, so the four boxes sit side by side.
				checkBoxPanel.setLayout(new GridLayout(1, 0));
				{
					this.dayOrNightCheckBox= new JCheckBox("Show Day L&F", model.showDay);
					checkBoxPanel.add(dayOrNightCheckBox);
					dayOrNightCheckBox.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// The model is updated before re-rendering so createSvgDocument reads
							// the new value; the next two boxes follow the same pattern.
							model.showDay = dayOrNightCheckBox.isSelected();
							try {
								controller.createSvgDocument();
							} catch (Exception ex) {
								controller.log.error("Error viewing junction: " + ex.getMessage(), ex);
								controller.mainComponent.showErrorMessageBox("Error viewing junction", ex);
							}
						}
					});
				}
				{
					this.includeSaRIntoJVCheckBox= new JCheckBox("Include Signs into JV", model.includeSaRIntoJunction);
					checkBoxPanel.add(includeSaRIntoJVCheckBox);
					includeSaRIntoJVCheckBox.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							model.includeSaRIntoJunction = includeSaRIntoJVCheckBox.isSelected();
							try {
								controller.createSvgDocument();
							} catch (Exception ex) {
								controller.log.error("Error viewing junction: " + ex.getMessage(), ex);
								controller.mainComponent.showErrorMessageBox("Error viewing junction", ex);
							}
						}
					});
				}
				{
					this.useRouteCheckBox= new JCheckBox("Use Route", model.highlightWhenOnRoute);
					checkBoxPanel.add(useRouteCheckBox);
					useRouteCheckBox.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							model.highlightWhenOnRoute = useRouteCheckBox.isSelected();
							try {
								controller.createSvgDocument();
							} catch (Exception ex) {
								controller.log.error("Error viewing junction: " + ex.getMessage(), ex);
								controller.mainComponent.showErrorMessageBox("Error viewing junction", ex);
							}
						}
					});
				}
				{
					// Not backed by the model: its state lives only in this box, and toggling it
					// registers or removes the controller as a route listener, so per the tooltip
					// popups apply only to routes calculated while it is on.
					guidanceCheckBox = new JCheckBox("Guidance");
					guidanceCheckBox.setToolTipText("<html>Popup GJV/GMSs during route simulation.<br/>Switch on/off before a route calculation</html>");
					guidanceCheckBox.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent evt) {
							if(guidanceCheckBox.isSelected()){
								controller.routingPlugin.addRouteListener(controller);
							} else {
								controller.routingPlugin.removeRouteListener(controller);
							}
						}
					});
					checkBoxPanel.add(guidanceCheckBox);
				}
				settingsPanel.add(checkBoxPanel, BorderLayout.SOUTH);
			}
		}
	}

	
}
