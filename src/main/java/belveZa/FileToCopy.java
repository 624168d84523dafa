package belveZa;

/**
 * Holds the state of a single file to be copied
 */
public class FileToCopy {

	// Name of the source file
	private String sourceFileName = null;
	
	// the index of the directory where the source file is located 
	private int sourceFileDirectory = 0;

	// How often the source file already has been copied?
	private int timesCopied = 0;

	// How often the source file already has been verified?
	private int timesVerified = 0;

	// Has the source file been copied ok?
	private boolean copiedOK = false;

	// Was the verification of the source successful?
	private boolean verifiedOK = false;

	// is the source to be deleted (true) or not (false)
	private boolean move = false;
	
	// whether the file is to be left bad
	private boolean stayBad = false;

	/**
	 * The length is fixed when the object is created and is never updated.
	 */
	private long length;

	/**
	 * This returns the same field as getVerifiedOK.
	 */
	public boolean verifiedOk() {
		return verifiedOK;
	}

	public FileToCopy(String _sourceFileName,int _sourceFileDirectory, long length) {

		sourceFileName = _sourceFileName;
		sourceFileDirectory = _sourceFileDirectory;
		this.length=length;
	}

	public int getSourceFileDirectory() {
		return sourceFileDirectory;
	}

	public String getSourceFileName() {
		return sourceFileName;
	}

	public int getTimesCopied() {
		return timesCopied;
	}

	public int getTimesVerified() {
		return timesVerified;
	}

	public boolean getVerifiedOK() {
		return verifiedOK;
	}

	public boolean getMove() {
		return move;
	}

	public void setMove(boolean _move) {
		move = _move;
	}

	public void incTimesCopied() {
		timesCopied++;
	}

	/**
	 * The copy state can be reset with copyAgain, but the verification state has no reset once it
	 * is set.
	 */
	public void copiedOK() {
		copiedOK = true;
	}

	public void copyAgain() {
		copiedOK = false;
	}

	public boolean getCopiedOK() {
		return copiedOK;
	}

	public void incTimesVerified() {
		timesVerified++;
	}

	public void verifiedOK() {
		verifiedOK = true;
	}
	/**
	 * This flag is only ever set, never cleared.
	 */
	public void stayBad() {
		this.stayBad = true;
	}
	
	public boolean getStayBad() {
		return stayBad;
	}

	public void timeOutErrorsInc() {

	}

	public void verifyErrorsInc() {
		
	}
	public void diskErrorsInc() {

	}

	public long getLength() {
		return length;
	}
}
