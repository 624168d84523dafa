/*
 * Window that offers the overwrite choices as nine buttons and hands the pressed button's index to
 * an IntConsumer. Its position and size are read through Ini when it is built and written back
 * when a button is pressed. The window is disposed before the answer is delivered. Its close
 * control does nothing, so the answer comes from a button.
 */
package belveZa;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.function.IntConsumer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserDecisionFrame extends JFrame implements ActionListener
{
	private static final long	serialVersionUID		= -7999011805175853581L;
	public static final int USERDECDEFAULTWIDTH = 400;
	public static final int USERDECDEFAULTHEIGHT = 200;
	public static final int USERDECDEFAULTX = 150;
	public static final int USERDECDEFAULTY = 50;
	private int userDecX  ;
	private int userDecY  ;
	private int userDecW  ;
	private int userDecH  ;

	private final IntConsumer answer;

	/**
	 * The array order defines each answer index, so reordering it changes the meaning of the cases
	 * in UserDecision. Being static, the labels are translated once, when the class loads.
	 */
	private static String[] userDecisionFrameButtonNames ={Text.t("YES"),Text.t("NO"),Text.t("YESALL"),Text.t("NOALL"),Text.t("YESOLDER"),Text.t("YESSMALLER"),Text.t("YESALLOFTHISTYPE"),Text.t("NOALLOFTHISTYPE"),Text.t("CANCELBUTTON")};

	
	public UserDecisionFrame(IntConsumer answer, String title, String s, ArrayList<String> decsyes, ArrayList<String> decsno)
	{
		setTitle(title);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		this.answer = answer;

		setIconImage(Os.getImage("/BelveZaQuestion.gif",this)); 

		userDecX = Ini.getAndSetInteger("userDecX", USERDECDEFAULTX,getToolkit().getScreenSize().width-10) ;
		userDecY = Ini.getAndSetInteger("userDecY", USERDECDEFAULTY,getToolkit().getScreenSize().height-10);
		userDecW = Ini.getAndSetInteger("userDecW", USERDECDEFAULTWIDTH);
		userDecH = Ini.getAndSetInteger("userDecH", USERDECDEFAULTHEIGHT);   
		
		setBounds( userDecX,userDecY,userDecW,userDecH  );  
		setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		add(buttonPanel,BorderLayout.CENTER);
		String southText = "";
		// The south label appears only when either list is non-empty; each list prints in
		// ArrayList form, such as "[jpg, png]".
		if (decsyes.size()>0)
			southText+=Text.t("WILLTRANSFERTYPES")+": "+decsyes.toString()+"   ";
		if (decsno .size()>0)
			southText+=Text.t("WILLNOTTRANSFERTYPES")+": "+decsno .toString();
		if (southText .length()>0)
			add(new JLabel(southText), BorderLayout.SOUTH);
		
		add(new JLabel(s), BorderLayout.NORTH);

		// the button index is stored as its name and passed on as the answer
		for (int i = 0;i<userDecisionFrameButtonNames.length;i++)
		{
			JButton b =new JButton(userDecisionFrameButtonNames[i]);
			b.addActionListener(this);
			b.setName(""+i);
			buttonPanel.add(b);
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
		int i;
		// Only the buttons built above register this listener, and each one's name is its index,
		// so the parse yields a value from 0 to 8.
		i=Integer.parseInt(((JButton)(e.getSource())).getName());
		
		// The bounds are saved before dispose, so the next frame opens where this one was left.
		Ini.setInteger("userDecX", getX());
		Ini.setInteger("userDecY", getY());
		Ini.setInteger("userDecW", getWidth());
		Ini.setInteger("userDecH", getHeight());
		dispose();
		// Swing calls actionPerformed on the event dispatch thread, so the consumer also runs
		// there.
		answer.accept(i);
	}

}
