/*
 * Reads every option from BelveZa.ini into toptions during construction, then adds a spinner or a
 * check box for the options shown at the top. control registers any component, Desktop's menu
 * items included, in the controls map, so show can update all of them; it also forwards the user's
 * changes to Desktop.setOption.
 */
package belveZa;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import belveZa.TransferOptions.CommandOptions;
import belveZa.TransferOptions.CommandOptions.DISPROPS;
import belveZa.TransferOptions.CommandOptions.OPTIONTYPE;

/**
 * The options panel at the top of the desktop. It holds toptions, which every paste clones, and
 * keeps every control of an option in step with it.
 */
public class DesktopUI extends JPanel {

	private static final long serialVersionUID = -3390715864122406327L;
	TransferOptions toptions = new TransferOptions();
	private Desktop desktop;
	/**
	 * Maps each option to all of its controls, in the panel and in the menus; an option with no
	 * control has no entry.
	 */
	private HashMap<CommandOptions, ArrayList<JComponent>> controls = new HashMap<CommandOptions, ArrayList<JComponent>>();

	DesktopUI(Desktop desktop) {
		this.desktop = desktop;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		for (CommandOptions CO : CommandOptions.values()) {
			// every option starts from BelveZa.ini, under its save text
			if (CO.isOptionType(OPTIONTYPE.INT)) {
				toptions.setOptionValue(CO, Ini.getInteger(CO.getSaveText(), (Integer) CO.getDefaultValue()));
				if (CO.showpropsHas(DISPROPS.SHOWNNORTH)) {
					// The spinner starts at the stored value, steps by 1 and is bounded by the
					// option's minimum and maximum; SpinnerNumberModel rejects a start value
					// outside those bounds.
					add(control(CO, new JSpinner(new SpinnerNumberModel((int) (Integer) toptions.getOptionValue(CO),
							(int) (Integer) CO.getMinValue(), (int) (Integer) CO.getMaxValue(), 1))));
				}
			} else {
				toptions.setOptionValue(CO, Ini.getBoolean(CO.getSaveText(), (Boolean) CO.getDefaultValue()));
				if (CO.showpropsHas(DISPROPS.SHOWNNORTH)) {
					add(control(CO, new JCheckBox(CO.getLabelText())));
				}
			}
		}
	}

	/**
	 * Shows the option's value in the control and hands the user's changes to Desktop.setOption.
	 */
	<T extends JComponent> T control(CommandOptions CO, T control) {
		controls.computeIfAbsent(CO, key -> new ArrayList<JComponent>()).add(control);
		// The value is shown before the listener is added, so this first setting does not reach
		// setOption and does not rewrite the ini.
		show(CO);
		if (control instanceof JSpinner) {
			((JSpinner) control).addChangeListener(e -> desktop.setOption(CO, ((JSpinner) control).getValue()));
		} else {
			((AbstractButton) control).addActionListener(e -> desktop.setOption(CO, ((AbstractButton) control).isSelected()));
		}
		return control;
	}

	void show(CommandOptions CO) {
		// An option without controls gets an empty list, so show does nothing for it.
		for (JComponent control : controls.getOrDefault(CO, new ArrayList<JComponent>())) {
			if (control instanceof JSpinner) {
				((JSpinner) control).setValue(toptions.getOptionValue(CO));
			} else {
				((AbstractButton) control).setSelected((Boolean) toptions.getOptionValue(CO));
			}
		}
	}
}
