/*
 * Decides whether an existing destination file is overwritten, asking through UserDecisionCommand
 * and remembering blanket answers. Per-extension rules are checked first. While no blanket answer
 * exists, askOverwrite's index is mapped to a result; after that, storedAnswer applies the
 * remembered rule. Answer 8 sets the public decisioncancel flag and returns false. The state
 * builds up across calls, so one instance carries its answers through a series of questions.
 */
package belveZa;

import java.io.File;
import java.util.ArrayList;

import rHelper.Ra;

public class UserDecision
{
	private UserDecisionCommand userDecisionCommand;
	private boolean destinationFileExistsDecided;
	private boolean destinationFileExistsDecidedOverwrite;
	private boolean decisionolder=false;
	private boolean decisionsmaller=false;
	private boolean decisionstypeyes=false;
	private ArrayList<String> decisionstypesyes=new ArrayList<String>();
	private ArrayList<String> decisionstypesno =new ArrayList<String>();
	private boolean decisionstypeno=false;
	public boolean decisioncancel =false;
	
	
	public UserDecision(UserDecisionCommand userDecisionCommand)
	{
		this.userDecisionCommand=userDecisionCommand;
	}

	public void cancel()
	{
		// destinationFileExists calls askOverwrite without this null check, so a null command only
		// works when no question is needed.
		if (userDecisionCommand!=null)
			userDecisionCommand.cancel();
	}
	
	
	public boolean destinationFileExists(File sourceFile, File destinationFile)
	{
		
		// The extension is the text after the last '.' of the absolute path, so "/a/b/photo.jpg"
		// gives "jpg". For a path with no dot, lastIndexOf returns -1 and the whole path is
		// compared. The yes list is checked first, so an extension in both lists is overwritten.
		if (decisionstypeyes && decisionstypesyes.contains(
				destinationFile.getAbsolutePath()
							   .substring(
								   destinationFile.getAbsolutePath()
								   				  .lastIndexOf("."	)+1
							   )
				)
		   )
		{
			return true;
		}
		else if (decisionstypeno && decisionstypesno.contains(
				destinationFile.getAbsolutePath()
							   .substring(
								   destinationFile.getAbsolutePath()
								   				  .lastIndexOf("."	)+1
							   )
				)
		   )
		{
			return false;
		}
		// Once a blanket answer is stored, no further question is asked and storedAnswer applies the
		// stored rule.
		if (!destinationFileExistsDecided)
		{
			// The cases follow the order of the button labels in UserDecisionFrame: yes, no, yes
			// to all, no to all, yes if older, yes if smaller, yes to this type, no to this type,
			// cancel.
			switch (userDecisionCommand.askOverwrite(destinationFile.toString(),decisionstypesyes,decisionstypesno))
			{
				case 0:
					return true;
				case 1:
					return false;
				case 2:
					destinationFileExistsDecided=true;
					destinationFileExistsDecidedOverwrite =true;
					return true;
				case 3:
					destinationFileExistsDecided=true;
					return false;
				// Cases 4 and 5 store the rule and apply it to the current file right away through
				// storedAnswer.
				case 4:
					destinationFileExistsDecided=true;
					decisionolder=true;
					return storedAnswer(sourceFile,destinationFile);
				case 5:
					destinationFileExistsDecided=true;
					decisionsmaller=true;
					return storedAnswer(sourceFile,destinationFile);
				// Cases 6 and 7 leave destinationFileExistsDecided unset, so files of other types
				// still get a question.
				case 6:
					decisionstypeyes=true;                     	
					// The extension is taken from the source path but matched against destination
					// paths above; "/data/report.pdf" adds "pdf".
					if (sourceFile.getAbsolutePath().lastIndexOf(".")>0)
						decisionstypesyes.add
						   (sourceFile.getAbsolutePath()
								      .substring(
									   sourceFile.getAbsolutePath()
									   				  .lastIndexOf("."	)+1));
					Ra.p("UserDecision: sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf(\".\")+1) = "+sourceFile.getAbsolutePath().substring(sourceFile.getAbsolutePath().lastIndexOf(".")+1),this);
					return true;
				case 7:
					decisionstypeno=true;                      	
					if (sourceFile.getAbsolutePath().lastIndexOf(".")>0)
						decisionstypesno.add (
								sourceFile.getAbsolutePath()
										  .substring(
												  sourceFile.getAbsolutePath()
												   				.lastIndexOf("."	)+1));
					return false;
				case 8:
					decisioncancel =true;
					Ra.p("UserDecision: !!! User has cancelled",this);
					return false;
				// Before any blanket answer, the fallback below returns false, which means the
				// file is not overwritten.
				default: // any other answer falls back to the decision taken so far
					break;
			}
		}
		return storedAnswer(sourceFile,destinationFile);
	}
	
	/**
	 * The rules apply in priority order: older, then smaller, then the plain overwrite flag. The
	 * comparisons are strict, so equal timestamps or equal lengths give false.
	 */
	private boolean storedAnswer(File sourceFile, File destinationFile)
	{
		if (decisionolder)
		{
			return sourceFile.lastModified() > destinationFile.lastModified();
		}
		else if (decisionsmaller)
		{
			return sourceFile.length()       > destinationFile.length();
		}
		else
			return destinationFileExistsDecidedOverwrite ;
	}
}
