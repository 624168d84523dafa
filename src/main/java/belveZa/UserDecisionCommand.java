/*
 * Callback through which UserDecision asks for an overwrite answer index and passes on a cancel
 * request.
 */
package belveZa;

import java.util.ArrayList;

public interface UserDecisionCommand
{
	int askOverwrite(String s, ArrayList<String> decsyes, ArrayList<String> decsno);

	void cancel();

}
