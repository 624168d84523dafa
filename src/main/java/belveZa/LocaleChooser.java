/*
 * Asks for the user interface language once and remembers it. choose reads the saved lang and
 * country from Ini and uses a saved de/AT or en/US pair as it is. For anything else it shows an
 * undecorated, always-on-top window with English and Deutsch radio buttons and an OK button, and
 * the calling thread polls until OK is pressed. The radio buttons only update lang and country; OK
 * stores them in Ini and saves it.
 */
package belveZa;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import rHelper.Ra;

public class LocaleChooser extends JFrame implements ActionListener{

	private static final long serialVersionUID = -2774866595964592159L;
	/**
	 * Stays "x" until OK is pressed on the event thread; waitForAnswer polls this field from the
	 * starting thread, so it is volatile.
	 */
	private volatile String answer = "x";
	public String lang = "en";
	public String country = "US";
		
	public LocaleChooser() {

		// look and feel of Windows
		// ================================
		if(System.getProperty("os.name").length() > 6){
			if(System.getProperty("os.name").substring(0,7).equals("Windows")){
		    	try {
		    	    UIManager.setLookAndFeel(
		    	    		"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		    	} catch (Exception e) { }
			}
	    }
			
		// center the window on the screen
		int windoofFuckerWidth = this.getToolkit().getScreenSize().width;
		int windoofFuckerHeight = this.getToolkit().getScreenSize().height - 60;
		int setWidth = 400;
		int setHeight = 100;
		// Centres a 400 by 100 window; on a 1920 by 1080 screen this gives x 760 and y 460,
		// because 60 pixels are taken off the height.
		setBounds((windoofFuckerWidth - setWidth)/2,(windoofFuckerHeight - setHeight)/2, setWidth, setHeight);
		JButton okButton = new JButton("OK");
		okButton.setName("ok");
		setLayout(new GridLayout(3,1));
		this.setIconImage(this.getToolkit().getImage("BelveZaRegistration.gif"));
		
		JRadioButton rbEnglish = new JRadioButton("English");
		rbEnglish.addActionListener(this);
		rbEnglish.setActionCommand("en");
		rbEnglish.setSelected(true);
		
		JRadioButton rbDeutsch = new JRadioButton("Deutsch");
		rbDeutsch.addActionListener(this);
		rbDeutsch.setActionCommand("de");
		
		ButtonGroup group = new ButtonGroup();
		group.add(rbEnglish);
		group.add(rbDeutsch);
		
		okButton.addActionListener(this);
		
		this.add(rbEnglish);
		this.add(rbDeutsch);
		this.add(okButton);
		this.setAlwaysOnTop(true);
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.setUndecorated(true);		
	}

	public void choose(){
		// The placeholder defaults match neither accepted pair, so missing settings lead to the
		// dialog.
		lang = Ini.getString("lang", "bla");
		country = Ini.getString("country", "BLA");
		if((lang.equalsIgnoreCase("de") && country.equals("AT")) || (lang.equalsIgnoreCase("en") && country.equals("US"))){
			return;
		}else{
			// Reset to match the preselected English button, so pressing OK at once keeps English.
			lang = "en";
			country = "US";
			this.setVisible(true);
			waitForAnswer();
		}		
	}
	
	public boolean waitForAnswer(){
		while(answer.equals("x")){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if(answer.equals("ok")){ return true; }else{ return false; }		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String ac = e.getActionCommand();
		Ra.p(ac,this);
		if(ac.equals("de")){ lang = "de"; country = "AT"; }
		if(ac.equals("en")){ lang = "en"; country = "US"; }
		// The OK button's action command is its label "OK"; setName does not change it.
		if(ac.equals("OK")){ answer = "ok"; this.dispose(); Ini.setString("lang",lang); Ini.setString("country",country); Ini.save(); }		
	}
}
