/*
 * Renders each cell as a new opaque JLabel whose colours depend on selection, on whether the row
 * is transfer.workingRow, and on retry state. The checks run in order and later ones override
 * earlier backgrounds. Rows copied or verified more than once get red tones, and when allIsGood is
 * set every cell turns pale green.
 */
package belveZa;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TransferTableRenderer implements TableCellRenderer
{
	private Transfer transfer;
	public TransferTableRenderer(Transfer transfer)
	{
		this.transfer = transfer; 
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel l = new JLabel((String) value);
		l.setOpaque(true);
		l.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		l.setFont(table.getFont());
		l.setForeground(table.getForeground());
		// The table's background is replaced by one of the two branches below; the foreground is
		// likewise replaced by the workingRow check.
		l.setBackground(table.getBackground());
		if (isSelected)				
		{
			l.setBackground(new Color(230,235,255));
		}
		else
		{
			l.setBackground(new Color(255,255,255));
		}
		if (row == transfer.workingRow)
		{
			l.setForeground(new Color(0, 0, 0));
		}
		else
		{
			l.setForeground(new Color(50, 50, 50));
		}
		// A count above 1 means the file was copied or verified again, so the row is tinted red,
		// stronger when selected.
		if (transfer.Copy.FilesToCopy.get(row).getTimesCopied()>1 || transfer.Copy.FilesToCopy.get(row).getTimesVerified()>1)
		{
			if (isSelected)				
			{
				l.setBackground(new Color(255,100,100));
			}
			else
			{
				l.setBackground(new Color(0xFF,0xC8,0xBE));
			}
		}
			
		// This check runs last, so it overrides both the selection and the retry colours.
		if (transfer.allIsGood)
		{
			l.setBackground(new Color(230,255,230));
		}
		return l;
	}
}
