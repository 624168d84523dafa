/*
 * Table model that shows one row per FileToCopy in transfer.Copy. The columns are source path,
 * size, destination, copy count, copy status, verify count and verify status. When VERIFY is off
 * the column count drops by two, so the two verify columns are not requested. Every value is
 * computed on each call, so a repaint shows the current file state.
 */
package belveZa;

import javax.swing.table.AbstractTableModel;

public class TransferTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 8757210956410679051L;
	String[] columnItems = {Text.t("SOURCE"),Text.t("SIZE"),Text.t("DESTINATION"),Text.t("COPIES"),Text.t("COPIED"),Text.t("VERIFIES"),Text.t("VERIFIED")};
	private Transfer transfer ;

	public TransferTableModel(Transfer transfer)
	{
		this.transfer =transfer ;
	}
	
	@Override
	public int getRowCount()
	{
		// The row count comes from Copy.length(), while getValueAt indexes Copy.FilesToCopy, so
		// these two must agree.
		return transfer.Copy.length();
	}

	@Override
	public String getColumnName(int column)
	{
		return columnItems[column];
	}

	@Override
	public int getColumnCount()
	{
		// JTable asks only for columns 0 to count-1, so returning length-2 hides VERIFIES and
		// VERIFIED, the last two entries.
		if ((boolean) transfer.fEPO.toptions.getOptionValue(TransferOptions.CommandOptions.VERIFY))
			return columnItems.length;
		else
			return columnItems.length-2;
	}


	@Override
	public String getValueAt(int row, int column)
	{
		FileToCopy f = transfer.Copy.FilesToCopy.get(row);
		switch(column)
		{
			case 0 :
				return transfer.Copy.getSourceFile(f).getAbsolutePath();
			// Integer division truncates. For example, 3,000,000 bytes exceeds 1,048,576 and gives
			// 3000000/1048576 = 2, shown as "2 MiB". The comparisons are strict, so exactly 1024
			// bytes shows as "1024.".
			case 1 :{
					long l = f.getLength();
					if (l > 1024*1024*1024)
						return f.getLength() / (1024*1024*1024) + " GiB";
					else if (l > 1024*1024)
						return f.getLength() / (1024*1024) + " MiB";
					else if (l > 1024)
						return f.getLength() / (1024) + " KiB";
					else 
						return f.getLength() + ".";
					}
			case 2 :
				return transfer.Copy.getDestinationFile(f).getAbsolutePath();
			case 3 :
				return f.getTimesCopied()+" "+Text.t("MULTIPLIED")+Text.t("COPIED");
			case 4 :
				// A file shows as moved only when it is a move and also verified; a move that is
				// copied but not yet verified still shows as copied.
				if (f.getCopiedOK())
				{
					if (f.getMove() && f.getVerifiedOK())
						return Text.t("OKMOVED");
					else
						return Text.t("OKCOPIED");
				}
				else
				{
					if (transfer.fEPO.filesClipBoardMoveFlag)
						return Text.t("TOMOVE");
					else
						return Text.t("TOCOPY");
				}
			case 5 :
				return f.getTimesVerified()+" "+Text.t("MULTIPLIED")+Text.t("VERIFIED");
			case 6 :
				// The bad-file status takes precedence over the VERIFY setting.
				if (f.getStayBad())
				{
					return Text.t("BADFILE");
				}
				else if (!(boolean) transfer.fEPO.toptions.getOptionValue(TransferOptions.CommandOptions.VERIFY))
				{
					return "";
				}
				else if (f.getVerifiedOK())
				{
					return Text.t("OKVERIFIED");
				}
				else
				{
					return Text.t("TOVERIFY");
				}

			default :
				return "?";
		}
		
	}

}
