/*
 * Shows a small undecorated notice window for an outdated Java runtime; waitTimeAndClose blocks
 * the caller for about six seconds and then disposes it.
 */
package belveZa;

import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JFrame;

public class ToLowVersionFrame extends JFrame {
	
	private static final long serialVersionUID = 6764046344470655311L;
	private int screenSizeWidth =  this.getToolkit().getScreenSize().width;
	private int screenSizeHeight = this.getToolkit().getScreenSize().height - 60;
	private int jframeWidth = 230;
	/**
	 * Starts at 230 by 129, the 16:9 height rounded down, and shrinks to fit the screen the same
	 * way as the splash window.
	 */
	private int jframHeight = jframeWidth * 9 / 16;
	
	public ToLowVersionFrame(){
		if(screenSizeWidth < jframeWidth){
			jframeWidth = screenSizeWidth;
			jframHeight = jframeWidth * 9 / 16;
		}
		if(screenSizeHeight < jframHeight){
			jframHeight = screenSizeHeight;
			jframeWidth = jframHeight * 16 / 9;
		}		
		// center the window on the screen
		this.setBounds((screenSizeWidth - jframeWidth)/2,(screenSizeHeight - jframHeight)/2, jframeWidth, jframHeight);
		this.setLayout(new GridLayout(1,1));
		this.setAlwaysOnTop(true);
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.setUndecorated(true);
		this.setTitle("bla");
		// The window is visible once the constructor returns, so the caller only needs to wait and
		// close.
		this.setVisible(true);
	}
	
	public void waitTimeAndClose(){
		try {
			Thread.sleep(5999);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		dispose();
	}
	
	public void paint(Graphics g) {
		g.drawString("Minimum Java Version 1.7", 20, 20);
	}
	
}
