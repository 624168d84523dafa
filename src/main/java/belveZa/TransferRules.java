/*
 * Static predicates that decide, from a file's flags and counters and the RETRY and RETRYMAX
 * options, whether a file still needs copying or verifying and when to stop retrying. In each
 * predicate a RETRYMAX of 0 removes the count limit. The casts require the options to hold Integer
 * and Boolean values.
 */
package belveZa;

import belveZa.TransferOptions.CommandOptions;

final class TransferRules
{
	private TransferRules(){};
	
	/**
	 * Example with RETRYMAX 100: a file that is not bad and not copied, with 3 verifications, is
	 * pending; with 100 verifications it is not. With RETRYMAX 0 it stays pending whatever the
	 * count.
	 */
	static boolean copyPending(FileToCopy fileToCopy, TransferOptions toptions)
	{

		return 
				!fileToCopy.getStayBad()
				&& !fileToCopy.getCopiedOK()
				&& (
						fileToCopy.getTimesVerified()   <(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)
						||
						(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)==0
				);
	}

	
	
	static boolean verifyPending(FileToCopy f, TransferOptions toptions)
	{
		return 
				!f.getStayBad()
				&&	f.getCopiedOK()
				&& !f.getVerifiedOK()
				
				&& (
						f.getTimesVerified()   <(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)
						||
						(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)==0
				); 
	}

	
	/**
	 * When RETRY is false this returns true regardless of the counts. Example: RETRYMAX 3 and 3
	 * copies gives true; RETRYMAX 0 and 50 copies gives false.
	 */
	static boolean giveUpCopy(FileToCopy f, TransferOptions toptions)
	{
		return (	
					(
							f.getTimesCopied()   >=(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)
							&& (Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)!=0
					)
					|| !(Boolean)toptions.getOptionValue(CommandOptions.RETRY)
				);
	}

	/**
	 * Example: RETRYMAX 3 with 1 verification but 3 copies already returns true through the second
	 * clause.
	 */
	static boolean giveUpVerify(FileToCopy f, TransferOptions toptions)
	{
		return (	
					(
							f.getTimesVerified()   >=(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)
							&& (Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)!=0
					)
					|| (f.getTimesCopied()>=(Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)				// en este caso comprueba tambien si no se entrara a copiar por que ya haya copiado mas de las coias permitidas
					 	&& (Integer)toptions.getOptionValue(CommandOptions.RETRYMAX)!=0
						)
					|| !(Boolean)toptions.getOptionValue(CommandOptions.RETRY)
				);
	}


	

}
