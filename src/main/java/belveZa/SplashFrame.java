/*
 * Shows an undecorated, always-on-top splash window as soon as it is built and paints the splash
 * image scaled to the window. run sleeps about three seconds and then disposes the window, so it
 * is meant to run on its own thread.
 */
package belveZa;

import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.JFrame;

import rHelper.Ra;

public class SplashFrame extends JFrame implements Runnable {

	private static final long serialVersionUID = -1067111472704439179L;
	
	private int screenSizeWidth =  this.getToolkit().getScreenSize().width;
	private int screenSizeHeight = this.getToolkit().getScreenSize().height - 60;
	private int jframeWidth = 1600;
	private int jframHeight = jframeWidth * 9 / 16;
		
	public SplashFrame() {
		
		if(screenSizeWidth < jframeWidth){
			jframeWidth = screenSizeWidth;
			jframHeight = jframeWidth * 9 / 16;
		}
		
		// Fitting to the width first and then to the height keeps 16:9; a 1366 by 768 screen
		// leaves 708 in height, giving 1366 wide by 768 high, then 1258 by 708.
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
		this.setTitle("BelveZa " + BelveZa.version);
		this.setVisible(true);

		Ra.p("splash screen on", this);    
	}
	
	public void paint(Graphics g) {
		g.drawImage(Os.getImage("/BelveZaSplash1.2.jpg", this),0,0,this.jframeWidth,this.jframHeight,this);
	}
	
	public void run(){
		try {
			Thread.sleep(2999);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.dispose();
		Ra.p("ending splash", this);
	}	
}
