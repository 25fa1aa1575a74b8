/*
 * Stand-in for com.cyberon.engine.Vsr of the Cyberon voice engine (not served): the command list
 * of a recogniser handle. Nothing is recognised; the commands are kept per handle.
 */
package com.cyberon.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Vsr {

	static final Map<Integer, List<String>> sCommands = new HashMap<Integer, List<String>>();

	/** Adds the command to the handle's list; gives its index there. */
	public static synchronized int AddCommandEx(int hVsr, String strCmd, boolean bIsName, int nCmdID, int nCmdAttribute) {
		List<String> commands = sCommands.get(hVsr);
		if (commands == null)
			sCommands.put(hVsr, commands = new ArrayList<String>());
		commands.add(strCmd);
		return commands.size() - 1;
	}
}
