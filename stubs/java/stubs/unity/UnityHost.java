/*
 * Stand-in for the Unity engine side of the patcher (a Unity game hands SSUnityGamePatcher its
 * SSUnityCBHandler): records every CallFunc as "listener.func\targ", and, as a Unity game that
 * takes every file of the list, answers the list check by resuming the patch with that list.
 */
package stubs.unity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.co.sysavan.ssgamelib.unity.SSUnityCBHandler;
import kr.co.sysavan.ssgamelib.unity.SSUnityGamePatcher;

public final class UnityHost implements SSUnityCBHandler {
	public final List<String> calls = new CopyOnWriteArrayList<String>();

	@Override
	public void CallFunc(String listener, String func, String arg) {
		calls.add(listener + "." + func + "\t" + arg);
		if (func.equals("onSSPatcherCheckToBeUpdatedFileUnity")) {
			SSUnityGamePatcher.sharedInstance().resumeCheckToBeUpdatedFile(arg);
		}
	}
}
